/*
 * Initializes the Babel logging library with a BabelConfig whose getters all forward to a
 * caller-supplied BabelConfigProxy. Built LogProxy records are then handed to Babel.logRT. init is
 * synchronized, so two concurrent calls cannot interleave, but each call still runs Babel.init
 * again.
 */
package com.meituan.sankuai.navisdk.shadow.proxy;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.babel.BabelConfig;
import com.meituan.android.common.babel.IDesensitizer;

import java.util.Map;

/**
 * Babel proxy
 */
@Keep
public class BabelProxy {

    //======================Babel=======================
    //初始化Babel
    public static synchronized void init(Context context, @NonNull final BabelConfigProxy config) {
        // 替换config
        BabelConfig newConfig = new BabelConfig() {
            // Each getter calls config when Babel invokes it, so values are read at that moment
            // rather than copied at init time. A change inside the BabelConfigProxy is therefore
            // visible to later reads.
            @Override
            public final String getApkHash() {
                return config.getApkHash();
            }

            @Override
            public final String getAppName() {
                return config.getAppName();
            }

            @Override
            public final String getBuildVersion() {
                return config.getBuildVersion();
            }

            @Override
            public final String getChannel() {
                return config.getChannel();
            }

            @Override
            public final String getUuid() {
                return config.getUuid();
            }

            @Override
            public final String getAppVersion() {
                return config.getAppVersion();
            }

            @Override
            public final boolean isReportExceptionLimited() {
                return config.isReportExceptionLimited();
            }

            @Override
            public final boolean isSensitiveLocalEnable() {
                return config.isSensitiveLocalEnable();
            }

            @Override
            public final String getToken() {
                return config.getToken();
            }

            @Override
            public final long getActivateDelayMils() { return config.getActivateDelayMils(); }

            @Nullable
            @Override
            public final IDesensitizer desensitizer() {
                return config.desensitizer();
            }

            @Override
            public final Map<String, Object> getAppQuery() { return config.getAppQuery(); }
        };

        // Passes the stored AppProxy context rather than the context argument. AppProxy.setContext
        // must have run first, or Babel receives null.
        Babel.init(AppProxy.getContext(), newConfig);
    }

    //log rt
    public static void logRT(LogProxy logProxy) {
        //TODO 这里直接拿了log, 如果需要地图自己维护logKey的话需要换成getter
        Babel.logRT(logProxy.getLog());
    }
}
