/*
 * Decodes raw BLE advert data into beacon records in two ways. parse takes advert bytes and splits
 * them into typed items with Advertising. When a manufacturer-specific item and a type-5 item with
 * the expected header are both present, it cuts fixed ranges of the manufacturer payload into hex
 * strings. parseVBeacon takes an advert as a hex string, decrypts its type-7 item with ChaCha20
 * under MatrixConfig.BLE_BROADCAST_KEY and checks an MD5-derived code carried in the type-5 item;
 * isVBeacon and parseVBeaconPoiInfo both go through it and share its static cache.
 */
package com.meituan.banma.matrix.beacon.parser;

import android.text.TextUtils;

import com.meituan.banma.matrix.beacon.parser.advertising.Advertising;
import com.meituan.banma.matrix.beacon.parser.advertising.AdvertisingItem;
import com.meituan.banma.matrix.config.MatrixConfig;
import com.meituan.banma.bluetooth.utils.ByteUtils;
import com.meituan.banma.matrix.utils.ChaCha20;
import com.meituan.banma.matrix.iotengine.utils.LRUCache;
import com.meituan.banma.matrix.utils.MD5Utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class BeaconAdvertParser {
    private static final String TAG = "BeaconAdvertParser";

    private static final int TYPE_UUID16_SPECIFIC = 5;
    private static final int TYPE_MANUFACTURER_SPECIFIC = 255;

    /**
     * Static cache keyed by the exact advert hex string and sized 200; only successful
     * parseVBeacon results are put in, so an advert that fails is decoded again on every call.
     */
    public static final LRUCache<String, VBeaconInfo> VBeaconInfoCache = new LRUCache<>(200);

    /**
     * Returns the first item of the given type in advert order, or null when the advert or its
     * item list is null or empty; later items of the same type are ignored.
     */
    private static AdvertisingItem getScanResultItemByType(Advertising advertising, int type) {
        if (advertising != null && advertising.mItems != null && advertising.mItems.size() != 0) {
            for (AdvertisingItem item : advertising.mItems) {
                if (item.type == type) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * A non-null parse result means valid; because parseVBeacon caches successes, a true answer
     * also fills the cache for later parseVBeaconPoiInfo calls.
     */
    public static boolean isVBeacon(String manufacturerData) {
        if (TextUtils.isEmpty(manufacturerData)) {
            return false;
        }
        VBeaconInfo info = parseVBeacon(manufacturerData);
        return info != null;
    }

    public static BeaconAdvertisingInfo parse(String bleName, byte[] beaconBytes) {
        Advertising advertising = new Advertising(beaconBytes);
        AdvertisingItem beaconData = getScanResultItemByType(advertising, TYPE_MANUFACTURER_SPECIFIC);
        AdvertisingItem tagId = getScanResultItemByType(advertising, TYPE_UUID16_SPECIFIC);
        BeaconAdvertisingInfo beaconAdvertisingInfo = null;
        // Both items must exist; the type-5 payload needs at least 4 bytes with bytes 2 and 3
        // equal to 18 and 5, and the manufacturer payload needs at least 17 bytes so index 16
        // exists; otherwise null is returned.
        if (beaconData != null && tagId != null && tagId.bytes != null && tagId.bytes.length >= 4 &&
                tagId.bytes[2] == 18 && tagId.bytes[3] == 5 && beaconData.bytes != null &&
                beaconData.bytes.length >= 17) {
            // 厂商数据：[2, 8) 为 mac，[8, 16) 为广播指纹，[16, 17) 为标签
            String mac = ByteUtils.byteToStringNoBlank(Arrays.copyOfRange(beaconData.bytes, 2, 8));
            String fm = ByteUtils.byteToStringNoBlank(Arrays.copyOfRange(beaconData.bytes, 8, 16));
            String tag = ByteUtils.byteToStringNoBlank(Arrays.copyOfRange(beaconData.bytes, 16, 17));
            // Following the constructor's parameter order, the tag hex lands in randomNum and the
            // fingerprint in fingerPrintOfAdvert.
            beaconAdvertisingInfo = new BeaconAdvertisingInfo(bleName, mac, tag, fm);
        }
        return beaconAdvertisingInfo;
    }

    /**
     * array.0 = version;
     * array.1 = appId;
     * array.2 = 0x26;
     * array.3 = 0x03;
     * 4 - 5 验证码；
     * 类型 7 的数据项为加密数据
     * @param data
     */
    public static VBeaconInfo parseVBeacon(String data) {
        // The cache is checked before the key, so a cached entry is still returned even if the
        // configured key is later cleared or changed.
        VBeaconInfo info = VBeaconInfoCache.get(data);
        if (info != null) {
            return info;
        }
        String key = MatrixConfig.BLE_BROADCAST_KEY;
        // The key must be exactly 32 characters to serve as ChaCha20's 32-byte key when each
        // character encodes to one byte; with a null or wrong-length key every uncached advert is
        // rejected.
        if (TextUtils.isEmpty(key) || key.length() != 32) {
            return null;
        }
        // 我们能解析的广播数据需要有匹配字段 2603
        if (!TextUtils.isEmpty(data) && data.contains(VBeaconInfo.BLE_MATCH_UUID_PREFIX)) {
            byte[] advertData = ByteUtils.stringToBytes(data);
            Advertising advertising = new Advertising(advertData);
            byte[] adSeq = null;
            byte[] adCode = null;
            byte[] adEncrypt = null;
            // If several type-5 or type-7 items pass their length checks, the last one wins, since
            // each assignment overwrites the previous one.
            for (AdvertisingItem item : advertising.mItems) {
                if (item.type == 5) {
                    // 前 4 字节为 array.0 - array.3，第 6 字节起为验证码
                    if (item.len == 9 && item.bytes != null && item.bytes.length == item.len - 1) {
                        adSeq = ByteUtils.get(item.bytes, 0, 4);
                        adCode = ByteUtils.get(item.bytes, 6);
                    }
                } else if (item.type == 7) {
                    if (item.len == 17 && item.bytes != null && item.bytes.length == item.len - 1) {
                        // 加密数据，倒序后解密
                        byte[] bytes = reverse(item.bytes);
                        ChaCha20 chaCha20 = new ChaCha20(key.getBytes(), new byte[]{0,0,0,0,0,0,0,0}, 0);
                        adEncrypt = new byte[bytes.length];
                        // ChaCha20 is a stream cipher, so applying encrypt to the ciphertext
                        // yields the plaintext; adEncrypt holds decrypted bytes.
                        chaCha20.encrypt(adEncrypt, bytes, bytes.length);
                    }
                }
            }
            // Header bytes 2 and 3 must be 0x26 and 0x03, the binary form of the 2603 text prefix;
            // bytes 0 and 1 become version and appId.
            if (adSeq != null && adSeq.length == 4 && adSeq[2] == 0x26 && adSeq[3] == 0x03) {
                if (adCode != null && adCode.length == 2) {
                    // 根据解密的数据做验证码校验
                    if (adEncrypt != null && adEncrypt.length == 16) {
                        // 校验码不匹配直接返回
                        byte[] firstAndLast = MD5Utils.getMd5FirstAndLastByte(adEncrypt);
                        // The code is stored crosswise: the first MD5 byte must equal adCode[1]
                        // and the last must equal adCode[0]; any mismatch returns null and nothing
                        // is cached.
                        if (firstAndLast[0] != adCode[1] || firstAndLast[1] != adCode[0]) {
                            return null;
                        }
                        VBeaconInfo vBeaconInfo = new VBeaconInfo();
                        // Java bytes are signed, so a header byte of 0x90 becomes appId or version
                        // -112.
                        vBeaconInfo.appId = adSeq[1];
                        vBeaconInfo.version = adSeq[0];
                        // wrap with offset 0 leaves the position at 0, so getLong reads plaintext
                        // bytes 0 to 7 little-endian; for example 01 00 00 00 00 00 00 00 gives
                        // poiId 1.
                        ByteBuffer poibuffer = ByteBuffer.wrap(adEncrypt, 0, 8);
                        poibuffer.order(ByteOrder.LITTLE_ENDIAN);
                        vBeaconInfo.poiId = poibuffer.getLong();
                        // Seven bytes starting at offset 8, that is plaintext bytes 8 to 14,
                        // rendered as hex with no separators.
                        vBeaconInfo.sourcePoiDeviceId = ByteUtils.byteToStringNoBlank(ByteUtils.get(adEncrypt, 8, 7));
                        VBeaconInfoCache.put(data, vBeaconInfo);
                        return vBeaconInfo;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns poiId as a decimal string and sourcePoiDeviceId, or "-1" in both slots for empty
     * input or any failed parse.
     */
    public static String[] parseVBeaconPoiInfo(String data) {
        if (TextUtils.isEmpty(data)) {
            return new String[]{"-1", "-1"};
        }
        VBeaconInfo vBeaconInfo = parseVBeacon(data);
        if(vBeaconInfo != null){
            return new String[]{String.valueOf(vBeaconInfo.poiId), vBeaconInfo.sourcePoiDeviceId};
        } else {
            return new String[]{"-1", "-1"};
        }
    }

    /**
     * Swaps mirrored pairs up to the midpoint and returns the same array, so {1,2,3} becomes
     * {3,2,1} with the middle untouched; null input gives null.
     */
    private static byte[] reverse(byte[] bytes) {
        if (bytes != null) {
            byte temp = 0;
            int len = bytes.length;
            for (int i = 0; i < len / 2; i++) {
                temp = bytes[i];
                bytes[i] = bytes[len - i - 1];
                bytes[len - i - 1] = temp;
            }
            return bytes;
        }
        return null;
    }
}
