/*
 * Runs posted work chosen by kind. Kind 0 is posted to the UI thread by FaceTecSuccessRunnable and
 * delivers a pending FaceTec verify success, either to the host fragment's result listener or to
 * its verify-result handler. Once past the lifecycle check, it clears the fragment's
 * pendingSuccessData in every case.
 */
package com.meituan.android.yoda.fragment.face;

import androidx.lifecycle.Lifecycle;

import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.data.RequestStore;
import com.meituan.android.yoda.data.VerifyData;
import com.meituan.android.yoda.monitor.YodaLogger;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;

import java.io.Serializable;

/**
 * The kind selects how owner, payload and callback are cast. 0 finishes a pending FaceTec success;
 * the call kit's kinds (1: live list, others: room engine) throw.
 */
public final class FacePendingTaskRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final Serializable payload;
    public final Object callback;

    public FacePendingTaskRunnable(int kind, Serializable payload, Object owner, Object callback) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Kind 0 expects a String payload, a YodaResult callback and a
                // FaceTecSuccessRunnable owner; any other types fail the casts.
                String requestData = (String) payload;
                YodaResult callbackRun = (YodaResult) callback;
                FaceTecSuccessRunnable inst = (FaceTecSuccessRunnable) owner;
                YodaLogger.logInfo("FaceSubFrag2", "uploadFaceTecDataAndVerifySucces");
                // A destroyed fragment lifecycle returns before the try block, so
                // pendingSuccessData keeps its value in that case.
                if (inst.host.fragment.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                    YodaLogger.logInfo("FaceSubFrag2", "uploadFaceTecDataAndVerifySucces, activity is destroyed");
                    return;
                }
                FaceDetectionSubFragment2 fd = inst.host.fragment;
                try {
                    YodaLogger.logInfo("FaceSubFrag2", "uploadFaceTecDataAndVerifySucces: Processing pending FaceTec verify success, requestCode = " + fd.requestCode);
                    // With no host fragment or no result listener, nothing is delivered, but the
                    // finally block still clears pendingSuccessData.
                    if (fd.hostFragment == null || fd.hostFragment.resultListener == null) {
                        return;
                    }
                    // A missing RequestStore entry is only logged, and delivery then falls through
                    // to the plain onSuccess branch.
                    VerifyData verifyData = RequestStore.get(fd.requestCode);
                    if (verifyData == null) {
                        YodaLogger.logInfo("FaceSubFrag2", "uploadFaceTecDataAndVerifySucces: callerPackage is null, requestCode = " + fd.requestCode);
                    }
                    SnackbarBuilder snackbarBuilder = fd.snackbar;
                    // Any snackbar still showing is dismissed before the result is delivered.
                    if (snackbarBuilder != null && snackbarBuilder.isShown()) {
                        fd.snackbar.dismiss();
                    }
                    // The categories MULTIPLE and GROUP go to the verify-result handler with the
                    // callback and the request data. Any other category, or none, goes to
                    // onSuccess with the stored pendingSuccessData.
                    if (verifyData != null && verifyData.result.data.containsKey("category")) {
                        String category = (String) verifyData.result.data.get("category");
                        if ("MULTIPLE".equals(category) || "GROUP".equals(category)) {
                            fd.hostFragment.getVerifyResultHandler().handleResult(callbackRun, requestData);
                        } else {
                            fd.hostFragment.resultListener.onSuccess(fd.requestCode, fd.pendingSuccessData);
                        }
                    } else {
                        fd.hostFragment.resultListener.onSuccess(fd.requestCode, fd.pendingSuccessData);
                    }
                } catch (Exception e) {
                    // The exception is logged without its stack trace and is not rethrown.
                    YodaLogger.logInfo("FaceSubFrag2", "uploadFaceTecDataAndVerifySucces: Exception occurred while processing pending FaceTec verify success, requestCode = " + fd.requestCode);
                } finally {
                    fd.pendingSuccessData = null;
                }
                return;
            default:
                // The live list (1) and room engine kinds: nothing creates them and the call kit's
                // members they run have no home.
                throw new UnsupportedOperationException("call kit task " + kind);
        }
    }
}
