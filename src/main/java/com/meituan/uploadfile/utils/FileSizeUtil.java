/*
 * Measures files and directory trees in bytes and converts the total to megabytes rounded to two
 * decimals. getFileSizeMb is the entry point; it recurses through getDirSize and getFileSize and
 * turns any exception into a size of 0.
 */
package com.meituan.uploadfile.utils;

import android.text.TextUtils;

import com.sankuai.andytools.DebugLogger;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Description: 文件相关工具类
 **/
public final class FileSizeUtil {
    private static final String TAG = "FileSizeUtil";
    /**
     * 取得文件大小，文件不存在时创建该文件
     */
    public static long getFileSize(File f) throws Exception {
        long size = 0;
        // A missing file is created empty as a side effect and counts as 0 bytes.
        if (f.exists()){
            FileInputStream fis = new FileInputStream(f);
            size = f.length();
            fis.close();
        } else {
            f.createNewFile();
            DebugLogger.debug(TAG, "\u6587\u4ef6\u4e0d\u5b58\u5728!");
        }
        return size;
    }

    /**
     * 取得文件夹大小
     */
    public static long getDirSize(File f) throws Exception {
        long size = 0;
        // listFiles returns null when f is not a readable directory. The resulting exception
        // propagates to getFileSizeMb, which returns 0.
        File[] flist = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getDirSize(flist[i]);
            } else {
                size = size + getFileSize(flist[i]);
            }
        }
        return size;
    }

    /**
     * 返回文件的大小，单位为M
     */
    public static double getFileSizeMb(String path) {
        if(TextUtils.isEmpty(path)) {
            return 0;
        }
        File file = new File(path);
        if (!file.exists()) {
            return 0;
        }
        long blockSize;
        try {
            if (file.isDirectory()) {
                blockSize = getDirSize(file);
            } else {
                blockSize = getFileSize(file);
            }
        } catch (Exception e) {
            DebugLogger.error(TAG, "\u83b7\u53d6\u6587\u4ef6\u5927\u5c0f\u5931\u8d25!", e);
            blockSize = 0;
        }
        // 保留两位小数 最后转换为M
        double blockSizeSaved = Double.valueOf(new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US)).format(blockSize / (1024d * 1024d)));
        return blockSizeSaved;
    }
}
