// Stand-in for Minecraft's StructureTemplateManager: templates by id, with a blank placeholder for ids that have no art.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class StructureTemplateManager {
    private final Map<ResourceLocation, StructureTemplate> templates = new HashMap<>();

    public void register(ResourceLocation id, StructureTemplate template) {
        templates.put(id, template);
    }

    /** The template registered under id, or (made once and kept) the blank placeholder. */
    public StructureTemplate getOrCreate(ResourceLocation id) {
        return templates.computeIfAbsent(id, key -> placeholder());
    }

    /**
     * A 9 x 6 x 9 box whose floor is grass block with a dirt patch and a stone patch, and a few plants
     * standing on the grass; the rest of the box is left empty.
     */
    private static StructureTemplate placeholder() {
        List<StructureTemplate.StructureBlockInfo> blocks = new ArrayList<>();
        for (int x = 0; x < 9; x++) {
            for (int z = 0; z < 9; z++) {
                Block floor = Blocks.f_50440_;
                if (x >= 1 && x <= 3 && z >= 5 && z <= 6) {
                    floor = Blocks.f_50493_;
                } else if (x >= 6 && x <= 7 && z >= 1 && z <= 2) {
                    floor = Blocks.f_50069_;
                }
                blocks.add(info(x, 0, z, floor));
            }
        }
        blocks.add(info(2, 1, 2, Blocks.f_50115_));
        blocks.add(info(6, 1, 6, Blocks.f_50115_));
        blocks.add(info(4, 1, 7, Blocks.f_50334_));
        return new StructureTemplate(new Vec3i(9, 6, 9), blocks);
    }

    private static StructureTemplate.StructureBlockInfo info(int x, int y, int z, Block block) {
        return new StructureTemplate.StructureBlockInfo(new BlockPos(x, y, z), block.m_49966_(), null);
    }
}
