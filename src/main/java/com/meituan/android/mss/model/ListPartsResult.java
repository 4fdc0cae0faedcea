package com.meituan.android.mss.model;

/** The store's answer to listParts (nothing in the app reads it). */
public class ListPartsResult {
}
