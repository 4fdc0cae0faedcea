package com.meituan.android.mss.model;

/** The store's answer to copyObject (nothing in the app reads it). */
public class CopyObjectResult {
}
