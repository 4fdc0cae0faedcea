package com.meituan.android.common.locate;

import android.content.Context;

import com.sankuai.meituan.retrofit2.raw.RawCall;

import okhttp3.OkHttpClient;

/**
 * Hands out the one master locator of the process: the first call creates it, later calls return
 * it. The call factory, key and timeout are the network locate service's, which this core does not
 * run (its fixes come from the system providers), so they are not kept.
 */
public class MasterLocatorFactoryImpl implements MasterLocatorFactory {

    private static volatile MasterLocator masterLocator;

    public static MasterLocator getMasterLocator() {
        return masterLocator;
    }

    @Override
    public MasterLocator createMasterLocator(Context context, RawCall.Factory callFactory, String authKey, int timeout) {
        return create(context);
    }

    @Override
    public MasterLocator createMasterLocator(Context context, OkHttpClient client, String authKey, int timeout) {
        return create(context);
    }

    public MasterLocator createMasterLocator(Context context, RawCall.Factory callFactory, String authKey) {
        return create(context);
    }

    private static synchronized MasterLocator create(Context context) {
        if (masterLocator == null && context != null) {
            masterLocator = new MasterLocator(context);
        }
        return masterLocator;
    }
}
