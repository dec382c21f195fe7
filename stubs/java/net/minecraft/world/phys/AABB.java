// Stand-in for Minecraft's AABB: an axis-aligned box of real volume between two corners.
package net.minecraft.world.phys;

import net.minecraft.world.level.levelgen.structure.BoundingBox;

public class AABB {
    public final double minX;
    public final double minY;
    public final double minZ;
    public final double maxX;
    public final double maxY;
    public final double maxZ;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.minX = Math.min(x1, x2);
        this.minY = Math.min(y1, y2);
        this.minZ = Math.min(z1, z2);
        this.maxX = Math.max(x1, x2);
        this.maxY = Math.max(y1, y2);
        this.maxZ = Math.max(z1, z2);
    }

    /** The volume of the box's blocks: from its min corner to one past its max corner. */
    public static AABB m_82321_(BoundingBox box) {
        return new AABB(box.m_162395_(), box.m_162396_(), box.m_162398_(),
                box.m_162399_() + 1, box.m_162400_() + 1, box.m_162401_() + 1);
    }

    public AABB m_82406_(double amount) {
        return new AABB(minX + amount, minY + amount, minZ + amount, maxX - amount, maxY - amount, maxZ - amount);
    }

    public boolean hasVolume() {
        return minX < maxX && minY < maxY && minZ < maxZ;
    }

    @Override
    public String toString() {
        return "AABB[" + minX + ", " + minY + ", " + minZ + "] -> [" + maxX + ", " + maxY + ", " + maxZ + "]";
    }
}
