/*
 * Handles the server's answer to a FaceTec face verification for the fragment; only mode 0 acts on
 * it, and other modes just log. On success it stores the response code as pending success data,
 * writes a statistics view event, reports monitor code 700 twice and shows a success message, then
 * runs a FaceTecSuccessRunnable 2000 ms later on a new Handler. On failure it clears the pending
 * success data, writes a different statistics event, marks the dialog as showing and passes the
 * error to handleVerifyError.
 */
package com.meituan.android.yoda.fragment.face;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.ResultCallback;
import com.meituan.android.yoda.util.ResourceUtil;
import com.meituan.android.yoda.StringResources;

import java.util.HashMap;
import java.util.Objects;

/**
 * 人脸验证回调
 */
public final class FaceVerifyCallback implements ResultCallback<YodaResult> {
    public final FaceDetectionSubFragment2 fragment;
    /**
     * 0 turns on the full handling in both callbacks; any other value limits them to logging.
     */
    public final int mode;

    public FaceVerifyCallback(FaceDetectionSubFragment2 fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override // com.meituan.android.yoda.interfaces.ResultCallback
    public final void onSuccess(@NonNull Object yodaResult, String requestCode) {
        YodaResult result = (YodaResult) yodaResult;
        com.alibaba.android.bindingx.core.internal.b.logValue("FaceTec verify success, requestCode = ", requestCode, "FaceSubFrag2");
        if (this.mode != 0) {
            return;
        }
        // hideLoading is called here and again before the success message, one call on each side
        // of the data handling.
        this.fragment.hideLoading();
        if (result.data != null) {
            if (result.data.containsKey("scanResult") && result.data.get("scanResult") != null) {
                String scanResult = (String) result.data.get("scanResult");
            }
            // responseCode changes only when the data has a non-null response_code; otherwise the
            // earlier value stays and becomes the pending success data below.
            if (result.data.containsKey("response_code") && result.data.get("response_code") != null) {
                this.fragment.responseCode = (String) result.data.get("response_code");
            }
            if (result.data.containsKey("response_code") && result.data.get("response_code") != null) {
                Objects.toString(result.data.get("response_code"));
            }
        }
        com.alibaba.android.bindingx.core.internal.b.logValue("FaceTec verify success, saving pending success state, requestCode = ",
                requestCode, "FaceSubFrag2");
        // 只保存待处理的成功状态
        this.fragment.pendingSuccessData = this.fragment.responseCode;
        // The fragment's custom and stat maps are copied, so adding requestCode, action and custom
        // here leaves the fragment's own maps unchanged.
        HashMap<String, Object> custom = new HashMap<>(this.fragment.customParams);
        custom.put("requestCode", this.fragment.requestCode);
        custom.put("action", this.fragment.action);
        HashMap<String, Object> data = new HashMap<>(this.fragment.statParams);
        data.put("custom", custom);
        // Written on the techportal channel with a page key derived from the fragment.
        Statistics.getChannel("techportal").writeModelView(
                AppUtil.generatePageInfoKey(this.fragment),
                "b_techportal_84bg4fde_mv",
                data,
                "c_techportal_jz8eewsp");
        this.fragment.getMonitor().report(700, "yoda_face_facetec_verify");
        this.fragment.getMonitor().report(700, "yoda_face_verify_callback");
        this.fragment.hideLoading();
        this.fragment.showMessage(this.fragment.textProvider != null ? this.fragment.textProvider.getText("YODFaceVerifySuccess") : ResourceUtil.getString(StringResources.yoda_face_verify_success_message));
        // new Handler() binds to the calling thread's looper, so this callback must run on a
        // thread that has one. The 2000 ms delay leaves the success message on screen before
        // FaceTecSuccessRunnable continues with the request code and result.
        new Handler().postDelayed(new FaceTecSuccessRunnable(this, requestCode, result), 2000L);
    }

    @Override // com.meituan.android.yoda.interfaces.ResultCallback
    public final void onError(String requestCode, @NonNull com.meituan.android.yoda.retrofit.Error error) {
        com.facetec.sdk.o0.b(androidx.appcompat.view.TextBuilders.builderAround("FaceTec verify failed, requestCode = ", requestCode, ", error = "),
                error.message, "FaceSubFrag2");
        // The mode check comes after logging, so failures are logged in every mode.
        if (this.mode != 0) {
            return;
        }
        HashMap<String, Object> custom = new HashMap<>(this.fragment.customParams);
        custom.put("requestCode", this.fragment.requestCode);
        custom.put("action", this.fragment.action);
        HashMap<String, Object> data = new HashMap<>(this.fragment.statParams);
        data.put("custom", custom);
        Statistics.getChannel("techportal").writeModelView(
                AppUtil.generatePageInfoKey(this.fragment),
                "b_techportal_68bzayl6_mv",
                data,
                "c_techportal_jz8eewsp");

        // 清空待处理的成功状态
        this.fragment.pendingSuccessData = null;
        // The flag is set before handleVerifyError runs, so it is already true while the error is
        // handled.
        this.fragment.dialogShowing = true;
        this.fragment.handleVerifyError(requestCode, error);
    }
}
