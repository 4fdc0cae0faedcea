package com.sankuai.waimai.mach.text;

/**
 * A mutable data class representing most recent measured size.
 */
public final class MeasuredSize {
    /**
     * Both start at 0 and are overwritten in place by TextMeasurer.measureText, so one instance
     * can be reused.
     */
    public int width = 0;
    public int height = 0;
}
