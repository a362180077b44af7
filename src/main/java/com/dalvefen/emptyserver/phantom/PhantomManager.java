/*
 * Runs the phantom game loop on each server tick, ending phase only and while ENABLED is on.
 * Intensity, saved in PhantomData, grows with each in-game day and sets which actions are allowed
 * and how often they fire. For each online player a Session moves between idle, waiting for its
 * next start tick, and active, with a fake join, actions at intervals, then a fake leave. Once
 * intensity reaches 100 a climax runs and blocks all other work while it is active; afterwards a
 * shared timer spawns eyes or hunters. The sleep handler reuses the session's phantom name.
 */
package com.dalvefen.emptyserver.phantom;

import com.dalvefen.emptyserver.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Main server tick controller.
 * Decides what phantom action to execute, when, and to what player.
 */
public class PhantomManager {

    /** Per-player state of an ongoing impersonation session. */
    private static final class Session {
        /**
         * Before the first tick, nextSessionTick is -1, meaning "not scheduled"; all tick values
         * are overworld game times.
         */
        boolean active = false;
        long sessionEndTick = 0L;
        long nextActionTick = 0L;
        long nextSessionTick = -1L;
        /**
         * Set when a session starts and never cleared, so onSleep can reuse it after that session
         * has ended.
         */
        String phantomName = "";
    }

    private final RandomSource rng = RandomSource.m_216327_();
    private final VisitorManager visitor;
    private final ClimaxSequence climax = new ClimaxSequence();

    /**
     * Entries are created on a player's first tick, keyed by UUID, and are not removed in this
     * class.
     */
    private final Map<UUID, Session> sessions = new HashMap<>();

    public PhantomManager(VisitorManager visitor) {
        this.visitor = visitor;
    }

    /** Game tick at which to push the next post-climax event (-1 = not calculated yet). */
    private long nextPostTick = -1L;

    // ---------------------------------------------------------------------
    // Main loop
    // ---------------------------------------------------------------------

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs once per tick, only in the END phase.
        if (event.phase != TickEvent.Phase.END) return;
        if (!Config.ENABLED.get()) return;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        ServerLevel overworld = server.m_129783_();
        long now = overworld.m_46467_();
        PhantomData data = PhantomData.get(server);

        // Intensity progression per in-game day.
        updateIntensity(overworld, data);

        // Active climax sequence.
        if (climax.isActive()) {
            // While the climax is active no sessions or post-climax events run; game time still
            // advances, so overdue session ends and actions fire on the first tick after it.
            climax.tick(server);
            return;
        }

        List<ServerPlayer> players = server.m_6846_().m_11314_();
        // With nobody online, both the post-climax timer and the sessions are left alone.
        if (players.isEmpty()) return;

        // Post-climax: Eyes/Hunter Watcher.
        if (data.climaxDone && Config.POST_CLIMAX.get()) {
            tickPostClimax(players, now);
        }

