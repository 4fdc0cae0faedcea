/*
 * Keeps the signed-in user's state in one lazily opened CipStorage: the user as Gson JSON passed
 * through StringCipher, plus the login type, user id, token and token write time under their own
 * keys, and the last login account and info. Every method reaches storage through
 * getStorageCenter, which caches the handle once a Context exists; most methods skip the write or
 * return a default while it is still null. saveLoginState and updateUser write the user first and
 * then the separate keys, and clearUserData removes user, id, token and time again.
 */
package com.meituan.passport.oversea;

import android.content.Context;

import com.dianping.base.push.pushservice.PushLogger;
import com.google.gson.Gson;
import com.meituan.android.cipstorage.CipStorage;
import com.meituan.android.mrn.util.MrnUtils;
import com.meituan.passport.oversea.encrypt.StringCipher;
import com.meituan.passport.oversea.utils.RollbackHornUtils;
import com.meituan.passport.oversea.utils.StorageExecutor;
import com.meituan.passport.pojo.User;

public final class PassportStorage {
    /**
     * Cached handle; stays null until getStorageCenter finds a Context, then is reused by every
     * later call.
     */
    public static CipStorage storage;

    /**
     * Writes on StorageExecutor unless the rollback switch turns async writes off, in which case
     * it writes on the calling thread; either way the caller gets no result.
     */
    public static void saveLoginNumberAsync(String loginNumber) {
        if (RollbackHornUtils.isStorageAsyncWriteDisabled()) {
            saveLoginNumber(loginNumber);
        } else
            StorageExecutor.execute(() -> saveLoginNumber(loginNumber));

    }


    /**
     * Encrypts the value and stores it under passport_phone_email, the key getAccount reads for
     * login type 4; without storage the encryption still runs but nothing is written.
     */
    public static void saveLoginNumber(String loginNumber) {
        CipStorage storageCenter = getStorageCenter();
        StringCipher stringCipher = new StringCipher();
        String loginNumberEnc = stringCipher.encrypt(loginNumber);
        if (storageCenter != null) {
            boolean setLoginOK = storageCenter.setString("passport_phone_email", loginNumberEnc);
            MrnUtils.logPassportEvent("PassportStorageManager.saveLoginNumberToStorage", "setLoginNumber: ", String.valueOf(setLoginOK));
        }

    }

    /**
     * Returns the string saveLastLoginInfo stored, as stored with no decryption, or an empty
     * string when none is saved or storage is unavailable.
     */
    public static String getLastLoginInfo() {
        CipStorage storageCenter = getStorageCenter();

        if (storageCenter != null) {
            return storageCenter.getString("key_last_login_info", "");
        }
        return "";
    }


    /**
     * Returns the millis saved with the token, 0 when storage exists but nothing is saved, and the
     * current time when storage is unavailable.
     */
    public static long getTokenUpdateTime() {
        CipStorage storageCenter = getStorageCenter();
        long lastUpdateTime = System.currentTimeMillis();
        if (storageCenter != null) {
            lastUpdateTime = storageCenter.getLong("passport_token_update_time", 0L);
            MrnUtils.logPassportEvent("PassportStorageManager.removeLoginTypeFromStorage", " lastUpdateTime: ", String.valueOf(lastUpdateTime));
        }
        return lastUpdateTime;
    }

    /**
     * Returns null when storage is unavailable, no user is saved, or the JSON fails to parse. A
     * saved value that is not yet encrypted is encrypted and written back, so later reads go through
     * decrypt.
     */
    public static User getUser() {
        StringCipher cipher = new StringCipher();
        String userStr;
        CipStorage superMan = getStorageCenter();
        // Without storage there is nothing to read or write back, so the method returns before
        // reading.
        if (superMan == null) return null;
        userStr = superMan.getString("passport_user", null);
        // A value isEncrypted accepts is decrypted to JSON; anything else is parsed as it was
        // stored.
        if (cipher.isEncrypted(userStr)) {
            userStr = cipher.decrypt(userStr);
        } else {
            // 旧的明文数据加密后写回. Only a value that encryption changed is written: a read of no user (or
            // one the cipher leaves plain) wrote its stale value back over a user saved meanwhile on
            // another thread, so a sign-in was lost while start-up work read the user.
            String encrypted = cipher.encrypt(userStr);
            if (cipher.isEncrypted(encrypted)) {
                superMan.setString("passport_user", encrypted);
            }
        }
        // 用户数据含有 token，不输出内容
        MrnUtils.logPassportEvent("PassportStorageManager.getUserFromStorage", "decoded user: ", userStr != null ? "***" : null);
        // Presence of the key, not userStr, picks the branch; inside it, Gson returns null for
        // null or empty text and a parse failure is caught, so both read as no user.
        if (superMan.isExist("passport_user")) {
            User targetUser;
            try {
                // Malformed JSON throws; catching it makes a corrupt entry read as no user instead
                // of failing the caller.
                targetUser = GsonProvider.getInstance().getGson().fromJson(userStr, User.class);
            } catch (Exception e) {
                targetUser = null;
                MrnUtils.logPassportEvent("PassportStorageManager.getUserFromStorage", "targetUser's conversion occurs exception: ", e.toString());
            }

            if (targetUser == null) {
                MrnUtils.logPassportEvent("PassportStorageManager.getUserFromStorage", "targetUser is null", null);
            } else {
                MrnUtils.logPassportEvent("PassportStorageManager.getUserFromStorage", "targetUser is: ", targetUser.mobile);
            }
            return targetUser;
        } else {
            MrnUtils.logPassportEvent("PassportStorageManager.getUserFromStorage", "getUser, user: ", null);
            return null;
        }
    }

