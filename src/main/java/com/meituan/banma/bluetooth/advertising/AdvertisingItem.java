/*
 * Holds one parsed advertising field and formats it as its length and type in hex, followed by its
 * payload bytes.
 */
package com.meituan.banma.bluetooth.advertising;

import com.meituan.banma.bluetooth.utils.ByteUtils;

public class AdvertisingItem {
    public byte[] bytes;
    public int len;
    public int type;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("@Len = %02X, @Type = 0x%02X", len, type));
        String format = "%02X ";
        // Types 8 and 9 are local-name fields, so each byte is printed as a character (0x41
        // becomes A); every other type prints as space-separated hex.
        switch (type) {
            case 8://"Shortened Local Name"
            case 9://"Complete Local Name"
                format = "%c";
                break;
        }
        sb.append(" -> ");
        try {
            StringBuilder bytesText = new StringBuilder();
            int len = bytes.length;
            for (int i = 0; i < len; i++) {
                bytesText.append(String.format(format, (0xff & bytes[i]) + 0));
            }
            sb.append(bytesText.toString());
        } catch (Exception e) {
            sb.append(ByteUtils.byteToString(bytes));
        }
        return sb.toString();
    }
}
