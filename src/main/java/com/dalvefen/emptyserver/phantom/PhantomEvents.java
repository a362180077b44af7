/*
 * Carries out each phantom action against one target player: fake join and leave notices, chat
 * whispers, fake server log lines, removed blocks, a small built structure with a sign, and
 * spawned watcher entities. Every method is static and keeps no state between calls; the caller
 * supplies the RandomSource, so results follow that generator's sequence. Join, leave and log
 * messages go to every online player through broadcast, while whispers reach only the target. The
 * building and spawning methods catch any Throwable and log it at debug level, so a failure never
 * reaches the caller, and blocks placed before the failure stay in the world.
 */
package com.dalvefen.emptyserver.phantom;

import com.dalvefen.emptyserver.Config;
import com.dalvefen.emptyserver.EmptyServer;
import com.dalvefen.emptyserver.entity.WatcherEntity;
import com.dalvefen.emptyserver.registry.ModEntities;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Implementations of each possible phantom action.
 */
public final class PhantomEvents {

    /**
     * Generic whisper keys, chosen in about 60% of whispers and built with no arguments.
     */
    private static final String[] WHISPER_KEYS = {
        "emptyserver.whisper.1", "emptyserver.whisper.2", "emptyserver.whisper.3",
        "emptyserver.whisper.4", "emptyserver.whisper.5", "emptyserver.whisper.6",
        "emptyserver.whisper.7", "emptyserver.whisper.8", "emptyserver.whisper.9",
        "emptyserver.whisper.10", "emptyserver.whisper.11", "emptyserver.whisper.12"
    };

    /**
     * Directed whisper keys, chosen in about 40% of whispers; each gets the target's x and z block
     * coordinates as its two arguments.
     */
    private static final String[] WHISPER_DIRECTED_KEYS = {
        "emptyserver.whisper.directed.1", "emptyserver.whisper.directed.2",
        "emptyserver.whisper.directed.3", "emptyserver.whisper.directed.4"
    };

    /**
     * Templates with %s get the phantom name; the "overloaded" line has no placeholder and is sent
     * exactly as written.
     */
    private static final String[] FAKE_LOGS = {
        "%s lost connection: Timed out",
        "%s left the game",
        "Can't keep up? Is the server overloaded? Running 4271ms behind",
        "%s moved too quickly! (-37.4, 0.0, 12.1)",
        "%s was kicked for floating too long"
    };

    private PhantomEvents() {}

    // ---------------------------------------------------------------------
    // Fake system events
    // ---------------------------------------------------------------------

    public static void fakeJoin(ServerPlayer target, String name) {
        // Sent to every online player, not only the target, so each player sees the same join
        // notice.
        broadcast(target, Component.m_237110_("multiplayer.player.joined",
                        Component.m_237113_(name))
                .m_130940_(ChatFormatting.YELLOW));

        // The tab-list entry is added only when the TAB_LIST option is on; the chat notice goes
        // out either way.
        if (Config.TAB_LIST.get()) {
            TabListSpoofer.addForAll(target.m_20194_(), name); // Le pasamos el server
        }
    }

    public static void fakeLeave(ServerPlayer target, String name) {
        if (Config.TAB_LIST.get()) {
            // The tab entry is removed before the leave notice goes out, the reverse of fakeJoin's
            // order.
            TabListSpoofer.removeForAll(target.m_20194_(), name); // Le pasamos el server
        }
        broadcast(target, Component.m_237110_("multiplayer.player.left",
                        Component.m_237113_(name))
                .m_130940_(ChatFormatting.YELLOW));
    }

