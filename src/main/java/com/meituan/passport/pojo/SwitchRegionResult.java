package com.meituan.passport.pojo;

/**
 * Answer of a region switch: the token for the new region and its context.
 */
public class SwitchRegionResult {
    public String token;
    public String tkContext;
}
