/*
 * Turns sparse location fixes into a stream of in-between positions: each smoothLocation call
 * moves the last output part of the way toward the newest fix, by a fraction that grows with clock
 * time since the previous output. Calls that repeat the same timestamp yield synthetic points. The
 * fields hold the two newest fixes and the last output, and they are updated without locking.
 */
package com.meituan.sankuai.navisdk.location.frequency;

import androidx.annotation.NonNull;

import com.meituan.sankuai.navisdk.api.inside.model.NaviLocation;

/**
 * 定位平滑处理器
 * <p>
 * 当收到新的定位数据时，系统会在两个定位数据之间多次输出位置数据，加快移动过程，并在新的定位数据到达之前显示。
 */
public final class LocationSmoother {

  public long prevTime;

  public NaviLocation prevLocation;

  public long latestTime;

  public NaviLocation latestLocation;

  public long smoothedTime;

  /**
   * 上一次平滑后的定位数据，以及再上一次真实定位数据
   */
  public NaviLocation smoothedLocation;

  /**
   * Interpolates along the shorter arc by adding 360 to the smaller angle when the gap exceeds
   * 180. Example: start 350, end 10, p 0.5 makes end 370, giving 360 % 360 = 0. A NaN start counts
   * as 0.
   */
  public static float interpolateAngle(float interpolation, float start, float end) {
    float startNan = Float.isNaN(start) ? 0 : start;
    if (startNan > end) {
      if (startNan - end > 180) {
        end += 360;
      }
    } else {
      if (end - startNan > 180) {
        startNan += 360;
      }
    }
    // 结果对 360 取模
    return (startNan + (end - startNan) * interpolation) % 360;
  }

  @NonNull
  public final NaviLocation smoothLocation(NaviLocation naviLocation, long timestamp) {

    // A timestamp equal to latestTime marks a repeat call for the same fix, so the output is
    // flagged as SDK-added.
    boolean isNewLocation = timestamp != latestTime;

    if (timestamp != latestTime) {
      prevLocation = latestLocation;
      prevTime = latestTime;
      latestLocation = naviLocation;
      latestTime = timestamp;
      // The first time two fixes exist, smoothing starts from the older one, and smoothedTime
      // takes the new fix's timestamp rather than the clock.
      if (smoothedLocation == null && prevLocation != null) {
        smoothedLocation = prevLocation;
        smoothedTime = timestamp;
      }
    }

    // Until a second distinct fix arrives there is nothing to interpolate from, so the newest fix
    // is returned unchanged.
    if (prevLocation == null) {
      return latestLocation;
    }

    long now = System.currentTimeMillis();

    double deltaLat = latestLocation.latitude - smoothedLocation.latitude;
    double deltaLng = latestLocation.longitude - smoothedLocation.longitude;
    // duration is (latestTime - prevTime) + (latestTime - smoothedTime). Example: prevTime 1000,
    // latestTime 2000, smoothedTime 1500 give 1500; at now 2250, simTime is 750 / 1500 = 0.5,
    // which puts the output halfway from the last output to the newest fix.
    long duration = latestTime * 2 - prevTime - smoothedTime;

    float simTime = 0;
    if (duration != 0) {
      simTime = (float) (now - smoothedTime) / duration;
    }
    // Capping at 1 holds the position at the newest fix once the expected interval has passed.
    float p = Math.min(1.0f, simTime);
    double lat = smoothedLocation.latitude + deltaLat * p;
    double lng = smoothedLocation.longitude + deltaLng * p;
    float bearing = LocationSmoother.interpolateAngle(p,
        smoothedLocation.bearing,
        latestLocation.bearing);
    float deviceBearing = LocationSmoother.interpolateAngle(p,
        smoothedLocation.deviceBearing, latestLocation.deviceBearing);

    Float routeBearing = null;
    // Route bearing is interpolated only when both points carry match info; otherwise the copied
    // value stays.
    if (smoothedLocation.matchInfo != null && latestLocation.matchInfo != null) {
      routeBearing = interpolateAngle(p,
          smoothedLocation.matchInfo.routeBearing,
          latestLocation.matchInfo.routeBearing);
    }

    NaviLocation out = new NaviLocation(naviLocation);
    out.bearing = bearing;
    out.deviceBearing = deviceBearing;
    out.signDirectType = latestLocation.signDirectType;
    out.latitude = lat;
    out.longitude = lng;
    out.isSdkAddLocation = !isNewLocation;
    if (routeBearing != null) {
      out.matchInfo.routeBearing = routeBearing;
    }

    // The output becomes the next starting point, so successive calls close in on the newest fix
    // step by step.
    smoothedLocation = out;
    smoothedTime = now;
    return out;
  }

}
