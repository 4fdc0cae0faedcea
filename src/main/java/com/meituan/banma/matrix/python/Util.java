/*
 * Static helpers for the Python installer: process width checks, folder creation and recursive
 * deletion, extracting a zip stream into a folder with a destination check, reading a file into a
 * String, and a size-sum digest of Python files.
 */
package com.meituan.banma.matrix.python;

import android.os.Build;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 工具函数，供库内部使用
 */
public class Util {

    /**
     * Scans this process's memory map. It returns true at the first line mapping something from
     * /system/lib64/ and stops with false at the first /system/lib/ line. Any read error also
     * gives false.
     */
    private static boolean containLib64() {
        BufferedReader br = null;
        try {
            File file = new File("/proc/" + android.os.Process.myPid() + "/maps");
            br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                if (line.contains("/system/lib64/")) {
                    return true;
                }
                if (line.contains("/system/lib/")) {
                    break;
                }
            }
        } catch (Throwable t) {

        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (Throwable t) {
            }
        }

        return false;
    }

    /**
     * True if the path is already a directory or mkdirs creates it. An existing plain file at the
     * path gives false.
     */
    public static boolean createFolder(String path) {
        boolean res = false;
        try {
            File f = new File(path);
            if (f.exists() && f.isDirectory()) {
                res = true;
            } else {
                res = f.mkdirs();
            }
        } catch (SecurityException e) {
        }
        return res;
    }

    public static void deleteObsolete(File base, String[] obsolete) {
        if (base == null || obsolete == null)
            return;
        for (String obs : obsolete) {
            deleteRecursive(new File(base, obs));
        }
    }

    /**
     * Depth-first: children are deleted before their folder because File.delete removes only empty
     * directories. Failures are ignored.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory == null)
            return;
        File[] children = fileOrDirectory.listFiles();
        if (children != null) {
            for (File child : children)
                deleteRecursive(child);
        }
        fileOrDirectory.delete();
    }

    /**
     * Reports what the device supports: 1 when any 64-bit ABI is listed, even if this process runs
     * as 32-bit.
     */
    public static int getBitType() {
        if (Build.SUPPORTED_64_BIT_ABIS.length > 0) {
            return 1;
        }
        return 0;
    }

    /**
     * 以 .py/.pyc/.so 文件的大小之和作为目录的简易摘要，跳过 site-packages 与 __pycache__
     */
    public static long getFilesDigest(File file) {
        // Example: a folder with a.py of 100 bytes, b.so of 50 bytes and c.txt gives 150. Any
        // site-packages or __pycache__ subfolder contributes 0.
        long length = 0;
        if (file == null || !file.exists()) return length;
        if (file.isFile() && (file.getName().endsWith(".py") || file.getName().endsWith(".pyc") || file.getName().endsWith(".so"))) {
            length = file.length();
        } else if (file.isDirectory() && !isChangedDir(file.getName())) {
            File[] files = file.listFiles();
            if (null == files) {
                return length;
            }
            for (int i = 0; i < files.length; i++) {
                if (files[i] == null || !files[i].exists()) {
                    continue;
                }
                length += getFilesDigest(files[i]);
            }
        }
        return length;
    }

    /**
     * -1 means not yet computed; after the first is64Bit call it holds 1 or 0.
     */
    private static int is64 = -1;

    /**
     * 判断当前进程是否为64位，结果会被缓存
     *
     * @return true 64位进程，false 32位进程
     */
    public static boolean is64Bit() {
        if (is64 >= 0) {
            return is64 == 1;
        }
        is64 = android.os.Process.is64Bit() ? 1 : 0;
        return is64 == 1;
    }

    public static boolean isChangedDir(String name) {
        return "site-packages".equals(name) || "__pycache__".equals(name);
    }

    public static String readFile(String fileName) {
        return readFile(new File(fileName));
    }

    public static void unzip(InputStream in, String targetDir) throws IOException {

        // The folder is created before the stream is checked, so a null stream still leaves an
        // empty target folder.
        if (!createFolder(targetDir)) {
            throw new IOException("Invalid create folder " + targetDir);
        }
        File targetD = new File(targetDir);
        if (!targetD.isDirectory()) {
            throw new IOException("Invalid Unzip destination " + targetD);
        }
        if (in == null) {
            throw new IOException("InputStream is null");
        }

        ZipInputStream zin = new ZipInputStream(in);

        ZipEntry entry;
        String entryName;
        String canonicalTarget = targetD.getCanonicalPath();

        while ((entry = zin.getNextEntry()) != null) {
            entryName = targetD.getAbsolutePath() + File.separator
                    + entry.getName();
            String canonicalEntry = new File(entryName).getCanonicalPath();
            // Each entry must resolve to the target or to a path under it, so names such as ../x
            // make the whole extraction fail. Entries already written are kept.
            if (!canonicalEntry.equals(canonicalTarget)
                    && !canonicalEntry.startsWith(canonicalTarget + File.separator)) {
                throw new IOException("Entry outside destination " + entry.getName());
            }
            String nonn = entry.getName();
            // An entry whose name ends with the separator is a directory entry. It is only
            // created, and no data is read for it.
            if (nonn.charAt(nonn.length() - 1) == File.separatorChar) {
                File nd = new File(entryName);
                if (!nd.exists())
                    if (!nd.mkdirs()) {
                        throw new IOException("Unable to create folder "
                                + nd);
                    }
                continue;
            }
            File nf = new File(entryName);
            File dir = nf.getParentFile();
            // Parent folders are created on demand because archives may list files before or
            // without their directory entries.
            if (dir != null && !dir.exists()) {
                if (!dir.mkdirs()) {
                    throw new IOException("Unable to create parent folder "
                            + nf);
                }
            }
            FileOutputStream out = new FileOutputStream(entryName);
            try {
                byte[] buffer = new byte[1024];
                int len;
                while ((len = zin.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                zin.closeEntry();
            } finally {
                out.close();
            }
        }
    }

    /**
     * Reads the whole file and decodes it with the platform default charset. It returns null if
     * the file cannot be opened or read.
     */
    public static String readFile(File file) {
        String res = null;
        try {
            FileInputStream fin = new FileInputStream(file);
            try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
                byte[] buffer = new byte[1024];
                int count = 0;
                while ((count = fin.read(buffer)) != -1)
                    bos.write(buffer, 0, count);
                bos.flush();
                res = bos.toString();
            } finally {
                fin.close();
            }
        } catch (IOException e) {
            return null;
        }
        return res;
    }
}
