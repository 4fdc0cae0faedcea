package com.meituan.msi.api.cipher;

import com.meituan.msi.annotations.MsiSupport;

/** encryptFile's answer: the page path of the encrypted copy. */
@MsiSupport
public class EncryptFileResponse {
    public String path;
}
