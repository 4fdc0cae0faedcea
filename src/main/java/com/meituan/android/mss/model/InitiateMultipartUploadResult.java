package com.meituan.android.mss.model;

/** The store's answer to initiateMultipartUpload (nothing in the app reads it). */
public class InitiateMultipartUploadResult {
}
