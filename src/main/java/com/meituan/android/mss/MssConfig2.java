/*
 * Holds process-wide mutable settings as static fields. reportPv passes maxEntries to the monitor
 * reporter, and expirySeconds defaults to 900, that is 15 minutes.
 */
package com.meituan.android.mss;

import java.util.concurrent.atomic.AtomicBoolean;

public final class MssConfig2 {

  public static final AtomicBoolean initialized = new AtomicBoolean(false);

  public static boolean enabled = true;

  public static int maxEntries = 100;

  public static boolean verbose = false;

  public static int expirySeconds = 15 * 60;

  public static int refreshMinutes = 15;

  public static boolean useTunnel = false;
}
