package com.meituan.msi.api.image.createbarcode;

/**
 * createBarcode's answer: the saved JPEG's msifile path.
 */
public class CreateBarcodeResponse {
    public String tempFilePath;
}
