package com.meituan.msi.api.image.createbarcode;

/**
 * createBarcode's arguments: the text, the code type (128 for CODE_128, 64 for QR) and the size.
 */
public class CreateBarcodeParam {
    public String codeString;
    public int codeType;
    public int width;
    public int height;
}
