package com.meituan.msi.pike;

/**
 * Arguments a page passes to a Pike API: the business the long-link client belongs to.
 */
public class PikeBaseParams {
    public String bizId;
}
