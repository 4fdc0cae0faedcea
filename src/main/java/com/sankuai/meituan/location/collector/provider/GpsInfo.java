package com.sankuai.meituan.location.collector.provider;

/** A GPS reading for the report cache: an NMEA sentence, or the satellites in view and used. */
public class GpsInfo {
    public String nmea;
    public int view;
    public int available;
}