    /**
     * Picks the key from the login type, 4 for passport_phone_email and 5 for
     * passport_phone_number, then decrypts the stored value once when isEncrypted accepts it.
     */
    public static String getAccount(int loginType) {
        String account = null;
        CipStorage stroageCenter = getStorageCenter();
        switch (loginType) {
            case 4:
                account = "passport_phone_email";
                break;
            case 5:
                account = "passport_phone_number";
                break;
        }
        String info = stroageCenter.getString(account, "");
        StringCipher cipher = new StringCipher();
        if (cipher.isEncrypted(info))
            info = cipher.decrypt(info);

        // If one decrypt still leaves a value isEncrypted accepts, an empty string is returned, so
        // this method never hands back cipher text as an account.
        if (cipher.isEncrypted(info))
            return "";

        return info;
    }

    /**
     * Returns the type saveLoginState stored, or 0 when none is saved or storage is unavailable;
     * clearUserData leaves this key in place.
     */
    public static int getLoginType() {
        CipStorage storageCenter = getStorageCenter();

        if (storageCenter != null) {
            return storageCenter.getInteger("passport_loginType", 0);
        } else {
            return 0;
        }
    }


    /**
     * A null user writes nothing; otherwise the encrypted user is saved first, then login type,
     * user id, token as given, and the current time as the token update time.
     */
    public static void saveLoginState(User targetUser, int loginType) {


        if (targetUser == null) {
            return;
        }
        saveUser(targetUser);
        CipStorage storageCenter = getStorageCenter();
        if (storageCenter != null) {
            boolean setLoginTypeOK = storageCenter.setInteger(loginType, "passport_loginType");
            MrnUtils.logPassportEvent("PassportStorageManager.saveLoginTypeToStorage", "setLoginType: ", String.valueOf(setLoginTypeOK));
        }
        long userId = targetUser.id;
        // getStorageCenter returns the cached handle, so each lookup here yields the same storage
        // once it has been opened.
        CipStorage storage = getStorageCenter();
        if (storage != null) {
            boolean setUserIdOK = storage.setLong(userId, "passport_user_id");
            MrnUtils.logPassportEvent("PassportStorageManager.removeLoginTypeFromStorage", "setUserId: ", String.valueOf(setUserIdOK));
        }

        String token = targetUser.token;
        storage = getStorageCenter();
        if (storage != null) {
            boolean setTokenOK = storage.setString("passport_token", token);
            MrnUtils.logPassportEvent("PassportStorageManager.saveTokenToStorage", "setToken: ", String.valueOf(setTokenOK));
        }
        long lastUpdateTime = System.currentTimeMillis();
        storage = getStorageCenter();
        if (storage != null) {
            boolean setTimeOK = storage.setLong(lastUpdateTime, "passport_token_update_time");
            MrnUtils.logPassportEvent("PassportStorageManager.setTokenUpdateTime", "setTime: ", String.valueOf(setTimeOK));
        }


    }

    /**
     * Rewrites user, token and token time like saveLoginState but leaves the login type untouched.
     */
    public static void updateUser(User targetUser) {
        saveUser(targetUser);
        CipStorage storageCenter = getStorageCenter();
        String token = targetUser.token;
        CipStorage storage = getStorageCenter();
        if (storage != null) {
            boolean setTokenOK = storage.setString("passport_token", token);
            MrnUtils.logPassportEvent("PassportStorageManager.saveTokenToStorage", "setToken: ", String.valueOf(setTokenOK));
        }
        long lastUpdateTime = System.currentTimeMillis();
        storage = getStorageCenter();
        if (storage != null) {
            boolean setTimeOK = storage.setLong(lastUpdateTime, "passport_token_update_time");
            MrnUtils.logPassportEvent("PassportStorageManager.setTokenUpdateTime", "setTime: ", String.valueOf(setTimeOK));
        }
        // 已存有用户 id 且与当前用户不同时才更新
        if (storageCenter != null && storageCenter.contains("passport_user_id")) {
            // Example: saved id 42 and a user with id 42 writes nothing, id 43 overwrites it, and
            // with no saved id the key stays absent.
            long savedUserId = storageCenter.getLong("passport_user_id", 0L);
            long userId = targetUser.id;
            if (savedUserId != userId) {
                storage = getStorageCenter();
                if (storage != null) {
                    boolean setUserIdOK = storage.setLong(userId, "passport_user_id");
                    MrnUtils.logPassportEvent("PassportStorageManager.removeLoginTypeFromStorage", "setUserId: ", String.valueOf(setUserIdOK));
                }
            }
        }
    }

