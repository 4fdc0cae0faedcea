/*
 * Steps 30 fps timestamps in µs on a 0, 33333, 66666, 100000 cycle, so every third frame lands on
 * a 100 ms boundary.
 */
package com.dianping.video.template.utils;

public final class TimeUtils {

  public static final int[] FRAME_TIMES_US = {
          0,
          33333,
          66666,
          100000
  };

  /**
   * Returns the last step strictly below the total; 200000 gives 166666.
   */
  public static long computeEndPts(long startPts, long totalDurationUs) {
    long pts = startPts;
    long lastValid = pts;
    while ((pts = nextFramePts(30, pts)) < totalDurationUs) {
      lastValid = pts;
    }
    return lastValid;
  }

  public static long nextFramePts(int fps, long pts) {
    if (fps == 30) {
      if (pts % 100000 == FRAME_TIMES_US[2]) {
        return pts - (pts % 100000) + FRAME_TIMES_US[3];
      }
      return pts + 33333;
    }
    return pts + 1000000 / fps;
  }
}
