// Stand-in for Minecraft's WorldgenRandom: the random a structure start draws from.
package net.minecraft.world.level.levelgen;

import net.minecraft.util.RandomSource;

public class WorldgenRandom extends RandomSource.Simple {
    public WorldgenRandom(long seed) {
        super(seed);
    }
}
