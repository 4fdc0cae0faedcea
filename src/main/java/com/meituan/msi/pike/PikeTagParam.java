package com.meituan.msi.pike;

/**
 * Arguments of a tag bind or unbind.
 */
public class PikeTagParam extends PikeBaseParams {
    public String tag;
}
