/*
 * Declares a pluggable cipher that is initialised for a mode, file and duration, given a key,
 * sizes its output, and wraps streams for encryption or decryption.
 */
package com.sankuai.xm.integration.crypto;

import com.sankuai.xm.base.service.IIntegrable;

import java.io.InputStream;
import java.io.OutputStream;

public interface ICrypto extends IIntegrable
{
    int initCipher(int mode, String fileId, String duration);

    long getCipherLength(int mode, Object plainLength);

    void setSecretKey(byte[] secretKey);

    InputStream decryptStream(InputStream is);

    OutputStream encryptStream(OutputStream outputStream);
}
