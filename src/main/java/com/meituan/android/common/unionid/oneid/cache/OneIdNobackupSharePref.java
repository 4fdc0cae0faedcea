/*
 * Persists OneId identifiers in one CIP store named "oneid_notbackup", reached through the
 * singleton from getInstance: uuid, unionid, localid, session ids, advertising id, uuid and
 * unionid transfer info, and the last-sync times of uuid and unionid. Every getter reads by key
 * through the shared mSharedPreferences handle and passes SHARE_FILE_NAME as an extra argument,
 * while every setter writes by key alone. String getters fall back to an empty string and long
 * getters to -1. Only the two sync-time setters flush the editor with apply after writing.
 */
package com.meituan.android.common.unionid.oneid.cache;

import android.content.Context;

import com.meituan.android.cipstorage.CipSharedPreferences;
import com.meituan.android.cipstorage.CipStorage;

public class OneIdNobackupSharePref {

    public final static String AdvertisingId = "advertisingid";
    public final static String UUIDLASTUPDATETIME = "uuidlastupdatetime";
    public final static String UNIONIDLASTUPDATETIME = "unionidlastupdatetime";
    private static final String SHARE_FILE_NAME = "nobackup_device";
    private static final String SHARE_KEY = "uuid";
    private static final String LOCALID_KEY = "localid";
    private static final String LOCAL_UUID_TRANSFER_INFO = "local_uuid_transfer_info";
    private static final String LOCAL_UNIONID_TRANSFER_INFO = "local_unionid_transfer_info";
    private static final String UNIONID_KEY = "unionid";
    private static final String SESSIONID_KEY = "sessionid";
    private static final String LOCALSESSIONID_KEY = "localsessionid";
    /**
     * Created lazily by getInstance and then kept for the life of the class, so every caller
     * shares one store handle.
     */
    private static OneIdNobackupSharePref sOneIdSharePref = null;
    CipSharedPreferences mSharedPreferences;

    private OneIdNobackupSharePref(Context context) {
        // Opens the "oneid_notbackup" store once; every key below is read and written through this
        // single handle.
        mSharedPreferences = CipSharedPreferences.create(CipStorage.getSharedPreferences(context, 2, "oneid_notbackup"));
    }

    /**
     * Synchronized so concurrent first calls build only one instance; only the first caller's
     * context opens the store, and contexts passed later are ignored.
     */
    public static synchronized OneIdNobackupSharePref getInstance(Context context) {
        if (sOneIdSharePref == null) {
            sOneIdSharePref = new OneIdNobackupSharePref(context);
            return sOneIdSharePref;
        }
        return sOneIdSharePref;
    }

    public String getLocalAdvertisingId() {
        return mSharedPreferences.getString(AdvertisingId, "", SHARE_FILE_NAME);
    }

    public boolean setLocalAdvertisingId(String id) {
        return mSharedPreferences.putString(AdvertisingId, id);
    }

    public long getUuidLastSyncTime() {
        // -1 is the fallback value returned when nothing has been stored under this key.
        return mSharedPreferences.getLong(-1, UUIDLASTUPDATETIME, SHARE_FILE_NAME);
    }

    public boolean setUuidLastSyncTime(long time) {
        // putLong takes the value first and the key second, the reverse of the string setters; its
        // boolean result is returned even when the flush below is skipped.
        boolean value = mSharedPreferences.putLong(time, UUIDLASTUPDATETIME);

        // commit值，近实时写入增量
        if (mSharedPreferences.getEditor() != null) {
            mSharedPreferences.getEditor().apply();
        }
        return value;
    }

    public long getUnionidLastSyncTime() {
        return mSharedPreferences.getLong(-1, UNIONIDLASTUPDATETIME, SHARE_FILE_NAME);
    }

    public boolean setUnionidLastSyncTime(long time) {
        boolean value = mSharedPreferences.putLong(time, UNIONIDLASTUPDATETIME);

        // Same flush as in setUuidLastSyncTime, skipped when getEditor returns null.
        if (mSharedPreferences.getEditor() != null) {
            mSharedPreferences.getEditor().apply();
        }
        return value;
    }

    /**
     * 获取localId
     *
     * @return 返回localid
     */
    public String getLocalId() {
        return mSharedPreferences.getString(LOCALID_KEY, "", SHARE_FILE_NAME);
    }

    /**
     * 存储localId
     *
     * @param value localId
     */
    public boolean setLocalId(String value) {
        // Unlike the sync-time setters, string setters return putString's result without calling
        // apply on the editor.
        return mSharedPreferences.putString(LOCALID_KEY, value);
    }

    public String getUUIDFromSP() {
        return mSharedPreferences.getString(SHARE_KEY, "", SHARE_FILE_NAME);
    }

    /**
     * 写入uuid
     *
     * @param value uuid
     */
    public boolean setUuid(String value) {
        return mSharedPreferences.putString(SHARE_KEY, value);
    }

    public String getUnionId() {
        return mSharedPreferences.getString(UNIONID_KEY, "", SHARE_FILE_NAME);
    }

    /**
     * 写入unionId
     *
     * @param value unionId
     */
    public boolean setUnionId(String value) {
        return mSharedPreferences.putString(UNIONID_KEY, value);
    }

    public String getSessionid() {
        return mSharedPreferences.getString(SESSIONID_KEY, "", SHARE_FILE_NAME);
    }

    /**
     * 写入sessionId
     *
     * @param value sessionId
     */
    public boolean setSessionId(String value) {
        return mSharedPreferences.putString(SESSIONID_KEY, value);
    }

    public boolean setLocalSessionId(String value) {
        return mSharedPreferences.putString(LOCALSESSIONID_KEY, value);
    }

    public String getLocalSessionId() {
        return mSharedPreferences.getString(LOCALSESSIONID_KEY, "", SHARE_FILE_NAME);
    }

    public boolean setLocalUuidTransferInfo(String value) {
        return mSharedPreferences.putString(LOCAL_UUID_TRANSFER_INFO, value);
    }

    public String getLocalUuidTransferInfo() {
        return mSharedPreferences.getString(LOCAL_UUID_TRANSFER_INFO, "", SHARE_FILE_NAME);
    }

    public boolean setLocalUnionidTransferInfo(String value) {
        return mSharedPreferences.putString(LOCAL_UNIONID_TRANSFER_INFO, value);
    }

    public String getLocalUnionidTransferInfo() {
        return mSharedPreferences.getString(LOCAL_UNIONID_TRANSFER_INFO, "", SHARE_FILE_NAME);
    }

}
