/*
 * Plain mutable holder of routing options whose defaults are set on the fields; it has no
 * behavior, and callers fill and read its public fields directly.
 */
package com.meituan.android.mrn.router;

import java.util.HashMap;

public final class RouteConfig {
  public String bizName;
  public String moduleName;
  public String entryName;
  public String bundleName;
  public String componentName;
  public HashMap params;
  public int loadMode = 1;
  public boolean forceReload = false;
  public boolean animated = true;
  public String title;
  public String backUrl;
  public boolean hideNavBar;
  public boolean closeable;
  public boolean cacheEnabled = true;
  public boolean finishOnBack = true;
  public boolean transparent = false;
}
