// Stand-in for Minecraft's CompoundTag: named values, kept as plain Java values.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    private static byte idOf(Object v) {
        if (v instanceof Byte || v instanceof Boolean) return TAG_BYTE;
        if (v instanceof Integer) return TAG_INT;
        if (v instanceof Long) return TAG_LONG;
        if (v instanceof Float) return TAG_FLOAT;
        if (v instanceof Double) return TAG_DOUBLE;
        if (v instanceof String) return TAG_STRING;
        if (v instanceof Tag t) return t.getId();
        return 0;
    }

    public Set<String> getAllKeys() {
        return values.keySet();
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public boolean contains(String key, int type) {
        Object v = values.get(key);
        if (v == null) return false;
        byte id = idOf(v);
        // 99 is "any number", as in the game.
        return id == type || (type == 99 && id >= TAG_BYTE && id <= TAG_DOUBLE);
    }

    public void remove(String key) {
        values.remove(key);
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    public Tag put(String key, Tag tag) {
        values.put(key, tag);
        // Returns the tag just stored; the game returns the tag that was there before, or null.
        return tag;
    }

    public void putInt(String key, int v) {
        values.put(key, v);
    }

    public void putLong(String key, long v) {
        values.put(key, v);
    }

    public void putDouble(String key, double v) {
        values.put(key, v);
    }

    public void putFloat(String key, float v) {
        values.put(key, v);
    }

    public void putBoolean(String key, boolean v) {
        values.put(key, (byte) (v ? 1 : 0));
    }

    public void putString(String key, String v) {
        values.put(key, v);
    }

    private Number num(String key) {
        Object v = values.get(key);
        return v instanceof Number n ? n : 0;
    }

    public int getInt(String key) {
        // A double or float is truncated toward zero here; the game floors it, so -1.5 gives -1
        // here but -2 in the game.
        return num(key).intValue();
    }

    public long getLong(String key) {
        return num(key).longValue();
    }

    public double getDouble(String key) {
        return num(key).doubleValue();
    }

    public float getFloat(String key) {
        return num(key).floatValue();
    }

    public boolean getBoolean(String key) {
        return num(key).byteValue() != 0;
    }

    public String getString(String key) {
        Object v = values.get(key);
        return v instanceof String s ? s : "";
    }

    public CompoundTag getCompound(String key) {
        Object v = values.get(key);
        return v instanceof CompoundTag c ? c : new CompoundTag();
    }

    public Tag get(String key) {
        Object v = values.get(key);
        // Values put as plain numbers or strings give null here, whereas the game returns their
        // tag.
        return v instanceof Tag t ? t : null;
    }

    @Override
    public CompoundTag copy() {
        CompoundTag out = new CompoundTag();
        values.forEach((k, v) -> out.values.put(k, v instanceof Tag t ? t.copy() : v));
        return out;
    }

    public CompoundTag merge(CompoundTag other) {
        other.values.forEach((k, v) -> {
            if (v instanceof CompoundTag c && values.get(k) instanceof CompoundTag mine) {
                mine.merge(c);
            } else {
                values.put(k, v instanceof Tag t ? t.copy() : v);
            }
        });
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag c && c.values.equals(values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
