/*
 * Holds one process-wide MasterLocator, built lazily from the push context, an NvRawCallFactory,
 * the current appKey and the mode value 1.
 */
package com.meituan.android.singleton;

import android.text.TextUtils;

import com.dianping.base.push.pushservice.PushLogger;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MasterLocatorFactoryImpl;

public final class MasterLocatorHolder {
  /**
   * appKey is read only inside create(), so the key used is whatever is stored when
   * getMasterLocator is first called. This happens after class initialization, so declaring appKey
   * later in the class does not matter.
   */
  public static final LazySingleton locatorProvider = new LazySingleton() {
    @Override
    public final Object create() {
      return new MasterLocatorFactoryImpl().createMasterLocator(
          PushLogger.getContext(), new NvRawCallFactory(), appKey,
          1
      );
    }
  };
  public static volatile String appKey = "YOUR_LOCATE_APP_KEY";
  public static MasterLocator getMasterLocator() {
    return (MasterLocator) locatorProvider.get();
  }
  /**
   * Null or empty keys are ignored. A key set after the locator has been built does not change the
   * locator.
   */
  public static void setAppKey(String key) {
    if (TextUtils.isEmpty(key)) {
      return;
    }
    appKey = key;
  }
}
