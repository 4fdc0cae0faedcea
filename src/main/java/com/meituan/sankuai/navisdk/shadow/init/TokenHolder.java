package com.meituan.sankuai.navisdk.shadow.init;

import androidx.annotation.Keep;

/**
 * The privacy business token under which the navigation SDK asks for location and sensors: the
 * app's own token, kept with the info the SDK was last initialised with.
 */
@Keep
public final class TokenHolder {
    public static final String APP_BIZ_TOKEN = "pt-c140c5921e4d3392";
    private static volatile InfoProvider infoProvider;

    private TokenHolder() {
    }

    public static void updateCOnfig(InfoProvider provider) {
        infoProvider = provider;
    }

    public static String getNaviBizToken() {
        return APP_BIZ_TOKEN;
    }
}