    /**
     * Sends msg to every player in the server's player list, origin included.
     */
    private static void broadcast(ServerPlayer origin, Component msg) {
        MinecraftServer server = origin.m_20194_();
        // With no server there is no player list, so only origin gets the message.
        if (server == null) {
            origin.m_213846_(msg);
            return;
        }
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            p.m_213846_(msg);
        }
    }

    // ---------------------------------------------------------------------
    // Communication
    // ---------------------------------------------------------------------

    public static void whisper(ServerPlayer target, String name, RandomSource rng) {
        // A float below 0.4 picks a directed key, so roughly 40% of whispers name the target's
        // position and 60% use a generic line.
        if (rng.m_188501_() < 0.4F) {
            String key = WHISPER_DIRECTED_KEYS[rng.m_188503_(WHISPER_DIRECTED_KEYS.length)];
            whisperBody(target, name, Component.m_237110_(key,
                    target.m_146903_(), target.m_146907_()));
        } else {
            String key = WHISPER_KEYS[rng.m_188503_(WHISPER_KEYS.length)];
            whisperBody(target, name, Component.m_237115_(key));
        }
    }

    public static void whisperBody(ServerPlayer target, String name, Component body) {
        // Formats the line like a player chat message, "<name> " followed by body, and sends it
        // only to target.
        target.m_213846_(Component.m_237113_("<" + name + "> ").m_7220_(body));
    }

    public static void whisperKey(ServerPlayer target, String name, String key,
                                  Object... args) {
        // Any args, such as the x, y, z that construction passes, become arguments of the keyed
        // component.
        whisperBody(target, name, Component.m_237110_(key, args));
    }

    public static void fakeServerLog(ServerPlayer target, String name, RandomSource rng) {
        // One of the five templates is chosen with equal chance and shown in gray to all players.
        String tpl = FAKE_LOGS[rng.m_188503_(FAKE_LOGS.length)];
        String text = tpl.contains("%s") ? String.format(tpl, name) : tpl;
        broadcast(target, Component.m_237113_(text).m_130940_(ChatFormatting.GRAY));
    }

    // ---------------------------------------------------------------------
    // Phantom Construction Events
    // ---------------------------------------------------------------------

    public static void evidence(ServerPlayer target, String name, RandomSource rng) {
        ServerLevel level = target.m_284548_();
        BlockPos center = target.m_20183_();

        // Scans a box 15 wide on x and z and 7 tall on y around the player, 1575 positions in all,
        // with x as the outer loop.
        int r = 7;
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -3; dy <= 3; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    BlockPos p = center.m_7918_(dx, dy, dz);
                    BlockState bs = level.m_8055_(p);
                    // Stops at the first match in scan order, which is the smallest dx, not the
                    // nearest block; f_50081_ is also the type construction places at its top
                    // offset.
                    if (bs.m_60713_(Blocks.f_50081_) || bs.m_60713_(Blocks.f_50082_)) {
                        // Only one block is removed per call, followed by a louder, higher-pitched
                        // sound to the target.
                        level.m_7471_(p, false);
                        target.m_6330_(SoundEvents.f_11937_, SoundSource.BLOCKS, 0.7F, 1.2F);
                        return;
                    }
                }
            }
        }

        // With no match the player still hears the same sound, quieter and lower, so the action is
        // never silent.
        target.m_6330_(SoundEvents.f_11937_, SoundSource.BLOCKS, 0.35F, 0.8F);
    }

    public static void construction(ServerPlayer target, String name, RandomSource rng) {
        try {
            ServerLevel level = target.m_284548_();

            double ang = rng.m_188500_() * Math.PI * 2.0;
            // Distance is 18 to 39 blocks; the int cast truncates toward zero, so offsets on each
            // axis can fall a block short of the exact circle.
            int dist = 18 + rng.m_188503_(22);
            int x = target.m_146903_() + (int) (Math.cos(ang) * dist);
            int z = target.m_146907_() + (int) (Math.sin(ang) * dist);
            // Height comes from the WORLD_SURFACE heightmap at the chosen column.
            int y = level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z);

            BlockPos ground = new BlockPos(x, y, z);

            // Nothing is built when this level check on ground fails.
            if (!level.m_46749_(ground)) return;

            // Two blocks of one type are set at ground and at its first offset, then f_50081_ at
            // the offset of two.
            level.m_46597_(ground, Blocks.f_50652_.m_49966_());
            level.m_46597_(ground.m_7494_(), Blocks.f_50652_.m_49966_());

            level.m_46597_(ground.m_6630_(2), Blocks.f_50081_.m_49966_());

            BlockState coldCampfire = Blocks.f_50683_.m_49966_()
                    .m_61124_(BlockStateProperties.f_61443_, false);
            // The campfire position has its own level check, so the structure can be built without
            // it.
            BlockPos campPos = ground.m_121945_(Direction.EAST);
            if (level.m_46749_(campPos)) {
                level.m_46597_(campPos, coldCampfire);
            }

            // placeSign runs the same level check for its position and catches its own errors.
            placeSign(level, ground.m_121945_(Direction.WEST),
                    Component.m_237113_(name),
                    Component.m_237115_("emptyserver.sign.here"));

            // The whisper gives the exact x, y, z used, so the player can find the structure.
            whisperKey(target, name, "emptyserver.construction.location", x, y, z);
        } catch (Throwable t) {
            EmptyServer.LOGGER.debug("construction fallo (ignorado): {}", t.toString());
        }
    }

    // ---------------------------------------------------------------------
    // Entities
    // ---------------------------------------------------------------------

    public static void spawnWatcher(ServerPlayer target, RandomSource rng, boolean eye) {
        // The WATCHER option is checked here, so any caller gets a no-op when it is off.
        if (!Config.WATCHER.get()) return;
        try {
            ServerLevel level = target.m_284548_();

            double ang = rng.m_188500_() * Math.PI * 2.0;
            // Watchers appear 26 to 43 blocks away, farther out than construction and hunters.
            int dist = 26 + rng.m_188503_(18);
            int x = target.m_146903_() + (int) (Math.cos(ang) * dist);
            int z = target.m_146907_() + (int) (Math.sin(ang) * dist);
            int y = level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z);
            BlockPos pos = new BlockPos(x, y, z);

            if (!level.m_46749_(pos)) return;

            WatcherEntity watcher = ModEntities.WATCHER.get().m_20615_(level);
            if (watcher == null) return;

            watcher.m_7678_(x + 0.5, y, z + 0.5, 0.0F, 0.0F);
            watcher.setTargetId(target.m_20148_());
            watcher.setEye(eye);
            // An eye watcher gets a lifespan of 400, a plain one 240.
            watcher.setLifespan(eye ? 400 : 240);
            level.m_7967_(watcher);

            // The sound is played at the spawn point, not at the player, and only when the SOUNDS
            // option is on.
            if (Config.SOUNDS.get()) {
                level.m_6263_(null, x, y, z,
                        SoundEvents.f_11689_.m_203334_(),
                        SoundSource.HOSTILE, 1.0F, 0.7F);
            }
        } catch (Throwable t) {
            EmptyServer.LOGGER.debug("spawnWatcher fallo (ignorado): {}", t.toString());
        }
    }

    public static void spawnEyes(ServerPlayer target, RandomSource rng) {
        try {
            ServerLevel level = target.m_284548_();
            // Spawns 1 to 6 eyes; unlike spawnWatcher it does not check the WATCHER option.
            int count = 1 + rng.m_188503_(6);
            for (int i = 0; i < count; i++) {
                double ang = rng.m_188500_() * Math.PI * 2.0;
                // Each eye lands 12 to 21 blocks away, kept as a double with no rounding to a
                // block.
                double dist = 12.0 + rng.m_188503_(10);
                double x = target.m_20185_() + Math.cos(ang) * dist;
                double z = target.m_20189_() + Math.sin(ang) * dist;
                // Height is the player's m_20188_ value plus a random offset from -1 to 3; eyes
                // are not set on the surface, nor is the level check run for them.
                double y = target.m_20188_() + (rng.m_188500_() * 4.0 - 1.0);

                WatcherEntity eye = ModEntities.WATCHER.get().m_20615_(level);
                if (eye != null) {
                    eye.m_7678_(x, y, z, 0.0F, 0.0F);
                    eye.setTargetId(target.m_20148_());
                    eye.setEye(true);
                    eye.setScale(2.2F + rng.m_188501_());
                    eye.setBehavior(WatcherEntity.FOLLOW);
                    eye.setFlying(true);
                    eye.setLifespan(700);
                    level.m_7967_(eye);
                }
            }
            // One sound plays at the player for the whole group, however many eyes spawned.
            if (Config.SOUNDS.get()) {
                level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                        SoundEvents.f_11689_.m_203334_(),
                        SoundSource.HOSTILE, 0.9F, 0.6F);
            }
        } catch (Throwable t) {
            EmptyServer.LOGGER.debug("spawnEyes fallo (ignorado): {}", t.toString());
        }
    }

    public static void spawnHunter(ServerPlayer target, RandomSource rng) {
        // Uses PhantomNames.pick with the target's profile name, so the hunter may carry a
        // corrupted form of the player's own name.
        spawnHunter(target, rng, PhantomNames.pick(rng, target.m_36316_().getName()));
    }

    /** Spawns a hunter watcher with a specific disguise name. */
    public static void spawnHunter(ServerPlayer target, RandomSource rng, String mimicName) {
        try {
            ServerLevel level = target.m_284548_();

            double ang = rng.m_188500_() * Math.PI * 2.0;
            // Hunters spawn closest of all, 14 to 20 blocks away.
            int dist = 14 + rng.m_188503_(7);
            int x = target.m_146903_() + (int) (Math.cos(ang) * dist);
            int z = target.m_146907_() + (int) (Math.sin(ang) * dist);
            int y = level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z);
            BlockPos pos = new BlockPos(x, y, z);

            if (!level.m_46749_(pos)) return;

            WatcherEntity hunter = ModEntities.WATCHER.get().m_20615_(level);
            if (hunter == null) return;

            hunter.m_7678_(x + 0.5, y, z + 0.5, 0.0F, 0.0F);
            hunter.setTargetId(target.m_20148_());
            hunter.setEye(false);
            hunter.setBehavior(WatcherEntity.HUNT);
            hunter.setMimicName(mimicName);
            // A lifespan of 1600, the longest given to any entity in this class.
            hunter.setLifespan(1600);
            level.m_7967_(hunter);
        } catch (Throwable t) {
            EmptyServer.LOGGER.debug("spawnHunter fallo (ignorado): {}", t.toString());
        }
    }

    // ---------------------------------------------------------------------
    // Signs
    // ---------------------------------------------------------------------

    static void placeSign(ServerLevel level, BlockPos pos, Component l0, Component l1) {
        try {
            // No block is set when the level check fails.
            if (!level.m_46749_(pos)) return;
            level.m_46597_(pos, Blocks.f_50095_.m_49966_());
            if (level.m_7702_(pos) instanceof SignBlockEntity sign) {
                SignText text = sign.m_277142_()
                        .m_276913_(0, l0)
                        .m_276913_(1, l1);
                sign.m_276956_(text, true);

                // Notify clients of the block update so the sign text renders immediately.
                BlockState state = level.m_8055_(pos);
                level.m_7260_(pos, state, state, 3);
                // Marks the sign's block entity after the update has been sent.
                sign.m_6596_();
            }
        } catch (Throwable t) {
            EmptyServer.LOGGER.debug("placeSign fallo (ignorado): {}", t.toString());
        }
    }
}
