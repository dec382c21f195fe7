// Stand-in for Minecraft's Rotation: quarter turns about the y axis, with their effect on positions.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;

public enum Rotation {
    NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90;

    public static Rotation m_221990_(RandomSource random) { return values()[random.m_188503_(4)]; }

    public static List<Rotation> m_221992_(RandomSource random) {
        List<Rotation> list = new ArrayList<>(Arrays.asList(values()));
        for (int i = list.size() - 1; i > 0; i--) {
            int j = random.m_188503_(i + 1);
            list.set(i, list.set(j, list.get(i)));
        }
        return list;
    }

    /**
     * Steps clockwise ordinal() times for every direction, up and down included, while Minecraft's
     * Rotation returns vertical directions unchanged.
     */
    public Direction rotate(Direction direction) {
        Direction out = direction;
        for (int i = 0; i < ordinal(); i++) out = out.getClockWise();
        return out;
    }

    /** Turns a template-relative position about the template's origin. */
    public BlockPos rotate(BlockPos pos) {
        int x = pos.m_123341_();
        int y = pos.m_123342_();
        int z = pos.m_123343_();
        return switch (this) {
            case NONE -> pos;
            case CLOCKWISE_90 -> new BlockPos(-z, y, x);
            case CLOCKWISE_180 -> new BlockPos(-x, y, -z);
            case COUNTERCLOCKWISE_90 -> new BlockPos(z, y, -x);
        };
    }
}
