package com.meituan.banma.bluetooth.advertising;

import com.meituan.banma.bluetooth.utils.ByteUtils;

/**
 * One AD structure: len is the length byte, which counts the type byte plus the payload. type is
 * unsigned 0-255, and bytes holds the payload only.
 */
public class AdvertisingItem {
    public byte[] bytes;
    public int len;
    public int type;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("@Len = %02X, @Type = 0x%02X", len, type));
        String str = "%02X ";
        switch (type) {
            case 8://"Shortened Local Name"
            case 9://"Complete Local Name"
                str = "%c";
                break;
        }
        sb.append(" -> ");
        try {
            StringBuilder str1 = new StringBuilder();
            int len = bytes.length;
            for (int i = 0; i < len; i++) {
                // Types 8 and 9 print each byte as a character, and others print as hex. Any
                // formatting failure falls back to ByteUtils.byteToString.
                str1.append(String.format(str, (0xff & bytes[i]) + 0));
            }
            sb.append(str1.toString());
        } catch (Exception e) {
            sb.append(ByteUtils.byteToString(bytes));
        }
        return sb.toString();
    }
}
