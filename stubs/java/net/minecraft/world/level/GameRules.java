// Stand-in for Minecraft's GameRules: the one integer rule the mod sets.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

public class GameRules {
    public static final Key<IntegerValue> f_46147_ = new Key<>("spawnRadius", 10);

    private final Map<Key<?>, IntegerValue> rules = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends IntegerValue> T m_46170_(Key<T> key) {
        return (T) rules.computeIfAbsent(key, k -> new IntegerValue(k.defaultValue));
    }

    public record Key<T>(String id, int defaultValue) {
    }

    public static class IntegerValue {
        private int value;

        IntegerValue(int value) { this.value = value; }

        public int get() { return value; }

        /**
         * The server argument is ignored, whereas Minecraft's set also runs the rule's change
         * callback with it.
         */
        public void m_151489_(int value, MinecraftServer server) { this.value = value; }
    }
}
