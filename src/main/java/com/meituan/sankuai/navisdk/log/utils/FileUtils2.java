package com.meituan.sankuai.navisdk.log.utils;

import android.os.Build;

import androidx.core.app.ChannelAndCopyCalls;

import com.google.gson.Gson;
import com.meituan.sankuai.navisdk.base.LogHolder;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.StatisticLogFactory;
import com.meituan.uploadfile.model.UploadTimeWindow;

import java.io.File;
import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * File processing utilities
 *
 */
public final class FileUtils2 {

    /**
     * Recursively collect files
     * @param dirFile The directory from which to start the recursive collection
     * @param arrayList The list to collect the files in
     */
    public static void collectFiles(File dirFile, ArrayList<File> arrayList) {
        // Plain files are added. An empty or unlistable directory, including the start directory
        // itself, is deleted instead of descended into.
        if (dirFile == null) {
            return;
        }
        if (!dirFile.isDirectory()) {
            arrayList.add(dirFile);
            return;
        }

        // listFiles returns null for a non-directory or on an I/O error, and both cases are
        // handled like an empty directory.
        File[] fileArr = dirFile.listFiles();
        if (fileArr == null || fileArr.length == 0) {
            try {
                dirFile.delete();
                LogHolder.log("Delete Emptry Directory: " + dirFile.getPath());
            } catch (Exception e) {
                LogHolder.log("fileDirs Called with File [" + dirFile + "] " + e);
            }
            return;
        }
        for (File subFile : fileArr) {
            collectFiles(subFile, arrayList);
        }
    }

    public static ArrayList<File> listFiles(File dirFile) {
        ArrayList<File> fileArrayList = new ArrayList<>();
        collectFiles(dirFile, fileArrayList);
        return fileArrayList;
    }

    /**
     * Retrieves the creation time of the file.
     *
     * @param file The file for which we want to find the creation time.
     * @return The creation time of the file in milliseconds.
     *         If the file is null or unable to determine, returns -1.
     */
    public static long getFileCreationTime(File file) {
        if (file == null) {
            return -1L;
        }
        try {
            // API 26+ reads the creation time, and an IOException such as a missing file gives -1.
            // Below 26, lastModified is used, which gives 0 for a missing file.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Path path = file.toPath();
                BasicFileAttributes basicFileAttributes = Files.readAttributes(path, BasicFileAttributes.class);
                return basicFileAttributes.creationTime().toMillis();
            } else return file.lastModified();
        } catch (IOException iOException) {
            return -1L;
        }
    }

    /**
     * Attempts to create a snapshot of a file by making a copy.
     * On Android SDK versions below 26, it returns null.
     * If the file's name contains ".zip", it returns the original file.
     *
     * @param file The file to create a snapshot of.
     * @return The snapshot file if the copy was successful, or null if unable to copy.
     */
    public static File createSnapshot(File file) {
        // Because this returns null below API 26, filterFilesWithConfig drops every file on those
        // versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return null;
        // Zip files are returned as they are, so the original zip is what gets uploaded and
        // deleted.
        if (file.getName().contains(".zip")) return file;

        Path path = file.toPath();
        StringBuilder stringBuffer = new StringBuilder(file.getPath());
        // Inserts "-snap" before the last '-' in the full path, so "/logs/a-b" becomes
        // "/logs/a-snap-b". Callers only pass names containing '-', otherwise the index would be
        // -1 and insert would throw.
        stringBuffer.insert(file.getPath().lastIndexOf("-"), "-snap");
        Path path2 = Paths.get(stringBuffer.toString());
        try {
            ChannelAndCopyCalls.copy(path, path2, new CopyOption[0]);
        } catch (IOException iOException) {
            StatisticLogFactory.create().reportMonitor(FileUtils2.class, "createSnapshot", "Fail to Copy File");
        }
        // Whatever the copy outcome, the result depends only on whether the target exists
        // afterwards.
        File file2 = path2.toFile();
        return file2.exists() ? file2 : null;
    }

    /**
     * Filter Logs in a config
     *
     * @param arrayList The array list to filter from.
     * @param byteArray The byte array containing the filter file configurations.
     * @return A filtered list of files based on the provided configuration.
     *         If byteArray is empty or arrayList is empty, returns the original arrayList.
     */
    public static List<File> filterFilesWithConfig(ArrayList<File> arrayList, byte[] byteArray) {
        // Decoded with the platform default charset. An empty config or empty list returns the
        // input unchanged: unfiltered and without snapshots.
        String filterFileJson = new String(byteArray);
        if (arrayList.size() == 0 || filterFileJson.isEmpty()) return arrayList;
        UploadTimeWindow uploadTimeWindowConfig = new Gson().fromJson(filterFileJson, UploadTimeWindow.class);

        ArrayList<File> filteredFiles = new ArrayList<>();
        for (File file : arrayList) {
            // The segment after the first '-' must be 10 digits (yyyyMMddHH) or 12 digits
            // (yyyyMMddHHmm). Names with other lengths, or with no '-', are skipped.
            String[] fileSplit = file.getName().split("-");
            if (fileSplit.length < 2) continue;
            String fileTimestamp = fileSplit[1];
            SimpleDateFormat simpleDateFormat;
            if (fileTimestamp.length() == 10) simpleDateFormat = new SimpleDateFormat("yyyyMMddHH");
            else if (fileTimestamp.length() == 12) simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmm");
            else continue;

            try {
                // Parsed in the device's default time zone. The window check is inclusive at both
                // ends, in epoch milliseconds.
                Date fileDate = simpleDateFormat.parse(fileTimestamp);
                if (fileDate != null) {
                    long fileTime = fileDate.getTime();
                    if (fileTime >= uploadTimeWindowConfig.startTime && fileTime <= uploadTimeWindowConfig.endTime) {
                        File snapshot = createSnapshot(file);
                        if (snapshot == null) continue;
                        filteredFiles.add(snapshot);
                    }
                }
            } catch (ParseException parseException) {
                // An unparseable timestamp is reported and the file skipped.
                StatisticLogFactory.create().reportMonitor(FileUtils2.class, "filterFilesWithConfig", "Fail to Parse Date");
            }
        }

        return filteredFiles;
    }
}
