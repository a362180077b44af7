package com.dalvefen.emptyserver.phantom;

import com.dalvefen.emptyserver.Config;
import com.dalvefen.emptyserver.EmptyServer;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * VISITOR — alguien toca la puerta en loop acelerado; si ignoras, puede abrirla.
 *
 * Máquina de estados global (un visitante a la vez). Bucle basado en ticks de servidor
 * para poder ACELERAR los toques sin spawnear entidades (solo sonido en loop).
 *
 * Lógica:
 *  - startVisit() busca una puerta cerca del jugador y arranca la visita.
 *  - A cada tick de servidor: bursts de toques cada vez más seguidos; susurros al
 *    azar entre toques.
 *  - Si clicas la puerta → gracias, se va, mini-susto.
 *  - Si pasa el tiempo sin clicar:
 *      · snapshot de intensidad >= umbral → ABRE la puerta de verdad (BooleanProperty OPEN).
 *      · si no se pudo abrir o la intensidad es menor → solo susurra.
 */
public class VisitorManager {

    /**
     * Set by the constructor, so the most recently constructed manager is the one exposed.
     */
    public static VisitorManager INSTANCE;

    /** Duración de la visita antes de resolver si no clicas. */
    private static final int VISIT_SECONDS = 30;

    /**
     * The fields below are meaningful only while active is true and are overwritten by the next
     * startVisit().
     */
    private boolean active = false;
    private UUID targetId;
    private String name = "";
    private BlockPos doorPos;
    private int intensitySnapshot;
    private long visitStartTick;
    private long visitEndTick;

    // --- Bucle acelerado de toques ---
    private long nextBurstTick;     // cuándo empieza el próximo burst de toques
    private long nextRapTick;       // siguiente toque dentro del burst
    private int rapsLeftInBurst;    // toques restantes en el burst actual
    private long nextWhisperTick;   // siguiente susurro al azar entre toques

    /** Pool de claves de susurro. Se elige una al azar por susurro. */
    private static final String[] KNOCK_KEYS = {
            "emptyserver.visitor.knock.1", "emptyserver.visitor.knock.2",
            "emptyserver.visitor.knock.3", "emptyserver.visitor.knock.4",
            "emptyserver.visitor.knock.5", "emptyserver.visitor.knock.6",
            "emptyserver.visitor.knock.7"
    };

    public VisitorManager() {
        INSTANCE = this;
    }

    public boolean isActive() {
        return active;
    }

    /** Arranca una visita en la puerta más cercana (radio 6). Devuelve false si ya hay
     *  una activa o si no hay puerta cerca. */
    public boolean startVisit(ServerPlayer player, String phantomName, int intensity, RandomSource rng) {
        // Only one visit at a time for the whole server.
        if (active) return false;
        // Scans 6 blocks horizontally and 2 vertically around the player.
        BlockPos door = findDoorNear(player, 6);
        if (door == null) return false;
        long now = player.m_284548_().m_46467_();
        active = true;
        targetId = player.m_20148_();
        name = phantomName;
        doorPos = door;
        intensitySnapshot = intensity;
        visitStartTick = now;
        // 30 s × 20 = 600 ticks after the start.
        visitEndTick = now + VISIT_SECONDS * 20L;

        rapsLeftInBurst = 3;               // su toque: 3 toques rápidos
        // The first rap plays on the next END tick.
        nextRapTick = now;
        // The first whisper comes 40 ticks (2 s) after the start.
        nextWhisperTick = now + 40;

        PhantomEvents.whisperKey(player, name, "emptyserver.visitor.open");
        return true;
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase is handled, so the visit advances once per server tick.
        if (event.phase != TickEvent.Phase.END || !active) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // A missing server or an offline target ends the visit without any resolution.
        if (server == null) { active = false; return; }
        ServerPlayer target = server.m_6846_().m_11259_(targetId);
        if (target == null) { active = false; return; }

        long now = target.m_284548_().m_46467_();
        // The timeout is checked before raps, so nothing is knocked on the final tick.
        if (now >= visitEndTick) {
            resolveIgnored(target);
            active = false;
            return;
        }

        // --- Burst de 3 toques rápidos ---
        if (rapsLeftInBurst > 0) {
            if (now >= nextRapTick) {
                rap(target);
                rapsLeftInBurst--;
                if (rapsLeftInBurst > 0) {
                    nextRapTick = now + 3;       // ~6 toques/seg (corto)
                } else {
                    // Pausa (más larga al inicio) y vuelve a la carga.
                    nextBurstTick = now + burstGap(now);
                }
            }
        } else if (now >= nextBurstTick) {
            // Reached only after a burst is spent and its gap has elapsed.
            rapsLeftInBurst = 3;              // nuevo arrebato
            nextRapTick = now;
        }

        // --- Susurros al azar ---
        if (now >= nextWhisperTick) {
            // The index is between 0 and 6, matching the 7 keys.
            String k = KNOCK_KEYS[target.m_217043_().m_188503_(KNOCK_KEYS.length)];
            PhantomEvents.whisperKey(target, name, k);
            // 20 × (6 + 0..5) gives 120 to 220 ticks.
            nextWhisperTick = now + 20L * (6 + target.m_217043_().m_188503_(6)); // cada ~6-11s
        }
    }

