package com.meituan.msi.bean;

/**
 * Kind of event an API method answers with.
 */
public enum EventType {
    COMMON_EVENT
}
