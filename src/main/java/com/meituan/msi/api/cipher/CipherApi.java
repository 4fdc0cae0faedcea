/*
 * Backs three cipher handlers that check request fields and report only through the ApiContext,
 * never by return value. Decrypt and encrypt choose an algorithm by an integer type and pass the
 * work to CryptoHelper, with a callback built from the context that receives the output string or
 * an error. File encryption resolves a logical path, checks the mode, the file and the Base64 key
 * material, reads the whole file into memory and encrypts it with MTGuard. It then writes the
 * result to a temp file and replies with that file's URI.
 */
package com.meituan.msi.api.cipher;

import android.text.TextUtils;
import android.util.Base64;

import com.dianping.fcm.FcmTokenCallback;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.provider.PathProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class CipherApi implements IMsiApi {

    @MsiApiMethod(name = "decrypt", request = DecryptParam.class, response = CipherResponse.class)
    public void decrypt(DecryptParam param, ApiContext apiContext) {
        // Type 0 is AES/ECB, 1 is AES/CBC and 2 is RSA. Any other value fails with 29999 before
        // the input is read.
        switch (param.decryptType) {
            case 0:
                // The ECB branch in CryptoHelper never reads the iv, so type 0 works without one.
                CryptoHelper.aesDecrypt(param.decryptStr, param.decryptKey, param.iv, CryptoHelper.AES_ECB_PKCS5, new FcmTokenCallback(apiContext));
                break;
            case 1:
                CryptoHelper.aesDecrypt(param.decryptStr, param.decryptKey, param.iv, CryptoHelper.AES_CBC_PKCS7, new FcmTokenCallback(apiContext));
                break;
            case 2:
                CryptoHelper.rsaDecrypt(param.decryptStr, param.decryptKey, new FcmTokenCallback(apiContext));
                break;
            default:
                apiContext.fail("不支持的decryptType : " + param.decryptType, ApiError.create(29999));
        }
    }

    @MsiApiMethod(name = "encrypt", request = EncryptParam.class, response = CipherResponse.class)
    public void encrypt(EncryptParam param, ApiContext apiContext) {
        byte[] sourceByte = null;
        // Only a format of "base64" in any letter case decodes the input as Base64. Any other
        // format, including an empty one, takes encryptStr as UTF-8 text.
        if (!TextUtils.isEmpty(param.encryptStrFormat) && "base64".equalsIgnoreCase(param.encryptStrFormat)) {
            sourceByte = android.util.Base64.decode(param.encryptStr, Base64.DEFAULT);
        } else {
            sourceByte = param.encryptStr.getBytes(StandardCharsets.UTF_8);
        }

        // Types 0 to 2 mirror decrypt. Types 3 and 4 share the TTE path, which turns the type
        // itself into FIPS or SM.
        switch (param.encryptType) {
            case 0:
                CryptoHelper.aesEncrypt(sourceByte, param.encryptKey, param.iv, CryptoHelper.AES_ECB_PKCS5, new FcmTokenCallback(apiContext));
                break;
            case 1:
                CryptoHelper.aesEncrypt(sourceByte, param.encryptKey, param.iv, CryptoHelper.AES_CBC_PKCS7, new FcmTokenCallback(apiContext));
                break;
            case 2:
                CryptoHelper.rsaEncrypt(sourceByte, param.encryptKey, new FcmTokenCallback(apiContext));
                break;
            case 3:
            case 4:
                CryptoHelper.tteEncrypt(param.encryptType, new FcmTokenCallback(apiContext), param.biz, sourceByte);
                break;
            default:
                apiContext.fail("不支持的decryptType : " + param.encryptType, ApiError.create(20001));
        }
    }

    @MsiApiMethod(name = "encryptFile", request = EncryptFileParam.class, response = EncryptFileResponse.class)
    public void encryptFile(EncryptFileParam param, ApiContext apiContext) {
        String envPathFile = param.path;
        PathProvider dataPathProvider = apiContext.getPathProvider();
        // The request path is resolved by the path provider first. An empty result stops with
        // 20007 before the mode or the file is checked.
        String realPath = dataPathProvider.resolvePath(envPathFile);
        if (TextUtils.isEmpty(realPath)) {
            apiContext.onError(400, "real path is not exist", ApiError.create(20007));
            return;
        }
        String encryptType = param.encryptType;
        // An empty encryptType passes exactly as "GCM" does. Any other non-empty value is rejected
        // with 20006.
        if (!TextUtils.isEmpty(encryptType) && !encryptType.equals("GCM")) {
            apiContext.onError(400, "encryptType is not support", ApiError.create(20006));
            return;
        }

        File file = new File(realPath);
        if (!file.exists()) {
            apiContext.onError(400, "file is not exist", ApiError.create(20008));
            return;
        }

        // Both arrays are always replaced before the length check below, either with decoded bytes
        // or with null when the matching config string is empty.
        byte[] ek = new byte[0];
        byte[] iv = new byte[0];
        EncryptFileParam.EncryptConfig encryptConfig = param.encryptConfig;
        String format = encryptConfig.format;
        // The format must be empty or exactly "base64", and here the match is case-sensitive. In
        // either case dk and edk are Base64-decoded.
        if (!TextUtils.isEmpty(format) && !format.equals("base64")) {
            apiContext.onError(400, "format error", ApiError.create(20003));
            return;
        } else {
            String dk = encryptConfig.dk;
            if (TextUtils.isEmpty(dk)) {
                ek = null;
            } else {
                ek = android.util.Base64.decode(dk, Base64.DEFAULT);
            }

            String edk = encryptConfig.edk;
            if (TextUtils.isEmpty(edk)) {
                iv = null;
            } else {
                iv = android.util.Base64.decode(edk, Base64.DEFAULT);
            }
        }

        // Both decoded values must be non-empty, so a missing or blank dk or edk ends with 20005
        // before the file is opened.
        if (iv == null || iv.length == 0 || ek == null || ek.length == 0) {
            apiContext.onError(400, "dk or edk is invalid", ApiError.create(20005));
            return;
        }

        FileInputStream fis = null;
        FileOutputStream fos = null;
        ByteArrayOutputStream bos = null;
        try {
            fis = new FileInputStream(file);
            bos = new ByteArrayOutputStream();
            // The file is copied into memory in 1024-byte chunks, so the whole plaintext and its
            // ciphertext are held at once.
            byte[] buf = new byte[1024];
            int len;
            while ((len = fis.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }

            final byte[] bytes = bos.toByteArray();
            // MTGuard gets the plaintext, then the bytes decoded from edk, then those decoded from
            // dk. A null or empty result counts as failure, and the finally block still closes the
            // streams opened so far.
            byte[] encryptAppMode = MTGuard.encryptAppMode(bytes, iv, ek);
            if (encryptAppMode == null || encryptAppMode.length == 0) {
                apiContext.onError(400, "encrypt file error", ApiError.create(20002));
                return;
            }

            // 把加密过的内容写入临时路径
            String outputFileName = TextUtils.isEmpty(param.outputFileName) ? new File(realPath).getName()
                    : param.outputFileName;
            // With no outputFileName the source file's name is reused. The same temp name both
            // places the file in the temp directory and produces the returned URI.
            String tempFileName = dataPathProvider.getTempFileName(outputFileName);
            File tempFile = new File(apiContext.getPathProvider().getTempDirectory(), tempFileName);
            // fos is assigned only here, so every earlier return leaves it null and the finally
            // block skips it.
            fos = new FileOutputStream(tempFile.getAbsolutePath());
            fos.write(encryptAppMode);

            EncryptFileResponse encryptFileResponse = new EncryptFileResponse();
            encryptFileResponse.path = dataPathProvider.getMsiFileUri(tempFileName);
            apiContext.onSuccess(encryptFileResponse);
        } catch (Exception e) {
            // Any exception from reading, encrypting or writing is reported as 500 with code
            // 20009.
            apiContext.onError(500, "encryptFile error :" + e.getMessage(), ApiError.create(20009));
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (fos != null) {
                    fos.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException ioException) {
                // A close failure reports 20012, and this can come after a success or an error
                // already sent from the try block.
                apiContext.onError(500, "encryptFile stream close error:" + ioException.getMessage(), ApiError.create(20012));
            }
        }
    }

}
