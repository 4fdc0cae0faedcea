/*
 * Keeps per-user Wi-Fi and isolation data in its own CipStorage file under "matrix:user:". It
 * holds the user's Wi-Fi string, the isolation state, the drainage isolation state, pot flags, and
 * recipient addresses keyed by waybill. Integers are stored as decimal strings and read back with
 * a default when nothing is stored: 0 for the two isolation states and -1 for the pot flag.
 */
package com.meituan.banma.matrix.waybill.storage.impls;

import android.text.TextUtils;

import androidx.profileinstaller.ModuloAndPrefix;

import com.meituan.android.cipstorage.CipStorage;
import com.meituan.banma.matrix.base.MatrixBaseInit;
import com.meituan.banma.matrix.waybill.storage.BaseIotStorage;

public class UserStorage extends BaseIotStorage {

    private static final String NAMESPACE_USER_WIFI = "userWifi:";
    private static final String NAMESPACE_ISO = "wifi:isolate:";
    private static final String NAMESPACE_DRAINAGE_ISO = "wifi:drainage:isolate:";
    private static final String NAMESPACE_POT_FLAG = "potFlag:";
    private static final String NAMESPACE_RECIPIENT_ADDRESS = "recipientAddress:";

    public void drainageIsolateState(long userId, int state) {
        // Writes the drainage isolation state as a decimal string, under a key that
        // ModuloAndPrefix.prefixed builds from the user id and the prefix.
        save(ModuloAndPrefix.prefixed(userId, NAMESPACE_DRAINAGE_ISO), String.valueOf(state));
    }

    public int getDrainageIsolateState(long userId) {
        String state = get(NAMESPACE_DRAINAGE_ISO + userId);
        // A null or empty value reads as 0. Any other text must be a decimal int, or
        // Integer.valueOf throws NumberFormatException; the Integer is then unboxed to int.
        return TextUtils.isEmpty(state) ? 0 : Integer.valueOf(state);
    }

    public int getIsolateState(long userId) {
        String state = get(NAMESPACE_ISO + userId);
        return TextUtils.isEmpty(state) ? 0 : Integer.valueOf(state);
    }

    public int getPotFlag(long potId) {
        String potFlag = get(NAMESPACE_POT_FLAG + potId);
        // Here -1, not 0, means no flag is stored, so a saved flag of -1 reads the same as no
        // flag.
        return TextUtils.isEmpty(potFlag) ? -1 : Integer.valueOf(potFlag);
    }

    public String getRecipientAddress(long waybillId) {
        return get(NAMESPACE_RECIPIENT_ADDRESS + waybillId);
    }

    @Override
    public CipStorage getStorage() {
        // The store is opened on the first call and cached in the inherited storageCenter field.
        if (storageCenter == null) {
            storageCenter = CipStorage.getInstance(MatrixBaseInit.appContext(), 2, "banma_matrix_iot_user_storage");
        }
        return storageCenter;
    }

    public String getUserWifi(long userId) {
        return get(NAMESPACE_USER_WIFI + userId);
    }

    public void isolateState(long userId, int state) {
        save(ModuloAndPrefix.prefixed(userId, NAMESPACE_ISO), String.valueOf(state));
    }

    @Override
    public String namespace() {
        return "matrix:user:";
    }

    @Override
    public void remove(long userId) {
        // Clears the base entries first, then the five keys this class adds, each with the passed
        // id appended. This includes the pot-flag and recipient-address keys, which the setters
        // write under a pot id and a waybill id.
        super.remove(userId);
        remove(NAMESPACE_USER_WIFI + userId);
        remove(NAMESPACE_ISO + userId);
        remove(NAMESPACE_DRAINAGE_ISO + userId);
        remove(NAMESPACE_RECIPIENT_ADDRESS + userId);
        remove(NAMESPACE_POT_FLAG + userId);
    }

    public void savePotFlag(long potId, int potFlag) {
        save(ModuloAndPrefix.prefixed(potId, NAMESPACE_POT_FLAG), String.valueOf(potFlag));
    }

    public void saveRecipientAddress(long waybillId, String recipientAddress) {
        // Address and Wi-Fi strings are saved under plain concatenated keys, the same way their
        // getters build them.
        save(NAMESPACE_RECIPIENT_ADDRESS + waybillId, recipientAddress);
    }

    public void saveUserWifi(long userId, String wifiInfo) {
        save(NAMESPACE_USER_WIFI + userId, wifiInfo);
    }
}
