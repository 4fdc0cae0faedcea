/*
 * Static helpers for app identity and network description. One looks up a package name and returns
 * a numeric app kind. Another maps an Android mobile subtype to a generation level, and a third
 * turns that level into a label.
 */
package com.dianping.sdk.pike;

import android.net.NetworkInfo;
import android.text.TextUtils;

/**
 * Static helpers.
 */
public final class PikeNetworkUtil {

    public static int[] _values() {
        return com.airbnb.lottie.model.content.i.kinds(2);
    }
    
    public static int getSailorAppType(final String s) {
        final int[] values = com.airbnb.lottie.model.content.i.kinds(5);
        // Returns the first value whose package name equals s. s2 is always set before the
        // comparison, so a null s matches nothing and the method returns 0.
        for (int i = 0; i < values.length; ++i) {
            final int n = values[i];
            String s2 = null;
            mapping: {
                switch (n) {
                    default: {
                        // A value outside 1 to 5 throws a NullPointerException, because that is
                        // what throw null does.
                        throw null;
                    }
                    case 5: {
                        s2 = "com.sankuai.sailor.bd";
                        break mapping;
                    }
                    case 4: {
                        s2 = "com.sankuai.sailor.courier";
                        break mapping;
                    }
                    case 3: {
                        s2 = "com.sankuai.sailor.partner";
                        break mapping;
                    }
                    case 2: {
                        s2 = "com.sankuai.sailor.merchant";
                        break mapping;
                    }
                    case 1: {
                        s2 = "com.sankuai.sailor.afooddelivery";
                        break mapping;
                    }
                }
            }
            if (TextUtils.equals((CharSequence)s2, (CharSequence)s)) {
                return n;
            }
        }
        return 0;
    }

    public static final int convertType(final int n) {
        return com.airbnb.lottie.model.content.i.ordinal(n);
    }

    public static int getNetworkType(final NetworkInfo networkInfo) {
        if (networkInfo == null) {
            return 0;
        }
        // Subtypes are TelephonyManager network-type codes. 13 (LTE) and 15 give 3, the codes
        // listed under 2 give 2, and 1, 2, 4, 7 and 11 give 1. Anything else, such as 0 for
        // unknown, gives 0.
        switch (networkInfo.getSubtype()) {
            case 13:
            case 15: {
                return 3;
            }
            case 12:
            case 14: {
                return 2;
            }
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10: {
                return 2;
            }
            case 1:
            case 2:
            case 4:
            case 7:
            case 11: {
                return 1;
            }
            default: {
                return 0;
            }
        }
    }

    /**
     * Accepts the levels getNetworkType returns except 0, which throws a NullPointerException, so
     * callers must check for 0 first.
     */
    public static String getNetworkGeneration(final int n) {
        switch (n) {
            default: {
                throw null;
            }
            case 3: {
                return "4g";
            }
            case 2: {
                return "3g";
            }
            case 1: {
                return "2g";
            }
        }
    }
}
