package com.sankuai.xm.im;

import com.sankuai.xm.base.callback.Callback;

/**
 * The result of an IMClient call about sessions or messages.
 */
public interface SessionCallback<T> extends Callback<T> {
}
