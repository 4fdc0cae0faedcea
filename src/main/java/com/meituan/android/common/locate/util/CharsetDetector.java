/*
 * Guesses the encoding of the first length bytes of a buffer by running checks in sequence.
 * All-ASCII input, or input that passes the UTF-8 pattern check, returns "UTF-8" at once.
 * Otherwise two double-byte range scans each set a bit in a flag, which the switch turns into
 * "GBK"; "UNICODE" is returned when neither scan accepts the data. The second scan overwrites some
 * byte pairs with spaces, so the caller's buffer is modified.
 */
package com.meituan.android.common.locate.util;

/**
 * 实现一个字符编码检查工具类
 * */
public class CharsetDetector {

    /**
     * 判断给定的字节数组的字符编码
     */
    public static String detectCharset(byte[] buf, int length) {
        // An empty range (length 0) counts as ASCII, so it is reported as UTF-8.
        if (isAscii(buf, length)) {
            return "UTF-8";
        }

        if (isValidUtf8(buf, length)) {
            return "UTF-8";
        }

        int flag = 0x00000000;
        if (isGbkEncoded(buf, length) != 0) {
            flag |= 0x00000004;
        }
        // This must stay after isGbkEncoded because it blanks bytes in buf in place; in the other
        // order the first scan would see the spaces instead of the original bytes.
        if (replaceGbkChars(buf, length) != 0) {
            flag |= 0x00000002;
        }

        switch (flag) {
            case 0x00000001:
                return "BIG5";
            case 0x00000002:
                return "GBK";
            case 0x00000003:
                return "BIG5";
            case 0x00000004:
                return "GBK";
            case 0x00000005:
                return "BIG5";
            case 0x00000006:
                return "GBK";
            case 0x00000007:
                return "GBK";
        }
        return "UNICODE";
    }

    private static boolean isValidUtf8(byte[] stringBytes, long bufLength) {
        int currentPos = 0;
        int sequenceLength = 0;
        // 当前多字节序列的总字节数
        int sequenceTotal = -1;
        boolean seqPossiblyStarted = false;

        while (currentPos < bufLength) {
            int currentByte = (stringBytes[currentPos] & 0xFF);
            //判断字节的第一位是否是0
            if ((currentByte & 0x80) == 0) {
                //第一位是0，认为该字节是ASCII码字符
                seqPossiblyStarted = false;
            } else {
                if (sequenceLength != 0) {
                    if (currentByte < 0x80 || currentByte > 0xBF) {
                        return false;
                    }
                    --sequenceLength;
                    if (sequenceLength == 0) {
                        // The verdict comes at the end of the first completed multi-byte sequence.
                        // For E4 B8 AD, the lead byte sets a total of 3, the two continuation
                        // bytes bring the count to 0, and the method returns true. For C3 A9, the
                        // total is 2 and it returns false.
                        if (sequenceTotal > 2) {
                            return true;
                        } else if (sequenceTotal == 2) {
                            return false;
                        }
                    }
                } else {
                    if (currentByte >= 0x80) {
                        if (currentByte >= 0xFC && currentByte <= 0xFD) {
                            sequenceLength = 6;
                        } else if (currentByte >= 0xF8) {
                            sequenceLength = 5;
                        } else if (currentByte >= 0xF0) {
                            sequenceLength = 4;
                        } else if (currentByte >= 0xE0) {
                            sequenceLength = 3;
                        } else if (currentByte >= 0xC0) {
                            sequenceLength = 2;
                        } else {
                            return false;
                        }
                        sequenceTotal = sequenceLength;

                        // A lead byte whose declared sequence would run past bufLength fails, for
                        // example E4 at the last position.
                        if ((currentPos + sequenceLength) > bufLength) {
                            return false;
                        }
                        --sequenceLength;
                    }
                }
                seqPossiblyStarted = true;
            }
            ++currentPos;
        }
        return seqPossiblyStarted;
    }


    private static boolean isAscii(byte[] buff, int length) {
        for (int i = 0; i < length; i++) {
            if ((buff[i] & 0x80) >= 1) {
                return false;
            }
        }
        return true;
    }

    private static int isGbkEncoded(byte[] buff, int length) {
        for (int i = 0; i < length; i++) {
            int code1 = buff[i] & 0xFF;
            if ((code1 & 0x80) == 0) {
                continue;
            }

            // A high byte in the final position has no partner, so the whole buffer is rejected.
            if (i + 1 >= length) {
                return 0;
            }
            int code2 = buff[++i] & 0xFF;

            int fullCode = (code1 << 8) & 0xFF00;
            fullCode |= (code2 & 0xFF);
            // Each high byte is joined with the next byte, which ++i then skips. For example, D6
            // D0 gives 0xD6D0, which lies inside 0xA1A1..0xFEFE, so scanning continues.
            if ((fullCode > 0xfefe) || (fullCode < 0xa1a1)) {
                return 0;
            }
        }
        return 1;
    }

    private static int replaceGbkChars(byte[] buff, int length) {
        for (int i = 0; i < length; i++) {
            int code1 = buff[i] & 0xFF;
            if (code1 < 0x80) {
                continue;
            }
            if (i + 1 >= length) {
                return 0;
            }
            int code2 = buff[++i] & 0xFF;

            int fullCode = (code1 << 8) & 0xFF00;
            fullCode |= (code2 & 0xFF);

            if ((fullCode > 0xfefe) || (fullCode < 0x8140)) {
                return 0;
            }

            // Pairs in these three ranges are replaced by two spaces; for example, A1 40 gives
            // 0xA140 and both bytes become 0x20. Replacements already made stay in place even if a
            // later pair makes the method return 0.
            if (((fullCode <= 0xaffe) && (fullCode >= 0xaaa1))
                    || ((fullCode <= 0xfefe) && (fullCode >= 0xf8a1))
                    || ((fullCode <= 0xa7a0) && (fullCode >= 0xa140))) {
                buff[i - 1] = 0x20;
                buff[i] = 0x20;
            }
        }
        return 1;
    }
}
