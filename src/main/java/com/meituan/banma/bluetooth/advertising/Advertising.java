/*
 * Parses a raw advertising payload into length-type-value items through AdvertisingParser. It
 * keeps both the trimmed bytes and the parsed list so that toString can print the raw hex and then
 * one line per item.
 */
package com.meituan.banma.bluetooth.advertising;

import com.meituan.banma.bluetooth.utils.ByteUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 解析ADV数据
 * */
public class Advertising {
    public byte[] mBytes;//解析用的数据
    public List<AdvertisingItem> mItems = new LinkedList<>();

    /**
     * When ByteUtils.isEmpty rejects the input, mBytes stays null and mItems stays empty.
     */
    public Advertising(byte[] bytes) {
        if (ByteUtils.isEmpty(bytes)) {
            return;
        }
        mBytes = ByteUtils.trimLast(bytes);//将末尾的无效字节(00)去掉
        mItems.addAll(AdvertisingParser.parseAdvertising(mBytes));
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("广播: ").append(ByteUtils.byteToString(mBytes)).append("\n解析:\n");
        for (int i = 0; i < mItems.size(); i++) {
            AdvertisingItem item = mItems.get(i);
            sb.append(item.toString());
            if (i != mItems.size() - 1) {
                sb.append("\n");
            }
        }
        return sb.toString();
    }
}
