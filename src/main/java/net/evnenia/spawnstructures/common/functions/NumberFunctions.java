package net.evnenia.spawnstructures.common.functions;

import com.mojang.datafixers.util.Pair;

import net.evnenia.spawnstructures.common.util.Logger;

public class NumberFunctions {
  /**
   * Gets a random value between -spawnRadius and +spawnRadius
   *
   * @param spawnRadius Maximum and minimum values to get a random number in between
   * @return Random values for the x and z offset
   */
  public static Pair<Integer, Integer> getRndSpawnRadius(int spawnRadius) {
    Logger.devLog("Spawn Radius: " + spawnRadius);
    double rand1 = Math.random();
    // Interpolates from -r up to r, excluding r. The int cast truncates toward zero, so 0 is twice
    // as likely as other values, and +r is never returned.
    double x = -spawnRadius * (1.0 - rand1) + spawnRadius * rand1;
    double rand2 = Math.random();
    double z = -spawnRadius * (1.0 - rand2) + spawnRadius * rand2;
    return new Pair<>((int) x, (int) z);
  }
}
