// Stand-in for Minecraft's CompoundTag.
package net.minecraft.nbt;

import java.util.HashMap;

public class CompoundTag extends HashMap<String, Object> implements Tag {
    public void putString(String key, String value) { put(key, value); }
    public void putInt(String key, int value) { put(key, value); }
    public void putFloat(String key, float value) { put(key, value); }
    public void putBoolean(String key, boolean value) { put(key, value); }

    private <T> T get(String key, T missing) {
        Object value = get(key);
        return missing.getClass().isInstance(value) ? (T) value : missing;
    }

    public String getString(String key) { return get(key, ""); }
    public int getInt(String key) { return get(key, 0); }
    public float getFloat(String key) { return get(key, 0f); }
    public boolean getBoolean(String key) { return get(key, false); }
    public CompoundTag getCompound(String key) { return get(key, new CompoundTag()); }
    /**
     * Ignores type; Minecraft gives an empty list for another element type.
     */
    public ListTag getList(String key, int type) { return get(key, new ListTag()); }
    public boolean contains(String key) { return containsKey(key); }

    /**
     * Shallow, unlike Minecraft's deep copy.
     */
    public CompoundTag copy() { return (CompoundTag) clone(); }
}
