package com.meituan.sankuai.navisdk.shadow.proxy;

import androidx.annotation.Keep;
import androidx.lifecycle.Lifecycle;

import com.meituan.android.common.locate.LoadConfig;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.privacy.locate.MtLocationLoaderWrapper;

/**
 * The SDK's view of the host's privacy-guarded location loader factory.
 */
@Keep
public class MtLocationLoaderWrapperProxy {
    private final MtLocationLoaderWrapper wrapper;

    private MtLocationLoaderWrapperProxy(MtLocationLoaderWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public static MtLocationLoaderWrapperProxy withLifecycle(Lifecycle lifecycle, String token, MasterLocator masterLocator) {
        return new MtLocationLoaderWrapperProxy(MtLocationLoaderWrapper.withLifecycle(lifecycle, token, masterLocator));
    }

    public LocationLoaderProxy createMtLocationLoader(LocationLoaderFactory.LoadStrategy strategy, LoadConfig config) {
        return new LocationLoaderProxy(wrapper.createMtLocationLoader(strategy, config));
    }
}
