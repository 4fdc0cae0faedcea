package com.sankuai.xm.integration.crypto;

import com.sankuai.xm.base.service.ServiceLocator2;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The IM files' encryption through the ICrypto that the host plugs in (ServiceLocator2). With one, the IM's files are
 * kept encrypted and are worked on as plain copies beside them (getTempPath); with none, no file is encrypted.
 */
public final class CryptoProxy {
    private static final CryptoProxy INSTANCE = new CryptoProxy();
    private static final String TEMP_SUFFIX = ".tmp";

    public static CryptoProxy getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return ServiceLocator2.getService(ICrypto.class) != null;
    }

    /** A new file at the path is to be kept encrypted. */
    public boolean shouldEncrypt(String path) {
        return isEnabled() && !path.endsWith(TEMP_SUFFIX);
    }

    /** The file at the path is kept encrypted: any IM file but a plain copy, while encryption is on. */
    public boolean isEncryptedFile(String path) {
        return path != null && shouldEncrypt(path);
    }

    /** Where the plain copy of the file goes. */
    public String getTempPath(String path) {
        return path + TEMP_SUFFIX;
    }

    /** Writes the file from into to, decrypted (mode 1) or encrypted (mode 2); 0 when done, -1 when it fails. */
    public int transformFile(int mode, String from, String to) {
        ICrypto crypto = ServiceLocator2.getService(ICrypto.class);
        if (crypto == null) {
            return -1;
        }
        try (InputStream in = mode == 1 ? crypto.decryptStream(new FileInputStream(from)) : new FileInputStream(from);
             OutputStream out = mode == 2 ? crypto.encryptStream(new FileOutputStream(to)) : new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }
}
