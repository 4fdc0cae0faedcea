/*
 * Carries the system calendar insert screen's outcome back to the caller. Any activity result,
 * whatever its resultCode, becomes success with an empty response, while onFail reports error 500
 * with code 20001.
 */
package com.meituan.msi.api.calendar;

import android.content.Intent;

import com.meituan.msi.api.ApiError;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.context.ActivityResultCallback2;
import com.meituan.msi.log.MsiLog;

public final class InsertCalendarCallback implements ActivityResultCallback2 {
    public final ApiContext callback;

    public InsertCalendarCallback(ApiContext callback) {
        this.callback = callback;
    }

    @Override
    public final void onActivityResult(int resultCode, Intent data) {
        MsiLog.log("Calendar system result:" + resultCode);
        AddPhoneCalendarResponse response = new AddPhoneCalendarResponse();
        callback.onSuccess(response);
    }

    @Override
    public final void onFail() {
        ApiError error = ApiError.create(20001);
        // The literal 0 is concatenated into the text, giving "call system calendar: 0, current
        // activity is null".
        callback.onError(500, "call system calendar: " + 0 + ", current activity is null", error);
    }

}
