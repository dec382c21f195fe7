// Stand-in for Minecraft's BlockPos: integer block coordinates with their arithmetic.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;

public class BlockPos extends Vec3i {
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public BlockPos m_121945_(Direction direction) {
        return m_7918_(direction.getStepX(), direction.m_122430_(), direction.getStepZ());
    }

    public BlockPos m_121996_(Vec3i other) {
        return m_7918_(-other.m_123341_(), -other.m_123342_(), -other.m_123343_());
    }

    public BlockPos m_7918_(int dx, int dy, int dz) {
        return new BlockPos(x + dx, y + dy, z + dz);
    }

    /** Packs the position into one long: 26 bits of x, 26 of z, 12 of y. */
    public long m_121878_() {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | ((long) y & 0xFFFL);
    }

    public BlockPos m_7494_() { return m_7918_(0, 1, 0); }

    public BlockPos m_7495_() { return m_7918_(0, -1, 0); }

    public BlockPos m_7949_() { return new BlockPos(x, y, z); }

    /**
     * Walks a square spiral around center: the center first, then each ring out to size rings,
     * starting a ring one step along rotate and going round through expand.
     */
    public static Iterable<MutableBlockPos> m_121935_(BlockPos center, int size, Direction rotate, Direction expand) {
        List<MutableBlockPos> out = new ArrayList<>();
        out.add(new MutableBlockPos(center.x, center.y, center.z));
        Direction[] turns = {expand, rotate.getOpposite(), expand.getOpposite(), rotate};
        for (int ring = 1; ring <= size; ring++) {
            int cx = center.x + rotate.getStepX() * ring - expand.getStepX() * ring;
            int cz = center.z + rotate.getStepZ() * ring - expand.getStepZ() * ring;
            for (Direction turn : turns) {
                for (int i = 0; i < 2 * ring; i++) {
                    out.add(new MutableBlockPos(cx, center.y, cz));
                    cx += turn.getStepX();
                    cz += turn.getStepZ();
                }
            }
        }
        return out;
    }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos(int x, int y, int z) {
            super(x, y, z);
        }

        public MutableBlockPos set(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }
    }
}
