// Stand-in for Minecraft's BooleanOp: the two set operations on shapes that the mod uses.
package net.minecraft.world.phys.shapes;

public enum BooleanOp {
    /** ONLY_FIRST: in the first shape and not in the second. */
    f_82685_,
    /** ONLY_SECOND: in the second shape and not in the first. */
    f_82683_;

    public boolean apply(boolean first, boolean second) {
        return this == f_82685_ ? first && !second : second && !first;
    }
}
