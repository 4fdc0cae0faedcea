/*
 * Keeps a process-wide table of AgainCountDownBean records keyed by string, and decides from their
 * send times whether a new request must still wait. Callers store a bean with put, then pass a new
 * bean to isResendBlocked or isPreCheckBlocked. Those block only when the new bean equals the
 * stored one and the send-time gap is under 60000 ms or 600000 ms respectively. getRemainingMillis
 * turns the same gap into a countdown. Every accessor ignores empty keys, so such keys are never
 * stored or found.
 */
package com.meituan.passport.oversea.countdown;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

public final class AgainCountDownCache {
    @NonNull
    public static final HashMap<String, AgainCountDownBean> beans = new HashMap<>();

    /**
     * Returns false for an empty key, a missing entry, or a need that does not equal the stored
     * bean, with equality as AgainCountDownBean.equals defines it.
     */
    public static boolean isResendBlocked(@Nullable String key, @NonNull AgainCountDownBean need) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        final AgainCountDownBean curr = get(key);
        if (curr == null) {
            return false;
        }
        if (!TextUtils.isEmpty(key) && need.equals(get(key))) {
            // Blocked only if both send times are positive and need.sendTime - curr.sendTime is under 60000. For
            // example, 1000 and 31000 give 30000, which blocks. A need.sendTime smaller than curr.sendTime also
            // blocks.
            final boolean reSendAgainBlocked = curr.sendTime > 0 && need.sendTime > 0 && (need.sendTime - curr.sendTime) < 60 * 1000;
            return reSendAgainBlocked;
        }
        return false;
    }

    public static void remove(@Nullable String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        beans.remove(key);
    }

    @Nullable
    public static AgainCountDownBean get(@Nullable String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return beans.get(key);
    }

    /**
     * A null prev gives 0, meaning no wait; if curr is earlier than prev the gap is negative, so
     * the result exceeds 60000.
     */
    public static long getRemainingMillis(@Nullable AgainCountDownBean prev,
                                          @NonNull AgainCountDownBean curr) {
        if (prev != null) {
            // Remaining is 60000 minus the send-time gap, floored at 0. A gap of 45000 leaves 15000, and a
            // gap of 70000 leaves 0.
            long diff = 60 * 1000 - (curr.sendTime - prev.sendTime);
            return diff < 0 ? 0 : diff;
        }
        return 0L;
    }

    private static final String AGAIN_COUNT_DOWN_PRE_CHECK_KEY = "passport_oversea_pre_check_count_down_key";

    /**
     * Same test as isResendBlocked, but against the entry under the fixed pre-check key and with a
     * 600000 ms window: a stored 1000 and a need of 500000 give 499000, which blocks.
     */
    public static boolean isPreCheckBlocked(@NonNull AgainCountDownBean need) {
        if (TextUtils.isEmpty(AGAIN_COUNT_DOWN_PRE_CHECK_KEY)) {
            return false;
        }
        final AgainCountDownBean curr = get(AGAIN_COUNT_DOWN_PRE_CHECK_KEY);
        if (curr == null) {
            return false;
        }
        if (!TextUtils.isEmpty(AGAIN_COUNT_DOWN_PRE_CHECK_KEY) && need.equals(get(AGAIN_COUNT_DOWN_PRE_CHECK_KEY))) {
            final boolean reSendAgainBlocked = curr.sendTime > 0 && need.sendTime > 0 && (need.sendTime - curr.sendTime) < 60 * 1000 * 10;
            return reSendAgainBlocked;
        }
        return false;
    }

    /**
     * A null val is stored as given, so a later get returns null just as it would for a missing
     * key.
     */
    public static void put(@Nullable String key, AgainCountDownBean val) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        beans.put(key, val);
    }


}
