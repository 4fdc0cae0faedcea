/*
 * Reads protobuf-style tagged fields from a stream, one RawValue of field number and payload per
 * readField call. Each call decodes a tag varint, then reads a varint, 8 or 4 fixed bytes, or a
 * length-prefixed block. All reads share the output buffer, which is reset after every copy.
 */
package com.alvotia.internal

import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.EOFException
import java.io.InputStream

class ProtoReader(stream: InputStream) {
    private val input: InputStream = if (stream.markSupported()) stream else BufferedInputStream(stream)
    private val output = ByteArrayOutputStream(4)

    constructor(bytes: ByteArray) : this(ByteArrayInputStream(bytes))

    fun readField(): RawValue {
        var byte = input.read()
        // Bytes with the high bit set continue the varint. That bit is cleared before buffering,
        // so each stored byte keeps seven data bits.
        while (byte != -1 && (byte and 0x80) != 0) {
            output.write(byte xor 0x80)
            byte = input.read()
        }
        // Clearing the partial tag keeps the shared buffer empty for the next read.
        if (byte == -1) {
            output.reset()
            throw EOFException()
        }
        output.write(byte)
        val tagBytes = output.toByteArray()
        output.reset()

        var tag = 0L
        for (i in tagBytes.indices) {
            // Little-endian base-128: bytes 0x96 0x01 are stored as 0x16, 0x01, giving 22 + 128 =
            // 150.
            tag += (tagBytes[i].toLong() and 0xFF) shl (i * 7)
        }

        // Field number sits above the low three bits, which hold the wire type
        val fieldNumber = (tag shr 3).toInt()
        // For tag 10, the field number is 1 and the wire type code is 2.
        val wireTypeCode = (tag and 0x7).toByte()
        // A code that no ProbeType matches is read as a varint.
        val wireType = ProbeType.all.value.find { it.code == wireTypeCode } ?: ProbeTypeZero

        val payload: ByteArray = when (wireType) {
            ProbeTypeZero -> readVarintBytes()
            ProbeTypeOne -> input.readFixed(8)
            ProbeTypeTwo -> {
                // The length prefix is a varint decoded by ByteUtils2.bytesToNumber.
                val length = ByteUtils2.bytesToNumber(readVarintBytes(), 7).toInt()
                input.readFixed(length)
            }
            ProbeTypeFive -> input.readFixed(4)
            else -> EMPTY_BYTES
        }
        return RawValue(fieldNumber, payload)
    }

    private fun readVarintBytes(): ByteArray {
        var byte = input.read()
        while (byte != -1 && (byte and 0x80) != 0) {
            output.write(byte xor 0x80)
            byte = input.read()
        }
        if (byte == -1) {
            output.reset()
            throw EOFException()
        }
        output.write(byte)
        val bytes = output.toByteArray()
        output.reset()
        return bytes
    }

    private fun InputStream.readFixed(length: Int): ByteArray {
        // Zero or negative lengths return EMPTY_BYTES without reading.
        if (length <= 0) return EMPTY_BYTES
        val chunk = ByteArray(minOf(length, DEFAULT_BUFFER_SIZE))
        var remaining = length
        while (remaining > 0) {
            val count = read(chunk, 0, minOf(remaining, chunk.size))
            // If the stream ends early, the bytes read so far are returned, so a payload can be
            // shorter than requested.
            if (count == -1) break
            output.write(chunk, 0, count)
            remaining -= count
        }
        val bytes = output.toByteArray()
        output.reset()
        return if (bytes.isEmpty()) EMPTY_BYTES else bytes
    }

    /**
     * available() counts only bytes readable without blocking, so false does not prove the stream
     * has ended.
     */
    fun hasMoreData(): Boolean = input.available() > 0

    companion object {
        @JvmField
        val EMPTY_BYTES = ByteArray(0)
    }
}
