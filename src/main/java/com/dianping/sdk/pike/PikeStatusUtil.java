/*
 * Static lookups from status numbers to auth error codes, messages and network type names, plus
 * helpers for unsigned division and StringBuilder trimming. Each lookup throws a
 * NullPointerException through throw null for any unlisted input.
 */
package com.dianping.sdk.pike;

import com.google.android.gms.tasks.OnFailureListener;

public final class PikeStatusUtil implements OnFailureListener {

     public static final int getAuthErrorCode(int authStatus){
    switch(authStatus){
    case 1: return 0;
    case 2: return -69;
    case 3: return -60;
    default:
    throw null;
    }
    
    }
    public static final String getErrorMessage(int status){
    final String message;
    switch(status){
    case 2: {
    message="client is not started, please start client first";
    break;
    }
    case 3: {
    message="client is auth failed, please new client";
    break;
    }
    case 1: {
    message="";
    break;
    }
    default:  {
    throw null;
    }
    }
    return message;
    
    }
    // 按无符号数计算 0xFFFFFFFFFFFFFFFF / n
    public static long unsignedDivide(final long n) {
        // When n, read as unsigned, is at least 2^63, the quotient of 2^64-1 by n is 1.
        if (n < 0L) {
            if (Long.MAX_VALUE < (n ^ 0x8000000000000000L)) {
                return 0L;
            }
            return 1L;
        }
        // Halving the dividend avoids overflow. For n=10, (MAX/10)<<1 is 1844674407370955160 and
        // the leftover -1 - n3*n is 15, which is not below 10, so 1 is added, giving
        // 1844674407370955161. n=0 throws ArithmeticException.
        final long n3 = Long.MAX_VALUE / n << 1;
        return n3 + ((-1L - n3 * n ^ 0x8000000000000000L) < (n ^ 0x8000000000000000L) ? 0 : 1);
    }

    /**
     * Keeps the first n and the last i characters: abcdefgh with i=2 and n=3 becomes abcgh. It
     * throws if n is greater than the length minus i.
     */
    public static void trimBuilder(final StringBuilder sb, final int i, final int n) {
        sb.delete(n, sb.length() - i);
    }

    public static String getNetworkTypeName(final int i) {
        switch (i) {
            default: {
                throw null;
            }
            case 8: {
                return "vpn";
            }
            case 7: {
                return "wimax";
            }
            case 6: {
                return "wifi";
            }
            case 5: {
                return "unknown";
            }
            case 4: {
                return "none";
            }
            case 3: {
                return "ethernet";
            }
            case 2: {
                return "cellular";
            }
            case 1: {
                return "bluetooth";
            }
        }
    }

    /** The activity-recognition failure kind is created nowhere (ActivityMonitor logs its own failures): cut. */
    @Override
    public void onFailure(Exception e) {
        throw new UnsupportedOperationException("activity-recognition failure listener is not created here");
    }
    
    
}
