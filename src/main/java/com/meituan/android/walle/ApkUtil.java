package com.meituan.android.walle;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;

/**
 * Reads the APK Signing Block (APK Signature Scheme v2 layout) that lies just before the ZIP central
 * directory: size (uint64), ID-value pairs, size again, then the magic "APK Sig Block 42". All
 * numbers are little-endian.
 */
public final class ApkUtil {
    public static final int EOCD_SIGNATURE = 0x06054b50;
    public static final int EOCD_MIN_SIZE = 22;
    public static final long MAGIC_LO = 0x20676953204b5041L;
    public static final long MAGIC_HI = 0x3234206b636f6c42L;

    private ApkUtil() {
    }

    /** The whole signing block and its offset in the file. */
    public static Pair<ByteBuffer, Long> findApkSigningBlock(FileChannel channel)
            throws IOException, SignatureNotFoundException {
        long centralDirOffset = findCentralDirectoryOffset(channel);
        if (centralDirOffset < 32) {
            throw new SignatureNotFoundException("APK too small for a signing block");
        }
        ByteBuffer footer = read(channel, centralDirOffset - 24, 24);
        if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI) {
            throw new SignatureNotFoundException("no APK Signing Block before the central directory");
        }
        long sizeInFooter = footer.getLong(0);
        if (sizeInFooter < 24 || sizeInFooter > Integer.MAX_VALUE - 8) {
            throw new SignatureNotFoundException("APK Signing Block size out of range: " + sizeInFooter);
        }
        long offset = centralDirOffset - (sizeInFooter + 8);
        if (offset < 0) {
            throw new SignatureNotFoundException("APK Signing Block offset out of range: " + offset);
        }
        ByteBuffer block = read(channel, offset, (int) (sizeInFooter + 8));
        if (block.getLong(0) != sizeInFooter) {
            throw new SignatureNotFoundException("APK Signing Block sizes differ");
        }
        return new Pair<>(block, offset);
    }

    /** The values of the block by their ID; each value is a view of the block. */
    public static Map<Integer, ByteBuffer> findIdValues(ByteBuffer block) throws SignatureNotFoundException {
        ByteBuffer pairs = block.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        pairs.position(8);
        pairs.limit(block.capacity() - 24);
        Map<Integer, ByteBuffer> values = new LinkedHashMap<>();
        while (pairs.remaining() >= 8) {
            long length = pairs.getLong();
            if (length < 4 || length > pairs.remaining()) {
                throw new SignatureNotFoundException("APK Signing Block entry length out of range: " + length);
            }
            int id = pairs.getInt();
            int end = pairs.position() + (int) (length - 4);
            ByteBuffer value = pairs.duplicate();
            value.limit(end);
            values.put(id, value.slice());
            pairs.position(end);
        }
        return values;
    }

    private static long findCentralDirectoryOffset(FileChannel channel) throws IOException, SignatureNotFoundException {
        long size = channel.size();
        if (size < EOCD_MIN_SIZE) {
            throw new SignatureNotFoundException("not a ZIP file");
        }
        int tail = (int) Math.min(size, EOCD_MIN_SIZE + 0xffff);
        ByteBuffer end = read(channel, size - tail, tail);
        // The record ends the file after a comment of at most 65535 bytes whose length it states.
        for (int pos = tail - EOCD_MIN_SIZE; pos >= 0; pos--) {
            if (end.getInt(pos) == EOCD_SIGNATURE && (end.getShort(pos + 20) & 0xffff) == tail - EOCD_MIN_SIZE - pos) {
                return end.getInt(pos + 16) & 0xffffffffL;
            }
        }
        throw new SignatureNotFoundException("no ZIP end of central directory record");
    }

    private static ByteBuffer read(FileChannel channel, long position, int length) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.hasRemaining()) {
            if (channel.read(buffer, position + buffer.position()) < 0) {
                throw new IOException("unexpected end of file");
            }
        }
        buffer.flip();
        return buffer;
    }
}
