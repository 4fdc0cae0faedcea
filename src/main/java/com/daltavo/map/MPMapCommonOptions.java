/*
 * Plain mutable holders for map values: screen coordinates, an anchor point in u and v, a latitude
 * and longitude pair, a size and a four-sided padding.
 */
package com.daltavo.map;

public class MPMapCommonOptions {
  public static class MPMapCoordinates {
    public float x;
    public float y;
  }

  public static class MPMapAncho {
    public float u;
    public float v;
  }

  public static class MPMapPosition {
    public float latitude;
    public float longitude;
  }

  public static class MPMapSize {
    public int width;
    public int height;
  }

  public static class MPMapPadding {
    public int left;
    public int right;
    public int top;
    public int bottom;
  }
}
