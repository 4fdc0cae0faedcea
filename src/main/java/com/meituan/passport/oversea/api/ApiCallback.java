/*
 * Extends the Retrofit callback so every failure reaches onApiFailure as an ApiException: the
 * throwable itself or its direct cause when either is one, otherwise a new exception with code
 * -999 carrying the throwable's message. Each failure is logged with code and message before it is
 * passed on.
 */
package com.meituan.passport.oversea.api;

import androidx.annotation.Nullable;

import com.meituan.android.mrn.util.MrnUtils;
import com.meituan.passport.oversea.exceptions.ApiException;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;

public interface ApiCallback<T> extends Callback<T> {
    @Override
    default void onFailure(Call<T> call, Throwable t) {
        ApiException exception;
        if (t instanceof ApiException) {
            exception = (ApiException) t;
        } else if (t.getCause() instanceof ApiException) {
            exception = (ApiException) t.getCause();
        } else {
            exception = new ApiException(-999, "no_type", t.getMessage());
        }
        MrnUtils.logPassportEvent("PassportBaseCallback.onFailure", "exception code = " + exception.code, "exception msg = " + exception.getMessage());

        onApiFailure(call, exception);
    }

    void onApiFailure(Call<T> call, @Nullable ApiException exception);
}
