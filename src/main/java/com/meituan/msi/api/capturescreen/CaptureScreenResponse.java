package com.meituan.msi.api.capturescreen;

/** The capture's image file, as the page reaches it (msifile://). */
public class CaptureScreenResponse {
    public String tempFilePath;
}
