/*
 * Supplies the registration settings of one KSI API method to the msi register.
 * KsiApiProtocol.parseApiMethod wraps the method's KsiApiMethod annotation in this object, and
 * each getter forwards to the matching annotation element. So the name, scope, request and
 * response types, threading flags, sampling rate, event type, token and logging rule all come
 * straight from the annotation. The object holds no state beyond the wrapped annotation, and
 * nothing changes after construction.
 */
package com.sankuai.sailor.ksi.runtime;

import com.meituan.msi.bean.EventType;
import com.meituan.msi.bean.LoganRule;
import com.sankuai.sailor.ksi.runtime.annotation.KsiApiMethod;

/**
 * Adapts a KsiApiMethod annotation to the msi method config. Every getter reads the annotation,
 * except getProtocolName(), which is fixed.
 */
public final class ApiMethodConfig implements com.meituan.msi.protocol.register.ApiMethodInfo {
    /**
     * Never null when built by KsiApiProtocol.parseApiMethod, which returns null before constructing for
     * unannotated methods.
     */
    public final KsiApiMethod annotation;

    /**
     * Stores the reference as given, with no check, and each getter reads it on every call, so a
     * null annotation would fail only when a getter is first called.
     */
    public ApiMethodConfig(final KsiApiMethod ksiApiMethod) {
        annotation = ksiApiMethod;
    }

    @Override
    public final String[] env() {
        return annotation.env();
    }

    @Override
    public final boolean isCallback() {
        return annotation.isCallback();
    }

    @Override
    public final boolean isExtendable() {
        return annotation.isExtendable();
    }

    @Override
    public final LoganRule loganRule() {
        return annotation.loganRule();
    }

    @Override
    public final boolean onSerializedThread() {
        return annotation.onSerializedThread();
    }

    @Override
    public final boolean onUiThread() {
        return annotation.onUiThread();
    }

    @Override
    public final String scope() {
        return annotation.scope();
    }

    @Override
    public final float sampleRate() {
        return annotation.sampleRate();
    }

    @Override
    public final String name() {
        return annotation.name();
    }

    @Override
    public final Class<?> request() {
        return annotation.request();
    }

    @Override
    public final Class<?> response() {
        return annotation.response();
    }

    @Override
    public final EventType eventType() {
        return annotation.eventType();
    }

    @Override
    public final String getProtocolName() {
        return "ksi";
    }

    @Override
    public final boolean isForeground() {
        return annotation.isForeground();
    }

    @Override
    public final String token() {
        return annotation.token();
    }
}
