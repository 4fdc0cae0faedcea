/*
 * Classifies integer result codes by checking them against fixed code tables, each predicate
 * scanning one table and returning true on the first match. isKnownCode also reads RequestStore,
 * so its answer for group codes depends on the request stored under the given requestCode. The
 * tables overlap, so one code can satisfy several predicates at once.
 */
package com.meituan.android.yoda.config;

import android.text.TextUtils;

import com.meituan.android.yoda.data.RequestStore;
import com.meituan.android.yoda.retrofit.Error;

public final class RiskErrorCodes {

    public static final int[] passCodes = {
            121001, 121002, 121003, 121005, 121006, 121007, 121018, 121044, 121045, 121049,
            121070, 121114, 121071, 121099, 121000, 1211111, 121123, 121124, 121125, 121126,
            121109, 121609,
    };

    public static final int[] groupCodes = {
            121004, 121009, 121010, 121011, 121036, 121040, 121042, 121043, 121046, 121050,
            121051, 121052, 121053, 121055, 121056, 121114, 121057, 121058, 121061, 121064,
            121065, 121066, 121067, 121086, 121087, 121088, 121098, 121099, 121094, 121103,
            121104, 121038,
    };

    public static final int[] retryCodes = {
            121080, 121081, 121090, 121091, 121079, 121084, 121095, 121008, 121100, 121101,
            121102, 121116, 121122, 121141, 121143, 121178, 121179, 121146, 121147, 121149,
            121097, 121139,
    };

    public static final int[] cancelCodes = {
            121100, 121101, 121102, 121079,
    };

    public static final int[] skipCodes = {
            121100, 121101, 121102, 121079,
    };

    public static boolean isSuccess(Error error) {
        // A null error counts as failure instead of throwing.
        return error != null && (error.code == 1210000);
    }

    public static boolean isSmsCodeRequired(Error error) {
        // Code 121117 alone is not enough; the error must also carry a non-empty requestCode.
        return error != null && !TextUtils.isEmpty(error.requestCode) && (error.code == 121117);

    }

    /**
     * passCodes match for any request, but groupCodes match only if RequestStore holds a request
     * with result data whose category is not "GROUP", an absent category included. Example: 121004
     * with category "GROUP" returns false, with no category returns true, and with no stored
     * request returns false.
     */
    public static boolean isKnownCode(int errorCode, String requestCode) {
        for (int errorCodeTemp : passCodes) {
            if (errorCodeTemp == errorCode) {
                return true;
            }
        }
        //非 GROUP 类别的请求也接受 groupCodes
        if (RequestStore.get(requestCode) != null && RequestStore.get(requestCode).result.data != null && !"GROUP".equals(RequestStore.get(requestCode).result.data.get("category"))) {
            for (int errorCodeTemp : groupCodes) {
                if (errorCodeTemp == errorCode) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isRetryCode(int errorCode) {
        for (int errorCodeTemp : retryCodes) {
            if (errorCodeTemp == errorCode) {
                return true;
            }
        }
        // The success code 1210000 also counts as retryable.
        return (1210000 == errorCode);
    }

    /**
     * cancelCodes and skipCodes hold the same four codes, and each of them is also in retryCodes.
     */
    public static boolean isCancelCode(int errorCode) {
        for (int errorCodeTemp : cancelCodes) {
            if (errorCodeTemp == errorCode) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSkipCode(int errorCode) {
        for (int errorCodeTemp : skipCodes) {
            if (errorCodeTemp == errorCode) {
                return true;
            }
        }
        return false;
    }
}
