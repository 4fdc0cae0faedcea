/*
 * Collects a response's status and challenge fields; the defaults of -1 and null mean no
 * challenge.
 */
package com.meituan.android.risk.mapi.bean;

import android.text.TextUtils;

public final class RiskResult {
    public int httpStatus;
    public int yodaCode = -1;
    public String requestCode = null;

    public final boolean isYodaChallenge() {
        return this.yodaCode == 406 && !TextUtils.isEmpty(this.requestCode);
    }
}
