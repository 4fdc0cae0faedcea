package com.meituan.android.common.locate;

/** The LoadConfig key naming what a location load is for, and its values. */
public final class MTLocationPurpose {

    public static final String Config_Location_Purpose = "location_purpose";
    public static final String Transport = "transport";

    private MTLocationPurpose() {
    }
}
