/*
 * Scheduled on the main thread by removePhoneCalendar when switchToCalendar is set. It deletes
 * nothing itself; it opens the system calendar at the event's startTime so the user can remove the
 * event there. Any activity result counts as success with an empty payload, while onFail reports
 * code 20002 through the same callback.
 */
package com.meituan.msi.api.calendar;

import android.content.Intent;
import android.provider.CalendarContract;

import com.meituan.msi.api.ApiError;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.context.ActivityResultCallback2;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.saferun.SafeRunTask;

public final class RemovePhoneCalendarTask extends SafeRunTask {
    public final RemovePhoneCalendarParam param;
    public final ApiContext callback;

    public RemovePhoneCalendarTask(ApiContext activity, RemovePhoneCalendarParam param, ApiContext callback) {
        super(activity);
        this.param = param;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(CalendarContract.CONTENT_URI
                .buildUpon()
                .appendPath("time")
                .appendPath(Long.toString(param.startTime * 1000))
                .build());
        ActivityResultCallback2 rc = new ActivityResultCallback2() {
            @Override
            public final void onActivityResult(int resultCode, Intent data) {
                MsiLog.log("Calendar system delete result:" + resultCode);
                callback.onSuccess("");
            }

            @Override
            public final void onFail() {
                // This failure uses 0 as the status code, unlike the 500 used in
                // InsertCalendarCallback.
                callback.onError(0, "current activity is null", ApiError.create(20002));
            }
        };

        callback.startActivityForResult(intent, rc);
    }
}
