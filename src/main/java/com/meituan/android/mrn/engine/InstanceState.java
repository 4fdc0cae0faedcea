package com.meituan.android.mrn.engine;

/**
 * Life of a React instance: made ready ahead of a page, or taken by a page.
 */
public enum InstanceState {
    READY,
    USED
}
