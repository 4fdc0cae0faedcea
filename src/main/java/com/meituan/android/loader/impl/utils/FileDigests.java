package com.meituan.android.loader.impl.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

/**
 * MD5 digests (lower-case hex) of dynamic-load files: a file's digest read afresh (real), the same
 * digest kept while the file's size and time are unchanged (local), and a folder's digest over its
 * files' relative paths and digests in name order. Unreadable files give "".
 */
public final class FileDigests {
    private static final ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<>();

    private FileDigests() {
    }

    public static String getRealMd5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            return hex(digest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }

    public static String getLocalMd5(File file) {
        String key = file.getAbsolutePath() + "|" + file.length() + "|" + file.lastModified();
        String md5 = cache.get(key);
        if (md5 == null) {
            md5 = getRealMd5(file);
            if (!md5.isEmpty()) {
                cache.put(key, md5);
            }
        }
        return md5;
    }

    public static String getDirectoryMd5(File dir) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            addDirectory(digest, dir, "");
            return hex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    private static void addDirectory(MessageDigest digest, File dir, String prefix) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children, (a, b) -> a.getName().compareTo(b.getName()));
        for (File child : children) {
            String path = prefix + child.getName();
            if (child.isDirectory()) {
                addDirectory(digest, child, path + "/");
            } else {
                digest.update((path + ":" + getRealMd5(child) + "\n").getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02x", b & 0xff));
        }
        return text.toString();
    }
}
