package net.evnenia.spawnstructures.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import javax.annotation.Nullable;

import net.evnenia.spawnstructures.common.data.struct.Vec3i;

public class Converters {

  /**
   * Converts a [x, y, z] or [x, z] string to a Vec3i
   *
   * @param s -- The string to convert
   * @return  -- The converted Vec3i
   */
  @Deprecated
  @Nullable
  public static Vec3i toVec3i(String s) {
    Logger.devLog("Converters.toVec3i input = " + s);
    JsonArray arr = new Gson().fromJson(s, JsonArray.class);
    // With exactly three elements the input is read as [x, y, z]. Any other length of at least two
    // is read as [x, z, ...] with y set to 0.
    if (arr == null || arr.size() < 2) {
      Logger.IllegalArgument("Invalid Vec3i string: " + s);
      return null;
    }
    int x = arr.get(0).getAsInt();
    int y = arr.size() == 3 ? arr.get(1).getAsInt() : 0;
    int z = arr.get(arr.size() == 3 ? 2 : 1).getAsInt();
    return new Vec3i(x, y, z);
  }

  /**
   * Always writes all three components, in the [x, y, z] form that toVec3i reads.
   */
  public static String VecToString(Vec3i vec) {
    return "[" + vec.x() + ", " + vec.y() + ", " + vec.z() + "]";
  }

}
