/*
 * Reports whether audio output currently has a wired headphone, wired headset or Bluetooth A2DP
 * device attached, by scanning AudioManager's output devices. A remote CourierConfig flag
 * short-circuits the check. Any exception while listing devices is logged and reported, then
 * treated as no headset.
 */
package com.sankuai.sailor.baseadapter.extension.courier.utils;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.infra.base.monitor.ExceptionReporter;

public final class HeadsetUtils {

  public static boolean isHeadsetPlugged() {
    // When changePlayerVolume is true the device list is never read and the answer is false; the
    // default false keeps the scan on.
    boolean disable = CourierConfig.getInstance().getBoolean("changePlayerVolume", false);
    if (disable) {
      return false;
    }
    AudioManager audioManager =  (AudioManager) com.dianping.base.push.pushservice.ApplicationContextHolder.getContext().getSystemService(Context.AUDIO_SERVICE);
    if (audioManager == null) {
      return false;
    }
    try {
      AudioDeviceInfo[] audioDevices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
      for (AudioDeviceInfo deviceInfo : audioDevices) {
        // 有线耳机、有线耳麦或蓝牙 A2DP 设备
        if (deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES ||
                deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET||
                deviceInfo.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
          // The first matching output ends the scan, so the order of devices doesn't affect the
          // answer.
          return true;
        }
      }
    } catch (Exception e) {
      com.dianping.codelog.Utils.SLLogger.warn("Get exception when checking the headset plug status", e);
      ExceptionReporter.reportException(HeadsetUtils.class, e);
    }

    return false;
  }
}
