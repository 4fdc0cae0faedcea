package com.meituan.android.common.weaver.impl.natives;

import com.meituan.android.common.weaver.interfaces.WeaverEvent;

/**
 * A native page's first-frame event, to which the checkers add their values.
 */
public interface NativeFFPEvent extends WeaverEvent {
    void with(String key, Object value);
}
