package com.meituan.sankuai.navisdk.shadow.init;

import androidx.annotation.Keep;

/**
 * Holds the privacy token under which the SDK asks for location and sensor services.
 */
@Keep
public final class TokenHolder {
    private static volatile String naviBizToken = "";

    private TokenHolder() {
    }

    public static String getNaviBizToken() {
        return naviBizToken;
    }

    public static void updateCOnfig(InfoProvider infoProvider) {
        if (infoProvider != null && infoProvider.getBizInfoProvider().getBizToken() != null) {
            naviBizToken = infoProvider.getBizInfoProvider().getBizToken();
        }
    }
}
