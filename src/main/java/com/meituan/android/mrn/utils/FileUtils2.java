package com.meituan.android.mrn.utils;

import com.meituan.dio.easy.UrlDownloader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * File helpers of the MRN container: a bundle file's text, and removal of cached files.
 */
public final class FileUtils2 {

    private FileUtils2() {
    }

    /** The file's text (UTF-8); "" when it is missing or cannot be read. */
    public static String readText(UrlDownloader file) {
        if (file == null || !file.exists()) {
            return "";
        }
        try (InputStream in = file.openInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /** Deletes the file, or the folder with all it holds; true when nothing is left. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
