/*
 * Measures byte sizes of paths, directories, local files and zip archives. getFileSize sends an
 * on-disk file, or any path not on disk, to getStreamSize, which counts bytes by reading the whole
 * stream. It sends an on-disk directory to getDirectorySize, which makes the same choice for each
 * child and recurses. getLocalFileSize and getZipSize work on plain java.io paths instead.
 */
package com.meituan.msi.util.file;

import androidx.annotation.VisibleForTesting;

import com.meituan.dio.easy.UrlDownloader;
import com.meituan.msi.log.MsiLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class FileSizeUtils {
    public static double getFileSize(String path) {
        long size = 0;
        UrlDownloader fileV2 = new UrlDownloader(path);
        try {
            if (fileV2.isOnDisk()) {
                if (fileV2.isFile()) {
                    size = getStreamSize(fileV2);
                } else {
                    size = getDirectorySize(fileV2);
                }
            } else {
                size = getStreamSize(fileV2);
            }
        } catch (Exception e) {
            MsiLog.log("获取文件大小失败，文件不存在!");
        }
        return (double) size;
    }

    public static long getStreamSize(UrlDownloader fileV2) throws Exception {
        if (fileV2.exists()) {
            InputStream stream = null;
            try {
                stream = fileV2.openInputStream();
                // The size is counted by reading the stream to its end. The finally block
                // closes the stream on every path.
                long total = 0;
                byte[] buffer = new byte[8192];
                int read;
                while ((read = stream.read(buffer)) != -1) {
                    total += read;
                }
                return total;
            } finally {
                if (stream != null) {
                    stream.close();
                }
            }
        } else {
            // A missing source is logged and counted as 0, so inside a directory it adds nothing
            // to the total.
            MsiLog.log("获取文件大小失败，文件不存在!");
            return 0;
        }
    }

    @VisibleForTesting
    public static long getDirectorySize(UrlDownloader fileV2) throws Exception {
        long length;
        long size = 0;
        UrlDownloader[] children = fileV2.listFiles();
        for (int i = 0; i < children.length; i++) {
            if (children[i].isOnDisk()) {
                if (children[i].isFile()) {
                    length = getStreamSize(children[i]);
                } else {
                    length = getDirectorySize(children[i]);
                }
            } else {
                length = getStreamSize(children[i]);
            }
            // Sizes add up across the tree. For example, a 10-byte file plus a subdirectory
            // holding a 5-byte file gives 15.
            size += length;
        }
        return size;
    }

    public static long getLocalFileSize(File file) throws Exception {
        if (file.exists()) {
            try (FileInputStream stream = new FileInputStream(file)) {
                // The size comes from available() on a freshly opened stream, which
                // try-with-resources then closes.
                return (long) stream.available();
            }
        }
        // A missing file is created empty before 0 is returned, so a later call finds it existing.
        // An IOException from createNewFile propagates to the caller.
        file.createNewFile();
        MsiLog.log("获取文件大小失败，文件不存在!");
        return 0;
    }

    public static long getZipSize(String path) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(path);
            long size = 0;
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                // getSize gives each entry's uncompressed size, so entries of 100 and 250 bytes
                // total 350, whatever the archive takes on disk.
                size += entries.nextElement().getSize();
            }
            zipFile.close();
            return size;
        } catch (IOException e) {
            // 无法按 zip 读取时返回文件本身的大小
            File file = new File(path);
            // File.length() is 0 for a missing path, so an absent file also ends up here and
            // returns 0.
            long length = file.length();
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException ignored) {
                }
            }
            return length;
        } catch (Throwable throwable) {
            // Any other throwable also closes the archive and is rethrown unchanged.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException ignored) {
                }
            }
            throw throwable;
        }
    }

}
