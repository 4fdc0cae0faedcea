package com.meituan.passport.oversea.checker;

/**
 * What an input checker tests: emptiness, format, or both, with or without spaces allowed.
 */
public enum CheckMode {
    EMPTY, FORMAT, EMPTY_AND_FORMAT, FORMAT_AND_SPACE
}
