/*
 * Forwards both `ILaunchDefender` calls to an optional delegate; with a null delegate, patching
 * does nothing and the safe-mode hot fix returns false.
 */
package com.meituan.metrics;

public class LaunchDefenderAbsLayer implements ILaunchDefender {
  private ILaunchDefender proxy;

  public LaunchDefenderAbsLayer(ILaunchDefender proxy) {
    this.proxy = proxy;
  }

  @Override
  public void applyPatchWhenLaunch() {
    if (proxy != null) {
      proxy.applyPatchWhenLaunch();
    }
  }

  @Override
  public boolean hotFixInSafeModeSync() {
    if (proxy != null) {
      return proxy.hotFixInSafeModeSync();
    }
    return false;
  }
}
