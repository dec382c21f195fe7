// Stand-in for Forge's ModLoadingContext: collects the configs a mod registers.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static ModLoadingContext current = new ModLoadingContext();

    private final List<ModConfig> configs = new ArrayList<>();

    public static ModLoadingContext get() {
        return current;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        configs.add(new ModConfig(type, spec, fileName));
    }

    /** For the host: the configs registered so far, in order. */
    public List<ModConfig> getConfigs() {
        return configs;
    }

    /** For the host: a new context with no configs, for the next start of the mod in the same JVM. */
    public static void reset() {
        current = new ModLoadingContext();
    }
}
