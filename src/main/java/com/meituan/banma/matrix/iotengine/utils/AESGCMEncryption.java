/*
 * Builds and reads an AES-GCM envelope. encryptAppMode encrypts the plaintext with the raw secret
 * key, then lays out a version byte, the header bytes 'K','M','S', an algorithm byte, a big-endian
 * length plus the encrypted data key, and a big-endian length plus the IV-prefixed ciphertext and
 * tag. decryptAppMode walks the same offsets, skips the encrypted data key and decrypts the tail.
 * Both directions bind ASSOCIATED_DATA as GCM additional data. The String overloads wrap the byte
 * methods in Base64 decoding and encoding.
 */
package com.meituan.banma.matrix.iotengine.utils;

import android.os.Build;
import android.util.Base64;

import androidx.annotation.RequiresApi;
import androidx.appcompat.view.TextBuilders;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESGCMEncryption {
    /**
     * GCM tag length: getParams passes it as 128 bits, and it adds 16 bytes to every ciphertext.
     */
    private static final int TAG_SIZE_IN_BYTES = 16;
    /**
     * A fresh random IV of this size is written in front of each ciphertext, and decrypt reads it
     * back from the same spot.
     */
    private static final int IV_SIZE_IN_BYTES = 12;

    private static final byte ALG_AES_128 = 0x03;
    private static final byte ALG_AES_256 = 0x04;

    /**
     * Fed to updateAAD on both encrypt and decrypt; the tag check fails if the two sides use
     * different bytes.
     */
    private static final byte[] ASSOCIATED_DATA =  "pangolin".getBytes();

    /**
     * Writes byte 4 from the key length: 16 gives 0x03, 32 gives 0x04, and anything else gives
     * 0x00. encryptAppMode runs encrypt first, so an unsupported key throws before this is
     * reached.
     */
    private void appendAlgorithm(byte[] inputBytes, int secKeyLen){
        if (inputBytes!=null && inputBytes.length>=5){
            byte alg = 0x00;
            if (secKeyLen==16){
                alg = ALG_AES_128;
            }else if (secKeyLen==32){
                alg = ALG_AES_256;
            }
            inputBytes[4] = alg;
        }
    }

    /**
     * Writes the data key length big-endian at bytes 5 to 8 and the key itself from byte 9. It
     * returns the offset after the key, so a 32-byte key returns 41.
     */
    private int appendEDK(byte[] inputBytes,byte[] encDataKey){
        if (inputBytes!=null && inputBytes.length>=encDataKey.length){
            byte[] sizeByte = int2ByteArrayBigEnd(encDataKey.length);
            System.arraycopy(sizeByte, 0, inputBytes, 5, sizeByte.length);
            System.arraycopy(encDataKey, 0, inputBytes, 9, encDataKey.length);
            return 9+encDataKey.length;
        }
        return -1;
    }

    /**
     * Writes the length at index and the data from index+4. With index 41 and 38 bytes of data,
     * the last byte lands at 82, the end of an 83-byte buffer.
     */
    private void appendEncText(byte[] inputBytes,int index,byte[] encText){
        if (inputBytes!=null && inputBytes.length>=encText.length){
            byte[] sizeByte = int2ByteArrayBigEnd(encText.length);
            System.arraycopy(sizeByte, 0, inputBytes, index, sizeByte.length);
            System.arraycopy(encText, 0, inputBytes, index+4, encText.length);
        }
    }

    private void appendHeader(byte[] inputBytes){
        if (inputBytes!=null && inputBytes.length>=4){
            inputBytes[1] = 'K';
            inputBytes[2] = 'M';
            inputBytes[3] = 'S';
        }
    }

    private void appendVersion(byte[] inputBytes, byte version){
        if (inputBytes!=null && inputBytes.length>=1){
            inputBytes[0] = version;
        }
    }

    /**
     * Little-endian read: {0x2C,0x01,0,0} gives 300.
     */
    private int byteArray2IntSmallEnd(byte[] sizeBytes){
        int size = (sizeBytes[0] & 0xFF) | (sizeBytes[1] & 0xFF) << 8 | (sizeBytes[2] & 0xFF) << 16 | (sizeBytes[3] & 0xFF) << 24;
        return size;
    }

    /**
     * Big-endian read used for the length fields: {0,0,0x01,0x2C} gives 300.
     */
    private int byteArray2IntBigEnd(byte[] sizeBytes){
        int size = (sizeBytes[0] & 0xFF) << 24 | (sizeBytes[1] & 0xFF) << 16 | (sizeBytes[2] & 0xFF) << 8 | (sizeBytes[3] & 0xFF) ;
        return size;
    }

    /**
     * Returns byte 4, the algorithm marker, or -1 when the input is shorter than 5 bytes.
     */
    private int deatachAlgorithm(byte[] inputBytes){
        if (inputBytes!=null && inputBytes.length>=5){
            return inputBytes[4];
        }
        return -1;
    }

    /**
     * Decodes bytes 1 to 3 with the platform charset, and returns null for fewer than 4 bytes.
     */
    public String detachHeader(byte[] inputBytes){
        if (inputBytes!=null && inputBytes.length>=4){
            return new String( Arrays.copyOfRange(inputBytes, 1, 4));
        }
        return null;
    }

    /**
     * Inverse of byteArray2IntBigEnd: 300 becomes {0,0,0x01,0x2C}.
     */
    private byte[] int2ByteArrayBigEnd(int value) {
        byte[] bytes = new byte[]{
                (byte) (value >> 24 & 0xFF),
                (byte) (value >> 16 & 0xFF),
                (byte) (value >> 8 & 0xFF),
                (byte) (value & 0xFF)
        };
        return bytes;
    }

    private byte[] int2ByteArraySmallEnd(int value) {
        byte[] bytes = new byte[] {
                (byte)(value & 0xFF)
                , (byte)(value >> 8 & 0xFF)
                , (byte)(value >> 16 & 0xFF)
                , (byte)(value >> 24 & 0xFF)
        };

        return bytes;
    }

    /**
     * Accepts 16- or 32-byte keys. The message reports bits, so a 24-byte key reports 192.
     */
    private static void validateAesKeySize(int keySizeInBytes) throws
            InvalidAlgorithmParameterException {
        if (keySizeInBytes == 16 || keySizeInBytes == 32) {
            return;
        } else {
            throw new InvalidAlgorithmParameterException(
                    String.format(
                            "invalid key size %d; only 128-bit and 256-bit AES keys are supported",
                            keySizeInBytes * 8));
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private static AlgorithmParameterSpec getParams(byte[] iv) {
        return getParams(iv, 0, iv.length);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private static AlgorithmParameterSpec getParams(byte[] iv, int offset, int length) {
        return new GCMParameterSpec(TAG_SIZE_IN_BYTES * 8, iv, offset, length);
    }

    /**
     * Returns null when the platform lacks AES/GCM/NoPadding, since the exception is swallowed.
     */
    private static Cipher instance() {
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance("AES/GCM/NoPadding");
        } catch (Exception e) {
        }
        return cipher;
    }

    /**
     * Example: 10 bytes of plaintext give 38 bytes of encrypted text (12 IV + 10 + 16 tag), and
     * with a 32-byte data key the result is 83 bytes.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public byte[] encryptAppMode(byte[] plainText_, byte[] encDataKey_, byte[] secKey_) throws GeneralSecurityException {
        byte[] encText_ = encrypt(secKey_, plainText_, ASSOCIATED_DATA);
        //1B的version + 3B的header + 1B的加密算法 + 4B的EDK字节数 + EDK + 4B加密文本字节数 + 加密文本
        byte[] result = new byte[1+3+1+4+encDataKey_.length+4+encText_.length];

        int index = 0;
        //version
        appendVersion(result, (byte) 0x05);
        //header
        appendHeader(result);

        //算法
        appendAlgorithm(result,secKey_.length);
        //EDK的字节数 + EDK
        index = appendEDK(result,encDataKey_);
        appendEncText(result,index,encText_);
        return result;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private byte[] encrypt(byte[] secKey, byte[] plaintext, byte[] associatedData)
            throws GeneralSecurityException {
        validateAesKeySize(secKey.length);
        SecureRandom random = new SecureRandom();
        byte[] iv = new byte[IV_SIZE_IN_BYTES];
        SecretKeySpec keySpec = new SecretKeySpec(secKey, "AES");
        // 2147483619 is Integer.MAX_VALUE minus 28, the IV plus the tag, so the output size cannot
        // overflow an int.
        if (plaintext.length > 2147483619) {
            throw new GeneralSecurityException("plainText too long");
        } else {
            // output layout: IV + ciphertext + GCM tag
            byte[] output = new byte[plaintext.length + IV_SIZE_IN_BYTES + TAG_SIZE_IN_BYTES];
            random.nextBytes(iv);
            System.arraycopy(iv, 0, output, 0, IV_SIZE_IN_BYTES);
            Cipher cipher = instance();
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, getParams(iv));
            if (associatedData != null && associatedData.length != 0) {
                cipher.updateAAD(associatedData);
            }

            // doFinal writes the ciphertext and then the tag right after the IV, and returns the
            // count, which is expected to equal the plaintext length plus 16.
            int written = cipher.doFinal(plaintext, 0, plaintext.length, output, IV_SIZE_IN_BYTES);
            if (written != plaintext.length + TAG_SIZE_IN_BYTES) {
                int tagSize = written - plaintext.length;
                throw new GeneralSecurityException(
                        TextBuilders.concat(tagSize, "encryption failed; GCM tag must be 16 bytes, but got only ",
                                " bytes"));
            } else {
                return output;
            }
        }
    }

    /**
     * Takes the secret key as Base64 text and decodes it before delegating.
     */
    public byte[] encryptAppMode(byte[] plainText_, byte[] encDataKey_, String secKey_) throws GeneralSecurityException {
        return encryptAppMode(plainText_,encDataKey_,Base64.decode(secKey_,Base64.DEFAULT));
    }

    /**
     * All three inputs are Base64 text. The result is encoded with Base64.DEFAULT, which inserts
     * line breaks into long output.
     */
    public String encryptAppMode(String plainText_, String encDataKey_, String secKey_) throws GeneralSecurityException {
        byte[] plainText_usebyte = Base64.decode(plainText_,Base64.DEFAULT);
        byte[] encDataKey_usebyte = Base64.decode(encDataKey_,Base64.DEFAULT);
        byte[] secKey_usebyte =  Base64.decode(secKey_,Base64.DEFAULT);
        return Base64.encodeToString(encryptAppMode(plainText_usebyte,encDataKey_usebyte,secKey_usebyte),Base64.DEFAULT);
    }

    /**
     * Decodes both arguments and encrypts the second with the first as key. It returns Base64 of
     * the IV, ciphertext and tag.
     */
    private String encrypt(String secKey, String associatedData) throws GeneralSecurityException {
        byte[] secKey_usebyte = Base64.decode(secKey,Base64.DEFAULT);
        byte[] associatedData_useebyte = Base64.decode(associatedData,Base64.DEFAULT);

        return Base64.encodeToString(encrypt(secKey_usebyte,associatedData_useebyte,ASSOCIATED_DATA),Base64.DEFAULT);
    }

    /**
     * Takes a Base64 key and a Base64 IV-prefixed ciphertext, as produced by the String encrypt,
     * and returns the plaintext as Base64.
     */
    private String decrypt(String initKey, String enText_) throws GeneralSecurityException {
        byte[] initKey_byte = Base64.decode(initKey,Base64.DEFAULT);
        byte[] enText_byte = Base64.decode(enText_,Base64.DEFAULT);
        return Base64.encodeToString(decrypt(initKey_byte,enText_byte,ASSOCIATED_DATA),Base64.DEFAULT);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private byte[] decrypt(byte[] secKey, byte[] ciphertext, byte[] associatedData)
            throws GeneralSecurityException {
        validateAesKeySize(secKey.length);
        SecretKeySpec keySpec = new SecretKeySpec(secKey, "AES");
        // Anything under 28 bytes cannot hold both the IV and the tag.
        if (ciphertext.length < IV_SIZE_IN_BYTES + TAG_SIZE_IN_BYTES) {
            throw new GeneralSecurityException("cipherText too short");
        } else {
            AlgorithmParameterSpec params = getParams(ciphertext, 0, IV_SIZE_IN_BYTES);
            Cipher cipher = instance();
            cipher.init(Cipher.DECRYPT_MODE, keySpec, params);
            if (associatedData != null && associatedData.length != 0) {
                cipher.updateAAD(associatedData);
            }

            // The tag is the last 16 bytes of the range. A different key, ciphertext or associated
            // data makes doFinal throw AEADBadTagException.
            return cipher.doFinal(ciphertext, IV_SIZE_IN_BYTES, ciphertext.length - IV_SIZE_IN_BYTES);
        }
    }

    /**
     * Expects an envelope from encryptAppMode and the same secret key. Of the fields before the
     * IV, only the data key length decides where decryption starts.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public byte[] decryptAppMode(byte[] ciphertext,byte[] toatalData, byte[] secKey) throws GeneralSecurityException {
        int index = 0;
        int version;
        version = ciphertext[0];
        index = index + 1;
        //移除header
        index = index +3;
        String head = detachHeader(ciphertext);
        int alg;

        alg = deatachAlgorithm(ciphertext);
        index = index + 1;

        int len = byteArray2IntBigEnd(Arrays.copyOfRange(ciphertext,index,index+4));
        index = index + 4;

        // After the encrypted data key and the 4-byte text length, index points at the IV; with a
        // 32-byte data key that is 45.
        index = index + len;
        //加密文本的字节数
        index = index + 4;

        // Decrypts everything from index to the end, so the stored text length is not read.
        byte[] returnBytes = decrypt(secKey, Arrays.copyOfRange(ciphertext,index,ciphertext.length), ASSOCIATED_DATA);

        return returnBytes;
    }
}
