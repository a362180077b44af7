/*
 * Builds the mod's COMMON Forge config spec in one static initializer, which fills three sections
 * in order: general, features and identity. Each public static field is a typed handle to one key,
 * and the handles are read from elsewhere once Forge has loaded the config file. SPEC is built
 * last and only works after it is registered, which EmptyServer's constructor does. The class only
 * holds static handles and can't be instantiated.
 */
package com.dalvefen.emptyserver;

import java.util.Arrays;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Configuración del mod (tipo COMMON).
 *
 * <p>{@code intensityPerDay} decide cuánto crece la intensidad del fantasma
 * por cada día in-game.
 */
public final class Config {

    /**
     * Assigned at the end of the static block, after every key has been defined on the same
     * builder, so the spec contains all of them.
     */
    public static final ForgeConfigSpec SPEC;

    // --- General ---
    public static final ForgeConfigSpec.BooleanValue ENABLED;
    public static final ForgeConfigSpec.BooleanValue ONLY_WHEN_ALONE;
    public static final ForgeConfigSpec.DoubleValue INTENSITY_PER_DAY;
    /**
     * Each of the paired gap and session limits is range-checked on its own; the gap pair accepts
     * 10 to 1,000,000 seconds.
     */
    public static final ForgeConfigSpec.IntValue MIN_GAP_SECONDS;
    public static final ForgeConfigSpec.IntValue MAX_GAP_SECONDS;
    public static final ForgeConfigSpec.IntValue MIN_SESSION_SECONDS;
    public static final ForgeConfigSpec.IntValue MAX_SESSION_SECONDS;
    /** Con intensidad >= este valor, si no le abres la puerta Jumin la abre solo. 101 = nunca. */
    public static final ForgeConfigSpec.IntValue VISITOR_OPEN_INTENSITY;

    // --- Fenómenos ---
    public static final ForgeConfigSpec.BooleanValue WHISPERS;
    public static final ForgeConfigSpec.BooleanValue FAKE_LOGS;
    public static final ForgeConfigSpec.BooleanValue EVIDENCE;
    public static final ForgeConfigSpec.BooleanValue CONSTRUCTIONS;
    public static final ForgeConfigSpec.BooleanValue TAB_LIST;
    public static final ForgeConfigSpec.BooleanValue SLEEP_GAG;

    /** Evento "tocan tu puerta" (intensidad >= 40). */
    public static final ForgeConfigSpec.BooleanValue VISITOR;
    /** Watcher físico + ojo HUD + destello (intensidad >= 50). */
    public static final ForgeConfigSpec.BooleanValue WATCHER;
    /** Fase post-climax: ojos gigantes y caza de Jumin. */
    public static final ForgeConfigSpec.BooleanValue POST_CLIMAX;

    /** Sonidos ambientales de las apariciones. */
    public static final ForgeConfigSpec.BooleanValue SOUNDS;

    // --- Identidad ---
    public static final ForgeConfigSpec.BooleanValue MIMIC_PLAYER_NAME;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> PHANTOM_NAMES;

