/*
 * Lazily builds one location loader wrapper around a master locator and caches both, so repeated
 * calls share the same objects. The nested Holder's INSTANCE gives one shared provider for every
 * caller.
 */
package com.sankuai.sailor.baseadapter.extension.courier.locate;

import android.content.Context;

import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MasterLocatorFactoryImpl;
import com.meituan.android.privacy.locate.MtLocationLoaderWrapper;

public final class LocationLoaderProvider {
    public MasterLocator masterLocator;
    public MtLocationLoaderWrapper locationLoader;

    /**
     * The context is used only when the master locator is first created. Once locationLoader is
     * set, each later call returns it unchanged and ignores the context argument.
     */
    public final MtLocationLoaderWrapper getLocationLoader(Context context) {
        if (locationLoader == null) {
            if (masterLocator == null) {
                masterLocator = new MasterLocatorFactoryImpl().createMasterLocator(
                    context,
                    com.meituan.android.singleton.RawCallFactoryRegistry.getCallFactory("oknv"),
                    "YOUR_LOCATION_AUTH_KEY");
            }
            locationLoader = MtLocationLoaderWrapper.withLifecycle(null, "sailor_d_privacy_token", masterLocator);
        }
        return locationLoader;
    }

    public static final class Holder {
        public static final LocationLoaderProvider INSTANCE = new LocationLoaderProvider();
    }
}
