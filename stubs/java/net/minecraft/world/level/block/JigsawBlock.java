// Stand-in for Minecraft's JigsawBlock: a jigsaw joint, its facing and the attach rule.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

public class JigsawBlock extends Block {
    public JigsawBlock(String name) {
        super(name);
    }

    public static Direction m_54250_(BlockState state) { return state.facing(); }

    /** Two joints attach when they face each other and the target of the first is the name of the second. */
    public static boolean m_54245_(StructureTemplate.StructureBlockInfo info, StructureTemplate.StructureBlockInfo other) {
        return m_54250_(info.f_74676_()) == m_54250_(other.f_74676_()).getOpposite()
                && info.f_74677_().m_128461_("target").equals(other.f_74677_().m_128461_("name"));
    }
}
