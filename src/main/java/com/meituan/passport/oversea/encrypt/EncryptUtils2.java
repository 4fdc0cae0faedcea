package com.meituan.passport.oversea.encrypt;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.mrn.util.MrnUtils;
import com.sankuai.common.utils.Base64;

import javax.crypto.SecretKey;

/**
 * Base64 wrapper over AesKeyStoreHelper. Both methods return "" on failure instead of throwing.
 */
public final class EncryptUtils2 {

    /**
     * jie mi
     *
     * @param appContext shang xia wen
     * @param cipherTx   mi wen
     *
     * @return ming wen huo zhe kong str
     */
    @NonNull
    public static String decrypt(@Nullable Context appContext, @Nullable String cipherTx) {
        byte[] encryptedValue = Base64.decode(cipherTx);
        byte[] decrypt = null;
        AbstractMasterKeyHelper<SecretKey> aesKeyHelper = AesKeyStoreHelper.getInstance(appContext);
        try {
            decrypt = AesKeyStoreHelper.decrypt(encryptedValue, aesKeyHelper.getMasterKey());
        } catch (Throwable e) {
            MrnUtils.logPassportEvent("PassportEncryptUtils.decrypt", "e = ", e.getMessage());
        }

        // Bytes are decoded with the platform default charset, matching getBytes() in encrypt.
        return decrypt == null ? "" : new String(decrypt);
    }

    /**
     * jia mi
     *
     * @param appContext  shang xia wen
     * @param originalStr ming wen
     *
     * @return mi wen  huo zhe kong str
     */
    @NonNull
    public static String encrypt(@Nullable Context appContext, @Nullable String originalStr) {
        AbstractMasterKeyHelper<SecretKey> aesKeyHelper = AesKeyStoreHelper.getInstance(appContext);

        byte[] value = null;
        try {
            // A null originalStr throws here and ends as "", the same result as a missing key.
            value = AesKeyStoreHelper.encrypt(originalStr.getBytes(), aesKeyHelper.getMasterKey());
        } catch (Throwable e) {
            MrnUtils.logPassportEvent("PassportEncryptUtils.decrypt", "e = ", e.getMessage());
        }

        if (value == null) {
            return "";
        }
        return Base64.encodeBytes(value);
    }

}
