/*
 * Manages the internal-storage folders that hold positioning log files and reports whether zipped
 * logs exist for a time window. createLoggerPosEnginePath builds a root folder with "cellular" and
 * "wifi" subfolders and caches their paths in static fields; it needs mPackageName, which
 * getPackageName fills from a Context. The hasNeedUpload checks do both steps lazily, then scan a
 * cached folder for pos_ files marked _zip whose embedded timestamp falls in range. traverseFile
 * walks a folder, collecting zip paths and deleting stale empty logs that lack an _mmap companion.
 */
package com.meituan.android.common.pos.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.bumptech.glide.request.target.f;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.sankuai.navisdk.shadow.init.TokenHolder;
import com.meituan.sankuai.navisdk.shadow.proxy.LoganProxy;
import com.meituan.sankuai.navisdk.shadow.util.FileUtilSafety;
import com.meituan.uploadfile.utils.BabelReporter;
import com.meituan.uploadfile.utils.UploadLogPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class LocatePosEngineUtil {
    //业务方appName
    public static String mPackageName = "";
    private static final String TAG = "LocatePosEngineUtil";
    public static final String TAG_Suffix = "enc.log";
    public static final String TAG_Suffix_txt = ".txt";
    /**
     * Both folder paths stay empty until createLoggerPosEnginePath succeeds, and the hasNeedUpload
     * checks retry creation while either is empty; once set, each ends with a separator.
     */
    private static String mTrafficLoggerPath = "";
    private static String mWifiLoggerPath = "";

    /**
     * 权限检验
     */
    public static boolean checkPermissions(Context context) {
        if (context == null) {
            return false;
        }
        int granted =
                Privacy.createPermissionGuard().checkPermission(context, "Locate.continuous",
                        TokenHolder.getNaviBizToken());
        // Only a positive result from the permission guard counts as granted; zero or negative
        // means denied.
        return granted > 0;
    }

    /**
     * 确保定位日志存储目录存在，使用内部存储路径
     *
     * @return 存储的文件路径
     */
    public static String createLoggerPosEnginePath(Context context) {

        // The package name must be set first through getPackageName; otherwise nothing is created
        // and the cached folder paths keep their old values.
        if (TextUtils.isEmpty(mPackageName)) {
            f.debug("createLoggerPosEnginePath::packageName is null");
            return null;
        }
        //内部存储路径
        String storageFilePath = FileUtilSafety.getInnerFilePath(context, "pos");
        // An empty internal path is reported and ends the call before any folder path is cached.
        if (TextUtils.isEmpty(storageFilePath)) {
            BabelReporter.reportLog(301, "getStorageDirectory return null", "");
            return null;
        }
        File file = new File(storageFilePath);
        // Folders are created only when missing, so repeated calls reuse existing ones.
        if (!file.exists()) {
            LoganProxy.w("Safety-MtNavi-LocatePosEngineUtil 排查mkdir mkdirs():" + file.getAbsolutePath());
            file.mkdirs();
        }
        //建立采样定位文件夹
        String mcLoggerPath =
                storageFilePath + File.separator + "cellular";
        File cellularFile = new File(mcLoggerPath);
        if (!cellularFile.exists()) {
            LoganProxy.w("Safety-MtNavi-LocatePosEngineUtil 排查mkdir mkdirs():" + cellularFile.getAbsolutePath());
            cellularFile.mkdirs();
        }
        mTrafficLoggerPath = cellularFile.getAbsolutePath() + File.separator;
        //建立wifi数据文件夹
        String wifiLoggerPath = storageFilePath + File.separator + "wifi";
        File wifiFile = new File(wifiLoggerPath);
        if (!wifiFile.exists()) {
            LoganProxy.w("Safety-MtNavi-LocatePosEngineUtil 排查mkdir mkdirs():" + wifiFile.getAbsolutePath());
            wifiFile.mkdirs();
        }
        mWifiLoggerPath = wifiFile.getAbsolutePath() + File.separator;
        // The root is returned with a trailing separator, matching the cached root/cellular/ and
        // root/wifi/ paths.
        return file.getAbsolutePath() + File.separator;
    }

    /**
     * 返回文件大小，单位字节，byte
     */
    public static long getFileSize(String filePath) {
        // The value is -1 only when building the File throws, such as for a null path; a missing
        // file gives 0, because File.length returns 0 for it.
        long fileSize = -1;
        try {
            File file = new File(filePath);
            fileSize = file.length();
        } catch (Exception e) {
        }
        return fileSize;
    }

    /**
     * Stores the package name taken from the context
     */
    public static void getPackageName(Context context) {
        // A null Context leaves the earlier value in place.
        if (context == null) {
            return;
        }
        mPackageName = context.getPackageName();
    }

    /**
     * 统计文件夹大小，只统计zip格式的文件
     */
    public static long getDirSize(String filePath) {
        // An empty or missing path counts as size 0.
        if (TextUtils.isEmpty(filePath)) {
            return 0;
        }
        File dirFile = new File(filePath);
        if (!dirFile.exists()) {
            return 0;
        }
        return getDirSize(dirFile);
    }

    public static long getDirSize(File dirFile) {
        if (dirFile == null) {
            return 0;
        }
        // A regular file passed in directly counts as 0; only the files inside a folder are
        // summed.
        if (!dirFile.isDirectory()) {
            return 0;
        }
        long dirSize = 0;
        File[] files = dirFile.listFiles();
        for (File file : files) {
            if (file.isFile()) {
                // Any name containing "zip" counts, so both a.zip and pos_..._zip names are added;
                // subfolders are summed recursively.
                if (file.getName().contains("zip")) {
                    dirSize += file.length();
                }
            } else if (file.isDirectory()) {
                dirSize += getDirSize(file);
            }
        }
        return dirSize;
    }

    public static boolean deleteFile(String filePath) {
        boolean result = false;
        try {
            File file = new File(filePath);
            // True only when the path was an existing regular file at the check; folders and
            // missing paths give false, and an exception from a null path is caught.
            if (file.isFile() && file.exists()) {
                file.delete();
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 获取蜂窝采样数据文件夹路径
     */
    public static String getTrafficLoggerPath() {
        return mTrafficLoggerPath;
    }

    /**
     * 获取WiFi数据文件夹路径
     */
    public static String getWifiLoggerPath() {
        return mWifiLoggerPath;
    }

    /**
     * 是否包含在时间阈值内的蜂窝采样数据文件
     *
     * @param startTime file日志的起始时间
     * @param endTime   file日志的终止时间
     */
    public static boolean hasNeedUploadCellularFile(Context context, long startTime, long endTime) {
        // Lazy setup lets the scan run even if no setup happened before; if it still fails, the
        // path stays empty, which does not exist, so the scan returns false.
        if (TextUtils.isEmpty(mPackageName)) {
            getPackageName(context);
        }
        if (TextUtils.isEmpty(mWifiLoggerPath) || TextUtils.isEmpty(mTrafficLoggerPath)) {
            createLoggerPosEnginePath(context);
        }
        return hasNeedUploadFile(mTrafficLoggerPath, startTime, endTime);
    }

    /**
     * 是否包含在阈值内的待上传数据，蜂窝采样和wifi采样的逻辑保持一致，都需要做时间过滤
     */
    private static boolean hasNeedUploadFile(final String filePath, long startTime, long endTime) {
        ArrayList<String> arrayList = new ArrayList<>();
        File dirFile = new File(filePath);
        // A missing path or a non-folder skips the loop and falls through to the summary report,
        // returning false.
        if (dirFile.exists() && dirFile.isDirectory()) {
            File[] files = dirFile.listFiles();
            // An empty folder returns false at once, without the summary report.
            if (files == null || files.length == 0) {
                BabelReporter.reportLog(302, TAG, "hasNeedUploadFile 文件夹是空的!");
                return false;
            }
            for (File file : files) {
                //遍历子文件夹
                if (file.isDirectory()) {
                    if (hasNeedUploadFile(file.getAbsolutePath(), startTime, endTime)) {
                        arrayList.add(file.getAbsolutePath());
                    }
                } else {
                    String fileName = file.getAbsolutePath();
                    if (!fileName.contains("pos_")) {
                        continue;
                    }
                    //提取文件名
                    fileName = fileName.substring(fileName.indexOf("pos_"));
                    //确定是zip
                    if (!fileName.contains("_zip")) {
                        continue;
                    }
                    //提取上传日志时间戳
                    int start = fileName.indexOf("_") + 1;
                    int end = fileName.indexOf("_", start);
                    String timeStampForUploadLog = fileName.substring(start, end);
                    //提取日志时间戳
                    long logTimeStamp = UploadLogPrefs.parseTimestamp(timeStampForUploadLog);
                    // Both bounds are inclusive: a timestamp equal to startTime or endTime still
                    // matches.
                    if (logTimeStamp < startTime || logTimeStamp > endTime) {
                        continue;
                    }
                    arrayList.add(fileName);
                    BabelReporter.reportLog(302, TAG,
                            "list add file, 命中的文件名fileName:" + fileName);
                }
            }
        }
        BabelReporter.reportLog(302, TAG,
                "hasNeedUploadFile :" + (arrayList.size() > 0) + ", path:" + filePath +
                        "  startTime：" + startTime + " endTime:" + endTime);
        // Only whether the list is non-empty is returned; its contents are not passed on.
        return arrayList.size() > 0;
    }

    /**
     * 判断是否包含在时间阈值内的Wi-Fi数据文件
     */
    public static boolean hasNeedUploadWifiFile(Context context, long startTime, long endTime) {
        // Same lazy setup as the cellular check, then the same scan on the wifi folder.
        if (TextUtils.isEmpty(mPackageName)) {
            getPackageName(context);
        }
        if (TextUtils.isEmpty(mWifiLoggerPath) || TextUtils.isEmpty(mTrafficLoggerPath)) {
            createLoggerPosEnginePath(context);
        }
        return hasNeedUploadFile(mWifiLoggerPath, startTime, endTime);
    }

    //定位文件通过指定的逻辑再次进行过滤，排除不需要的txt和log文件
    @Deprecated
    public static String[] traverseFile(String strPath, Context context) {
        File dir = new File(strPath);
        StringBuilder fileStringBuilder = new StringBuilder();
        // Returns null for a missing or empty folder. Otherwise the paths are joined with commas
        // and split, so a folder with no zip files yields one empty string, which the recursive
        // call filters out with isEmpty.
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files == null || files.length == 0) {
                return null;
            }
            for (File file : files) {
                if (file.isDirectory()) {
                    BabelReporter.reportLog(300, "directory traversefile:sPath " +
                            file.getAbsolutePath(), "");
                    String[] subFiles = traverseFile(file.getAbsolutePath(), context);
                    if (subFiles != null) {
                        for (String subFile : subFiles) {
                            if (!TextUtils.isEmpty(subFile)) {
                                fileStringBuilder.append(subFile);
                                fileStringBuilder.append(",");
                            }
                        }
                    }
                } else {
                    String fileName = file.getAbsolutePath();
                    if (fileName.contains("_zip")) {
                        fileStringBuilder.append(fileName);
                        fileStringBuilder.append(",");
                    } else {
                        // An empty log from today with no _mmap companion is only reported, never
                        // deleted.
                        if (file.length() == 0 && isTodayLog(fileName) && isZeroSizeFile(fileName)) {
                            BabelReporter.reportLog(300, "size 0 file name " + file.getName(), "");
                        }
                        // An empty log whose day differs from today's by 2 to 25 and has no _mmap
                        // companion is deleted, reported and counted through RaptorUtil.
                        if (file.length() == 0 && isBeforeTwoDays(fileName) && isZeroSizeFile(fileName)) {
                            try {
                                File needDeleteFile = new File(fileName);
                                needDeleteFile.delete();
                                BabelReporter.reportLog(300, "delete 0 size file: " + fileName, "");
                                RaptorUtil.getInstance().send0SizeLog();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        } else {
            System.out.println("文件不存在!");
            return null;
        }

        // The trailing comma leaves no empty last element, because split drops trailing empty
        // strings.
        return fileStringBuilder.toString().split(",");
    }

    /**
     * Takes the text between "pos_" and the next underscore, treats its characters 6 and 7 as a
     * day of month and compares them with today's zero-padded day, e.g. day 5 gives "05"; any
     * parsing exception is reported and gives false.
     */
    private static boolean isTodayLog(String fileName) {
        boolean result = false;
        try {
            String name = fileName.substring(fileName.indexOf("pos_"));
            int start = name.indexOf("_") + 1;
            int end = name.indexOf("_", start);
            String date = name.substring(start, end);

            date = date.substring(6, 8);

            Calendar cal = Calendar.getInstance();
            int day = cal.get(Calendar.DATE);
            String today = day > 9 ? day + "" : "0" + day;
            result = today.equalsIgnoreCase(date);

        } catch (Exception e) {
            BabelReporter.reportUploadLog("exception isTodayLog:file:" + fileName, "");
        }

        return result;
    }

    // 对应的 _mmap 文件不存在时返回 true
    private static boolean isZeroSizeFile(String fileName) {
        boolean result = true;
        try {

            if (!TextUtils.isEmpty(fileName) && fileName.contains(".log")) {
                // Example: pos_x.log is checked as pos_x_mmap; names with neither .log nor .txt
                // keep the default true.
                fileName = fileName.replace(".log", "_mmap");
                File file = new File(fileName);
                if (file.exists() && file.isFile()) {
                    result = false;
                }
            } else if (!TextUtils.isEmpty(fileName) && fileName.contains(".txt")) {
                fileName = fileName.replace(".txt", "_mmap");
                File file = new File(fileName);
                if (file.exists() && file.isFile()) {
                    result = false;
                }
            }
        } catch (Exception e) {
            BabelReporter.reportLog(300, "iszerosiefile exception ", e.getLocalizedMessage());
        }
        return result;
    }

    /**
     * Reads the same two day characters as isTodayLog and computes x = file day minus today's day,
     * true when 2 <= |x| <= 25. With today 13, file day 10 gives -3 (true), day 12 gives -1
     * (false) and day 16 gives 3 (true), since only the gap's size matters.
     */
    private static boolean isBeforeTwoDays(String fileName) {
        boolean result = false;
        try {
            String name = fileName.substring(fileName.indexOf("pos_"));
            int start = name.indexOf("_") + 1;
            int end = name.indexOf("_", start);
            String date = name.substring(start, end);

            date = date.substring(6, 8);
            Calendar cal = Calendar.getInstance();
            int day = cal.get(Calendar.DATE);
            int x = Integer.valueOf(date) - day;
            result = !((x < 2) && (x > -2));
            result = result && (x < 26 && x > -26);
        } catch (Exception e) {
            BabelReporter.reportUploadLog("exception isBeforeTwoDays:file:" + fileName, "");
        }

        return result;
    }

    /**
     * 判断该路径的文件是否存在
     *
     * @param filePath
     * @return true：存在
     */
    public static boolean isFileExist(String filePath) {
        // False for folders as well as for missing paths.
        boolean result = false;
        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            result = true;
        }
        return result;
    }

    public static boolean isApkDebug(Context context) {
        try {
            // A null Context throws inside the try and gives false.
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }
}
