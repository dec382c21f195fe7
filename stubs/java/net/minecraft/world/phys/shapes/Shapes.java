// Stand-in for Minecraft's Shapes: making shapes from boxes and joining them.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.world.phys.AABB;

/**
 * m_83113_ returns the same unmerged boxes as m_83148_, whereas Minecraft's join also optimizes
 * the result.
 */
public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());

    public static VoxelShape m_83064_(AABB box) {
        return box.hasVolume() ? new VoxelShape(List.of(box)) : EMPTY;
    }

    public static VoxelShape m_83040_() { return EMPTY; }

    public static VoxelShape m_83113_(VoxelShape first, VoxelShape second, BooleanOp op) {
        return m_83148_(first, second, op);
    }

    public static VoxelShape m_83148_(VoxelShape first, VoxelShape second, BooleanOp op) {
        return op == BooleanOp.f_82685_ ? first.minus(second) : second.minus(first);
    }

    public static boolean m_83157_(VoxelShape first, VoxelShape second, BooleanOp op) {
        return !m_83148_(first, second, op).isEmpty();
    }
}
