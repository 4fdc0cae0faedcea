/*
 * Resolves one app-wide UUID, preferring the value held by the injected data source and otherwise
 * asking the com.meituan.uuid SDK. buildUUID reads storage first; a stored value is announced to
 * the listener at once, while a missing one registers an SDK callback that saves, announces and
 * compares the first non-empty UUID. All state is static, so the data source must be injected
 * before any method reads or writes storage, and the listener last passed to buildUUID receives
 * every notification, including those from createRandomUUID.
 */
package com.meituan.banma.base.common.uuid;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.uuid.GetUUID;
import com.meituan.uuid.UUIDListener;

import java.util.Random;

public class UUIDProvider {

    private static String TAG = "banmabase UUIDProvider";

    private static final String APP_UUID_KEY = "APP_UUID";
    /**
     * Cached UUID; empty until storage, the SDK or its callback supplies one.
     */
    private static String mUuid;
    private static IUUIDListener mListener;
    private static UuidDataSource sUuidDataSource;

    public static void buildUUID(Context context, IUUIDListener listener) {
        LogUtils.d(TAG, "buildUUID");
        mListener = listener;
        mUuid = getUUIDFromSp();
        // A stored value short-circuits the SDK entirely, so no callback is registered.
        if (!TextUtils.isEmpty(mUuid)) {
            LogUtils.d(TAG, "getUUIDFromSp uuid = " + mUuid);
            setsUUID(mUuid);
            return;
        }

        LogUtils.d(TAG, "init uuid sdk");

        try {
            final GetUUID uuidGetter = GetUUID.getInstance();
            uuidGetter.registerUUIDListener(new UUIDListener() {
                @Override
                public void notify(Context notifyContext, String uuid) {
                    LogUtils.d(TAG, "notify uuid = " + uuid);
                    if (!TextUtils.isEmpty(uuid)) {
                        LogUtils.d(TAG, "get UUID success uuid = " + uuid);
                        // Unregistering on the first non-empty value means later SDK notifications
                        // are ignored.
                        uuidGetter.unregisterUUIDListener(this);
                        mUuid = uuid;
                        // The old stored value must be read before saveUUID overwrites it, or the
                        // change check below would always compare equal.
                        String spUuid = getUUIDFromSp();
                        saveUUID(uuid);
                        setsUUID(uuid);
                        // A change is reported only when a different value was already stored; a
                        // first save is not a change.
                        if (!TextUtils.isEmpty(spUuid) && !uuid.equals(spUuid)) {
                            LogUtils.e(TAG, "sp uuid is change" + uuid);
                            if (mListener != null) {
                                mListener.reportUuidChange();
                            }
                        }
                    }
                }
            });

            // The synchronous result is cached as is; the callback may replace it later.
            mUuid = uuidGetter.getUUID(context);
        } catch (Throwable t) {
            // Any failure, errors included, is only logged; mUuid keeps the value read from
            // storage above.
            LogUtils.et(TAG, t);
        }
    }

    /**
     * 生成客户端唯一标识,64个字符中，数字变量10，小写字母26
     */
    public static String createRandomUUID() {
        String uuid = getRandomString(64);//64个字符长度
        // Stored and announced but not cached in mUuid; getUUID picks it up from storage while the
        // cache is empty.
        saveUUID(uuid);
        setsUUID(uuid);
        LogUtils.e(TAG, "create random uuid:" + uuid);
        return uuid;
    }

    private static String getRandomString(int length) { //length表示生成字符串的长度
        String str = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // nextInt(36) yields 0 to 35, covering all 26 letters and 10 digits.
            int number = random.nextInt(36);
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }

    public static String getUUID() {
        // Falls back to storage whenever nothing is cached.
        if (TextUtils.isEmpty(mUuid)){
            mUuid = getUUIDFromSp();
        }
        return mUuid;
    }

    private static String getUUIDFromSp() {
        return sUuidDataSource.getUuid();
    }

    /**
     * 注入数据提供者
     */
    public static void injectUuidDataSource(UuidDataSource uuidDataSource) {
        sUuidDataSource = uuidDataSource;
    }

    private static void saveUUID(String uuid) {
        sUuidDataSource.saveUuid(uuid);
    }

    private static void setsUUID(String uuid) {
        // Only notifies; saving is done separately by saveUUID.
        if (mListener != null) {
            mListener.onUuidCreated(uuid);
        }
    }

    public interface FingerprintListener {
        String getFingerprint();
    }

}
