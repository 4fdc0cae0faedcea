/*
 * Adapts an MsiApiMethod annotation to the protocol-neutral ApiMethodInfo view, so registration
 * code can read API metadata without knowing the annotation type. Every accessor returns the
 * matching annotation element directly, except getProtocolName, which always reports "msi".
 */
package com.meituan.msi.protocol.msi;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.bean.LoganRule;
import com.meituan.msi.protocol.register.ApiMethodInfo;

public final class MsiApiMethodInfo implements ApiMethodInfo {
    /**
     * Must be non-null because each accessor dereferences it; MsiProtocolRegister.parseApiMethod
     * builds this only when the method carries the annotation.
     */
    public final MsiApiMethod annotation;

    public MsiApiMethodInfo(MsiApiMethod annotation) {
        this.annotation = annotation;
    }

    @Override
    public String getProtocolName() {
        // Fixed name, matching one entry of IApiProtocolProvider.supportedProtocols.
        return "msi";
    }

    @Override
    public String[] env() {
        return annotation.env();
    }

    @Override
    public EventType eventType() {
        return annotation.eventType();
    }

    @Override
    public boolean isCallback() {
        return annotation.isCallback();
    }

    @Override
    public boolean isExtendable() {
        return annotation.isExtendable();
    }

    @Override
    public boolean isForeground() {
        return annotation.isForeground();
    }

    @Override
    public LoganRule loganRule() {
        return annotation.loganRule();
    }

    @Override
    public String name() {
        return annotation.name();
    }

    @Override
    public boolean onSerializedThread() {
        return annotation.onSerializedThread();
    }

    @Override
    public boolean onUiThread() {
        return annotation.onUiThread();
    }

    @Override
    public Class<?> request() {
        // request and response return the classes declared on the annotation, not instances of
        // them.
        return annotation.request();
    }

    @Override
    public Class<?> response() {
        return annotation.response();
    }

    @Override
    public float sampleRate() {
        return annotation.sampleRate();
    }

    @Override
    public String scope() {
        return annotation.scope();
    }

    @Override
    public String token() {
        return annotation.token();
    }
}
