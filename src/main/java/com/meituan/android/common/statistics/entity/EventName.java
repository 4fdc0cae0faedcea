package com.meituan.android.common.statistics.entity;

/**
 * The kinds of analytics event.
 */
public enum EventName {
    CLICK, MODEL_VIEW, ORDER, MGE
}
