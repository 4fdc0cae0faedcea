/*
 * Does the AES, RSA and TTE work behind the cipher API and reports each outcome through an
 * FcmTokenCallback instead of a return value. The aesDecrypt, aesEncrypt, rsaDecrypt, rsaEncrypt
 * and tteEncrypt wrappers each call a throwing worker and turn any Throwable into a 500 error with
 * code 20002. AES and RSA encryption give Base64 text, decryption gives UTF-8 text, and TTE passes
 * on whatever the context's encrypt returns. TTE contexts sit in a shared concurrent map keyed by
 * algorithm, environment and business key, so later calls reuse a context once it exists.
 */
package com.meituan.msi.api.cipher;

import android.text.TextUtils;
import android.util.Base64;

import com.dianping.fcm.FcmTokenCallback;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.util.EnvNameUtils;
import com.sankuai.meituan.tracing.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoHelper {

    static final String AES_ECB_PKCS5 = "AES/ECB/PKCS5Padding";
    static final String AES_CBC_PKCS7 = "AES/CBC/PKCS7Padding";
    private static final String RSA_None_PKCS1 = "RSA/None/PKCS1Padding";
    /**
     * Keys take the form algorithm_env_biz, for example "FIPS_PROD_msi-default". Nothing in this
     * class removes entries.
     */
    public static final ConcurrentHashMap<String, AppContext> cipherCache = new ConcurrentHashMap<>();

    /**
     * Builds a 16-byte AES-128 key from the string's UTF-8 bytes: longer input is cut to 16 bytes
     * and shorter input is zero-padded. For example, "abc" gives its 3 bytes followed by 13 zero
     * bytes. A null string throws inside the try, so the method returns null and the later
     * SecretKeySpec call fails in the caller's catch.
     */
    public static byte[] createAesKey(String key) {
        byte[] secretKey = null;
        try {
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            secretKey = new byte[16];
            System.arraycopy(keyBytes, 0, secretKey, 0, Math.min(keyBytes.length, 16));
        } catch (Exception e) {
            MsiLog.error("create Secret key error");
        }
        return secretKey;
    }

    public static void aesCipher(byte[] sourceByte, String keyStr, String ivStr, String cipherName,
                                 int mode, FcmTokenCallback callback) throws Exception {
        byte[] secretKeyBytes = createAesKey(keyStr);

        // ECB takes no IV. CBC derives a 16-byte IV from ivStr with the same cut-or-pad rule as
        // the key, which matches the AES block size.
        Cipher cipher = Cipher.getInstance(cipherName);
        if (TextUtils.equals(cipherName, AES_ECB_PKCS5)) {
            Key key = new SecretKeySpec(secretKeyBytes, "AES");
            cipher.init(mode, key);
        } else {
            byte[] vectorBytes = createAesKey(ivStr);
            Key key = new SecretKeySpec(secretKeyBytes, "AES");
            AlgorithmParameterSpec spec = new IvParameterSpec(vectorBytes);
            cipher.init(mode, key, spec);
        }

        byte[] result = cipher.doFinal(sourceByte);
        // Only encryption Base64-encodes the ciphertext. Decrypted bytes are passed back as a
        // UTF-8 string.
        if (mode == Cipher.ENCRYPT_MODE) {
            result = android.util.Base64.encode(result, Base64.NO_WRAP);
        }
        callback.onSuccess(new String(result, StandardCharsets.UTF_8));
    }

    public static void aesDecrypt(String encryptStr, String keyStr, String ivStr, String cipherName,
                                  FcmTokenCallback callback) {
        try {
            // The ciphertext arrives as Base64 text and is decoded before the shared AES routine
            // runs in decrypt mode.
            byte[] encryptByte = android.util.Base64.decode(encryptStr, Base64.NO_WRAP);
            aesCipher(encryptByte, keyStr, ivStr, cipherName, Cipher.DECRYPT_MODE, callback);
        } catch (Throwable e) {
            callback.onError(500, e.getMessage(), ApiError.create(20002));
        }
    }

    public static void aesEncrypt(byte[] sourceByte, String keyStr, String ivStr, String cipherName, FcmTokenCallback callback) {
        try {
            aesCipher(sourceByte, keyStr, ivStr, cipherName, Cipher.ENCRYPT_MODE, callback);
        } catch (Throwable e) {
            callback.onError(500, e.getMessage(), ApiError.create(20002));
        }
    }

    public static void rsaCipher(int mode, FcmTokenCallback callback, String keyStr, byte[] sourceByte) throws Exception {
        // keyStr must be a Base64 X.509 public key, and that same public key is used for both
        // encryption and decryption.
        byte[] publicKeyBytes = Base64.decode(keyStr, Base64.NO_WRAP);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        RSAPublicKey rsaPublicKey = (RSAPublicKey) keyFactory.generatePublic(x509KeySpec);
        int keyLength = rsaPublicKey.getModulus().bitLength();
        Cipher cipher = Cipher.getInstance(RSA_None_PKCS1);
        cipher.init(mode, rsaPublicKey);
        // PKCS1 padding takes 11 bytes of each block except when decrypting
        int keyByteSize = mode == Cipher.DECRYPT_MODE ? 0 : 11;
        // For a 2048-bit modulus an encrypt block holds 256 - 11 = 245 plaintext bytes, while a
        // decrypt block is the full 256-byte cipher block. A 600-byte plaintext therefore encrypts
        // as chunks of 245, 245 and 110 bytes, giving 768 bytes of output.
        int maxEncryptBlock = keyLength / 8 - keyByteSize;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int offSet = 0;
        int i = 0;
        byte[] cache;

        // offSet is recomputed as i times the block size instead of being added up. An empty
        // source skips the loop and yields empty output.
        while (sourceByte.length > offSet) {
            if (sourceByte.length - offSet > maxEncryptBlock) {
                cache = cipher.doFinal(sourceByte, offSet, maxEncryptBlock);
            } else {
                cache = cipher.doFinal(sourceByte, offSet, sourceByte.length - offSet);
            }
            outputStream.write(cache, 0, cache.length);
            i++;
            offSet = i * maxEncryptBlock;
        }
        byte[] encryptedData = outputStream.toByteArray();

        try {
            // Closing a ByteArrayOutputStream has no effect, so the ignored exception never
            // changes the result.
            outputStream.close();
        } catch (IOException ioException) {
        }

        if (mode == Cipher.ENCRYPT_MODE) {
            callback.onSuccess(Base64.encodeToString(encryptedData, Base64.NO_WRAP));
        } else {
            callback.onSuccess(new String(encryptedData, StandardCharsets.UTF_8));
        }
    }

    public static void rsaDecrypt(String encryptStr, String keyStr, FcmTokenCallback callback) {
        try {
            byte[] encryptByte = Base64.decode(encryptStr, Base64.NO_WRAP);
            rsaCipher(Cipher.DECRYPT_MODE, callback, keyStr, encryptByte);
        } catch (Throwable e) {
            callback.onError(500, e.getMessage(), ApiError.create(20002));
        }
    }

    public static void rsaEncrypt(byte[] sourceByte, String keyStr, FcmTokenCallback callback) {
        try {
            rsaCipher(Cipher.ENCRYPT_MODE, callback, keyStr, sourceByte);
        } catch (Throwable e) {
            callback.onError(500, e.getMessage(), ApiError.create(20002));
        }
    }

    public static void tteEncrypt(final int encryptType, final FcmTokenCallback callback, final String biz, final byte[] sourceBytes) {
        try {
            doTteEncrypt(encryptType, callback, biz, sourceBytes);
        } catch (Throwable e) {
            callback.onError(500, e.getMessage(), ApiError.create(20002));
        }
    }

    public static void doTteEncrypt(final int encryptType,
                                    final FcmTokenCallback callback,
                                    final String biz,
                                    final byte[] sourceBytes) throws Exception {
        // Input over 2 MiB (2,097,152 bytes) is rejected with 20015 before any context is looked
        // up, while exactly 2 MiB passes.
        if (sourceBytes.length > 1024 * 1024 * 2) {
            callback.onError(400, "TTE加密数据超过2M限制", ApiError.create(20015));
            return;
        }

        AppContext.Algorithm algorithm;
        // Only type 3 (FIPS) and type 4 (SM) map to an algorithm. Any other type returns 29999
        // without encrypting.
        switch (encryptType) {
            case 3:
                algorithm = AppContext.Algorithm.FIPS;
                break;
            case 4:
                algorithm = AppContext.Algorithm.SM;
                break;
            default:
                callback.onError(400, "TTE当前不支持这种加密类型: ", ApiError.create(29999));
                return;
        }
        // An env name of "prod" in any case selects PROD. Every other name, including null,
        // selects TEST.
        final AppContext.Env env = "prod".equalsIgnoreCase(EnvNameUtils.getEnvName()) ? AppContext.Env.PROD : AppContext.Env.TEST;
        // An empty biz falls back to "msi-default", so callers without a biz share one context per
        // algorithm and environment.
        final String bizKey = TextUtils.isEmpty(biz) ? "msi-default" : biz;
        final String key = algorithm.name() + "_" + env.name() + "_" + bizKey;
        AppContext appContext = cipherCache.get(key);

        if (appContext == null) {
            final AppContext.Config.Builder config = ((AppContext.Config) null).builder();
            config.algorithm(algorithm);
            config.env(env);
            config.biz(bizKey);
            // A new context is built from the app context and the assembled config, then stored
            // under the key so that later calls with the same combination reuse it.
            appContext = AppContext.create(MsiEnvironment.getContext(), config.build());
            cipherCache.put(key, appContext);
        }
        // The encrypted result goes straight to onSuccess with no Base64 step here, unlike the AES
        // and RSA paths.
        callback.onSuccess(appContext.encrypt(sourceBytes));
    }


}
