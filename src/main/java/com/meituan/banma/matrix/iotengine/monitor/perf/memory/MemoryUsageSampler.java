/*
 * Measures this process's memory. doSample asks ActivityManager for the process's total PSS and
 * keeps it in kilobytes, and currentValue reports it in megabytes. stopSample only clears the
 * cached ActivityManager, so the next doSample fetches it again. getVmsize separately reads the
 * process's statm file and shares no state with the sampler.
 */
package com.meituan.banma.matrix.iotengine.monitor.perf.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Process;
import android.util.Log;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.base.MatrixBaseInit;
import com.meituan.banma.matrix.iotengine.monitor.perf.MatrixPerfSampler;
import com.sankuai.common.utils.NumberUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MemoryUsageSampler implements MatrixPerfSampler {
  private static final String TAG = "MemoryUsageSampler";
  private ActivityManager activityManager;
  /**
   * Total PSS in kilobytes as reported by Debug.MemoryInfo. It is -1 until a sample succeeds and
   * is left unchanged when a sample returns early or throws.
   */
  private int pss = -1;

  /**
   * Returns the first statm field scaled to kilobytes. It returns -1 if the file is missing or if
   * reading or parsing fails, and 0 if the file is empty.
   */
  public static int getVmsize() {
    InputStream in = null;
    BufferedReader reader = null;

    try {
      File statFile = new File("/proc/" + Process.myPid() + "/statm");
      if (!statFile.exists()) {
        return -1;
      }

      in = new FileInputStream(statFile);
      reader = new BufferedReader(new InputStreamReader(in));
      String line = reader.readLine();
      if (line != null) {
        // Fields are separated by single spaces, so a first field of 2500 pages yields 10000.
        String[] parts = line.split(" ");
        // statm reports pages; converted to KB assuming 4 KB pages
        return 4 * Integer.parseInt(parts[0]);
      }
    } catch (Throwable e) {
      return -1;
    } finally {
      try {
        if (in != null) {
          in.close();
        }
      } catch (Throwable e) {
      }

      try {
        if (reader != null) {
          reader.close();
        }
      } catch (Throwable e) {
      }

    }

    return 0;
  }

  @Override
  public double currentValue() {
    // Floating-point division keeps the fraction: 1500 gives about 1.46; -1 is passed through.
    return pss < 0 ? -1 : pss / 1024.0;
  }

  @Override
  public void doSample() {
    try {
      Context context = MatrixBaseInit.appContext();
      if (context == null) {
        return;
      }
      if (activityManager == null) {
        activityManager =
            (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      }
      if (activityManager == null) {
        return;
      }
      Debug.MemoryInfo[] dbm =
          activityManager.getProcessMemoryInfo(new int[] {Process.myPid()});
      // Only one pid is requested, so only the first entry matters; an empty array leaves pss
      // unchanged.
      Debug.MemoryInfo info = dbm.length > 0 ? dbm[0] : null;
      if (info != null) {
        pss = NumberUtils.parseInt(info.getMemoryStat("summary.total-pss"), -1);
      }
    } catch (Throwable e) {
      LogUtils.e(TAG, android.util.Log.getStackTraceString(e));
    }
  }

  @Override
  public void stopSample() {
    activityManager = null;
  }
}
