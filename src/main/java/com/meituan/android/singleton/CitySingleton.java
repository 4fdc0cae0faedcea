/*
 * Holds one process-wide LocateController2, built on the first getCity call with the context
 * returned by PushLogger.getContext().
 */
package com.meituan.android.singleton;

import com.dianping.base.push.pushservice.PushLogger;
import com.sankuai.meituan.city.LocateController2;

public final class CitySingleton {
  public static final LazySingleton cityProvider = new LazySingleton() {
    @Override
    public final Object create() {
      return new LocateController2(PushLogger.getContext());
    }
  };
  public static LocateController2 getCity() {
    return (LocateController2) cityProvider.get();
  }
}
