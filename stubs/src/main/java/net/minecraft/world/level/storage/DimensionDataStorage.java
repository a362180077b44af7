// Stand-in for Minecraft's DimensionDataStorage (the game is served by no registry here); each SavedData is a text file of typed values.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Path dir;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path dir) { this.dir = dir; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) cache.computeIfAbsent(name, n -> {
            Path f = dir.resolve(n + ".dat");
            if (!Files.exists(f)) return create.get();
            try {
                return load.apply(CompoundTag.parse(Files.readAllLines(f)));
            } catch (IOException e) { throw new UncheckedIOException(e); }
        });
    }

    public void save() {
        cache.forEach((name, data) -> {
            if (!data.isDirty()) return;
            try {
                Files.createDirectories(dir);
                // Writes plain text lines, not Minecraft's compressed NBT. A failed write throws
                // and skips the remaining saves instead of being logged.
                Files.write(dir.resolve(name + ".dat"), data.m_7176_(new CompoundTag()).lines());
            } catch (IOException e) { throw new UncheckedIOException(e); }
            data.setDirty(false);
        });
    }
}
