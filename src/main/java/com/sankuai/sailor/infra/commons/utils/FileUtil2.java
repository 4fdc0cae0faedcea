/*
 * Static helpers for local files. They convert between plain paths and file URIs and test
 * existence and free space with StatFs. They also read whole files or assets into text decoded as
 * UTF-8.
 */
package com.sankuai.sailor.infra.commons.utils;

import android.content.Context;
import android.net.Uri;
import android.os.StatFs;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.camera.camera2.internal.ErrorMessageAndFileSteps;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class FileUtil2 {

    /**
     * When ErrorMessageAndFileSteps.fileExists rejects the path, the space check is skipped and true is returned.
     */
    public static boolean hasEnoughSpace(long minAvailableBytes, @Nullable String filePath) {
        if (!ErrorMessageAndFileSteps.fileExists(filePath)) {
            return true;
        }
        // Free space is block size times available blocks; for example 4096-byte blocks with 1000
        // available give 4,096,000 bytes, which passes a 4,000,000 minimum.
        StatFs statFs = new StatFs(filePath);
        long blockSize = statFs.getBlockSize();
        long availableBlocks = statFs.getAvailableBlocks();
        long availableBytes = blockSize * availableBlocks;
        return availableBytes >= minAvailableBytes;
    }


    /**
     * convert "/user/abc/file.jpg" to "file:///user/abc/file.jpg"
     *
     * @return the file URI, or "" if filePath is empty
     */
    public static String toFileUri(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        // The path is appended as is, so only an absolute path gives the three-slash form shown
        // above.
        return "file://" + filePath;
    }

    /**
     * convert "file:///user/abc/file.jpg" to "/user/abc/file.jpg"
     *
     * @return the path, or "" if the string is empty or not a file URI
     */
    public static String getFilePath(String uriString) {
        if (TextUtils.isEmpty(uriString)) {
            return "";
        }
        Uri uri = Uri.parse(uriString);
        if (uri == null) {
            return "";
        }
        String scheme = uri.getScheme();
        if ("file".equalsIgnoreCase(scheme)) {
            return uri.getPath();
        }
        return "";
    }

    public static boolean fileExists(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File f = new File(filePath);
        return f.exists() && f.isFile();
    }

    @Nullable
    public static StringBuilder readFileText(String fileName) {
        File file = new File(fileName);
        StringBuilder result = new StringBuilder("");
        // Null means the path is not a regular file; an empty file gives an empty builder, and a
        // read error is rethrown unchecked.
        if (!file.isFile()) {
            return null;
        }
        try (InputStreamReader isr = new InputStreamReader(new FileInputStream(file), "UTF-8");
             BufferedReader br = new BufferedReader(isr)) {
            String s;
            while ((s = br.readLine()) != null) {
                // The separator is added only once result is non-empty, so leading empty lines
                // vanish: lines "", "", "a", "b" give "a" + "\r\n" + "b".
                if (!result.toString().equals("")) {
                    result.append("\r\n");
                }
                result.append(s);
            }
        } catch (IOException e) {
            throw new RuntimeException("IOException occurred. ", e);
        }
        return result;
    }

    public static String readAssetText(Context context, String fileName) {
        String result = "";
        try (InputStream is = context.getResources().getAssets().open(fileName)) {
            // The buffer is sized by available() and filled with one read; any exception,
            // including a missing asset, leaves the result "".
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            result = new String(buffer, "UTF-8");
        } catch (Exception e) {
        }
        return result;
    }

}