    /** Clicó la puerta → se marcha con mini-susto. */
    @SubscribeEvent
    public void onRightClick(PlayerInteractEvent.RightClickBlock event) {
        if (!active) return;
        if (event.getLevel().m_5776_()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Only the targeted player's click ends the visit.
        if (!player.m_20148_().equals(targetId)) return;
        BlockPos p = event.getPos();
        // The lower half, the block above it (upper half) and the block below it all count as the
        // door.
        if (p.equals(doorPos) || p.equals(doorPos.m_7494_()) || p.equals(doorPos.m_7495_())) {
            resolveOpened(player);
            active = false;
        }
    }

    // --- Resolución ---

    /** El sonido de toque: dos golpes secos (golpe + eco más grave). */
    private void rap(ServerPlayer t) {
        // Pitch falls between 0.48 and 0.58; the second hit is 0.8× that, 0.384 to 0.464.
        float pitch = 0.48f + t.m_217043_().m_188501_() * 0.1f;
        t.m_6330_(SoundEvents.f_12634_, SoundSource.BLOCKS, 1.3f, pitch);
        t.m_6330_(SoundEvents.f_12634_, SoundSource.BLOCKS, 0.7f, pitch * 0.8f);
    }

    /** Pausa entre burst de toques: más larga al inicio, casi inmediata al final (acelera). */
    private int burstGap(long now) {
        // The floor of 1 prevents division by zero; with 30 s the total is 600.
        long total = Math.max(1, visitEndTick - visitStartTick);
        double frac = (double) (now - visitStartTick) / total; // 0→1
        // For example, frac 0 gives 50, frac 0.5 gives 33 and frac 1 gives 16. The floor keeps the
        // gap at 16 or more.
        int gap = (int) (50 - 34 * frac);          // 50 ticks (2.5s) → ~16 ticks (0.8s)
        return Math.max(16, gap);
    }

    private void resolveOpened(ServerPlayer player) {
        PhantomEvents.whisperKey(player, name, "emptyserver.visitor.thanks");
        player.m_6330_(SoundEvents.f_12627_, SoundSource.BLOCKS, 1.0f, 0.7f);
        // Mini-susto: un evidence genérico para rematar.
        if (Config.EVIDENCE.get()) {
            PhantomEvents.evidence(player, name, player.m_284548_().m_213780_());
        }
    }

    private void resolveIgnored(ServerPlayer player) {
        int openThreshold = Config.VISITOR_OPEN_INTENSITY.get();
        // openDoor() runs only when the threshold is met. A door already open, or no longer a
        // door, returns false and falls to the next branch.
        if (intensitySnapshot >= openThreshold && openDoor(player.m_284548_())) {
            // La puerta se abrió: sonido de apertura y susurro.
            player.m_6330_(SoundEvents.f_12627_, SoundSource.BLOCKS, 1.0f, 0.6f);
            PhantomEvents.whisperKey(player, name, "emptyserver.visitor.inside");
        } else if (intensitySnapshot >= openThreshold) {
            // Umbral alcanzado pero la puerta no se pudo abrir.
            PhantomEvents.whisperKey(player, name, "emptyserver.visitor.know");
        } else {
            // Intensidad baja: no abre, versión casual.
            PhantomEvents.whisperKey(player, name, "emptyserver.visitor.back");
        }
    }

    /** Abre ambas mitades de la puerta vía BooleanProperty OPEN. */
    private boolean openDoor(ServerLevel level) {
        try {
            boolean any = false;
            // Checks the lower half and the block above it. The result is true only if at least
            // one half went from closed to open.
            for (BlockPos p : new BlockPos[]{doorPos, doorPos.m_7494_()}) {
                BlockState bs = level.m_8055_(p);
                if (bs.m_60734_() instanceof DoorBlock && bs.m_61138_(BlockStateProperties.f_61446_)) {
                    if (!bs.m_61143_(BlockStateProperties.f_61446_)) {
                        level.m_7731_(p, bs.m_61124_(BlockStateProperties.f_61446_, true), 3);
                        any = true;
                    }
                }
            }
            return any;
        } catch (Throwable t) {
            EmptyServer.LOGGER.debug("openDoor fallo (ignorado): {}", t.toString());
            return false;
        }
    }

    /** Busca una puerta cerca del jugador: devuelve la mitad LOWER. */
    private BlockPos findDoorNear(ServerPlayer player, int r) {
        ServerLevel level = player.m_284548_();
        BlockPos c = player.m_20183_();
        // Returns the first match in scan order from the negative corner, not the closest. That is
        // up to 13 × 5 × 13 = 845 blocks.
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -2; dy <= 2; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    BlockPos p = c.m_7918_(dx, dy, dz);
                    BlockState bs = level.m_8055_(p);
                    if (bs.m_60734_() instanceof DoorBlock
                            && bs.m_61138_(BlockStateProperties.f_61401_)) {
                        DoubleBlockHalf half = bs.m_61143_(BlockStateProperties.f_61401_);
                        // An upper half maps to the block below it, so callers always get the
                        // lower half.
                        return half == DoubleBlockHalf.LOWER ? p : p.m_7495_();
                    }
                }
            }
        }
        return null;
    }
}
