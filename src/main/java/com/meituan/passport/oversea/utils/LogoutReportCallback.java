/*
 * Handles the reply to the logout report that LogoutReporter enqueues. Both outcomes reset the
 * region in I18nRegionHelper to an empty string. A failure is logged with the exception message,
 * and a response clears the caller info in LogoutUtils only when a() is non-null and f() is true.
 */
package com.meituan.passport.oversea.utils;

import androidx.annotation.Nullable;

import com.meituan.android.mrn.util.MrnUtils;
import com.meituan.passport.oversea.api.ApiCallback;
import com.meituan.passport.oversea.exceptions.ApiException;
import com.meituan.passport.oversea.plugin.I18nRegionHelper;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;

public final class LogoutReportCallback implements ApiCallback<Void> {

    @Override
    public final void onApiFailure(Call<Void> call, @Nullable ApiException apiException) {
        I18nRegionHelper.getInstance().setRegion("");
        // A null exception is logged with an empty message.
        MrnUtils.logPassportEvent("ReportLogInfoUtils.reportUserLogoutInfo.onFailed", "exception is: ",
                apiException != null ? apiException.getMessage() : "");
    }

    @Override
    public final void onResponse(Call<Void> call, Response<Void> response) {
        I18nRegionHelper.getInstance().setRegion("");
        if (response.a() == null || !response.f()) {
            return;
        }
        LogoutUtils.getInstance().setCallerInfo(null);
    }
}
