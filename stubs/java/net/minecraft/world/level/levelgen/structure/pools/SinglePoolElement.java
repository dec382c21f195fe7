// Stand-in for Minecraft's SinglePoolElement: a pool entry that places one template with a processor list.
package net.minecraft.world.level.levelgen.structure.pools;

import java.util.ArrayList;
import java.util.List;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryFileCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class SinglePoolElement extends StructurePoolElement {
    public static final Codec<SinglePoolElement> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ResourceLocation.CODEC.fieldOf("location").forGetter(SinglePoolElement::location),
            RegistryFileCodec.create(Registries.PROCESSOR_LIST).fieldOf("processors").forGetter(SinglePoolElement::processors),
            StructureTemplatePool.Projection.CODEC.fieldOf("projection").forGetter(StructurePoolElement::m_210539_)
    ).apply(instance, SinglePoolElement::new));

    private final ResourceLocation location;
    private final Holder<StructureProcessorList> processors;

    public SinglePoolElement(ResourceLocation location, Holder<StructureProcessorList> processors,
                             StructureTemplatePool.Projection projection) {
        super(projection);
        this.location = location;
        this.processors = processors;
    }

    public ResourceLocation location() { return location; }

    public Holder<StructureProcessorList> processors() { return processors; }

    @Override
    public BoundingBox m_214015_(StructureTemplateManager templates, BlockPos pos, Rotation rotation) {
        return templates.getOrCreate(location).getBoundingBox(pos, rotation);
    }

    @Override
    public List<StructureTemplate.StructureBlockInfo> m_213638_(StructureTemplateManager templates, BlockPos pos,
                                                                Rotation rotation, RandomSource random) {
        List<StructureTemplate.StructureBlockInfo> jigsaws =
                new ArrayList<>(templates.getOrCreate(location).filterBlocks(pos, rotation, Blocks.JIGSAW));
        for (int i = jigsaws.size() - 1; i > 0; i--) {
            int j = random.m_188503_(i + 1);
            jigsaws.set(i, jigsaws.set(j, jigsaws.get(i)));
        }
        return jigsaws;
    }

    @Override
    public boolean place(StructureTemplateManager templates, WorldGenLevel level, StructureManager structureManager,
                         ChunkGenerator generator, BlockPos pos, BlockPos pivot, Rotation rotation, BoundingBox box,
                         RandomSource random, boolean keepJigsaws) {
        // Minecraft's settings also add a processor that drops structure blocks, a
        // jigsaw-replacing processor when keepJigsaws is false, and the projection's processors;
        // this stub passes only the list's processors and leaves jigsaw dropping to the template.
        StructurePlaceSettings settings = new StructurePlaceSettings(rotation, box, processors.m_203334_().list(), keepJigsaws);
        // After a successful placement, Minecraft also runs handleDataMarker on the template's
        // data markers; this stub returns the placement result alone.
        return templates.getOrCreate(location).placeInWorld(level, pos, pivot, settings);
    }

    @Override
    public String toString() { return "Single[" + location + "]"; }
}
