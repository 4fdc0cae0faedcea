package com.sankuai.sailor.ksi.runtime;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.android.meituan.multiprocess.h;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.bean.ContainerInfo;
import com.meituan.msi.context.g;
import com.meituan.msi.page.IPage;
import com.meituan.msi.provider.f;
import com.meituan.msi.speech.base.TtsStateEventResponse;
import com.sankuai.sailor.ksi.runtime.bean.MachContainerInfo;
import com.sankuai.sailor.ksi.runtime.context.IKsiPage;
import com.sankuai.sailor.ksi.runtime.context.KsiApiProvider;
import com.sankuai.sailor.ksi.runtime.context.KsiEnvContext;
import com.sankuai.sailor.ksi.runtime.context.KsiPageVersionContext;
import com.sankuai.sailor.ksi.runtime.context.KsiProvider;

/**
 * Narrows msi getters to KSI types. p, d, r and s yield null on a type mismatch. j, o and getBean
 * cast and throw ClassCastException instead.
 */
public final class KsiApiContext extends com.meituan.msi.bean.b implements com.meituan.msi.context.c {
    public DelegatingDispatcher dispatcher;
    public final ApiRequest request;

    public KsiApiContext(final com.meituan.msi.interceptor.a_2<?> interceptor, final ApiRequest<?> request, final com.meituan.msi.api.c<?> callback) {
        super(interceptor, request, callback);
        this.request = request;
        h.h(request.getProtocol());
    }

    @Override
    public final void E(Intent intent, int requestCode) {
    }

    @NonNull
    public final MachContainerInfo getBean() {
        // Same unchecked cast as j().
        return (MachContainerInfo) super.j();
    }

    @Override
    public final KsiPageVersionContext p() {
        g pageManager = super.p();
        if (pageManager instanceof KsiPageVersionContext) {
            return (KsiPageVersionContext) pageManager;
        }
        return null;
    }

    @Override
    public final com.meituan.msi.provider.a_2 d() {
        com.meituan.msi.provider.a_2 provider = super.d();
        return provider instanceof KsiProvider ? (KsiProvider) provider : null;
    }

    @Override
    public final void e(final TtsStateEventResponse ttsStateEventResponse) {
        // Built lazily around the parent's dispatcher and then reused; e, f and k all share this
        // one instance.
        if (dispatcher == null) {
            dispatcher = new DelegatingDispatcher(super.k());
        }
        dispatcher.c(ttsStateEventResponse, "speech", "ttsStateEvent");
    }

    @Override
    public final void f(final Object o, final String s) {
        if (dispatcher == null) {
            dispatcher = new DelegatingDispatcher(super.k());
        }
        dispatcher.b(o, s);
    }

    @NonNull
    @Override
    public final ContainerInfo j() {
        return (MachContainerInfo) super.j();
    }

    @NonNull
    @Override
    public final com.meituan.msi.dispather.d k() {
        if (dispatcher == null) {
            dispatcher = new DelegatingDispatcher(super.k());
        }
        // Returns the wrapper, not the parent dispatcher, so every caller gets the cached
        // instance.
        return dispatcher;
    }

    @Override
    public final IPage o(final int n) {
        // A null page passes; any other non-IKsiPage throws ClassCastException.
        return (IKsiPage) super.o(n);
    }

    @Override
    public final com.meituan.msi.context.h r() {
        com.meituan.msi.context.h envContext = super.r();
        return envContext instanceof KsiEnvContext ? (KsiEnvContext) envContext : null;
    }

    @Override
    public final f s() {
        f preferenceProvider = super.s();
        return preferenceProvider instanceof KsiApiProvider ? (KsiApiProvider) preferenceProvider : null;
    }
}
