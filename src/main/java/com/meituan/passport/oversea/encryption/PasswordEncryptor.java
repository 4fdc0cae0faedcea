package com.meituan.passport.oversea.encryption;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.titans.utils.StorageUtil;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts a password for the sign-in requests with the passport public key that the SDK manager
 * shares with the web pages at start (RSA, PKCS#1 padding, Base64 text).
 */
public final class PasswordEncryptor {
    private PasswordEncryptor() {
    }

    /** The encrypted password; "" when no public key has been shared yet or encryption fails. */
    public static String encrypt(String password) {
        Context context = PushLogger.getContext();
        String publicKey = context == null ? "" : StorageUtil.getSharedValue(context, "Channel.Account.PublicKey");
        if (password == null || TextUtils.isEmpty(publicKey)) {
            return "";
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(password.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
