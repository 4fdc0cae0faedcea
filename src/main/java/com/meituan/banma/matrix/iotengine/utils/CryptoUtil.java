/*
 * Encrypts and decrypts whole files by passing their bytes to AESGCMEncryption's app-mode methods,
 * with the key and nonce given as Base64 strings. Each file method reads the entire input into a
 * ByteArrayOutputStream, hands the bytes to its byte-array overload and writes the result. It
 * reports failure by logging and returning false instead of throwing. Decryption first writes to a
 * sibling path, the input name plus "_raw", and then copies that file to the output and deletes
 * it. generateSubFile derives file names by inserting a flag before the part of the name that
 * follows a marker character.
 */
package com.meituan.banma.matrix.iotengine.utils;

import android.text.TextUtils;
import android.util.Base64;

import androidx.camera.core.StringConcatSteps;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.FileUtil;
import com.meituan.banma.matrix.base.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;

public class CryptoUtil {
    public static final String TAG = "CryptoUtil";

    /**
     * Returns false without touching any file when the input path is empty or the file does not
     * exist, or when the output path is empty; otherwise it creates the output file first if it is
     * absent. Any read, encryption or write exception is logged and gives false, and errors while
     * closing are ignored.
     */
    public static boolean encryptVideoFile(String inputFile, String outputFile, String key, String nonce) {
        if (TextUtils.isEmpty(inputFile) || !FileUtils.isFileExist(inputFile) || TextUtils.isEmpty(outputFile)) {
            return false;
        }
        if (!FileUtils.isFileExist(outputFile)) {
            FileUtils.createNewFile(outputFile);
        }
        FileInputStream fdis = null;
        FileOutputStream fdos = null;
        try {
            fdis = new FileInputStream(inputFile);
        } catch (FileNotFoundException e) {
            LogUtils.e(TAG, e);
        }
        // fdis stays null only when opening failed, and that failure has already been logged
        // above.
        if (fdis == null) {
            return false;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try {
            // Read the whole file into memory before encrypting it in one pass
            while (true) {
                int count = fdis.read(buffer);
                if (count == -1) {
                    break;
                }
                stream.write(buffer, 0, count);
            }
            // The plaintext and the ciphertext are both held in memory at this point, so memory
            // use grows with the file size.
            byte[] outputBytes = encryptVideoFile(stream.toByteArray(), key, nonce);
            fdos = new FileOutputStream(outputFile);
            fdos.write(outputBytes);
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            return false;
        } finally {
            try {
                fdis.close();
                if (fdos != null) {
                    fdos.close();
                }
                stream.close();
            } catch (IOException e) {
            }
        }
        return true;
    }

    /**
     * Both strings are decoded with Base64 flags value 2. A malformed string makes Base64.decode
     * throw IllegalArgumentException, which the file-level caller catches as Exception and turns
     * into false.
     */
    public static byte[] encryptVideoFile(byte[] data, String key, String nonce) throws GeneralSecurityException {
        byte[] keyBytes = Base64.decode(key, 2);
        byte[] nonceBytes = Base64.decode(nonce, 2);
        return new AESGCMEncryption().encryptAppMode(data, keyBytes, nonceBytes);
    }

    /**
     * Returns true only when reading, decrypting, writing the intermediate file, copying and
     * deleting all succeed. Any exception thrown by decrypt is logged and gives false, and no
     * output file is produced in that case.
     */
    public static boolean decryptVideoFile(String inputFile, String outputFile, String key, String nonce) {
        FileInputStream fdis = null;
        FileOutputStream fdos = null;
        // The plaintext is written to this intermediate path first and reaches outputFile only
        // after that write has finished.
        String oldFile = StringConcatSteps.concat(inputFile, "_raw");
        try {
            fdis = new FileInputStream(inputFile);
        } catch (FileNotFoundException e) {
            LogUtils.e(TAG, e);
        }
        if (fdis == null) {
            return false;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try {
            // Read the whole file into memory before decrypting it in one pass
            while (true) {
                int k = fdis.read(buffer);
                if (k == -1) {
                    break;
                }
                stream.write(buffer, 0, k);
            }
            byte[] outputBytes = decrypt(stream.toByteArray(), key, nonce);
            fdos = new FileOutputStream(oldFile);
            fdos.write(outputBytes);
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            return false;
        } finally {
            try {
                fdis.close();
                if (fdos != null) {
                    fdos.close();
                }
                stream.close();
            } catch (IOException e) {
            }
        }
        try {
            // If the copy or the delete throws, the method returns false, and the intermediate
            // file may remain on disk.
            FileUtil.copyFile(oldFile, outputFile);
            FileUtil.deleteFile(oldFile);
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            return false;
        }
    }

    public static byte[] decrypt(byte[] data, String key, String nonce) throws GeneralSecurityException {
        byte[] keyBytes = Base64.decode(key, 2);
        byte[] nonceBytes = Base64.decode(nonce, 2);
        return new AESGCMEncryption().decryptAppMode(data, keyBytes, nonceBytes);
    }

    /**
     * Returns an empty string for a null or empty name. Otherwise it finds the last occurrence of
     * character code 46 and inserts '_' plus the flag before it, keeping the tail unchanged. When
     * that character is absent, the flag is appended with no separator, so "clip" with flag "enc"
     * gives "clipenc".
     */
    public static String generateSubFile(String filename, String flag) {
        if (TextUtils.isEmpty(filename)) {
            return "";
        }
        int dotPos = filename.lastIndexOf(46);
        StringBuilder builder = new StringBuilder();
        if (dotPos == -1) {
            builder.append(filename);
            builder.append(flag);
        } else {
            builder.append(filename.substring(0, dotPos));
            builder.append('_');
            builder.append(flag);
            builder.append(filename.substring(dotPos));
        }
        return builder.toString();
    }
}
