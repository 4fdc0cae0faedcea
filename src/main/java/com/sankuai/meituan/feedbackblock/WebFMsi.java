package com.sankuai.meituan.feedbackblock;

import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;

public class WebFMsi implements IMsiApi {

    /**
     * Exposed as updateWebFSPStatus and run on the serialized thread. The params are only logged,
     * nothing is stored, and the call is answered without data.
     */
    @MsiApiMethod(name = "updateWebFSPStatus", onSerializedThread = true, request = WebFSPStatusParams.class)
    public void updateWebFSPStatus(WebFSPStatusParams params, ApiContext iApiContext) {
        if (iApiContext == null) {
            return;
        }
        XLog.d("FeedbackBlock", "updateWebFSPStatus", params);
        iApiContext.onSuccess(null);
    }
}
