package com.dalvefen.emptyserver.phantom;

import com.dalvefen.emptyserver.Config;

import java.util.List;

import net.minecraft.util.RandomSource;

/**
 * Candidate generator for the phantom player name.
 *
 * The phantom can masquerade as the player's own name with one character
 * swapped for a lookalike (e.g. an "e" becoming "3").
 */
public final class PhantomNames {

    private PhantomNames() {}

    public static String pick(RandomSource rng, String playerName) {
        boolean mimic = Config.MIMIC_PLAYER_NAME.get()
                && rng.m_188501_() < 0.35F;

        // Lookalike names need at least 2 characters.
        if (mimic && playerName != null && playerName.length() >= 2) {
            return corrupt(rng, playerName);
        }

        List<? extends String> names = Config.PHANTOM_NAMES.get();
        if (names == null || names.isEmpty()) {
            // Used when the configured list is null or empty.
            return "Jumin";
        }
        return names.get(rng.m_188503_(names.size()));
    }

    /** Swaps one character for a visually similar one for a deceptive identity. */
    private static String corrupt(RandomSource rng, String name) {
        char[] chars = name.toCharArray();
        // Up to 4 random picks. The first character that has a lookalike is swapped, and repeats
        // of the same index are allowed.
        for (int attempt = 0; attempt < 4; attempt++) {
            int i = rng.m_188503_(chars.length);
            char swapped = swap(chars[i]);
            if (swapped != chars[i]) {
                chars[i] = swapped;
                return new String(chars);
            }
        }
        // No lookalike found: replace a random character with an underscore.
        int i = rng.m_188503_(chars.length);
        // Guarantees the result differs from the input unless that character was already '_'.
        chars[i] = '_';
        return new String(chars);
    }

    private static char swap(char ch) {
        // Matching ignores case, so 'E' and 'e' both become '3'. Characters with no entry come
        // back unchanged, which the caller reads as no lookalike found.
        return switch (Character.toLowerCase(ch)) {
            case 'a' -> '4';
            case 'e' -> '3';
            case 'i' -> '1';
            case 'o' -> '0';
            case 's' -> '5';
            case 't' -> '7';
            case 'b' -> '8';
            case 'g' -> '9';
            case 'l' -> 'I';
            default -> ch;
        };
    }
}
