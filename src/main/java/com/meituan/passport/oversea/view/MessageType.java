package com.meituan.passport.oversea.view;

/**
 * The kind of toast message: an error or a confirmation.
 */
public enum MessageType {
    ERROR, CORRECT
}
