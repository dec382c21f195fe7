// Stand-in for Minecraft's VoxelShape: a volume held as a list of disjoint boxes.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.AABB;

public final class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public List<AABB> toAabbs() { return boxes; }

    public boolean isEmpty() { return boxes.isEmpty(); }

    /** This volume less another: each box of this cut by each box of the other. */
    VoxelShape minus(VoxelShape other) {
        List<AABB> rest = boxes;
        for (AABB cut : other.boxes) {
            List<AABB> next = new ArrayList<>();
            for (AABB box : rest) {
                subtract(box, cut, next);
            }
            rest = next;
        }
        return new VoxelShape(rest);
    }

    /** Adds to out the parts of a outside b: at most two slabs along each axis. */
    private static void subtract(AABB a, AABB b, List<AABB> out) {
        if (a.maxX <= b.minX || b.maxX <= a.minX || a.maxY <= b.minY || b.maxY <= a.minY
                || a.maxZ <= b.minZ || b.maxZ <= a.minZ) {
            out.add(a);
            return;
        }
        double x0 = Math.max(a.minX, b.minX);
        double x1 = Math.min(a.maxX, b.maxX);
        double y0 = Math.max(a.minY, b.minY);
        double y1 = Math.min(a.maxY, b.maxY);
        add(out, a.minX, a.minY, a.minZ, x0, a.maxY, a.maxZ);
        add(out, x1, a.minY, a.minZ, a.maxX, a.maxY, a.maxZ);
        add(out, x0, a.minY, a.minZ, x1, y0, a.maxZ);
        add(out, x0, y1, a.minZ, x1, a.maxY, a.maxZ);
        add(out, x0, y0, a.minZ, x1, y1, Math.max(a.minZ, b.minZ));
        add(out, x0, y0, Math.min(a.maxZ, b.maxZ), x1, y1, a.maxZ);
    }

    private static void add(List<AABB> out, double x0, double y0, double z0, double x1, double y1, double z1) {
        if (x0 < x1 && y0 < y1 && z0 < z1) {
            out.add(new AABB(x0, y0, z0, x1, y1, z1));
        }
    }

    @Override
    public String toString() { return "VoxelShape" + boxes; }
}
