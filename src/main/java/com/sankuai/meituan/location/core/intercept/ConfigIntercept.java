/*
 * Holds one static privacy-config interceptor that takes effect only while InnerMTLocationManager
 * reports debug mode. Outside debug mode the setter ignores calls and the getter returns null,
 * even if an interceptor was stored earlier.
 */
package com.sankuai.meituan.location.core.intercept;

import com.meituan.android.privacy.interfaces.config.PrivacyConfig;
import com.sankuai.meituan.location.core.InnerMTLocationManager;

/**
 * 供内部调试，对配置进行拦截。
 */
public class ConfigIntercept {
    private static PrivacyPolicyInterceptor privacyPolicyInterceptor;

    public static PrivacyPolicyInterceptor getPrivacyPolicyInterceptor() {
        if (InnerMTLocationManager.isDebug()) {
            return privacyPolicyInterceptor;
        }
        return null;
    }

    public static void setPrivacyPolicyInterceptor(PrivacyPolicyInterceptor privacyPolicyInterceptor) {
        if (InnerMTLocationManager.isDebug()) {
            ConfigIntercept.privacyPolicyInterceptor = privacyPolicyInterceptor;
        }
    }

    public interface PrivacyPolicyInterceptor {
        /**
         * Receives the current PrivacyConfig and biz, and returns a PrivacyConfig.
         */
        PrivacyConfig intercept(PrivacyConfig privacyConfig, String biz);
    }
}