    /**
     * Returns the stored code, decrypted when isEncrypted accepts it, else as stored; an empty
     * string when none is saved.
     */
    public static String getCountryCode() {
        CipStorage storageCenter = getStorageCenter();
        String storageCode = storageCenter.getString("passport_country_code", "");
        StringCipher stringCipher = new StringCipher();
        if (stringCipher.isEncrypted(storageCode)) {
            storageCode = stringCipher.decrypt(storageCode);
            return storageCode;
        }

        return storageCode;
    }

    /**
     * Removes only the user JSON; id, token and token time stay until clearUserData runs.
     */
    public static void removeUser() {
        CipStorage storage = getStorageCenter();
        if (storage != null && storage.isExist("passport_user")) {
            boolean removeUserOK = storage.remove("passport_user");
            MrnUtils.logPassportEvent("PassportStorageManager.removeUserFromStorage", "removeUser", String.valueOf(removeUserOK));

        }

    }

    /**
     * Removes user, user id, token and token update time; the login type, last login info and
     * account keys are kept. Each remove is guarded by isExist, so only keys present are removed
     * and logged.
     */
    public static void clearUserData() {
        removeUser();
        CipStorage storage = getStorageCenter();
        if (storage != null && storage.isExist("passport_user_id")) {
            boolean removeUserIdOK = storage.remove("passport_user_id");
            MrnUtils.logPassportEvent("PassportStorageManager.removeUserId", "removeUserId: ", String.valueOf(removeUserIdOK));


        }

        storage = getStorageCenter();
        if (storage != null && storage.isExist("passport_token")) {
            boolean removeTokenOK = storage.remove("passport_token");
            MrnUtils.logPassportEvent("PassportStorageManager.saveTokenToStorage", "removeToken: ", String.valueOf(removeTokenOK));
        }

        // 删除本地存储的token更新时间
        storage = getStorageCenter();
        if (storage != null && storage.isExist("passport_token_update_time")) {
            boolean removeTimeOK = storage.remove("passport_token_update_time");
            MrnUtils.logPassportEvent("PassportStorageManager.setTokenUpdateTime", "removeTokenUpdateTime: ", String.valueOf(removeTimeOK));
        }

    }

    /**
     * The login type saveLastLoginInfo kept; 0 when none is saved or there is no storage.
     */
    public static int getLastLoginType() {
        CipStorage storageCenter = getStorageCenter();
        return storageCenter != null ? storageCenter.getInteger("key_last_login_type", 0) : 0;
    }

    /**
     * Stores info plain and type under the keys getLastLoginInfo and getLastLoginType read; the
     * write results are not checked.
     */
    public static void saveLastLoginInfo(int loginType, String loginInfo) {
        CipStorage storageCenter = getStorageCenter();
        if (storageCenter != null) {
            storageCenter.setString("key_last_login_info", loginInfo);
            storageCenter.setInteger(loginType, "key_last_login_type");

            MrnUtils.logPassportEvent("PassportStorageManager.saveLoginInfoToStorage", "loginInfo: ", loginInfo);
            MrnUtils.logPassportEvent("PassportStorageManager.saveLoginInfoToStorage", "loginType: ", loginType + "");
        }
    }


    /**
     * Serializes with the shared Gson and encrypts, giving the form getUser decrypts; a null user
     * or missing storage writes nothing.
     */
    public static void saveUser(User targetUser) {
        if (targetUser == null) {
            return;
        }
        StringCipher stringCipher = new StringCipher();
        Gson gson = GsonProvider.getInstance().getGson();
        String user = gson.toJson(targetUser);
        String encryptedUser = stringCipher.encrypt(user);
        CipStorage storage = getStorageCenter();

        if (null != storage) {
            boolean setUserOK = storage.setString("passport_user", encryptedUser);
            MrnUtils.logPassportEvent("PassportStorageManager.saveUserToStorage", "setUser, user.id: " + targetUser.id, String.valueOf(setUserOK));
        }

    }

    /**
     * Opens storage on first use with PushLogger's Context; while that Context is null it logs and
     * returns null, and the next call tries again.
     */
    public static CipStorage getStorageCenter() {
        if (storage != null) {
            return storage;
        }
        Context context = PushLogger.getContext();
        if (context != null) {
            storage = CipStorage.getInstance(context, 2, "passport_oversea_user");

        } else {
            MrnUtils.logPassportEvent("PassportStorageManager.getUserStorageCenter", "context is nulll", "");
        }
        return storage;
    }
}
