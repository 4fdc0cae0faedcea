/*
 * Provides file helpers for bundle handling: recursive deletion that reports freed bytes, MD5 hex
 * digests of file contents, and zip extraction. unzip walks the archive entries and makes a
 * directory for each directory entry. It hands each file entry's stream to writeStreamToFile,
 * which calls ensureParentDir before copying and closes both streams afterwards. Byte counts are
 * returned up the chain, so callers get totals of deleted or written bytes, and the class keeps no
 * state.
 */
package com.sankuai.meituan.bundle.service;

import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class FileUtils2 {

    /**
     * 删除文件或目录，返回已删除文件的总字节数
     */
    public static long deleteRecursively(File file) {
        long deleteSize = 0L;
        if (file != null && file.exists()) {
            if (file.isFile()) {
                deleteSize = file.length();
                if (file.delete()) {
                    return deleteSize;
                }
                return 0L;
            }
            // listFiles can return null, for example on an I/O error; that is treated as empty, so
            // deleting the directory itself is still attempted.
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    deleteSize += deleteRecursively(f);
                }
            }
            file.delete();
        }
        return deleteSize;
    }


    /**
     * Streams the file through MD5 in 8192-byte chunks and returns the 16-byte digest as 32
     * lowercase hex characters. Any exception, including a missing file, is logged and yields
     * null, and the stream is closed in finally.
     */
    public static final String getFileMd5(File file) {
        char[] hexChar = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int readbuf = is.read(buf, 0, 8192);
            while (readbuf > -1) {
                messagedigest.update(buf, 0, readbuf);
                readbuf = is.read(buf, 0, 8192);
            }
            byte[] md = messagedigest.digest();
            int length = md.length;
            char[] hexBuf = new char[length * 2];
            int indexHex = 0;
            for (int i = 0; i < length; i++) {
                byte b = md[i];
                // Each byte becomes two characters, high nibble first; the unsigned shift plus the
                // 0xf mask keeps the index in 0..15 even for negative bytes, e.g. byte -1 (0xff)
                // gives "ff".
                hexBuf[indexHex++] = hexChar[(b >>> 4) & 0xf];
                hexBuf[indexHex++] = hexChar[b & 0xf];
            }
            return new String(hexBuf);
        } catch (Exception e) {
            logFormatted("getFileMd5 Exception:" + e.toString());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    public static void logFormatted(String format, Object... args) {
        String.format(format, args);
    }


    /**
     * 确认目标文件的父目录存在。如果不存在，一直向上创建
     *
     * @param file 目标文件
     */
    public static void ensureParentDir(File file) {
        // Creates every missing ancestor through mkdirs; the file must have a parent, because
        // getParentFile is used without a null check.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
    }

    /**
     * <p>
     * 解压zip文件,将zipFile中的内容全部解压缩到目标目录下
     * </p>
     *
     * @param zipFile      zip压缩文件
     * @param targetFolder 解压缩到的目标路径
     * @return 解压出的文件总字节数
     */
    public static long unzip(ZipFile zipFile, String targetFolder) throws IOException {
        // Returns 0 without reading the archive when targetFolder is null or empty. The total
        // counts only bytes written for file entries; directory entries add nothing. The ZipFile
        // is not closed here, so it stays the caller's to close.
        long totalSize = 0;
        if (TextUtils.isEmpty(targetFolder)) {
            return totalSize;
        }
        // Every extracted path must start with this canonical target plus a trailing separator;
        // the separator stops a sibling such as "/out2" from matching "/out". An entry like "../x"
        // resolves outside the target and is skipped without error.
        String targetPath = new File(targetFolder).getCanonicalPath() + File.separator;
        Enumeration<? extends ZipEntry> files = zipFile.entries();
        ZipEntry zipEntry = null;
        while (files.hasMoreElements()) {
            zipEntry = (ZipEntry) files.nextElement();
            if (zipEntry != null) {
                // 跳过会解压到目标目录之外的条目
                if (!new File(targetFolder, zipEntry.getName()).getCanonicalPath().startsWith(targetPath)) {
                    continue;
                }
                // The entry stream is opened before the directory check, so the directory branch
                // closes it itself; for file entries writeStreamToFile closes it.
                InputStream inputStream = zipFile.getInputStream(zipEntry);
                if (zipEntry.isDirectory()) {
                    File file = new File(targetFolder, zipEntry.getName());
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    inputStream.close();
                    continue;
                }
                totalSize += writeStreamToFile(new File(targetFolder, File.separator + zipEntry.getName()), inputStream);
            }
        }
        return totalSize;
    }

    /**
     * 将输入流写入文件，结束后关闭两端的流，返回写入的字节数
     */
    public static long writeStreamToFile(File file, InputStream inputStream) throws IOException {
        // Creates missing parent directories and the file, overwrites existing content, copies in
        // 4096-byte chunks and returns the bytes copied. Both streams are closed in finally even
        // when the copy throws, with close errors swallowed while the copy's exception still
        // propagates.
        long totalSize = 0;
        ensureParentDir(file);
        if (!file.exists()) {
            file.createNewFile();
        }
        BufferedOutputStream outputStream = null;
        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            byte[] buf = new byte[4096];
            int length = 0;
            while ((length = inputStream.read(buf, 0, buf.length)) != -1) {
                outputStream.write(buf, 0, length);
                totalSize += length;
            }
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
        }
        return totalSize;
    }
}
