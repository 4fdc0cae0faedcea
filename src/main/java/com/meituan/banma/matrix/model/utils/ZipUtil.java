package com.meituan.banma.matrix.model.utils;

import android.text.TextUtils;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.model.v2.BaseModel;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zip {@link ZipUtil} zip utility
 */
public class ZipUtil {

    private static final String TAG = "ZipUtil";

    private ZipUtil() {

    }

    /**
     * Zip the file/folder.
     *
     * @param fileSrcPath  the source file or directory to compress to a ZIP file, must not be null.
     * @param fileDestPath the ZIP file to write, must not be null.
     * @return true if success, otherwise false.
     */
    public static boolean zip(final String fileSrcPath, final String fileDestPath) {
        if (TextUtils.isEmpty(fileSrcPath) || TextUtils.isEmpty(fileDestPath)) {return false;}
        return zip(new File(fileSrcPath), new File(fileDestPath));
    }

    /**
     * Recursively archive all files in the file/directory to a ZIP archive.
     *
     * @param zipOutputstream the outputstream or ZIP file to write
     * @param fileSrc         the relative path or directory to archive
     * @param baseDir         the base directory of the ZipEntry
     */
    private static void zipFileOrDirectory(ZipOutputStream zipOutputstream, File fileSrc, String baseDir) {
        if (fileSrc.isDirectory()) {
            File[] files = fileSrc.listFiles();
            if (files != null) {
                for (File file : files) {
                    zipFileOrDirectory(zipOutputstream, file, baseDir + fileSrc.getName() + "/");
                }
            }
        } else {
            byte[] data = new byte[4096];
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(fileSrc);
                zipOutputstream.putNextEntry(new ZipEntry(baseDir + fileSrc.getName()));
                int count;
                while ((count = fileInputStream.read(data)) != -1) {
                    zipOutputstream.write(data, 0, count);
                }
                zipOutputstream.closeEntry();
            } catch (IOException e) {
                // unreadable files are skipped
            } finally {
                IOUtil.closeQuietly(fileInputStream);
            }
        }

    }

    /**
     * Compress a single file into a ZIP archive.
     *
     * @param fileSrcPath  file path to compress
     * @param fileDestPath file path for the compressed file
     */
    public static boolean compress(final String fileSrcPath, final String fileDestPath) {
        if (TextUtils.isEmpty(fileSrcPath) || TextUtils.isEmpty(fileDestPath)) {return false;}

        File inputFile = new File(fileSrcPath);
        if (!inputFile.exists()) {
            return false;
        }

        File gzipFile = new File(fileDestPath);
        if (gzipFile.exists()) {
            gzipFile.delete();
        }

        ZipOutputStream zipOutputStream = null;
        FileInputStream fileInputStream = null;
        try {
            zipOutputStream = new ZipOutputStream(new FileOutputStream(fileDestPath));
            zipOutputStream.putNextEntry(new ZipEntry(inputFile.getName()));
            fileInputStream = new FileInputStream(inputFile);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = fileInputStream.read(buffer)) != -1) {
                zipOutputStream.write(buffer, 0, len);
            }
            zipOutputStream.closeEntry();
            zipOutputStream.close();

            return true;
        } catch (Exception e) {
            // failure is reported through the return value
        } finally {
            if (zipOutputStream != null) {
                try {
                    zipOutputStream.closeEntry();
                } catch (IOException ignore) {
                }
                IOUtil.closeQuietly(zipOutputStream);
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException ignore) {
                }
            }
        }
        return false;
    }

    /**
     * Archive a file to a ZIP archive.
     *
     * @return true if archive successful, otherwise false.
     */
    public static boolean zip(final File fileSrc, final File fileDest) {
        boolean success = false;

        if (!fileSrc.exists()) { return false;}

        ZipOutputStream zipOutputStream = null;
        try {
            fileDest.delete();
            fileDest.createNewFile();
            zipOutputStream = new ZipOutputStream(new FileOutputStream(fileDest));

            if (fileSrc.isFile()) {
                zipFileOrDirectory(zipOutputStream, fileSrc, "");
            } else {
                File[] list = fileSrc.listFiles();
                if (list != null) {
                    for (File aList : list) {
                        zipFileOrDirectory(zipOutputStream, aList, "");
                    }
                }
            }
            zipOutputStream.close();
            success = true;
        } catch (IOException e) {
            // failure is reported through the return value
        } finally {
            IOUtil.closeQuietly(zipOutputStream);
        }

        return success;
    }

    /**
     * Unzip the file/directory to target directory.
     *
     * @param zipFile   the ZIP archive to expand, must not be null.
     * @param outputDir the target directory where to place the archive content.
     * @return true if unzip successful, otherwise false.
     */
    public static boolean unzip(final File zipFile, final File outputDir) {
        return unzip(zipFile, outputDir, false);
    }

    public static boolean unzip(final File zipFile, final File outputDir, boolean encryptScripts) {
        if (zipFile == null || outputDir == null) {
            LogUtils.d(TAG, "zipFile or outputFile is null");
            return false;
        }
        BufferedOutputStream outputStream = null;
        try {
            try (ZipInputStream inputStream = new ZipInputStream(new FileInputStream(zipFile))) {
                ZipEntry entry;
                while ((entry = inputStream.getNextEntry()) != null) {
                    String path = entry.getName();
                    if (path.contains("../")) {
                        LogUtils.e(TAG, "Signal error !! path contains ../");
                        continue;
                    }

                    if (path.contains(".DS_Store") ||
                            path.contains("__MACOSX") ||
                            path.contains("__macosx")) {
                        continue;
                    }

                    if (entry.isDirectory()) {
                        File directory = new File(outputDir, path);
                        if (!directory.exists()) {
                            directory.mkdirs();
                        }
                        continue;
                    }

                    File outputFile = new File(outputDir, path);

                    if (outputFile.getParentFile() != null && !outputFile.getParentFile().exists()) {
                        outputFile.getParentFile().mkdirs();
                    }

                    if (outputFile.exists()) {
                        outputFile.delete();
                    }

                    outputFile.createNewFile();

                    outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
                    int read;
                    byte[] buffer = new byte[4096];
                    while ((read = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, read);
                    }
                    outputStream.flush();
                    outputStream.close();
                    outputStream = null;

                    // encrypt unzipped script files in place
                    if (encryptScripts && BaseModel.isScriptFile(path)) {
                        String unencryptedFile = outputFile.getAbsolutePath();
                        AESUtils.encryptFile(AESUtils.DEFAULT_AES_KEY, unencryptedFile, unencryptedFile);
                    }
                }
                LogUtils.d(TAG, "模型解压成功");
            }
        } catch (Throwable t) {
            LogUtils.e(TAG, "模型解压失败！");
            LogUtils.et(TAG, t);
            return false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
        }

        // with encryption enabled, the source archive is replaced by an empty file
        if (encryptScripts) {
            try {
                zipFile.delete();
                zipFile.createNewFile();
            } catch (Throwable t) {
                LogUtils.e(TAG, "");
            }
        }
        return true;
    }
}
