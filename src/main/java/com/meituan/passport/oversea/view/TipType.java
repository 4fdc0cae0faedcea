package com.meituan.passport.oversea.view;

/**
 * The kind of loading tip: a plain one, or the one shown while logging in.
 */
public enum TipType {
    Common, LOGGING
}
