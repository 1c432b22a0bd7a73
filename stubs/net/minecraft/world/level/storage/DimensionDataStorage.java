// Stand-in for Minecraft's DimensionDataStorage.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> loaded = new HashMap<>();
    private final Map<String, CompoundTag> files = new HashMap<>();

    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) loaded.computeIfAbsent(name, n -> files.containsKey(n)
                ? factory.deserializer().apply(files.get(n), null) : factory.constructor().get());
    }

    public void save() {
        loaded.forEach((name, data) -> {
            if (data.isDirty()) files.put(name, data.save(new CompoundTag(), null));
        });
        // Minecraft keeps its cache; clearing it makes later lookups deserialize saved tags.
        loaded.clear();
    }
}
