// Stand-in for Minecraft's BoundingBox: an integer block box, both corners inclusive.
package net.minecraft.world.level.levelgen.structure;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;

public class BoundingBox {
    private int minX;
    private int minY;
    private int minZ;
    private int maxX;
    private int maxY;
    private int maxZ;

    /**
     * Inverted corners are stored as given here; Minecraft's constructor logs them and swaps each
     * pair into min and max.
     */
    public BoundingBox(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        this.minX = minX;
        this.minY = minY;
        this.minZ = minZ;
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxZ = maxZ;
    }

    public static BoundingBox fromCorners(Vec3i a, Vec3i b) {
        return new BoundingBox(Math.min(a.m_123341_(), b.m_123341_()), Math.min(a.m_123342_(), b.m_123342_()),
                Math.min(a.m_123343_(), b.m_123343_()), Math.max(a.m_123341_(), b.m_123341_()),
                Math.max(a.m_123342_(), b.m_123342_()), Math.max(a.m_123343_(), b.m_123343_()));
    }

    public static BoundingBox m_71044_() {
        return new BoundingBox(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE,
                Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public int m_162395_() { return minX; }

    public int m_162396_() { return minY; }

    public int m_162398_() { return minZ; }

    public int m_162399_() { return maxX; }

    public int m_162400_() { return maxY; }

    public int m_162401_() { return maxZ; }

    public int m_71057_() { return maxX - minX + 1; }

    public int getYSpan() { return maxY - minY + 1; }

    public BlockPos m_162394_() {
        return new BlockPos(minX + (maxX - minX + 1) / 2, minY + (maxY - minY + 1) / 2, minZ + (maxZ - minZ + 1) / 2);
    }

    public boolean m_71051_(Vec3i pos) {
        return pos.m_123341_() >= minX && pos.m_123341_() <= maxX && pos.m_123342_() >= minY
                && pos.m_123342_() <= maxY && pos.m_123343_() >= minZ && pos.m_123343_() <= maxZ;
    }

    public boolean intersects(BoundingBox other) {
        return maxX >= other.minX && minX <= other.maxX && maxY >= other.minY && minY <= other.maxY
                && maxZ >= other.minZ && minZ <= other.maxZ;
    }

    public BoundingBox m_71045_(int dx, int dy, int dz) {
        return new BoundingBox(minX + dx, minY + dy, minZ + dz, maxX + dx, maxY + dy, maxZ + dz);
    }

    /** Grows this box in place so that it holds pos. */
    public BoundingBox m_162371_(BlockPos pos) {
        minX = Math.min(minX, pos.m_123341_());
        minY = Math.min(minY, pos.m_123342_());
        minZ = Math.min(minZ, pos.m_123343_());
        maxX = Math.max(maxX, pos.m_123341_());
        maxY = Math.max(maxY, pos.m_123342_());
        maxZ = Math.max(maxZ, pos.m_123343_());
        return this;
    }

    /** Grows this box in place so that it holds other. */
    public BoundingBox encapsulate(BoundingBox other) {
        m_162371_(new BlockPos(other.minX, other.minY, other.minZ));
        return m_162371_(new BlockPos(other.maxX, other.maxY, other.maxZ));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BoundingBox b && b.minX == minX && b.minY == minY && b.minZ == minZ
                && b.maxX == maxX && b.maxY == maxY && b.maxZ == maxZ;
    }

    @Override
    public int hashCode() { return Objects.hash(minX, minY, minZ, maxX, maxY, maxZ); }

    @Override
    public String toString() {
        return "BoundingBox[" + minX + ", " + minY + ", " + minZ + "] -> [" + maxX + ", " + maxY + ", " + maxZ + "]";
    }
}
