/*
 * Static helpers for files and byte data in four groups: hashing, copying, tree walking and path
 * checks. MD5, SHA-1 and SHA-256 are computed for files, streams and byte arrays, and every digest
 * is turned into lowercase hex by bytesToHex. Copies write a stream, a content URI or a
 * downloader-backed path into a destination file, replacing what was there. Directories are walked
 * recursively to delete, measure or list their contents. Path checks resolve through the
 * ApiContext path provider and report failures through its onError. Hash and copy failures are
 * caught and returned as null, false or an empty string.
 */
package com.meituan.msi.util.file;

import android.graphics.Bitmap;
import android.net.Uri;
import android.system.Os;
import android.system.StructStat;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.camera.camera2.internal.ErrorMessageAndFileSteps;
import androidx.core.graphics.LogSteps;

import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.MtContentResolver;
import com.meituan.dio.easy.UrlDownloader;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.util.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.HashSet;

/**
 * Holds only static members, plus the nested FileStat value type.
 */
public final class FileUtils2 {

    /**
     * 获取文件MD5
     *
     * @param file to be calculate md5 file
     * @return null if calculate failed, md5 string if succeed
     */
    public static String getFileMd5(File file) {
        // The file must be non-null. A missing file or a directory returns null before any stream
        // is opened.
        if (!file.isFile()) {
            return null;
        }
        byte[] buffer = new byte[4096];
        FileInputStream is = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            is = new FileInputStream(file);
            int len;
            // read returns -1 only at end of stream, so the loop exits there. A zero-length read
            // adds nothing to the digest.
            while ((len = is.read(buffer)) >= 0) {
                digest.update(buffer, 0, len);
            }
            // An MD5 digest is 16 bytes, so a successful result is 32 hex characters.
            return bytesToHex(digest.digest());
        } catch (Exception e) {
            return null;
        } finally {
            IoUtils.closeQuietly(is);
        }
    }

    /**
     * Each byte becomes two lowercase hex digits. A null or empty array returns null, not an empty
     * string.
     */
    public static String bytesToHex(byte[] md) {
        String md5str = null;
        StringBuilder buf = new StringBuilder();
        if (md != null && md.length > 0) {
            for (int i = 0; i < md.length; i++) {
                int tmp = md[i];
                // Masking turns a sign-extended negative byte into 0..255. For example, byte -1
                // becomes 255, giving "ff" instead of "ffffffff".
                tmp = tmp & 0xFF;
                String str = Integer.toHexString(tmp);
                // toHexString drops the leading zero, so byte 10 gives "a" and is padded to "0a".
                if (str.length() < 2) {
                    buf.append(0);
                }
                buf.append(str);
            }
            md5str = buf.toString();
        }
        return md5str;
    }

    /**
     * The input stream is closed on both success and failure, so callers must not reuse it
     * afterwards. Null input or an empty destination throws instead of returning false.
     */
    public static boolean copyStreamToFile(InputStream is, String destPath) {
        if (is == null || TextUtils.isEmpty(destPath)) {
            throw new IllegalArgumentException("srcPath and destPath can not be null");
        }

        // 如果目标文件已经存在，需要删除
        File f = new File(destPath);
        // If an existing destination can't be deleted, false is returned before the stream is
        // read.
        if (f.exists() && !f.delete()) {
            return false;
        }

        boolean result = false;
        FileOutputStream os = null;

        try {
            os = new FileOutputStream(f);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) >= 0) {
                os.write(buffer, 0, len);
            }
            result = true;
        } catch (Exception e) {
            // copy failed, result stays false
        } finally {
            IoUtils.closeQuietly(is, os);
        }
        return result;
    }

    public static boolean copyFile(String srcPath, String destPath) {
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(destPath)) {
            return false;
        }

        InputStream is = null;
        try {
            // The prefix test is case-sensitive, so an upper-case scheme takes the downloader
            // branch.
            if (srcPath.startsWith("content://")) {
                Uri uri = Uri.parse(srcPath);
                MtContentResolver cr = Privacy.createContentResolver(MsiEnvironment.getContext(), null);
                // If no resolver is returned, the stream stays null. The destination is then left
                // untouched, and the method returns false.
                if (cr != null) {
                    is = cr.resolver.openInputStream(uri);
                }
            } else {
                UrlDownloader urlDownloader = new UrlDownloader(srcPath);
                if (!urlDownloader.exists()) {
                    return false;
                }
                is = urlDownloader.openInputStream();
            }
        } catch (FileNotFoundException e) {
            return false;
        } catch (IOException e) {
            return false;
        }

        if (is == null) {
            return false;
        }
        boolean result = false;
        File f = new File(destPath);
        // The delete result is ignored here. If the file survives, the FileOutputStream
        // constructor truncates it anyway.
        if (f.exists()) {
            f.delete();
        }
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(f);
            byte[] buffer = new byte[4096];
            int len;
            if (is != null) {
                while ((len = is.read(buffer)) >= 0) {
                    os.write(buffer, 0, len);
                }
                result = true;
            }
        } catch (Exception e) {
            // copy failed, result stays false
        } finally {
            IoUtils.closeQuietly(is, os);
        }
        return result;
    }

    /**
     * 删除目录和名下所有的文件
     * @param path 要删除的目录路径
     * @return true:删除成功
     * false: 原目录存在但删除失败时返回false;
     */
    public static boolean deleteRecursively(String path) {
        // An empty path means there is nothing to delete, which counts as success.
        if (TextUtils.isEmpty(path)) {
            return true;
        }
        File file = new File(path);
        if (!file.exists()) {
            return true;  // 目录不存在时返回true
        }
        if (file.isFile()) {
            return file.delete();
        }
        File[] files = file.listFiles();
        // listFiles returns null on an I/O error. In that case, and for an empty directory, only
        // the directory's own delete decides the result.
        if (files == null || files.length == 0) {
            return file.delete();
        }
        boolean ret = true; // 整个path下所有文件都删除成功才是成功
        // Because delete runs before "&& ret", every child is still attempted after an earlier
        // failure. The failure is only carried forward in ret.
        for (File f : files) {
            // 只要有一个没有删除成功，都返回false
            ret = f.isFile() ? f.delete() && ret : deleteRecursively(f.getAbsolutePath()) && ret;
        }
        // 父目录成功删除所有子文件和子目录后，删除父目录自身返回才是成功
        return file.delete() && ret;
    }

    /**
     * mkdirs also creates missing parents. Its result is ignored, so callers should not assume the
     * directory now exists.
     */
    public static void createDirIfAbsent(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * 计算文件或文件夹大小
     * @param file 文件
     * @return 文件大小
     */
    public static long getFolderSize(File file) {
        // Only regular-file lengths are summed. A null or missing file, an empty directory, or one
        // whose listing fails adds 0.
        long size = 0;
        if (file != null && file.exists()) {
            if (file.isFile()) {
                return file.length();
            }
            File[] subFiles = file.listFiles();
            if (subFiles != null && subFiles.length != 0) {
                for (File subFile : subFiles) {
                    size += getFolderSize(subFile);
                }
            }
        }
        return size;
    }

    /**
     * Returns the extension including its dot, for example ".dio" for "a/b/abc.dio?fe=1". The scan
     * starts after the last dot and stops at the first character that isn't a letter or digit,
     * here the '?'.
     */
    public static String getFileExtension(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }

        int slashIndex = filePath.lastIndexOf("/");
        int extensionIndex = filePath.lastIndexOf(".");
        int extensionEndIndex = filePath.length();

        //处理类似abc.dio?fe=xxxx类型的url
        for (int i = extensionIndex + 1; i < filePath.length(); i++) {
            String itemString = String.valueOf(filePath.charAt(i));
            // Each character is tested as a one-character ASCII letter or digit. Accented letters,
            // '_' and '-' therefore end the extension.
            if (itemString.matches("[a-zA-Z]+") || itemString.matches("[0-9]+")) {
                continue;
            }
            extensionEndIndex = i;
            break;
        }

        // Without a dot, extensionIndex is -1 and the scan above ran from index 0. Its end index
        // is discarded here.
        if (extensionIndex == -1) {
            return "";
        }
        // A dot that sits in a directory name, as in "a.b/c", does not count as an extension.
        if (extensionIndex < slashIndex) {
            return "";
        }
        return filePath.substring(extensionIndex, extensionEndIndex);
    }

    /**
     * Maps the whole file read-only and digests it in one update. Any Throwable, including a
     * failed mapping, falls back to the streaming getFileMd5, which gives the same hex for the
     * same content.
     */
    public static String getFileMd5Fast(File file) {
        if (!file.isFile()) {
            return null;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            FileChannel channel = fis.getChannel();
            MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(buffer);
            return bytesToHex(digest.digest());
        } catch (Throwable ignored) {
            // fall back to the stream-based digest below
        } finally {
            IoUtils.closeQuietly(fis);
        }
        // This point is reached only through the catch block. The finally block has already closed
        // fis before the fallback reopens the file.
        return getFileMd5(file);
    }

    /**
     * Reads the stream to its end but does not close it, so the caller still owns it. A read or
     * digest failure returns null.
     */
    public static String getStreamMd5(InputStream inputStream) {
        byte[] buffer = new byte[4096];
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            int len;
            while ((len = inputStream.read(buffer)) >= 0) {
                digest.update(buffer, 0, len);
            }
        } catch (Exception e) {
            return null;
        }
        return bytesToHex(digest.digest());
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static String getMd5(@NonNull byte[] bytes) {
        try {
            String hex = bytesToHex(MessageDigest.getInstance("MD5").digest(bytes));
            if (hex != null) {
                return hex;
            }
        } catch (Throwable e) {
            MsiLog.error("getMD5 exception : " + e.getMessage());
        }
        return "";
    }

    /**
     * Unlike the other file hashes, there is no isFile check. A missing path fails in the
     * FileInputStream constructor and returns null. A successful SHA-1 result is 40 hex
     * characters.
     */
    public static String getFileSha1(String path) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            byte[] buffer = new byte[1024 * 4];
            int len = 0;
            MessageDigest mDigest = MessageDigest.getInstance("SHA-1");

            // len starts at 0 so the loop runs at least once. It stops after read returns -1, and
            // the len > 0 test skips that final -1 and any empty reads.
            while (len != -1) {
                len = fis.read(buffer);
                if (len > 0) {
                    mDigest.update(buffer, 0, len);
                }
            }
            byte[] sha1Byte = mDigest.digest();
            return bytesToHex(sha1Byte);

        } catch (Exception e) {
            return null;
        } finally {
            IoUtils.closeQuietly(fis);
        }
    }

    /**
     * 获取文件的sha256串，如果获取失败则返回null
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static String getFileSha256(File file) {
        // As in getFileMd5, a missing file or a directory returns null. A successful result is 64
        // hex characters.
        if (!file.isFile()) {
            return null;
        }
        byte[] buffer = new byte[4096];
        FileInputStream is = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            is = new FileInputStream(file);
            int len = 0;
            while ((len = is.read(buffer)) >= 0) {
                digest.update(buffer, 0, len);
            }

            return bytesToHex(digest.digest());
        } catch (Exception e) {
            return null;
        } finally {
            IoUtils.closeQuietly(is);
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static String getSha256(@NonNull byte[] bytes) {
        try {
            String hex = bytesToHex(MessageDigest.getInstance("SHA-256").digest(bytes));
            if (hex != null) {
                return hex;
            }
        } catch (Exception e) {
            LogSteps.logError(e, new StringBuilder("getSHA256 exception : "));
        }
        return "";
    }

    /**
     * Builds the "store" directory under the path provider's base directory and creates it with
     * parents if absent. The returned path ends with File.separator, so callers can append a file
     * name directly.
     */
    public static String getStoreDir(ApiContext apiContext) {
        File filesDir = apiContext.getPathProvider().getBaseDirectory();
        File storeDir = new File(android.support.v4.media.BuilderText.appendTwo(new StringBuilder().append(filesDir), File.separator, "store"));
        if (!storeDir.exists() || !storeDir.isDirectory()) {
            storeDir.mkdirs();
        }
        return storeDir.getAbsolutePath() + File.separator;
    }

    /**
     * First asks the downloader about the full path. If that fails, it retries with the path cut
     * just after the first ".dio". For example, "x/pkg.dio/a.png" is retried as "x/pkg.dio", where
     * 4 is the length of ".dio".
     */
    public static boolean isDioFile(String path){
        if (path == null) {
            return false;
        }
        UrlDownloader downloader = new UrlDownloader(path);
        if (downloader.isDioFile()) {
            return true;
        }
        if (path.contains(".dio")) {
            downloader = new UrlDownloader(path.substring(0, path.indexOf(".dio") + 4));
            if (downloader.isDioFile()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 校验路径：转换为真实路径并确认文件存在
     */
    public static boolean checkFilePath(String filePath, ApiContext apiContext, int callId) {
        // An empty path returns false without calling onError. The two later failures report
        // status 400, with code 10099 for an unresolvable path and 10003 for a missing file.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        String realPath = apiContext.getPathProvider().resolvePath(filePath);
        if (TextUtils.isEmpty(realPath)) {
            apiContext.onError(400, androidx.camera.core.StringConcatSteps.concat(filePath, " file path is error"), new ApiError(callId, 10099));
            return false;
        }
        if (!ErrorMessageAndFileSteps.fileExists(realPath)) {
            apiContext.onError(400, androidx.camera.core.StringConcatSteps.concat(realPath, " file not exist"), new ApiError(callId, 10003));
            return false;
        }
        return true;
    }

    /**
     * Returns true once compress and flush finish without an IOException. A FileNotFoundException
     * from opening the file is also an IOException, so it is logged and returns false. A failed
     * close is only logged and does not change a true result.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static boolean saveBitmapToFile(@NonNull Bitmap bitmap, @NonNull File file,
                                    @NonNull Bitmap.CompressFormat format, int quality) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(format, quality, fos);
            fos.flush();
            return true;
        } catch (IOException e) {
            MsiLog.error("Error saving bitmap to file: " + e.getMessage());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    MsiLog.error("saveBitmapToFile fos close exception: " + e.getMessage());
                }
            }
        }
        return false;
    }

    /**
     * lstat describes a symbolic link itself, not its target. If the call throws, the error is
     * logged and both fields stay 0.
     */
    public static FileStat getFileStat(String filePath) {
        FileStat fileStat = new FileStat();
        fileStat.mode = 0;
        fileStat.atime = 0L;
        try {
            StructStat stat = Os.lstat(filePath);
            fileStat.atime = stat.st_atime;
            fileStat.mode = stat.st_mode;
        } catch (Exception e) {
            LogSteps.logError(e, androidx.appcompat.view.TextBuilders.builderOf(filePath, " "));
        }
        return fileStat;
    }

    /**
     * atime is the last access time in seconds from lstat, and mode holds the file type and
     * permission bits.
     */
    public static final class FileStat {
        public long atime;
        public int mode;
    }

    /**
     * Adds the root and each direct child to fileTree. Subdirectories are descended only when
     * recursiveSubdir is true. A missing root, or one whose listing returns null, adds nothing. An
     * empty directory adds just itself.
     */
    public static void collectFiles(String filePath, HashSet<File> fileTree, boolean recursiveSubdir) {
        File rootFiles = new File(filePath);
        if(!rootFiles.exists()){
            return;
        }
        File[] files = rootFiles.listFiles();
        if (files == null) {
            return;
        }
        if (files.length == 0) {
            fileTree.add(rootFiles);
            return;
        }
        // add root dir
        fileTree.add(rootFiles);
        for (File file : files) {
            // recursive sub dir
            if (file.isDirectory() && recursiveSubdir) {
                // The recursive call adds this directory again as its own root. The HashSet keeps
                // a single entry.
                fileTree.add(file);
                collectFiles(file.getAbsolutePath(), fileTree, recursiveSubdir);
            } else {
                fileTree.add(file);
            }
        }
    }

}
