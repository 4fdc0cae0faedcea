package com.meituan.android.mss.model;

/** The store's answer to completeMultipartUpload (nothing in the app reads it). */
public class CompleteMultipartUploadResult {
}
