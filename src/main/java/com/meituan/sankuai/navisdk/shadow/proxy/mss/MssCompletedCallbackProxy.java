package com.meituan.sankuai.navisdk.shadow.proxy.mss;

import androidx.annotation.Keep;

/**
 * Told once how an object-store call ended.
 */
@Keep
public interface MssCompletedCallbackProxy<R, E> {
    void onSuccess(R result);

    void onFailure(E error);
}
