package com.meituan.msi.api.font;

/**
 * loadFontFace's answer: "loaded" or "error".
 */
public class FontFaceResponse {
    public String status;
}
