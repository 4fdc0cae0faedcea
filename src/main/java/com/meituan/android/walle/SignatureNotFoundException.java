package com.meituan.android.walle;

/**
 * The APK holds no APK Signing Block, or the block is malformed.
 */
public class SignatureNotFoundException extends Exception {
    public SignatureNotFoundException(String message) {
        super(message);
    }
}
