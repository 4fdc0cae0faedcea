package com.meituan.msi.pike;

/**
 * A message a page sends up the long link.
 */
public class PikeUploadMessage extends PikeBaseParams {
    public String alias;
    public String content;
}
