/*
 * A Runnable whose integer type chooses its action. Type 0 tells an MApiNetworkCallback target
 * that its Request argument is starting. Any other type treats the target as a
 * ReactInstanceManager and the argument as a BundleInstance; the casts throw if the objects do not
 * match the type.
 */
package com.dianping.dataservice.mapi.impl;

import com.dianping.nvnetwork.Request;
import com.facebook.react.ReactInstanceManager;
import com.meituan.android.mrn.engine.BundleInstance;
import com.meituan.android.mrn.utils.LoganLogger;

public final class TaskRunner implements Runnable {
  public final int type;
  public final Object target;
  public final Object arg;

  public TaskRunner(Object target, Object arg, int type) {
    this.type = type;
    this.target = target;
    this.arg = arg;
  }

  @Override
  public void run() {
    switch (type) {
      case 0:
        // Notifies the callback on its scheduler that the request is starting.
        ((MApiNetworkCallback) target).onRequestStart((Request) arg);
        break;
      default:
        com.facebook.react.modules.core.i.b();
        ReactInstanceManager manager = (ReactInstanceManager) target;
        // The flag is logged and then checked, so background context creation starts only when the
        // manager has not already begun it, even if this runner runs more than once.
        boolean hasStartedCreatingInitialContext = manager.hasStartedCreatingInitialContext();
        LoganLogger.log("[MRNInstanceManager@createReactInstanceManager@run]"
                , new Object[] {"hasStartedCreatingInitialContext:" + hasStartedCreatingInitialContext + "," + manager + "," + (BundleInstance) arg});
        if (!hasStartedCreatingInitialContext) {
          manager.createReactContextInBackground();
        }
        break;
    }
  }
}
