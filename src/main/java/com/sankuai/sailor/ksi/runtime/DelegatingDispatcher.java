package com.sankuai.sailor.ksi.runtime;

import com.meituan.msi.bean.BroadcastEvent;

/**
 * Forwards each call unchanged to the wrapped dispatcher, except dispatchInner.
 */
public final class DelegatingDispatcher implements com.meituan.msi.dispather.d {
    public final com.meituan.msi.dispather.d delegate;

    public DelegatingDispatcher(com.meituan.msi.dispather.d delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void b(Object o, String str) {
        this.delegate.b(o, str);
    }

    @Override
    public final void c(Object o, String str, String str2) {
        this.delegate.c(o, str, str2);
    }

    @Override
    public final void dispatchInner(String str, String str2) {
        // Argument order is swapped: the second string goes first into b.
        this.delegate.b(str2, str);
    }

    @Override
    public final void a(BroadcastEvent broadcastEvent) {
        this.delegate.a(broadcastEvent);
    }
}
