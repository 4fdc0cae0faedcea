/*
 * Holds a scenario traffic detail record: the DetailUnit totals plus the business name, channel
 * and background-play flag. The constructor hands the byte totals, foreground, wifi and summary
 * flags to the superclass.
 */
package com.meituan.metrics.traffic.trace;

/**
 * 场景流量的Detail数据
 */
public class BusinessDetailUnit extends DetailUnit {
    public String business;
    public String channel;
    public boolean enableBgPlay;

    public BusinessDetailUnit(long total, long upTotal, boolean foreground, boolean wifi, String business, String channel, boolean enableBgPlay, boolean isSummary) {
        super(total, upTotal, foreground, wifi, isSummary);
        this.business = business;
        this.channel = channel;
        this.enableBgPlay = enableBgPlay;
    }

    /**
     * The text shows the totals, downTotal and count from the superclass, but leaves out the
     * foreground, wifi and summary flags.
     */
    @Override
    public String toString() {
        return "BusinessDetailUnit{" +
                "total=" + total +
                ", upTotal=" + upTotal +
                ", downTotal=" + downTotal +
                ", business=" + business +
                ", channel=" + channel +
                ", enableBgPlay=" + enableBgPlay +
                ", count=" + count +
                '}';
    }
}
