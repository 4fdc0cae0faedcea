/*
 * Holds one advert: the input bytes after ByteUtils.trimLast and the items AdvertisingParser finds
 * in them, both filled once in the constructor.
 */
package com.meituan.banma.matrix.beacon.parser.advertising;

import com.meituan.banma.bluetooth.utils.ByteUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 广播结果
 *
 */
public class Advertising {
    public byte[] mBytes;
    /**
     * Initialised inline, so it is an empty list rather than null when the input is null or empty;
     * mBytes then stays null.
     */
    public List<AdvertisingItem> mItems = new LinkedList<>();

    public Advertising(byte[] bytes) {
        if (!ByteUtils.isEmpty(bytes)) {
            mBytes = ByteUtils.trimLast(bytes);
            mItems.addAll(AdvertisingParser.parseAdvertising(mBytes));
        }
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        s.append("广播: " + ByteUtils.byteToString(mBytes) + "\n解析:\n");
        for (int index = 0; index < mItems.size(); index++) {
            AdvertisingItem item = mItems.get(index);
            s.append(item.toString());
            // Puts a newline between items but none after the last.
            if (index != mItems.size() - 1) {
                s.append("\n");
            }
        }
        return s.toString();
    }
}
