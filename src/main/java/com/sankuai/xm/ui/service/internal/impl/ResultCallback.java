package com.sankuai.xm.ui.service.internal.impl;

import com.sankuai.xm.base.callback.Callback;

/**
 * The UI service's result callback: an SDK Callback that the personal database's queries answer.
 */
public interface ResultCallback<T> extends Callback<T> {
}