        // Impersonation Sessions.
        for (ServerPlayer player : players) {
            // computeIfAbsent gives a new player a fresh idle Session on their first tick.
            Session s = sessions.computeIfAbsent(player.m_20148_(), k -> new Session());
            tickPlayer(player, s, data, now);
        }
    }

    private void updateIntensity(ServerLevel overworld, PhantomData data) {
        // Day index is the level's day-time value divided by 24000.
        long day = overworld.m_46468_() / 24000L;
        // On first run the current day is only recorded, so no intensity is added for days before
        // the mod saw the world.
        if (data.lastDay < 0L) {
            data.lastDay = day;
            data.m_77762_();
        } else if (day > data.lastDay) {
            // Adds INTENSITY_PER_DAY for each day passed: at 5 per day, going from day 3 to day 5
            // adds 10, capped at 100. If the day goes backwards nothing changes until it passes
            // lastDay again.
            double add = Config.INTENSITY_PER_DAY.get() * (day - data.lastDay);
            data.intensity = Math.min(100.0, data.intensity + add);
            data.lastDay = day;
            data.m_77762_();
        }
    }

    private void tickPlayer(ServerPlayer player, Session s, PhantomData data, long now) {
        if (s.active) {
            // The end check comes first, so a session never takes an action on or after its end
            // tick.
            if (now >= s.sessionEndTick) {
                PhantomEvents.fakeLeave(player, s.phantomName);
                s.active = false;
                scheduleNextSession(s, now);
                return;
            }
            if (now >= s.nextActionTick) {
                doAction(player, s, data);
                scheduleNextAction(s, now, data);
            }
        } else {
            // The first idle tick only schedules the first session start.
            if (s.nextSessionTick < 0L) {
                scheduleNextSession(s, now);
                return;
            }
            if (now >= s.nextSessionTick) {
                maybeStartSession(player, s, data, now);
            }
        }
    }

    private void maybeStartSession(ServerPlayer player, Session s, PhantomData data, long now) {
        if (Config.ONLY_WHEN_ALONE.get() && !isSpooky(player)) {
            // Retry delay is 20 to 59 seconds, 400 to 1180 ticks.
            s.nextSessionTick = now + 20L * (20 + rng.m_188503_(40));
            return;
        }
        s.phantomName = PhantomNames.pick(rng, player.m_36316_().getName());
        s.active = true;
        // Session length is drawn in whole seconds and turned into ticks by multiplying by 20.
        int dur = randomBetween(Config.MIN_SESSION_SECONDS.get(),
                Config.MAX_SESSION_SECONDS.get());
        s.sessionEndTick = now + 20L * dur;
        PhantomEvents.fakeJoin(player, s.phantomName);
        scheduleNextAction(s, now, data);
    }

    private void doAction(ServerPlayer target, Session s, PhantomData data) {
        // Final climax has absolute priority when intensity maxes out.
        if (data.intensity >= 100.0 && !data.climaxDone) {
            climax.start(target, s.phantomName);
            data.climaxDone = true;
            data.m_77762_();
            return;
        }

        String phantomName = s.phantomName;
        double in = data.intensity;
        // One roll serves every tier below, and the checks run in order, so a tier only gets rolls
        // the earlier tiers pass over: at intensity 70 at night with all options on, roll 13
        // reaches the visitor, 17 construction, 30 evidence, 50 a fake log, 80 a whisper.
        int roll = rng.m_188503_(100);

        // Phantom Watcher.
        if (in >= 50.0 && Config.WATCHER.get() && roll < 12
                && target.m_284548_().m_46462_()) {
            PhantomEvents.spawnWatcher(target, rng, rng.m_188501_() < 0.4F);
            return;
        }

        // Phantom Builder Visitor.
        if (in >= 40.0 && Config.VISITOR.get() && roll < 15
                && target.m_284548_().m_46462_()) {
            // If startVisit returns false the action falls through to the next tiers with the same
            // roll.
            if (visitor.startVisit(target, phantomName, (int) in, rng)) return;
        }

        // Permanent Construction.
        if (in >= 60.0 && Config.CONSTRUCTIONS.get() && roll < 20) {
            PhantomEvents.construction(target, phantomName, rng);
            return;
        }

        // Evidence of other presence.
        if (in >= 35.0 && Config.EVIDENCE.get() && roll < 45) {
            PhantomEvents.evidence(target, phantomName, rng);
            return;
        }

        // Impersonated fake SERVER LOG.
        if (in >= 15.0 && Config.FAKE_LOGS.get() && roll < 65) {
            PhantomEvents.fakeServerLog(target, phantomName, rng);
            return;
        }

        // Basic whisper.
        if (Config.WHISPERS.get()) {
            PhantomEvents.whisper(target, phantomName, rng);
            return;
        }

        // Reached only when whispers are off. It keeps to FAKE_LOGS and the intensity threshold.
        if (in >= 15.0 && Config.FAKE_LOGS.get()) PhantomEvents.fakeServerLog(target, phantomName, rng);
    }

    private void tickPostClimax(List<ServerPlayer> players, long now) {
        if (nextPostTick < 0L) {
            // The first due tick is 120 to 479 seconds away; this timer is shared by all players,
            // not kept per player.
            nextPostTick = now + 20L * (120 + rng.m_188503_(360));
            return;
        }
        if (now < nextPostTick) return;

        // Each post-climax event picks one online player at random.
        ServerPlayer target = players.get(rng.m_188503_(players.size()));
        if (Config.ONLY_WHEN_ALONE.get() && !isSpooky(target)) {
            nextPostTick = now + 20L * (20 + rng.m_188503_(40));
            return;
        }

        // Eyes and hunter are equally likely.
        if (rng.m_188499_()) {
            PhantomEvents.spawnEyes(target, rng);
        } else {
            PhantomEvents.spawnHunter(target, rng);
        }

        // The next event comes 180 to 659 seconds later.
        nextPostTick = now + 20L * (180 + rng.m_188503_(480));
    }

    private void scheduleNextSession(Session s, long now) {
        s.active = false;
        int gap = randomBetween(Config.MIN_GAP_SECONDS.get(), Config.MAX_GAP_SECONDS.get());
        s.nextSessionTick = now + 20L * gap;
    }

    private void scheduleNextAction(Session s, long now, PhantomData data) {
        // More intensity = more frequent actions.
        int base = (int) Math.max(8.0, 35.0 - data.intensity * 0.25);
        // Base interval is max(8, 35 - intensity*0.25) seconds; intensity 40 gives 25, so the next
        // action comes 25 to 39 seconds later, and intensity 100 gives 10 to 24.
        int jitter = rng.m_188503_(15);
        s.nextActionTick = now + 20L * (base + jitter);
    }

    // ---------------------------------------------------------------------
    // Sleeping gag: message when trying to sleep
    // ---------------------------------------------------------------------

    @SubscribeEvent
    public void onSleep(PlayerSleepInBedEvent event) {
        if (!Config.ENABLED.get() || !Config.SLEEP_GAG.get()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!player.m_284548_().m_46462_() && !player.m_284548_().m_46470_()) return;
        // Only about half of the qualifying bed attempts show the message.
        if (rng.m_188501_() > 0.5F) return;

        Session s = sessions.get(player.m_20148_());
        // An empty name means no session has started yet, so a new name is picked.
        String name = (s != null && !s.phantomName.isEmpty())
                ? s.phantomName
                : PhantomNames.pick(rng, player.m_36316_().getName());

        player.m_213846_(Component.m_237110_("emptyserver.sleep", name)
                .m_130940_(ChatFormatting.YELLOW));
    }

    // ---------------------------------------------------------------------
    // Utilities
    // ---------------------------------------------------------------------

    /** Night, or deep underground (below Y 45). */
    private boolean isSpooky(ServerPlayer target) {
        return target.m_284548_().m_46462_() || target.m_146904_() < 45;
    }

    private int randomBetween(int min, int max) {
        // Both ends are inclusive; min 60 and max 180 give 60 to 180, and a reversed or equal
        // range returns min.
        if (max <= min) return min;
        return min + rng.m_188503_(max - min + 1);
    }
}
