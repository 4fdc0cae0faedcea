package com.meituan.msi.api.file;

/**
 * getHash's answer: the hash as lowercase hex.
 */
public class GetHashResponse {
    public String hash;
}
