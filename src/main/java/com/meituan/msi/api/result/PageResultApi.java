/*
 * Reads and sets the result handed back by the calling activity, on the UI thread. getPageResult
 * looks up a stored PageResult for the activity in PageResultStore, and setPageResult packs a code
 * and data into an Intent for Activity.setResult. Both fail with error 58999 when the context has
 * no activity.
 */
package com.meituan.msi.api.result;

import android.app.Activity;
import android.content.Intent;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;

public class PageResultApi implements IMsiApi {

    @MsiApiMethod(name = "getPageResult", onUiThread = true, response = PageResult.class)
    public void getPageResult(ApiContext context) {
        Activity activity = context.getActivity();
        if (activity == null) {
            context.onError("activity is null", ApiError.create(58999));
            return;
        }
        PageResult result = PageResultStore.getInstance().getResult(activity);
        // With no stored entry, the caller gets code 0, which equals Activity.RESULT_CANCELED, and
        // empty data.
        context.onSuccess(result == null ? new PageResult(0, "") : result);
    }

    @MsiApiMethod(name = "setPageResult", onUiThread = true, request = PageResult.class)
    public void setPageResult(PageResult param, ApiContext context) {
        Activity activity = context.getActivity();
        if (activity == null) {
            context.onError("", ApiError.create(58999));
            return;
        }
        Intent result = new Intent();
        int resultCode = param.resultCode;
        // Codes other than RESULT_CANCELED and RESULT_OK keep their value, so custom result codes
        // reach setResult as given.
        switch (param.resultCode) {
            case Activity.RESULT_CANCELED:
                resultCode = Activity.RESULT_CANCELED;
                break;
            case Activity.RESULT_OK:
                resultCode = Activity.RESULT_OK;
                break;
        }
        // The code is also stored as an extra, so a receiver can read it from the result Intent as
        // well as from the result code.
        result.putExtra("resultCode", resultCode);
        result.putExtra("resultData", param.resultData);
        activity.setResult(resultCode, result);
        context.onSuccess("");
    }

}
