package com.meituan.android.common.pos.enums;

/** Where the positioning engine takes its fixes from; the engine gets the ordinal. */
public enum LocDataSource {
    NaviLocate, ExternalData
}
