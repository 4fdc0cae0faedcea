package com.meituan.msi.api.caniuse;

/**
 * canIUse's answer.
 */
public class CanIUseApiResponse {
    public boolean result;
}
