/*
 * Plain data holder for one time span, bounded by a start time and an end time.
 */
package com.meituan.banma.matrix.imagetdetect.hybridschedule.bean;

public class KeyTraceSegment {
    public long startTime;
    public long endTime;
}
