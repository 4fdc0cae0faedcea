package com.meituan.android.mss.model;

/** The part list a completeMultipartUpload request sends (nothing in the app completes a multipart upload). */
public class CompleteMultipartUpload {
}