    static {
        // Every push opens a section and its matching pop closes it, so keys defined in between
        // get that section as a path prefix, for example general.enabled or features.whispers.
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        // A comment placed before push is attached to the section, not to the first key in it.
        b.comment("Ajustes generales del comportamiento del fantasma.").push("general");

        ENABLED = b.comment("Activa o desactiva el mod por completo.")
                .define("enabled", true);

        ONLY_WHEN_ALONE = b.comment("El fantasma solo se manifiesta cuando el ambiente es "
                        + "solitario (de noche o bajo tierra).")
                .define("onlyWhenAlone", true);

        // Stored as a double and range-checked to 0.0–100.0, so a per-day gain of more than the
        // whole 0–100 scale is rejected.
        INTENSITY_PER_DAY = b.comment("Intensidad (0-100) que gana el fantasma por cada dia "
                        + "in-game sobrevivido. Mas intensidad = eventos mas frecuentes e inquietantes.")
                .defineInRange("intensityPerDay", 6.0D, 0.0D, 100.0D);

        MIN_GAP_SECONDS = b.comment("Tiempo minimo (segundos) entre dos 'sesiones' del fantasma.")
                .defineInRange("minGapSeconds", 180, 10, 1_000_000);

        MAX_GAP_SECONDS = b.comment("Tiempo maximo (segundos) entre dos 'sesiones' del fantasma.")
                .defineInRange("maxGapSeconds", 720, 10, 1_000_000);

        MIN_SESSION_SECONDS = b.comment("Duracion minima (segundos) que el fantasma permanece 'conectado'.")
                .defineInRange("minSessionSeconds", 45, 5, 1_000_000);

        MAX_SESSION_SECONDS = b.comment("Duracion maxima (segundos) que el fantasma permanece 'conectado'.")
                .defineInRange("maxSessionSeconds", 180, 5, 1_000_000);

        // The upper bound is 101, one above the 0–100 intensity scale, so the "never" value passes
        // range validation.
        VISITOR_OPEN_INTENSITY = b.comment("Intensidad a partir de la cual, si no le abres la puerta, "
                        + "Jumin la abre el mismo. 101 = nunca.")
                .defineInRange("visitorOpenIntensity", 70, 0, 101);

        // Closes "general"; without this pop the feature keys would be nested inside it.
        b.pop();

        b.comment("Activa o desactiva cada tipo de manifestacion.").push("features");

        WHISPERS = b.comment("Mensajes de chat del fantasma (susurros).")
                .define("whispers", true);

        FAKE_LOGS = b.comment("Mensajes falsos de servidor (timeouts, lag, lost connection).")
                .define("fakeServerLogs", true);

        EVIDENCE = b.comment("Rastros fisicos: antorchas apagadas y carteles.")
                .define("evidence", true);

        CONSTRUCTIONS = b.comment("Construcciones remotas que el fantasma deja, con coordenadas susurradas.")
                .define("constructions", true);

        TAB_LIST = b.comment("Inyecta el nombre del fantasma en la lista de jugadores (Tab). "
                        + "Best-effort: si falla, se ignora sin romper nada.")
                .define("tabList", true);

        SLEEP_GAG = b.comment("Al intentar dormir, el fantasma aparece como 'durmiendo' tambien.")
                .define("sleepGag", true);

        VISITOR = b.comment("Evento 'tocan tu puerta': de noche, si estas cerca de una puerta, "
                        + "Jumin viene y golpea (intensidad 40+).")
                .define("visitor", true);

        WATCHER = b.comment("Aparicion fisica: Jumin (con tu skin) o un ojo te observa desde lejos. "
                        + "Si te acercas, destello + ojo en pantalla (intensidad 50+).")
                .define("watcher", true);

        POST_CLIMAX = b.comment("Fase post-climax: tras el climax, de noche pueden ocurrir dos eventos "
                        + "nuevos: 1-6 ojos gigantes que te siguen, o la caceria de Jumin (te persigue "
                        + "y te hace daño, dejando ojos en tu pantalla).")
                .define("postClimax", true);

        SOUNDS = b.comment("Sonidos ambientales de las apariciones: ambiente al aparecer el Watcher, "
                        + "chillido al iniciar la caceria, y latido que se acelera mientras Jumin te "
                        + "persigue.")
                .define("sounds", true);

        b.pop();

        b.comment("Identidad del fantasma.").push("identity");

        MIMIC_PLAYER_NAME = b.comment("Si esta activo, a veces el fantasma usa una variante corrupta "
                        + "de TU nombre (ej: Steve -> St3ve).")
                .define("mimicPlayerName", true);

        // The validator is applied to each element, so any entry that is not a String fails
        // validation; an empty list has no elements to reject and passes.
        PHANTOM_NAMES = b.comment("Lista de nombres posibles del fantasma.")
                .defineList("phantomNames",
                        Arrays.asList("Jumin", "Thelskay", "Player267", "Null", "entity_303", "_void_", "Steve"),
                        o -> o instanceof String);

        b.pop();

        // Freezes the defined keys into the spec that the constructor in EmptyServer registers.
        SPEC = b.build();
    }

    /**
     * Private, so the class is never instantiated.
     */
    private Config() {}
}
