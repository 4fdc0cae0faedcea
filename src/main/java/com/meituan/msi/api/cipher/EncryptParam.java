package com.meituan.msi.api.cipher;

import com.meituan.msi.annotations.MsiSupport;

/**
 * encrypt's arguments: 0 AES/ECB, 1 AES/CBC, 2 RSA, 3 and 4 the security SDK for biz; the text is
 * UTF-8 unless encryptStrFormat is "base64".
 */
@MsiSupport
public class EncryptParam {
    public int encryptType;
    public String encryptStr;
    public String encryptStrFormat;
    public String encryptKey;
    public String iv;
    public String biz;
}
