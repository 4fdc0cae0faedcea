/*
 * Holds one length-type-payload entry of an advert, with a toString that renders it for logs.
 */
package com.meituan.banma.matrix.beacon.parser.advertising;

import com.meituan.banma.bluetooth.utils.ByteUtils;

/**
 * 广播数据项
 *
 */
public class AdvertisingItem {
    /**
     * Declared length as read from the advert, counting the type byte; for a complete item
     * bytes.length is len - 1.
     */
    public int len;
    public int type;
    public byte[] bytes;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("@Len = %02X, @Type = 0x%02X", len, type));
        String fm = "%02X ";
        // Types 8 and 9 print each byte as a character, all others as two-digit hex each followed
        // by a space.
        switch (type) {
            case 8:
            case 9:
                fm = "%c";
                break;
        }
        sb.append(" -> ");
        StringBuilder ssb = new StringBuilder();
        try {
            int length = bytes.length;
            for (int i = 0; i < length; i++) {
                byte b = bytes[i];
                ssb.append(String.format(fm, b & 255));
            }
            sb.append(ssb.toString());
        } catch (Exception e) {
            sb.append(ByteUtils.byteToString(bytes));
        }
        return sb.toString();
    }
}
