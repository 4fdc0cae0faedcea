package com.sankuai.sailor.infra.launcher.task;

import com.meituan.android.singleton.RawCallFactoryRegistry;
import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.meituan.retrofit2.raw.RawCall;

/**
 * Delegates every request to the call factory that RawCallFactoryRegistry.getCallFactory returns for "oknv". MercuryLoadConfig uses
 * the same name.
 */
public final class OknvCallFactory implements RawCall.Factory {

    @Override
    public RawCall get(Request2 request) {
        return RawCallFactoryRegistry.getCallFactory("oknv").get(request);
    }
}
