/*
 * Plays two roles. Built with no arguments, it prepares a request payload: a random key, encrypted
 * with an RSA public key when one can be parsed, is written with a key id into a serialised stream
 * and stored with the plain key in a CacheEntry. Built with a CourierManageModel and a response,
 * it acts as a passport region-change callback. On success it records the new login token; on
 * either outcome it hands the model and response to CourierManageModel.applyCourierInfo and
 * reports a monitoring event.
 */
package com.sankuai.sailor.homepage.api.model;

import com.meituan.passport.UserCenter;
import com.meituan.passport.api.ResultCallback;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.infra.middleware.upgrade.CommonUtils2;
import com.obdarel.sdk.pri_mini.StringUtils2;
import com.obdarel.sdk.pri_mini.CacheEntry;
import com.obdarel.sdk.pri_mini.JceOutputStream;

import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;

/**
 * The fields change role with the constructor. The no-argument form keeps an AtomicReference for the RSA key
 * in rsaHolder and later a CacheEntry in pendingCallback. The two-argument form keeps the model and
 * response used by the result callbacks.
 */
public final class RegionChangeCallback implements ResultCallback {
    /** The RSA public key's X.509 bytes: the tree holds no key, so encryption fails and the payload goes without it. */
    private static final byte[] RSA_PUBLIC_KEY = new byte[0];

    public final Object rsaHolder;
    public Object pendingCallback;

    public RegionChangeCallback() {
        this.rsaHolder = new AtomicReference<PublicKey>();
        this.pendingCallback = null;
    }

    public void prepareRequest() {
        String randomKey = StringUtils2.randomString();
        AtomicReference<PublicKey> keyHolder = (AtomicReference<PublicKey>) this.rsaHolder;
        // 首次使用时生成 RSA 公钥
        if (keyHolder.get() == null) {
            // If parsing throws, the reference stays null and the next call tries again.
            try {
                keyHolder.set(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(RSA_PUBLIC_KEY)));
            } catch (Exception e) {
            }
        }
        byte[] keyBytes;
        try {
            // If the UTF-8 conversion throws, the method returns before anything is stored,
            // leaving pendingCallback unchanged.
            keyBytes = StringUtils2.stringToUtf8Bytes(randomKey);
        } catch (UnsupportedEncodingException unused) {
            return;
        }
        byte[] encryptedKeyBytes = null;
        try {
            // PKCS#1 v1.5 padding limits the plaintext to the key size in bytes minus 11, for
            // example 245 bytes for a 2048-bit key; any failure here leaves encryptedKeyBytes
            // null.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, ((AtomicReference<PublicKey>) this.rsaHolder).get());
            encryptedKeyBytes = cipher.doFinal(keyBytes);
        } catch (Exception e) {
        }
        // Builds the payload from an int, the encrypted key bytes when present and a key-id
        // string, with strings encoded as UTF-8.
        JceOutputStream jceOutputStream = new JceOutputStream();
        jceOutputStream.encoding = "UTF-8";
        jceOutputStream.writeInt(1, 0);
        if (encryptedKeyBytes != null) {
            jceOutputStream.writeBytes(encryptedKeyBytes, 1);
        }
        jceOutputStream.writeString("test_keyid", 2);
        byte[] payload = jceOutputStream.toByteArray();
        CacheEntry cacheEntry = new CacheEntry(randomKey, null, 0, payload);
        // Assigned under this object's lock, so a reader that holds the same lock sees the
        // complete entry.
        synchronized (this) {
            this.pendingCallback = cacheEntry;
        }
    }

    @Override
    public void onFailed(int code, String message) {
        // A failed region change still goes on to applyCourierInfo, so the courier info is applied
        // whether or not the region changed; only the reported event differs.
        CourierManageModel.applyCourierInfo((CourierManageModel) this.pendingCallback, (BaseResponse2) this.rsaHolder);
        CourierMonitor.getInstance().reportEvent("passportRegionChangeFailed");
    }

    @Override
    public void onSuccess() {
        // Takes the token from the passport user, or an empty string when there is no user center
        // or user, and stores it before the courier info is applied.
        UserCenter userCenter = CommonUtils2.getUserCenter();
        String userToken = "";
        if (userCenter != null && userCenter.getUser() != null) {
            userToken = userCenter.getUser().token;
        }
        PlatformInfo.getInstance().setLoginToken(userToken);
        CourierManageModel.applyCourierInfo((CourierManageModel) this.pendingCallback, (BaseResponse2) this.rsaHolder);
        CourierMonitor.getInstance().reportEvent("passportRegionChangeSuccess");
    }

    public RegionChangeCallback(CourierManageModel ctx, BaseResponse2 req) {
        this.pendingCallback = ctx;
        this.rsaHolder = req;
    }
}
