package com.meituan.android.yoda.callbacks;

import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.ResultCallback;

/**
 * Hears a verification's callback request (NetworkBase.sendCallbackRequest): the server's answer or its error, as
 * any verification server request's callback does.
 */
public interface RequestCallback extends ResultCallback<YodaResult> {
}
