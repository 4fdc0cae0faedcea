/*
 * Exposes showKeyboard and hideKeyboard as MSI methods that run on the UI thread. Each needs the
 * current Activity and fails with code 58999 when there is none. Otherwise it passes the Activity
 * to class p's static methods and reports success with a null result.
 */
package com.meituan.msi.api.keyboard;

import android.app.Activity;

import androidx.camera.camera2.internal.ErrorMessageAndFileSteps;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.bean.ApiContext;

public class KeyboardApi implements IMsiApi {

    @MsiApiMethod(name = "showKeyboard", onUiThread = true)
    public void showKeyboard(ApiContext apiContext) {
        Activity activity = apiContext.getActivity();
        if (activity == null) {
            apiContext.onError("activity is null", ApiError.create(58999));
            return;
        }
        // Only showKeyboard catches exceptions; the exception message is appended to the prefix
        // and reported with code 57998.
        try {
            com.bumptech.glide.load.model.p.showKeyboard(activity);
            apiContext.onSuccess(null);
        } catch (Exception e) {
            apiContext.onError(ErrorMessageAndFileSteps.appendMessage(e, new StringBuilder("showKeyboard exception: ")),
                    ApiError.create(57998));
        }
    }

    @MsiApiMethod(name = "hideKeyboard", onUiThread = true)
    public void hideKeyboard(ApiContext apiContext) {
        Activity activity = apiContext.getActivity();
        if (activity == null) {
            apiContext.onError("activity is null", ApiError.create(58999));
            return;
        }
        // No try block here, so an exception from this call leaves the method instead of reaching
        // onError. The focused view passed along can be null when nothing has focus.
        com.bumptech.glide.load.model.p.hideKeyboard(activity, activity.getCurrentFocus());
        apiContext.onSuccess(null);
    }
}
