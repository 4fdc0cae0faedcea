package com.sankuai.sailor.infra.launcher.task;

import com.sankuai.meituan.retrofit2.g0;

/**
 * Delegates every request to the call factory that f.c returns for "oknv". MercuryLoadConfig uses
 * the same name.
 */
public final class OknvCallFactory implements com.sankuai.meituan.retrofit2.raw.a_2.a_3 {

    @Override
    public com.sankuai.meituan.retrofit2.raw.a_2 get(g0 request) {
        return com.meituan.android.singleton.f.c("oknv").get(request);
    }
}
