/*
 * Loading the class constructs a Handler bound to the main thread's Looper.
 */
package com.meituan.android.mss.download;

import android.os.Handler;
import android.os.Looper;

public final class DownloadHandler {
  static {
    new Handler(Looper.getMainLooper());
  }
}
