/*
 * Performs public-key RSA operations with a modulus and exponent. encryptBlock lays out a zero
 * byte, a masked 32-byte seed and a masked data block, then raises the result to the exponent.
 * verifySignature raises the signature to the exponent and checks the encoding against the digest
 * of the data. Both paths assume Digest yields 32 bytes and share maskGenerationXor.
 * toFixedLengthBytes turns results into arrays exactly as long as the modulus. A null exponent
 * makes either operation throw SecurityException.
 */
package com.alvotia.internal;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Arrays;

public final class RsaOaepCipher {
    public final BigInteger modulus;
    public final BigInteger exponent;
    public final SecureRandom random;

    public RsaOaepCipher(BigInteger modulus, BigInteger exponent) {
        this.modulus = modulus;
        this.exponent = exponent;
        this.random = new SecureRandom();
    }

    public RsaOaepCipher(BigInteger modulus, BigInteger exponent, int mask) {
        this(modulus, exponent);
    }

    /**
     * toByteArray is two's complement, so a value with its top bit set gains a leading zero byte,
     * which the second branch strips. Shorter values are right-aligned, so bytes b0 b1 for a
     * target of 4 become 00 00 b0 b1. A longer array makes arraycopy throw.
     */
    public static byte[] toFixedLengthBytes(BigInteger value, int targetLength) {
        byte[] valueBytes = value.toByteArray();
        byte[] result;

        if (valueBytes.length == targetLength) {
            return valueBytes;
        } else if (valueBytes.length == targetLength + 1 && valueBytes[0] == 0) {
            result = new byte[targetLength];
            System.arraycopy(valueBytes, 1, result, 0, targetLength);
            // Only the intermediate array is zeroed; in the equal-length branch the returned array
            // is that same array.
            Arrays.fill(valueBytes, (byte) 0);
            return result;
        } else {
            result = new byte[targetLength];
            int copyLength = valueBytes.length;
            System.arraycopy(valueBytes, 0, result, targetLength - copyLength, copyLength);
            Arrays.fill(valueBytes, (byte) 0);
            return result;
        }
    }

    /**
     * 校验签名（0xBC 结尾，盐值前缀 8 个零字节）
     */
    public final boolean verifySignature(byte[] data, byte[] signature) {
        Digest digest = new Digest();
        digest.update(data);
        byte[] calculatedHash = digest.digest();
        digest.reset();

        if (exponent == null) {
            throw new SecurityException();
        }
        // The modulus length rounded up to whole bytes: a 2048-bit modulus gives (2048+7)>>>3 =
        // 256.
        int keySize = modulus.bitLength() + 7 >>> 3;
        BigInteger signatureInt = new BigInteger(1, signature);
        BigInteger decryptedSignature = signatureInt.modPow(exponent, modulus);
        byte[] encodedMessage = toFixedLengthBytes(decryptedSignature, keySize);

        BigInteger decryptedInt = new BigInteger(1, encodedMessage);
        int emBits = modulus.bitLength() - 1;
        int nominalLengthInBytes = modulus.bitLength() + 7 >>> 3;
        int totalBits = nominalLengthInBytes * 8;
        if (decryptedInt.bitLength() <= totalBits) {
            encodedMessage = toFixedLengthBytes(decryptedInt, nominalLengthInBytes);
            // At least 34 bytes are needed for the 32-byte hash, the trailer byte and one byte of
            // masked data.
            if (nominalLengthInBytes >= 34) {
                int trailerIndex = nominalLengthInBytes - 1;
                if (encodedMessage[trailerIndex] == (byte) 0xBC) {
                    int endOfLeftPadding = nominalLengthInBytes - 32;
                    int maskedLength = nominalLengthInBytes - 33;
                    // The layout is maskedDB (n-33 bytes), then the 32-byte hash, then 0xBC; for n
                    // = 256 that is 223, 32 and 1 bytes.
                    byte[] maskedDBTable = java.util.Arrays.copyOfRange(encodedMessage, 0, maskedLength);
                    byte[] maskedPHashBytes = java.util.Arrays.copyOfRange(encodedMessage, maskedLength, trailerIndex);

                    // 首字节中有效位的掩码
                    byte firstBoundMask = (byte) (255 >> totalBits - emBits);

                    // totalBits - emBits is 1 for a 2048-bit modulus, giving mask 0x7F, so only
                    // the top bit of the first byte must be zero; any set bit above emBits
                    // rejects.
                    if ((encodedMessage[0] & (byte) ~firstBoundMask) == 0) {
                        Digest digest2 = new Digest();
                        // Unmasks the data block in place using the embedded hash as seed; digest2
                        // is reset after each digest inside, so it is empty again afterwards.
                        maskGenerationXor(maskedDBTable, digest2, maskedPHashBytes);

                        // Clears the same high bits the check above required to be zero, since
                        // unmasking can set them.
                        maskedDBTable[0] = (byte) (firstBoundMask & maskedDBTable[0]);

                        // 查找分隔字节 0x01 的位置，找不到时为 0
                        int separatorIndex = 0;
                        while (true) {
                            if (separatorIndex >= maskedDBTable.length) {
                                separatorIndex = 0;
                                break;
                            }
                            if (maskedDBTable[separatorIndex] == 1) {
                                break;
                            }
                            separatorIndex++;
                        }

                        // The salt is everything after the first 0x01: with maskedLength 223 and
                        // 0x01 at index 190, saltLength = 223-190-1 = 32.
                        int saltLength = maskedDBTable.length - separatorIndex - 1;
                        // This works out to n-34-saltLength, which equals separatorIndex:
                        // 256-32-2-32 = 190.
                        int endPsGap = endOfLeftPadding - saltLength - 2;
                        for (int i = 0; i < endPsGap; i++) {
                            if (maskedDBTable[i] != 0) {
                                return false;
                            }
                        }

                        // When no 0x01 was found, separatorIndex and endPsGap are both 0 and byte
                        // 0 is not 1, so this rejects.
                        if (maskedDBTable[endPsGap] != 1) {
                            return false;
                        }
                        byte[] salt = java.util.Arrays.copyOfRange(maskedDBTable, maskedDBTable.length - saltLength, maskedDBTable.length);

                        // The embedded hash must equal the digest of 8 zero bytes, then the data
                        // digest, then the salt, in that order.
                        digest2.update(new byte[8]);
                        digest2.update(calculatedHash);
                        digest2.update(salt);

                        return Arrays.equals(digest2.digest(), maskedPHashBytes);
                    }
                }
            }
        }
        return false;
    }

