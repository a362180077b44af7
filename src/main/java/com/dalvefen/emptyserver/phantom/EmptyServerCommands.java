/*
 * Registers the `/emptyserver` command tree and sends each subcommand to a handler. `status`,
 * `reset` and `intensity` read or write the persistent PhantomData, calling its dirty flag after
 * each write so the change is saved. Every event literal built by eventCmd ends in fire. fire
 * settles the target player and the phantom name, then hands off to PhantomEvents, VisitorManager
 * or the shared ClimaxSequence instance. Handlers return 1 on success and 0 when nothing was
 * started or the type is unknown.
 */
package com.dalvefen.emptyserver.phantom;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * /emptyserver — set intensity, reset state, and fire any phantom evento to test.
 */
public class EmptyServerCommands {
    /**
     * One random source per command object, shared by name picking and by every event that takes a
     * random argument.
     */
    private final RandomSource rng = RandomSource.m_216327_();

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        // The requires predicate sits on the root literal, so every subcommand below inherits the
        // same permission check. The intensity argument is bounded to 0..100, so the parser
        // rejects out-of-range input before setIntensity runs.
        event.getDispatcher().register(Commands.m_82127_("emptyserver")
                .requires(s -> s.m_6761_(2))
                .then(Commands.m_82127_("status").executes(this::status))
                .then(Commands.m_82127_("reset").executes(this::reset))
                .then(Commands.m_82127_("intensity")
                        .then(Commands.m_82129_("value", IntegerArgumentType.integer(0, 100))
                                .executes(this::setIntensity)))
                .then(eventCmd("join")).then(eventCmd("leave"))
                .then(eventCmd("whisper")).then(eventCmd("log"))
                .then(eventCmd("evidence")).then(eventCmd("build"))
                .then(eventCmd("visitor"))     // visit at the nearest door, right now
                .then(eventCmd("watcher"))
                .then(eventCmd("eye"))
                .then(eventCmd("eyes"))
                .then(eventCmd("hunt"))
                .then(eventCmd("climax")));    // el climax, instantaneo
    }

    /**
     * Nombres plausibles mostrados como sugerencias del autocompletado. Se puede teclear
     * CUALQUIER otro.
     */
    private static final String[] NAME_HINTS = {"Wrenhollow", "Pellmarsh", "Player267", "Null", "entity_303", "_void_", "Steve"};
    /**
     * These are autocomplete hints only: the name argument is a single word, and any word is
     * accepted.
     */
    private static final SuggestionProvider<CommandSourceStack> NAME_SUGGEST =
            (c, b) -> SharedSuggestionProvider.m_82967_(NAME_HINTS, b);

    /**
     * Builds four forms for one event: bare, `as <name>`, `on <target>`, and `on <target> as
     * <name>`. Missing parts are passed to fire as null and filled with defaults there. Each
     * lambda captures type, so one builder serves every event literal.
     */
    private LiteralArgumentBuilder<CommandSourceStack> eventCmd(String type) {
        return Commands.m_82127_(type)
                .executes(c -> fire(c, type, null, null))
                .then(Commands.m_82127_("as")
                        .then(Commands.m_82129_("name", StringArgumentType.word()).suggests(NAME_SUGGEST)
                                .executes(c -> fire(c, type, StringArgumentType.getString(c, "name"), null))))
                .then(Commands.m_82127_("on")
                        .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                .executes(c -> fire(c, type, null, EntityArgument.m_91474_(c, "target")))
                                .then(Commands.m_82127_("as")
                                        .then(Commands.m_82129_("name", StringArgumentType.word()).suggests(NAME_SUGGEST)
                                                .executes(c -> fire(c, type, StringArgumentType.getString(c, "name"),
                                                        EntityArgument.m_91474_(c, "target"))))))); // /emptyserver <evento> on <jugador> [as <nombre>]
    }

    private int status(CommandContext<CommandSourceStack> ctx) {
        MinecraftServer server = ctx.getSource().m_81377_();
        PhantomData data = PhantomData.get(server);
        // Intensity is shown with one decimal, so a stored 42 prints as "42.0/100". After a reset,
        // the day reads -1.
        ctx.getSource().m_288197_(() -> Component.m_237113_(
                "Empty Server -> intensidad: " + String.format("%.1f", data.intensity) + "/100"
                        + ", dia: " + data.lastDay
                        + ", climax: " + data.climaxDone).m_130940_(ChatFormatting.GRAY), false);
        return 1;
    }

    private int setIntensity(CommandContext<CommandSourceStack> ctx) {
        int v = IntegerArgumentType.getInteger(ctx, "value");
        PhantomData data = PhantomData.get(ctx.getSource().m_81377_());
        // The int argument widens into the double field. Marking the saved data dirty afterwards
        // lets the new value reach disk.
        data.intensity = v;
        data.m_77762_();
        ctx.getSource().m_288197_(() -> Component.m_237113_("Intensidad = " + v), false);
        return 1;
    }

    /**
     * Restores the same defaults a fresh PhantomData has: intensity 0, lastDay -1, climaxDone
     * false. This re-arms the climax.
     */
    private int reset(CommandContext<CommandSourceStack> ctx) {
        PhantomData data = PhantomData.get(ctx.getSource().m_81377_());
        data.intensity = 0.0;
        data.lastDay = -1;
        data.climaxDone = false;
        data.m_77762_();
        ctx.getSource().m_288197_(() -> Component.m_237113_("Estado del fantasma reiniciado."), false);
        return 1;
    }

    private int fire(CommandContext<CommandSourceStack> ctx, String type, String chosenName,
                     ServerPlayer chosenTarget) throws CommandSyntaxException {
        // Without an explicit target, the command source's own player is used. Either lookup can
        // throw CommandSyntaxException, which Brigadier reports to the sender as a command error.
        ServerPlayer player = chosenTarget != null ? chosenTarget
                : ctx.getSource().m_81375_();
        // A null or empty chosen name falls back to PhantomNames.pick, which is given the target
        // player's own profile name.
        String name = (chosenName != null && !chosenName.isEmpty()) ? chosenName
                : PhantomNames.pick(rng, player.m_36316_().getName());
        switch (type) {
            case "join" -> PhantomEvents.fakeJoin(player, name);
            case "leave" -> PhantomEvents.fakeLeave(player, name);
            case "whisper" -> PhantomEvents.whisper(player, name, rng);
            case "log" -> PhantomEvents.fakeServerLog(player, name, rng);
            case "evidence" -> PhantomEvents.evidence(player, name, rng);
            case "build" -> PhantomEvents.construction(player, name, rng);
            case "watcher" -> PhantomEvents.spawnWatcher(player, rng, false);
            case "eye" -> PhantomEvents.spawnWatcher(player, rng, true);
            case "eyes" -> PhantomEvents.spawnEyes(player, rng);
            case "hunt" -> PhantomEvents.spawnHunter(player, rng, name);
            case "visitor" -> {
                // Fuerza una visita completa CERCA del jugador YA.
                boolean started = VisitorManager.INSTANCE != null
                        && VisitorManager.INSTANCE
                                .startVisit(player, name, 100, rng);
                // startVisit returning false, or no VisitorManager instance existing, reports an
                // error and returns 0. On success the arrow case ends and execution reaches the
                // final return 1.
                if (!started) {
                    ctx.getSource().m_81352_(Component.m_237113_(
                            "No hay ninguna puerta cerca (o ya hay una visita en curso). Acercate a una puerta."));
                    return 0;
                }
            }
            case "climax" -> {
                // start returns without effect if a sequence is already active. The climaxDone
                // flag is still set and saved in that case.
                if (ClimaxSequence.INSTANCE != null) {
                    ClimaxSequence.INSTANCE.start(player, name);
                    // Marca el climax como hecho; /emptyserver reset lo rearma.
                    PhantomData data = PhantomData.get(ctx.getSource().m_81377_());
                    data.climaxDone = true;
                    data.m_77762_();
                } else {
                    ctx.getSource().m_81352_(Component.m_237113_("La secuencia del climax no esta lista todavia."));
                    return 0;
                }
            }
            // Only reached if a literal registered by eventCmd has no matching case here. The
            // command then reports 0 without messaging the sender.
            default -> { return 0; }
        }
        return 1;
    }
}
