/*
 * Protocol-neutral view of one API method's declared metadata, such as name, scope, threading
 * flags, request and response types and sampling rate; MsiApiMethodInfo supplies it for "msi".
 */
package com.meituan.msi.protocol.register;

import com.meituan.msi.bean.EventType;
import com.meituan.msi.bean.LoganRule;

public interface ApiMethodInfo {
    String getProtocolName();

    String[] env();

    EventType eventType();

    boolean isCallback();

    boolean isExtendable();

    boolean isForeground();

    LoganRule loganRule();

    String name();

    boolean onSerializedThread();

    boolean onUiThread();

    Class<?> request();

    Class<?> response();

    float sampleRate();

    String scope();

    String token();
}
