// Stand-in for Minecraft's StructureSet: weighted structures sharing one placement rule.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryFileCodec;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;

public record StructureSet(List<StructureSelectionEntry> structures, StructurePlacement placement) {
    /**
     * Decodes a set directly, unlike Minecraft, where this shape is DIRECT_CODEC and CODEC reads a
     * registry holder.
     */
    public static final Codec<StructureSet> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            StructureSelectionEntry.CODEC.listOf().fieldOf("structures").forGetter(StructureSet::structures),
            StructurePlacement.CODEC.fieldOf("placement").forGetter(StructureSet::placement)
    ).apply(instance, StructureSet::new));

    public record StructureSelectionEntry(Holder<Structure> structure, int weight) {
        public static final Codec<StructureSelectionEntry> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                RegistryFileCodec.create(Registries.STRUCTURE).fieldOf("structure").forGetter(StructureSelectionEntry::structure),
                Codec.intRange(1, Integer.MAX_VALUE).fieldOf("weight").forGetter(StructureSelectionEntry::weight)
        ).apply(instance, StructureSelectionEntry::new));
    }
}
