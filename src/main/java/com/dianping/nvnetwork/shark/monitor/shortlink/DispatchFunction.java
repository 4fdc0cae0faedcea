/*
 * Maps an i18n response to the language model to use, as an RxJava Func1. When target is an
 * Application, call returns the response data on success and otherwise falls back to the cached
 * model, then the default one. The four-argument constructor stores an AtomicBoolean instead, for
 * markDone and reset to toggle. kind does not change what call does.
 */
package com.dianping.nvnetwork.shark.monitor.shortlink;

import android.app.Application;

import com.dianping.nvnetwork.shark.monitor.SharkNetworkMonitor;
import com.rallavik.android.i18n.client.locale.LocaleUtil;
import com.rallavik.android.i18n.client.model.I18nBaseResponse;
import com.rallavik.android.i18n.client.model.LanguageModel;

import java.util.concurrent.atomic.AtomicBoolean;

public final class DispatchFunction implements rx.functions.Func1 {

    public final Object target;

    public final int kind;

    public DispatchFunction(Object target, int i) {
        this.kind = i;
        this.target = target;
    }

    public DispatchFunction(double rttRebuildPeriod, double rttRebuildThreshold, double rttSustainTimeThreshold, SharkNetworkMonitor longLinkMonitor) {
        this.kind = 0;
        this.target = new AtomicBoolean();
    }

    @Override
    public Object call(Object x) {
        switch (kind) {
            case 0:
            default:
                return resolveLanguageModel((I18nBaseResponse) x);
        }
    }

    /** 请求失败时依次使用缓存的语言模型和默认语言模型 */
    private Object resolveLanguageModel(I18nBaseResponse I18nBaseResponse) {
        LanguageModel languageModel;
        // A null response is treated like an unsuccessful one.
        if (I18nBaseResponse != null && I18nBaseResponse.isSuccess()) {
            languageModel = (LanguageModel) I18nBaseResponse.data;
        } else {
            languageModel = LocaleUtil.getCachedLanguageModel((Application) target);
            if (languageModel == null) {
                languageModel = LocaleUtil.getLanguageModel((Application) target);
            }
        }

        return languageModel;
    }


    public void markDone() {
        ((AtomicBoolean) this.target).compareAndSet(false, true);
    }

    /** Clears the done mark, for a new network's samples. */
    public void reset() {
        ((AtomicBoolean) target).set(false);
    }

}
