// Stand-in for Minecraft's EntityArgument (the game is served by no registry here): one player by name, @s or @p.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Comparator;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<EntityArgument.Selector> {
    public record Selector(String text) {}

    public static EntityArgument m_91466_() { return new EntityArgument(); }
    @Override public Selector parse(StringReader r) { return new Selector(r.readUnquotedString()); }

    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        String text = ctx.getArgument(name, Selector.class).text();
        CommandSourceStack src = ctx.getSource();
        ServerPlayer found = switch (text) {
            case "@s" -> src.player();
            case "@p" -> src.player() != null ? src.player()
                    : src.m_81377_().m_6846_().m_11314_().stream().min(Comparator.comparingDouble(p -> p.m_20185_() * p.m_20185_() + p.m_20189_() * p.m_20189_())).orElse(null);
            // Any other text, including other selectors and UUIDs, is looked up only as a player
            // name, ignoring case; Minecraft parses those forms as selectors.
            default -> src.m_81377_().m_6846_().byName(text);
        };
        if (found == null) throw new CommandSyntaxException("No player was found");
        return found;
    }
}
