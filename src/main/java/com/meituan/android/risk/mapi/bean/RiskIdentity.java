/*
 * Pairs a device identifier with a token as two public string fields.
 */
package com.meituan.android.risk.mapi.bean;

public final class RiskIdentity {
    public String deviceId;
    public String token;
}
