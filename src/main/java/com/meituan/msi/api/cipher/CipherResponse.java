package com.meituan.msi.api.cipher;

import com.meituan.msi.annotations.MsiSupport;

/** The answer of decrypt and encrypt: the result text. */
@MsiSupport
public class CipherResponse {
    public String result;
}
