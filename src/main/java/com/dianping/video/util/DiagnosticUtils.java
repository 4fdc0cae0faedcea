/*
 * Static helpers for codec diagnostics and byte handling: formatting a MediaCodec buffer's fields,
 * converting a short to and from two bytes in either order, testing for an empty string, and
 * turning a throwable's stack trace into text, with extra codec fields when the throwable is a
 * CodecException.
 */
package com.dianping.video.util;

import android.media.MediaCodec;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public final class DiagnosticUtils {
    public static String describeBufferInfo(MediaCodec.BufferInfo bufferInfo) {
        return "size = " + bufferInfo.size + " ; flags = " + bufferInfo.flags + " ; " + "offset = " + bufferInfo.offset + " ; "
                + "presentationTimeUs = " + bufferInfo.presentationTimeUs;
    }

    /**
     * isPad true puts the high byte first and false puts the low byte first; for example, 0x1234
     * becomes {0x12, 0x34} or {0x34, 0x12}.
     */
    public static byte[] shortToBytes(short number, boolean isPad) {
        byte[] resultBytes = new byte[2];
        if (isPad) {
            resultBytes[0] = (byte) ((number >> 8) & 0xFF);
            resultBytes[1] = (byte) (number & 0xFF);
        } else {
            resultBytes[0] = (byte) (number & 0xFF);
            resultBytes[1] = (byte) ((number >> 8) & 0xFF);
        }
        return resultBytes;
    }

    public static short bytesToShort(byte byte1, byte byte2, boolean isPad) {
        // Masking with 0xFF undoes sign extension, so byte 0x80 becomes 128 rather than -128
        // before the shift; isPad must match the order used when the bytes were written.
        short b1 = (short) (byte1 & 0xFF);
        short b2 = (short) (byte2 & 0xFF);
        short result;
        if (isPad) {
            result = (short) ((b1 << 8) | b2);
        } else {
            result = (short) ((b2 << 8) | b1);
        }
        return result;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static String stackTraceToString(Throwable throwable) {
        // A null throwable gives null, which UnifyCodeLog treats as nothing to log.
        if (throwable == null) {
            return null;
        }

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        PrintStream printStream = null;
        try {
            printStream = new PrintStream(byteArrayOutputStream);
            throwable.printStackTrace(printStream);
        } catch (Throwable e) {
            // do nothing
        }

        try {
            // Closing a ByteArrayOutputStream has no effect, so its contents stay readable below.
            byteArrayOutputStream.close();
        } catch (Throwable e) {
            // do nothing
        }

        // For codec exceptions, the error code, recoverable and transient flags and the diagnostic
        // info are put in front of the trace.
        if (throwable instanceof MediaCodec.CodecException) {
            MediaCodec.CodecException cexp = (MediaCodec.CodecException) throwable;
            return "MediaCodec.CodecException Info:" + "errorCode=" + ((MediaCodec.CodecException) throwable).getErrorCode()
                    + ", isRecoverable=" + cexp.isRecoverable() + ", isTransient=" + cexp.isTransient() + ", DiagnosticInfo="
                    + cexp.getDiagnosticInfo() + "; StackTrace:" + byteArrayOutputStream.toString();
        }
        return byteArrayOutputStream.toString();
    }
}
