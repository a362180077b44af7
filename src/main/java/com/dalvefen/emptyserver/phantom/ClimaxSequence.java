package com.dalvefen.emptyserver.phantom;

import com.dalvefen.emptyserver.Config;
import com.dalvefen.emptyserver.EmptyServer;
import com.dalvefen.emptyserver.entity.WatcherEntity;
import com.dalvefen.emptyserver.network.ClientboundEyeFlashPacket;
import com.dalvefen.emptyserver.network.EmptyServerNetwork;
import com.dalvefen.emptyserver.registry.ModEntities;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Climax escalonado sobre un jugador: un paso por tick, termina pasados 190 ticks
 * o si el jugador desaparece o muere.
 */
public final class ClimaxSequence {
    /** Instancia viva de la secuencia. */
    public static ClimaxSequence INSTANCE;

    /**
     * All four fields matter only while active is true; cleanup zeroes t and clears targetId when
     * a run ends.
     */
    private boolean active = false;
    private int t = 0;
    private UUID targetId;
    private String name = "";

    // El stalker fisico (spawneado detras del jugador).
    private WatcherEntity watcher;

    /**
     * Every construction overwrites INSTANCE, so commands always reach the most recently built
     * sequence.
     */
    public ClimaxSequence() {
        INSTANCE = this;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Ignored while a run is active, so a second start neither retargets nor restarts the count.
     * The watcher field is cleared without removing any entity, which relies on cleanup having
     * already removed the previous one.
     */
    public void start(ServerPlayer player, String name) {
        if (active) return;
        this.targetId = player.m_20148_();
        this.name = name;
        this.t = 0;
        this.active = true;
        this.watcher = null;
    }

    /**
     * Meant to run once per server tick. The target is looked up by id on every call, so a player
     * who leaves or dies ends the run and removes the stalker.
     */
    public void tick(MinecraftServer server) {
        if (!active) return;
        ServerPlayer p = server.m_6846_().m_11259_(targetId);
        if (p == null || !p.m_6084_()) {
            cleanup();
            return;
        }
        // Un paso fallido no detiene la secuencia.
        try {
            // The beat uses t before the increment, so beat 0 fires on the first tick after start.
            beat(p, t);
        } catch (Throwable e) {
            EmptyServer.LOGGER.debug("climax beat {} fallo (ignorado): {}", t, e.toString());
        }
        t++;
        // Beats 0 to 190 run, 191 ticks in all; 178 is the last one that does anything.
        if (t > 190) cleanup();
    }

    /**
     * Only the listed tick values act; every other tick falls through to default.
     */
    private void beat(ServerPlayer p, int t) {
        switch (t) {
            case 0:
                // Lo primero que ocurre: un efecto sobre el jugador y el mensaje clasico de "can't keep up".
                p.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 240, 0, false, false, false));
                p.m_213846_(Component.m_237113_("Can't keep up? Is the server overloaded? Running 8042ms behind").m_130940_(ChatFormatting.GRAY));
                break;
            case 25:
                PhantomEvents.whisperKey(p, name, "emptyserver.climax.1");
                playFor(p, SoundEvents.f_11689_.m_203334_(), 1.0f, 0.5f);
                break;
            case 45:
                // Apaga las antorchas cerca del jugador.
                snuffAllTorches(p);
                break;
            case 60:
                spawnStalker(p);  // aparece detras
                playFor(p, SoundEvents.f_215762_, 1.2f, 0.8f);
                break;
            case 80:
                playFor(p, SoundEvents.f_215762_, 1.2f, 0.9f);
                break;
            case 90:
                PhantomEvents.whisperKey(p, name, "emptyserver.climax.2");
                break;
            case 110:
                playFor(p, SoundEvents.f_215762_, 1.3f, 1.0f);
                break;
            case 120:
                PhantomEvents.whisperKey(p, name, "emptyserver.climax.3");
                break;
            case 140:
                // Screamer + destello; el destello solo con el toggle del watcher.
                playFor(p, SoundEvents.f_215750_, 1.5f, 0.7f);
                if (Config.WATCHER.get()) {
                    EmptyServerNetwork.sendTo(p, new ClientboundEyeFlashPacket());
                }
                break;
            case 152:
                // Revelacion: susurro con el nombre del propio jugador.
                PhantomEvents.whisperKey(p, name, "emptyserver.climax.found", p.m_36316_().getName());
                playFor(p, SoundEvents.f_12627_, 1.0f, 0.5f);
                break;
            case 162:
                // El encontrado se desvanece (humo) y firma un cartel detras: ahora SOLO quedas tu.
                vanishStalker();
                placeMarkSign(p);
                break;
            case 178:
                // Aviso Minecraft del clasico "Timed out", como si te hubieras quedado solo.
                PhantomEvents.whisperKey(p, name, "emptyserver.climax.alone");
                p.m_213846_(Component.m_237113_(p.m_36316_().getName() + " lost connection: Timed out")
                        .m_130940_(ChatFormatting.GRAY));
                break;
            default:
                break;
        }
    }

    /** Spawnea una Mirada detras del jugador (fuera de vista), lista para acosarlo de cerca. */
    private void spawnStalker(ServerPlayer p) {
        // With the watcher toggle off, no stalker exists, so the later vanish step does nothing.
        if (!Config.WATCHER.get()) return;
        ServerLevel level = p.m_284548_();
        Vec3 look = p.m_20154_();
        // Detras, a ~3 bloques del jugador.
        double bx = p.m_20185_() - look.f_82479_ * 3.0;
        double bz = p.m_20189_() - look.f_82481_ * 3.0;
        double by = p.m_20186_();
        WatcherEntity w = ModEntities.WATCHER.get().m_20615_(level);
        // On null nothing is spawned and watcher stays null.
        if (w == null) return;
        w.m_7678_(bx, by, bz, 0, 0);
        w.setTargetId(p.m_20148_());
        w.setEye(false);                      // criatura fisica
        w.setBehavior(WatcherEntity.CLIMAX);  // se mantiene cerquita, mirando
        level.m_7967_(w);
        // Kept so vanishStalker, from beat 162 or from cleanup, can remove it.
        watcher = w;
    }

    /** Hace desaparecer al stalker con una ultima nube de humo (revelando que eras tu nomas). */
    private void vanishStalker() {
        // Null when spawning was skipped or failed, or the stalker is already gone.
        if (watcher == null) return;
        if (watcher.m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123762_, watcher.m_20185_(), watcher.m_20186_() + 1.0,
                    watcher.m_20189_(), 24, 0.25, 0.5, 0.25, 0.02);
        }
        watcher.m_146870_();
        watcher = null;
    }

    /** Apaga cualquier antorcha (de suelo o de pared) dentro de ~10 bloques (XZ) y ~4 en altura del jugador. */
    private void snuffAllTorches(ServerPlayer p) {
        ServerLevel level = p.m_284548_();
        BlockPos c = p.m_20183_();
        int r = 10;
        boolean any = false;
        // Scans a 21 x 9 x 21 box, 3969 positions, centred on the player's block.
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -4; dy <= 4; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    BlockPos pos = c.m_7918_(dx, dy, dz);
                    if (!level.m_46749_(pos)) continue;
                    BlockState bs = level.m_8055_(pos);
                    if (bs.m_60713_(Blocks.f_50081_) || bs.m_60713_(Blocks.f_50082_)) {
                        level.m_7471_(pos, false);
                        any = true;
                    }
                }
            }
        }
        // The sound plays once, and only if at least one block was changed.
        if (any) {
            playFor(p, SoundEvents.f_11937_, 1.0f, 0.7f); // chasquido de apagarse
        }
    }

    /** Cartel que firma “lo encontraste” con el nombre del jugador, justo detras de el. */
    private void placeMarkSign(ServerPlayer p) {
        ServerLevel level = p.m_284548_();
        BlockPos behind = p.m_20183_().m_121945_(p.m_6350_().m_122424_());
        // When either check fails, the sign step silently does nothing.
        if (level.m_46749_(behind) && level.m_8055_(behind).m_247087_()) {
            PhantomEvents.placeSign(level, behind,
                    Component.m_237113_(p.m_36316_().getName()),
                    Component.m_237115_("emptyserver.sign.always"));
        }
    }

    private void playFor(ServerPlayer p, SoundEvent sound, float vol, float pitch) {
        p.m_6330_(sound, SoundSource.MASTER, vol, pitch);
    }

    /**
     * The stalker is removed before the target is dropped, so no stalker outlives a run.
     */
    private void cleanup() {
        vanishStalker();
        active = false;
        t = 0;
        targetId = null;
    }
}
