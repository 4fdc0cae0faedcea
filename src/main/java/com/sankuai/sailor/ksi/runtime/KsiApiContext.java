package com.sankuai.sailor.ksi.runtime;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.context.PageManager;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.interceptor.InterceptorChain;
import com.meituan.msi.metrics.ApiTraceListener;
import com.meituan.msi.page.IPage;
import com.meituan.msi.speech.base.TtsStateEventResponse;
import com.sankuai.sailor.ksi.runtime.bean.MachContainerInfo;
import com.sankuai.sailor.ksi.runtime.context.IKsiPage;
import com.sankuai.sailor.ksi.runtime.context.KsiPageVersionContext;
import com.sankuai.sailor.ksi.runtime.report.KsiTraceReporter;

/**
 * Narrows msi getters to KSI types. getPageVersionContext yields null on a type mismatch. The
 * container info, getBean and getPage cast and throw ClassCastException instead.
 */
public final class KsiApiContext extends ApiContext {
    /**
     * KSI's call traces, from which an "ksi.api.execute" report takes its stage times (nothing in
     * this build records stages yet, so a report keeps the ones its details bring).
     */
    private static final KsiTraceReporter traces = new KsiTraceReporter();

    public DelegatingDispatcher dispatcher;
    public final ApiRequest request;

    public KsiApiContext(final InterceptorChain<?> interceptor, final ApiRequest request, final ApiCallback<?> callback) {
        super(interceptor, request, callback);
        this.request = request;
    }

    public final void E(Intent intent, int requestCode) {
    }

    @NonNull
    public final MachContainerInfo getBean() {
        // Same unchecked cast as getContainerInfo().
        return (MachContainerInfo) super.getContainerInfo();
    }

    public final KsiPageVersionContext getPageVersionContext() {
        PageManager pageManager = super.getPageContext();
        if (pageManager instanceof KsiPageVersionContext) {
            return (KsiPageVersionContext) pageManager;
        }
        return null;
    }

    public final ApiTraceListener getProvider() {
        return traces;
    }

    public final void dispatchTtsStateEvent(final TtsStateEventResponse ttsStateEventResponse) {
        // Built lazily around the parent's dispatcher and then reused; dispatchTtsStateEvent, f and getEventListener
        // all share this one instance.
        if (dispatcher == null) {
            dispatcher = new DelegatingDispatcher(super.getEventListener());
        }
        dispatcher.dispatchModuleEvent(ttsStateEventResponse, "speech", "ttsStateEvent");
    }

    public final void f(final Object event, final String eventName) {
        if (dispatcher == null) {
            dispatcher = new DelegatingDispatcher(super.getEventListener());
        }
        dispatcher.dispatchEvent(event, eventName);
    }

    @NonNull
    @Override
    public final MachContainerInfo getContainerInfo() {
        return (MachContainerInfo) super.getContainerInfo();
    }

    @Override
    public final EventDispatcher getEventListener() {
        if (dispatcher == null) {
            dispatcher = new DelegatingDispatcher(super.getEventListener());
        }
        // Returns the wrapper, not the parent dispatcher, so every caller gets the cached
        // instance.
        return dispatcher;
    }

    public final IPage getPage(final int pageId) {
        // A null page passes; any other non-IKsiPage throws ClassCastException.
        PageManager pageManager = super.getPageContext();
        return pageManager == null ? null : (IKsiPage) pageManager.getPageById(pageId);
    }
}
