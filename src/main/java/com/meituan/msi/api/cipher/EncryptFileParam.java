package com.meituan.msi.api.cipher;

import com.meituan.msi.annotations.MsiSupport;

/** encryptFile's arguments: the file, the mode ("GCM" or none) and the base64 keys. */
@MsiSupport
public class EncryptFileParam {
    public String path;
    public String encryptType;
    public String outputFileName;
    public EncryptConfig encryptConfig;

    @MsiSupport
    public static class EncryptConfig {
        public String format;
        public String dk;
        public String edk;
    }
}