    public final byte[] encryptBlock(byte[] blockBytes) {
        // 空标签
        byte[] pHash = new byte[0];

        int paddedLen = modulus.bitLength() + 7 >>> 3;
        // Room is kept for the zero byte, the 32-byte seed, the 32-byte label hash and the 0x01
        // separator, 66 bytes in all; a 256-byte modulus allows messages up to 190 bytes.
        if (blockBytes.length > paddedLen - 66) {
            throw new SecurityException();
        }
        Digest digest = new Digest();
        digest.update(pHash);
        // The digest of the empty label fills the first 32 bytes of the data block.
        byte[] pHashResult = digest.digest();
        digest.reset();

        byte[] seedBytes = new byte[32];
        // The data block is label hash, zero padding, 0x01 and then the message; with dbLen 223
        // and a 10-byte message, 0x01 sits at index 212 and the message at 213 to 222.
        int dbLen = paddedLen - 33;
        byte[] buffer = new byte[dbLen];
        System.arraycopy(pHashResult, 0, buffer, 0, 32);
        buffer[dbLen - blockBytes.length - 1] = 1;
        System.arraycopy(blockBytes, 0, buffer, dbLen - blockBytes.length, blockBytes.length);

        // 生成不含零字节的随机种子
        int seedIndex = 0;
        int bytesToGenerate = 32;
        while (bytesToGenerate > 0) {
            // Four extra bytes per round let a few zero bytes be skipped without another draw;
            // bytes left after 32 are filled are discarded.
            int batchSize = bytesToGenerate + 4;
            byte[] rawRandomBuffer = new byte[batchSize];

            this.random.nextBytes(rawRandomBuffer);

            for (int cursor = 0; cursor < batchSize && bytesToGenerate > 0; ++cursor) {
                byte currentByte = rawRandomBuffer[cursor];

                if (currentByte != 0) {
                    seedBytes[seedIndex] = currentByte;
                    --bytesToGenerate;
                    ++seedIndex;
                }
            }
        }

        // Masking the data block with the seed first, then the seed with the masked block, is the
        // order a decoder undoes in reverse.
        maskGenerationXor(buffer, digest, seedBytes);
        maskGenerationXor(seedBytes, digest, buffer);

        // Byte 0 stays zero, keeping the value below 2^(8(n-1)), which never exceeds the modulus,
        // so modPow gets a value smaller than it.
        byte[] structuredPayload = new byte[paddedLen];
        System.arraycopy(seedBytes, 0, structuredPayload, 1, 32);
        System.arraycopy(buffer, 0, structuredPayload, 33, dbLen);

        if (exponent == null) {
            throw new SecurityException();
        }
        int keyLenBytes = modulus.bitLength() + 7 >>> 3;
        BigInteger paddedInt = new BigInteger(1, structuredPayload);
        BigInteger encryptedInt = paddedInt.modPow(exponent, modulus);
        return toFixedLengthBytes(encryptedInt, keyLenBytes);
    }

    /**
     * XORs maskedData in place with 32-byte blocks of Digest(seed || counter), counter starting at
     * 0; a 223-byte buffer takes 7 digests, counters 0 to 6, using 31 bytes of the last. The
     * digest must be empty on entry, since the first update is appended to whatever it holds.
     */
    public static void maskGenerationXor(byte[] maskedData, Digest digest, byte[] seed) {
        byte[] counter = new byte[4];
        int currentLen = 0;

        while (currentLen < maskedData.length) {
            digest.update(seed);
            digest.update(counter, 4);
            byte[] digestResult = digest.digest();
            digest.reset();

            for (int digestIndex = 0; digestIndex < 32 && currentLen < maskedData.length; currentLen++, digestIndex++) {
                maskedData[currentLen] ^= digestResult[digestIndex];
            }

            // 大端计数器自增
            if (++counter[3] != 0 || ++counter[2] != 0 || ++counter[1] != 0) {
                continue;
            }
            // Reached only when bytes 3, 2 and 1 all wrapped to zero, so 00 FF FF FF becomes 01 00
            // 00 00.
            counter[0]++;
        }
    }
}
