// Stand-in for Minecraft's DimensionDataStorage: saved data records kept as JSON files in the world folder.
package net.minecraft.world.level.storage;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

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

/**
 * Keeps each record as a flat JSON object of booleans, numbers and strings in name.json, where
 * Minecraft stores compressed NBT in name.dat; a nested JSON value makes getAsJsonPrimitive throw
 * on load.
 */
public class DimensionDataStorage {
    private final Path folder;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path folder) { this.folder = folder; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) cache.computeIfAbsent(name, n -> {
            Path file = folder.resolve(n + ".json");
            if (!Files.exists(file)) return create.get();
            try {
                CompoundTag tag = new CompoundTag();
                for (Map.Entry<String, JsonElement> e : new Gson().fromJson(Files.readString(file), JsonObject.class).entrySet()) {
                    JsonPrimitive value = e.getValue().getAsJsonPrimitive();
                    tag.values().put(e.getKey(), value.isBoolean() ? value.getAsBoolean() : value.isNumber() ? value.getAsNumber() : value.getAsString());
                }
                return load.apply(tag);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** Writes each dirty record to its file. */
    public void save() {
        cache.forEach((name, data) -> {
            if (!data.isDirty()) return;
            try {
                Files.createDirectories(folder);
                Files.writeString(folder.resolve(name + ".json"), new Gson().toJson(data.m_7176_(new CompoundTag()).values()));
                data.setDirty(false);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }
}
