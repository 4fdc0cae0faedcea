package com.meituan.android.common.pos.enums;

/** The kind of a fix fed to the positioning engine; the ordinals are GPSManager's source codes. */
public enum LocSignalSourceType {
    LOC_SIGNAL_SOURCE_TYPE_UNKNOWN, LOC_SIGNAL_SOURCE_TYPE_GPS, LOC_SIGNAL_SOURCE_TYPE_NETWORK, LOC_SIGNAL_SOURCE_TYPE_MOCK
}
