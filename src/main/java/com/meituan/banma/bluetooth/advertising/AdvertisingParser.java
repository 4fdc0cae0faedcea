/*
 * Splits advertising data into length-type-value items and also offers a little-endian cursor over
 * one item's payload. parseAdvertising calls parse at each offset and stops at the first malformed
 * field. The instance readers share one buffer position, so setPosition and earlier reads decide
 * which bytes come back.
 */
package com.meituan.banma.bluetooth.advertising;

import com.meituan.banma.bluetooth.utils.ByteUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * 解析ADV数据
 * */
public class AdvertisingParser {
    private byte[] mBytes;//解析用的数据
    private ByteBuffer mByteBuffer;

    public AdvertisingParser(AdvertisingItem item) {
        this(item.bytes);
    }

    //直接解析的是ADV的数据, 即去掉了MAC地址和RSSI后结束得到的;
    //若是想要解析其它数据,需要自行取截取相应bytes作ADV解析;
    public AdvertisingParser(byte[] bytes) {
        mBytes = bytes;
        mByteBuffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * 解析出bytes此数据源中单个Item;
     *
     * @param bytes: ADV开始的数据(从length开始)
     * @param startArrIndex: ADV中每个item开始的下标
     */
    private static AdvertisingItem parse(byte[] bytes, int startArrIndex) {
        if (bytes.length - startArrIndex < 2) {
            return null;
        }

        byte len = bytes[startArrIndex];
        // len is a signed byte, so lengths above 0x7F are negative and, like zero, end parsing.
        if (len <= 0) {
            return null;
        }

        byte type = bytes[startArrIndex + 1];//类型
        startArrIndex += 2;//数据开始的数组下标
        if (startArrIndex >= bytes.length) {
            return null;
        }
        AdvertisingItem item = new AdvertisingItem();
        // The length byte also counts the type byte, so the payload ends len - 2 past the data
        // start and is clamped to the array end. For example, len 5 at index 0 gives data indexes
        // 2 through 5.
        int lastArrIndex = startArrIndex + len - 2;
        if (lastArrIndex >= bytes.length) {
            lastArrIndex = bytes.length - 1;
        }
        item.type = type & 0xff;
        item.len = len;
        item.bytes = ByteUtils.get(bytes, startArrIndex, lastArrIndex - startArrIndex + 1);
        return item;
    }

    public static List<AdvertisingItem> parseAdvertising(byte[] bytes) {
        List<AdvertisingItem> items = new ArrayList<>();

        int offset = 0;
        while (offset < bytes.length) {
            AdvertisingItem adItem = parse(bytes, offset);
            if (adItem == null) {
                break;
            }
            items.add(adItem);
            // Moves past the length byte and the len bytes it covers. item.len keeps the unclamped
            // length, so a truncated final field pushes offset beyond the end and the loop exits.
            offset = offset + adItem.len + 1;
        }

        return items;
    }

    /** Reads a byte. */
    public int readByte() {
        return mByteBuffer.get() & 0xFF;
    }

    /** Reads a short. */
    public int readShort() {
        return mByteBuffer.getShort() & 0xFFFF;
    }

    /** Sets position in advertisement data. */
    public void setPosition(int position) {
        ((Buffer) mByteBuffer).position(position);
    }


    /**
     * Given a value, returns true if the bit at index is 1, and false otherwise.
     */
    public boolean getBit(int value, int index) {
        return (value & (1 << index)) != 0;
    }
}
