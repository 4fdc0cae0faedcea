/*
 * Moves handling of a FaceTec upload success onto the activity's UI thread. It posts a kind-0
 * FacePendingTaskRunnable carrying the request data, this runnable as owner, and the result.
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.android.yoda.monitor.YodaLogger;
import com.meituan.android.yoda.bean.YodaResult;

public final class FaceTecSuccessRunnable implements Runnable {
    // request data
    public final String requestData;

    public final FaceVerifyCallback host;

    public final YodaResult result;

    public FaceTecSuccessRunnable(FaceVerifyCallback host, String uploadBody, YodaResult successCallback) {
        this.host = host;
        this.requestData = uploadBody;
        this.result = successCallback;
    }

    @Override
    public final void run() {
        try {
            // With no activity attached, nothing is posted and the success is not delivered.
            if (host.fragment.getActivity() != null) {
                host.fragment.getActivity().runOnUiThread(new FacePendingTaskRunnable(0, requestData, this, result));
            }
        } catch (Exception e) {
            YodaLogger.logError("FaceSubFrag2", "uploadFaceTecDataAndVerifySucces exception: ", e);
        }
    }

}
