/*
 * Wraps one prepared HTTP call with passport UI handling: an offline check, an optional loading
 * dialog, and routing of the result to an ApiCallback. Callers get an instance from create(), set
 * the call, callback and fragment manager, and may switch the dialog style with setLoginType().
 * They then call execute() or executeWithLoading(). The callback and fragment manager are read
 * again inside the async callbacks, so they should be set before executing.
 */
package com.meituan.passport.oversea.network;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.dianping.base.push.pushservice.PushLogger;
import com.meituan.passport.oversea.api.ApiCallback;
import com.meituan.passport.oversea.library.OverseaStringIds;
import com.meituan.passport.oversea.utils.I18nStringUtil;
import com.meituan.passport.oversea.utils.LoadingDialogUtil;
import com.meituan.passport.oversea.view.MessageType;
import com.meituan.passport.oversea.view.TipType;
import com.sankuai.common.utils.NetWorkUtils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;

import java.io.IOException;

public final class ApiRequest2<T> {

    public TipType viewType;
    public ApiCallback<T> callback;
    public FragmentManager fragmentManager;
    public Call<T> call;

    /**
     * Starts with TipType.Common as the loading style; the other fields stay null until their
     * setters run.
     */
    public static <K> ApiRequest2<K> create() {
        ApiRequest2<K> request = new ApiRequest2<>();
        request.viewType = TipType.Common;
        return request;
    }

    public final void setCall(final Call<T> call) {
        this.call = call;
    }

    public final void setCallback(final ApiCallback<T> callback) {
        this.callback = callback;
    }

    public final void setFragmentManager(final FragmentManager manager) {
        this.fragmentManager = manager;
    }

    public final void setLoginType() {
        this.viewType = TipType.LOGGING;
    }

    public final void execute() {
        executeWithLoading(true);
    }

    public final void executeWithLoading(boolean needLoading) {
        Context context = PushLogger.getContext();
        // When offline the method shows an error toast and returns before the dialog or the call,
        // so the callback is not told anything.
        if (!NetWorkUtils.isNetworkConnected(context)) {
            //网络异常
            LoadingDialogUtil.showToast(this.fragmentManager, MessageType.ERROR, I18nStringUtil.getString("passport_network_error"));
            return;
        }

        if (needLoading) {
            LoadingDialogUtil.showLoading(fragmentManager, viewType, "");
        }


        if (null != call) {
            call.enqueue(new Callback<T>() {
                @Override
                public void onResponse(Call<T> call, Response<T> response) {
                    // The loading dialog is dismissed before the callback runs, even when
                    // executeWithLoading(false) never showed it.
                    LoadingDialogUtil.dismissLoading(fragmentManager);
                    if (callback != null) {
                        callback.onResponse(call, response);
                    }
                }

                @Override
                public void onFailure(Call<T> call, Throwable t) {
                    LoadingDialogUtil.dismissLoading(fragmentManager);

                    // a network timeout is shown as the generic network error
                    if (t instanceof IOException &&
                            TextUtils.equals(t.getMessage(), I18nStringUtil.getLocalString(OverseaStringIds.passport_network_timeout))) {
                        // This branch returns before callback.onFailure, so a caller does not hear
                        // about an IOException whose message equals the local timeout string. Any
                        // other failure reaches the callback.
                        LoadingDialogUtil.showToast(fragmentManager, MessageType.ERROR, I18nStringUtil.getString("passport_network_error"));
                        return;
                    }

                    if (null != callback) {
                        callback.onFailure(call, t);
                    }
                }
            });
        }
    }


}
