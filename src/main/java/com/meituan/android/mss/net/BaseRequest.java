package com.meituan.android.mss.net;

/** An object-store request: the bucket and the object key it names. */
public abstract class BaseRequest {

    public String bucket;
    public String objectKey;

    /** How requests are signed and which store path they take. */
    public enum SignType {
        S3Plus, Venus
    }
}
