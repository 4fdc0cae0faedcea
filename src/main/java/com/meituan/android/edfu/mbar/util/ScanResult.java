package com.meituan.android.edfu.mbar.util;

/**
 * A decoded code: its text and its format (QR_CODE, CODE_128 ...).
 */
public final class ScanResult {
    private final String text;
    private final String format;

    public ScanResult(String text, String format) {
        this.text = text;
        this.format = format;
    }

    public String getText() {
        return text;
    }

    public String getFormat() {
        return format;
    }
}
