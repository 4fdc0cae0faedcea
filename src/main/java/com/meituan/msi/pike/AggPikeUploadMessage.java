package com.meituan.msi.pike;

/**
 * A message a page sends to its aggregation room; priority above 1 is sent as high.
 */
public class AggPikeUploadMessage extends PikeBaseParams {
    public String alias;
    public String content;
    public int priority;
}
