package com.meituan.banma.storage;

import com.google.gson.Gson;

import java.io.File;
import java.util.Calendar;

/**
 * Helpers of the store: its Gson, the day a file is dated with, the time block of the day, and file checks.
 */
final class Util {
    private static final Gson GSON = new Gson();

    private Util() {
    }

    static Gson gson() {
        return GSON;
    }

    /** Start of today in the default time zone, in milliseconds. */
    static long getCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Which of count equal parts of the day the current hour falls in, from 0. */
    static int getTimeBlock(int count) {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour * count / 24;
    }

    static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }
}
