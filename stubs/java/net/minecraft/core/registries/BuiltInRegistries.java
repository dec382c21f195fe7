// Stand-in for Minecraft's BuiltInRegistries: the game-wide registries of types that mods register into.
package net.minecraft.core.registries;

import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;

public final class BuiltInRegistries {
    public static final Registry<StructureType<?>> STRUCTURE_TYPE = new Registry<>(Registries.STRUCTURE_TYPE);
    public static final Registry<StructurePlacementType<?>> STRUCTURE_PLACEMENT = new Registry<>(Registries.STRUCTURE_PLACEMENT);
    public static final Registry<StructureProcessorType<?>> STRUCTURE_PROCESSOR = new Registry<>(Registries.STRUCTURE_PROCESSOR);

    private static final Map<ResourceKey<?>, Registry<?>> BY_KEY = Map.of(
            Registries.STRUCTURE_TYPE, STRUCTURE_TYPE,
            Registries.STRUCTURE_PLACEMENT, STRUCTURE_PLACEMENT,
            Registries.STRUCTURE_PROCESSOR, STRUCTURE_PROCESSOR);

    /** The built-in registry under a registry key, or null when the key names a per-world one. */
    @SuppressWarnings("unchecked")
    public static <T> Registry<T> get(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) BY_KEY.get(key);
    }
}
