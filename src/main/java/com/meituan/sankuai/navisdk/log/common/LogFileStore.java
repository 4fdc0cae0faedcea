/*
 * Decides where log files live, building each path from the internal "navilog" directory, the log
 * type, the calendar date, the device uuid and an hour or minute stamp. It also keeps one File per
 * type in a map and can read the type back from a file name.
 */
package com.meituan.sankuai.navisdk.log.common;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dianping.monitor.impl.MonitorUtils;
import com.dianping.video.model.AppUtils2;
import com.meituan.sankuai.navisdk.base.LogConfigManager;
import com.meituan.sankuai.navisdk.log.LogManager2;
import com.meituan.sankuai.navisdk.shadow.util.FileUtilSafety;
import com.meituan.sankuai.navisdk.utils.NumberUtils2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * 日志文件管理器
 */
public final class LogFileStore {

  @NonNull
  public final LogManager2 logManager;

  @NonNull
  public final HashMap fileByType;

  public final void putLogFile(@NonNull File file, int type) {
    this.fileByType.put(type, file);
  }

  public final File getLogFile(int key) {
    return (File) this.fileByType.get(key);
  }

  /**
   * Takes the text after the last '-' once ".zip" is removed, so dashes inside the uuid do not
   * matter: "U-T-3.zip" becomes "U-T-3" and yields 3. A null file or an empty name gives -1.
   */
  public static int parseFileType(File file) {
    if (file == null) {
      return -1;
    }
    String name = file.getName();
    if (TextUtils.isEmpty(name)) {
      return -1;
    }
    String replace = name.replace(".zip", "");
    String lata = (String) AppUtils2.getLastItem(replace.split("-"));
    return NumberUtils2.toInt(lata);
  }

  public LogFileStore(@NonNull LogManager2 logManager) {
    this.fileByType = new HashMap();
    this.logManager = logManager;
  }

  /**
   * 根据日志类型和时间戳来创建日志文件。
   */
  @NonNull
  public final File buildLogFile(int type, long timeStamp) {

    String logDirectoryPath = getLogDirectory();

    String separator = File.separator;
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(timeStamp);
    int year = calendar.get(Calendar.YEAR);
    // Calendar.MONTH counts from 0, hence the +1 in the date path.
    int month = calendar.get(Calendar.MONTH);
    int day = calendar.get(Calendar.DAY_OF_MONTH);
    String datePath = year + separator + (month + 1) + separator + day; // 时间戳对应的日期作为目录
    // Resulting path is navilog/type/year/month/day/uuid/uuid-stamp-type, and no extension is
    // added here.
    String logDir = logDirectoryPath + separator
        + type + separator
        + datePath + separator
        + MonitorUtils.getDeviceUuid(logManager.getContext());
    String subLogDir = logDir + separator;
    String fileName = MonitorUtils.getDeviceUuid(logManager.getContext()) + "-";
    // Every write in the same hour, or in the same minute when minute files are on, maps to the
    // same path.
    String timeFormat = LogConfigManager.getInstance().getConfig().isMinuteFile()
        ? "yyyyMMddHHmm"
        : "yyyyMMddHH";
    SimpleDateFormat formatter = new SimpleDateFormat(timeFormat, Locale.getDefault());
    String path = subLogDir + fileName + formatter.format(timeStamp) + "-" + type;
    return new File(path);
  }

  /**
   * 获取日志目录路径。
   */
  public final String getLogDirectory() {
    return FileUtilSafety.getInnerFilePath(logManager.getContext(), "navilog");
  }

}
