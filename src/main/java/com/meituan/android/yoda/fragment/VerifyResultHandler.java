/*
 * Routes verification outcomes back to the BaseFragment it was built with. Errors either open SMS
 * verification or go to the fragment's error handling. Success updates the fragment's info and
 * then notifies its verify listener. Multi-type results forward a response code to the result
 * listener, and list switches update the fragment and tell the hosting activity.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.config.RiskErrorCodes;
import com.meituan.android.yoda.data.RequestStore;
import com.meituan.android.yoda.data.VerifyData;
import com.meituan.android.yoda.interfaces.VerifyListener;
import com.meituan.android.yoda.monitor.YodaLogger;
import com.meituan.android.yoda.retrofit.Error;

public final class VerifyResultHandler {
    public final BaseFragment fragment;

    public VerifyResultHandler(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public final void handleVerifyError(String requestCode, Error error) {
        YodaLogger.logInfo(fragment.tag, "handleVerifyError, requestCode = " + requestCode + ", error = " + error.toString());
        // The stored data is looked up by the fragment's own request code, not the parameter, and
        // the SMS screen is then opened with the code carried in the error.
        VerifyData verifyData = RequestStore.get(fragment.requestCode);
        if (RiskErrorCodes.isSmsCodeRequired(error) && verifyData.config.getEnabled()) {
            fragment.showSmsVerify(error.requestCode);
        } else {
            fragment.onRequestError(requestCode, error);
        }
    }

    public final void handleVerifyErrorCode(int code, String requestCode) {
        fragment.onErrorCode(code, requestCode);
    }

    public final void handleVerifySuccess(String requestCode, String responseCode) {
        YodaLogger.logInfo(fragment.tag, "handleVerifySuccess, requestCode = " + requestCode + ", responseCode = " + responseCode);
        // The fragment records the codes before the verify listener hears of success.
        fragment.onInfoChanged(requestCode, responseCode);
        fragment.verifyListener.onSuccess(requestCode, responseCode);
    }

    /**
     * A step of a multi-type verification (MULTIPLE or GROUP) passed: the server's response code in
     * its answer, when it gives one, passes the verification at the host's result listener.
     */
    public final void handleResult(YodaResult result, String requestCode) {
        // A result with no data passes nothing. A non-null value is cast to String, so a value of
        // any other type throws ClassCastException.
        Object responseCode = result.data == null ? null : result.data.get("response_code");
        if (responseCode != null && fragment.resultListener != null) {
            fragment.resultListener.onSuccess(requestCode, (String) responseCode);
        }
    }

    public final void handleVerifyListSwitch(@Nullable Bundle info, String verifyType) {
        // Fixed at 0; it only appears in the log line.
        int listIndex = 0;
        YodaLogger.logInfo(fragment.tag, "handleVerifyListSwitch, requestCode = " + verifyType + ", listIndex = " + listIndex);
        fragment.onInfoResult(info, verifyType);

        // instanceof is false for a null activity, so a detached fragment still updates its info
        // but skips the callback.
        if (fragment.getActivity() instanceof VerifyListener) {
            VerifyListener activity = (VerifyListener) fragment.getActivity();
            activity.onListSwitch(verifyType);
        }
    }
}
