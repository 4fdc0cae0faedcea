/*
 * Broadcasts a non-connectable BLE advertisement whose scan response carries three 128-bit service
 * UUIDs: one built from the app id, one embedding two bytes of an MD5 over the payload, and one
 * that is the 16-byte payload encrypted with ChaCha20 under a configured key. The payload packs
 * the numeric currentUuid, the hash of the uuid string and a salt byte. The singleton is its own
 * AdvertiseCallback, so onStartSuccess and onStartFailure drive the advertising flag and the
 * failure counter that isSupport checks. Every outcome goes to Matrix monitoring through report.
 */
package com.meituan.banma.matrix.beacon;

import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.os.Build;
import android.os.ParcelUuid;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.banma.matrix.Matrix;
import com.meituan.banma.matrix.base.log.MatrixLog;
import com.meituan.banma.matrix.collect.ble.BleTracker;
import com.meituan.banma.matrix.config.MatrixConfig;
import com.meituan.banma.bluetooth.utils.BluetoothUtils;
import com.meituan.banma.bluetooth.utils.ByteUtils;
import com.meituan.banma.matrix.utils.ChaCha20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class VBeaconAdvertiseModel extends AdvertiseCallback {

    private final static int BLE_ADVERTISE_CODE_FAIL = -1;
    private final static int BLE_ADVERTISE_CODE_BLE_SWITCH_OFF = -2;
    private final static int BLE_ADVERTISE_CODE_UNSUPPORTED = -3;
    private final static int BLE_ADVERTISE_CODE_SUCCESS = 1;
    private final static int BLE_ADVERTISE_CODE_FINISH = 2;


    private static final String TAG = "VBeaconAdvertiseModel";

    private static final String BLE_MATCH_UUID_PREFIX = "0326";
    private static final String BLE_BASE_UUID = "00000000-0000-1000-8000-00805f9b34fb";
    /**
     * Nonce handed to each ChaCha20 instance built in startAdvertising.
     */
    private static final byte[] nonce = "\0\0\0\0\0\0\0\0".getBytes();

    /**
     * Last reported code; it lets a repeated switch-off or unsupported outcome be reported only
     * once.
     */
    private int mBleReportState = 0;
    /**
     * Failures in a row, counted from onStartFailure or from a throwing start call; isSupport
     * turns advertising off once this exceeds 5.
     */
    private int mFailCount = 0;
    private boolean mAdvertising = false;
    private boolean isSupportedBle = false;
    private BluetoothLeAdvertiser mBluetoothLeAdvertiser;

    public static VBeaconAdvertiseModel getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static class SingletonHolder {
        private static final VBeaconAdvertiseModel INSTANCE = new VBeaconAdvertiseModel();

        private SingletonHolder() {
        }
    }


    /**
     * Returns the first and last byte of the MD5 of co; e.g. a digest starting 0xAB and ending
     * 0xCD gives {0xAB, 0xCD}, which become the leading part of servicesUUID.
     */
    public static byte[] getMd5(byte[] co) {
        byte[] result = new byte[2];
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(co);
            byte[] digest = md.digest();
            result[0] = digest[0];
            result[1] = digest[digest.length - 1];
        } catch (NoSuchAlgorithmException e) {

        }
        return result;
    }

    /**
     * Called with currentUuid as time, so bytes 0 to 7 hold currentUuid in little-endian order;
     * the int hash is widened to a long, which fills bytes 12 to 14 with 0x00 or 0xFF by its sign
     * before salt replaces byte 15.
     */
    private byte[] getPayloadData(long time, String uuid, byte salt) {
        ByteBuffer payloadDataBuilder = ByteBuffer.allocate(16); // 16个字节：8字节时间 + 8字节uuid.hashCode，最后一个字节被salt覆盖
        payloadDataBuilder.order(ByteOrder.LITTLE_ENDIAN); //小端模式
        payloadDataBuilder.putLong(time);
        payloadDataBuilder.putLong(uuid.hashCode());

        payloadDataBuilder.put(15, salt);
        return payloadDataBuilder.array();
    }


    private VBeaconAdvertiseModel() {
        isSupportedBle = BluetoothUtils.isBleSupported();
    }

    private void report(int state) {
        mBleReportState = state;
        Map<String, Object> extra = new HashMap<>();
        extra.put("code", state);
        extra.put("bluetoothEnable", BleTracker.getInstance().isBleEnable());
        Matrix.getInstance().monitor("beaconAdvertise", extra, 1);
    }

    public synchronized boolean isAdvertising() {
        return mAdvertising;
    }

    /**
     * Besides answering, this stops a running advertisement when the switch is not 1 or mFailCount
     * has passed 5.
     */
    public boolean isSupport() {
        int androidVersion = Build.VERSION.SDK_INT;
        if (!isSupportedBle) {
            MatrixLog.e(TAG, "android api level " + androidVersion + " isSupportedBle " + isSupportedBle);
            return false;
        } else {
            boolean enable = MatrixConfig.BLE_BROADCAST_SWITCH == 1 && mFailCount <= 5;
            if (!enable) {
                MatrixLog.e(TAG, "ble advertise enable " + MatrixConfig.BLE_BROADCAST_SWITCH + " failCount " + mFailCount);
                stopAdvertising();
            }
            return enable;
        }
    }

    @Override
    public void onStartFailure(int errorCode) {
        super.onStartFailure(errorCode);
        report(BLE_ADVERTISE_CODE_FAIL);
        MatrixLog.d(TAG, "开始广播失败：" + errorCode);
        mFailCount++;
    }

    @Override
    public void onStartSuccess(AdvertiseSettings settingsInEffect) {
        super.onStartSuccess(settingsInEffect);
        // The flag is set only here, asynchronously, after startAdvertising has returned.
        mAdvertising = true;
        report(BLE_ADVERTISE_CODE_SUCCESS);
        MatrixLog.d(TAG, "开始广播成功");
        mFailCount = 0;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void startAdvertising(long currentUuid, String uuid) {
        // Mode 1 equals AdvertiseSettings.ADVERTISE_MODE_BALANCED.
        startAdvertising(currentUuid, uuid, 1);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void startAdvertising(long currentUuid, String uuid, int advertiseMode) {
        // An empty uuid returns before any report, so nothing reaches monitoring.
        if(TextUtils.isEmpty(uuid)){
            MatrixLog.d(TAG, "uuid isEmpty!");
            return;
        }
        // A running broadcast is not refreshed; call stopAdvertising first to send a new payload.
        if (mAdvertising) {
            MatrixLog.d(TAG, "ble is advertising, no need restart!");
            return;
        }
        if (!BluetoothUtils.isBluetoothEnabled("")) {
            MatrixLog.d(TAG, "bluetooth is not enabled");
            if (mBleReportState != BLE_ADVERTISE_CODE_BLE_SWITCH_OFF) {
                report(BLE_ADVERTISE_CODE_BLE_SWITCH_OFF);
            }
            return;
        }

        // A timeout of 0 keeps advertising until stopAdvertising is called.
        AdvertiseSettings settings = new AdvertiseSettings.Builder()
                .setAdvertiseMode(advertiseMode)
                .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
                .setTimeout(0)
                .setConnectable(false).build();

        AdvertiseData advertiseData2 = new AdvertiseData.Builder()
                .setIncludeDeviceName(false).setIncludeTxPowerLevel(false).build();

        // Low byte of the milliseconds since boot; e.g. 1000 ms is 0x3E8, so salt is 0xE8.
        byte salt = (byte) SystemClock.elapsedRealtime();
        byte[] data = getPayloadData(currentUuid, uuid, salt);
        // Two-byte digest of the whole 16-byte payload, salt included.
        byte[] digest = getMd5(data);

        // ParcelUuid.fromString accepts this only if "0326", the app id byte and the byte 2 as
        // text make the eight hex digits ahead of the "-0000-..." tail.
        String uuidShouldBe = BLE_MATCH_UUID_PREFIX +
                ByteUtils.byteToStringNoBlank(new byte[]{(byte) Matrix.getInstance().config().appId()}) +
                ByteUtils.byteToStringNoBlank(new byte[]{(byte) 2}) +
                BLE_BASE_UUID.substring(8);
        // Here substring(6) keeps "00-0000-1000-8000-00805f9b34fb", so the two digest bytes and
        // the byte 1 as text must give exactly six hex digits.
        String servicesUUID = ByteUtils.byteToStringNoBlank(digest) +
                ByteUtils.byteToStringNoBlank(new byte[]{(byte) 1}) +
                BLE_BASE_UUID.substring(6);

        // Checked after the payload is built but before any advertiser is touched, so an empty key
        // returns without reporting or counting a failure.
        String key = MatrixConfig.BLE_BROADCAST_KEY;
        if (TextUtils.isEmpty(key)) {
            MatrixLog.e(TAG, "Ble advertising key is empty!");
            return;
        }
        byte[] rawKey = key.getBytes();
        // A new cipher with counter 0 is made on every call, so each payload is encrypted from the
        // start of the key stream.
        ChaCha20 chaCha20 = new ChaCha20(rawKey, nonce, 0);
        byte[] encrypt = new byte[data.length];
        chaCha20.encrypt(encrypt, data, data.length);
        // The 16 encrypted bytes fill exactly the 128 bits of a UUID.
        UUID encryptedUuid = ByteUtils.byteToUUID(encrypt);

        AdvertiseData advertiseData = new AdvertiseData.Builder()
                .setIncludeDeviceName(false)
                .setIncludeTxPowerLevel(false)
                .addServiceUuid(ParcelUuid.fromString(uuidShouldBe))
                .addServiceUuid(ParcelUuid.fromString(servicesUUID))
                .addServiceUuid(new ParcelUuid(encryptedUuid))
                .build();

        // Either a throw or a null advertiser leads to the unsupported branch below.
        MtBluetoothAdapter mtBluetoothAdapter = Privacy.createBluetoothAdapter(MatrixConfig.ARRIVE_POI_SCENE_TOKEN);
        try {
            mBluetoothLeAdvertiser = mtBluetoothAdapter.getBluetoothLeAdvertiser();
        } catch (Throwable e) {
            mBluetoothLeAdvertiser = null;
            MatrixLog.et(TAG, e);
        }

        if (mBluetoothLeAdvertiser != null) {
            // A throw from the platform call is reported as a failure and counted, the same as
            // onStartFailure.
            try {
                // 广播包为空，扫描响应包携带UUID
                mBluetoothLeAdvertiser.startAdvertising(settings, advertiseData2, advertiseData, this);
            } catch (Throwable e) {
                MatrixLog.et(TAG, e);
                report(BLE_ADVERTISE_CODE_FAIL);
                mFailCount++;
            }
            MatrixLog.d(TAG, "BLE广播API调用结束");
        } else {
            MatrixLog.d(TAG, "该手机不支持ble广播");
            if (mBleReportState != BLE_ADVERTISE_CODE_UNSUPPORTED) {
                report(BLE_ADVERTISE_CODE_UNSUPPORTED);
            }
        }
    }

    /**
     * Reports FINISH only when an advertiser was held and stopping it did not throw; clearing the
     * advertiser makes a second call only reset the flag.
     */
    public synchronized void stopAdvertising() {
        MatrixLog.d(TAG, "stop advertising");
        if (mBluetoothLeAdvertiser != null) {
            try {
                mBluetoothLeAdvertiser.stopAdvertising(this);
                report(BLE_ADVERTISE_CODE_FINISH);
            } catch (Exception e) {
                MatrixLog.d(TAG, "stop fail" + e.getMessage());
            }
            mBluetoothLeAdvertiser = null;
        }
        mAdvertising = false;
    }

}
