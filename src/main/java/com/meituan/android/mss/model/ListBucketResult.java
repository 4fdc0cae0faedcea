package com.meituan.android.mss.model;

/** The store's answer to getBucket (nothing in the app reads it). */
public class ListBucketResult {
}
