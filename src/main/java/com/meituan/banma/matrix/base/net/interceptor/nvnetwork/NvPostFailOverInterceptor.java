package com.meituan.banma.matrix.base.net.interceptor.nvnetwork;

import com.dianping.nvnetwork.e;
import com.dianping.nvnetwork.f0;
import com.dianping.nvnetwork.o0;

/**
 * Sets isPostFailOver(true) on every request and changes nothing else.
 */
public class NvPostFailOverInterceptor implements e {
    @Override
    public f0 intercept(e.a_2 chain) {
        o0.b chainProceeder = (o0.b) chain;
        return chainProceeder.a(chainProceeder.b().z().isPostFailOver(true).build());
    }
}
