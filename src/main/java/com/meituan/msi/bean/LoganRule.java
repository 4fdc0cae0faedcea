package com.meituan.msi.bean;

/**
 * Which calls of an API method are written to the log.
 */
public enum LoganRule {
    ALL
}
