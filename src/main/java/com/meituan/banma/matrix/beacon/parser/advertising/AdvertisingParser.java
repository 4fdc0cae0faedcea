/*
 * Splits raw advert bytes into a list of length-type-payload items, and also offers a small
 * little-endian reader over a byte array. The static parseAdvertising walks the array item by item
 * through parse. The instance methods share one ByteBuffer whose position moves forward with each
 * read.
 */
package com.meituan.banma.matrix.beacon.parser.advertising;

import com.meituan.banma.bluetooth.utils.ByteUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * 广播解析器
 *
 */
public class AdvertisingParser {
    private byte[] mBytes;

    private ByteBuffer mByteBuffer;

    public AdvertisingParser(byte[] bytes) {
        mBytes = bytes;
        mByteBuffer = ByteBuffer.wrap(mBytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    public AdvertisingParser(AdvertisingItem item) {
        this(item.bytes);
    }

    /**
     * Needs a length byte and a type byte; the length is read signed, so 0 or any value of 0x80 or
     * more ends parsing, as does an item with no payload byte left. For example, 02 01 06 at index
     * 0 gives len 2, type 1 and payload {06}.
     */
    private static AdvertisingItem parse(byte[] advertising, int index) {
        if (advertising.length - index >= 2) {// 广播数据包要大于等于2
            int len = advertising[index];
            if (len > 0) {
                int type = advertising[index + 1];
                int startIndex = index + 2;
                if (startIndex < advertising.length) {
                    AdvertisingItem item = new AdvertisingItem();
                    int endIndex = index + len;//当前广播占用的可解析的索引位置
                    // 如果len越界
                    endIndex = endIndex >= advertising.length ? advertising.length - 1 : endIndex;//不越界
                    item.type = type & 0xFF;
                    item.len = len;
                    item.bytes = ByteUtils.get(advertising, startIndex, endIndex - startIndex + 1);//占用大小（长度）
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * 解析广播字串 -> 广播的数据项
     *
     * @param advertising 广播数据字串
     * @return 用于关联解析的广播项
     */
    public static List<AdvertisingItem> parseAdvertising(byte[] advertising) {
        List<AdvertisingItem> advertisingItems = new ArrayList<>();
        int index = 0;
        AdvertisingItem item = parse(advertising, index);
        while (item != null) {
            advertisingItems.add(item);
            // Skips the length byte plus len bytes; len 2 at index 0 moves to index 3.
            index += item.len + 1;
            item = parse(advertising, index);
        }
        return advertisingItems;
    }

    /**
     * Masking with 0xFF here and 0xFFFF below returns unsigned values; each read advances the
     * shared position and throws BufferUnderflowException past the end.
     */
    public int readByte() {
        return mByteBuffer.get() & 0xFF;
    }

    public int readShort() {
        return mByteBuffer.getShort() & 0xFFFF;
    }

    public void setPosition(int position) {
        ((Buffer) mByteBuffer).position(position);
    }

    /**
     * Tests one bit of the given value and does not touch the buffer; getBit(6, 1) is true.
     */
    public boolean getBit(int self, int position) {
        return ((self & (1 << position)) != 0);
    }
}
