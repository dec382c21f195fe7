// Stand-in for Minecraft's CompoundTag: a map of named values.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    /**
     * Only a stored Boolean reads as true, so a value put as an int 1 gives false here, unlike
     * Minecraft, where getBoolean reads any numeric tag as a byte and tests it against zero.
     */
    public boolean m_128471_(String key) { return values.get(key) instanceof Boolean b && b; }

    public int m_128451_(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }

    public float m_128457_(String key) { return values.get(key) instanceof Number n ? n.floatValue() : 0.0F; }

    public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; }

    public void m_128379_(String key, boolean value) { values.put(key, value); }

    public void m_128405_(String key, int value) { values.put(key, value); }

    public void m_128350_(String key, float value) { values.put(key, value); }

    public void m_128359_(String key, String value) { values.put(key, value); }

    public Map<String, Object> values() { return values; }

    @Override
    public String toString() { return values.toString(); }
}
