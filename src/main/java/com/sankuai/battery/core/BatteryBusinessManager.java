/*
 * Process-wide singleton holding a concurrent map from process name to BatteryBeanRegistry, plus a
 * static helper that keeps daily totals per process in the battery database. updateBatteryRecord
 * reads the row for the process and today's date. If the row exists, it adds the new background,
 * sleep and freeze durations to the stored totals and updates it; if not, it inserts the durations
 * as a new row. Either way it then logs the outcome.
 */
package com.sankuai.battery.core;

import android.content.Context;

import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.util.TimeUtil;
import com.sankuai.battery.bean.BatteryBeanRegistry;
import com.sankuai.battery.sqlite.BatteryDBHelper;
import com.sankuai.battery.sqlite.BatteryRecord;
import com.sankuai.common.utils.ProcessUtils;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public final class BatteryBusinessManager {
   public final ConcurrentHashMap processBeans;

   public BatteryBusinessManager() {
      ConcurrentHashMap<String, BatteryBeanRegistry> processBeanRegistry = new ConcurrentHashMap<>();
      this.processBeans = processBeanRegistry;
   }

   public void checkProcesses() {
      if (this.processBeans.size() != 0) {
         Iterator iterator = processBeans.keySet().iterator();

         while (iterator.hasNext()) {
            String process = (String) iterator.next();
            if (this.processBeans.get(process) != null) {
               ProcessUtils.getCurrentProcessName();
            }
         }

      }
   }

   public static void updateBatteryRecord(Context context, String processName, long backgroundDuration, long sleepDuration, long freezeDuration) {
      // The current date string is part of the row key, so each day starts a new row per process.
      String date = TimeUtil.currentSysDate();
      BatteryRecord batteryRecordByDate = BatteryDBHelper.getInstance(context).queryRecord(processName, date);
      long totalBackgroundDuration;
      long result;
      if (batteryRecordByDate != null) {
         // For example, a stored 600 plus a new 120 gives 720; sleep and freeze are summed the
         // same way.
         totalBackgroundDuration = batteryRecordByDate.getLongActivityProcessTime() + backgroundDuration;
         result = BatteryDBHelper.getInstance(context).updateRecord(totalBackgroundDuration, batteryRecordByDate.getSleepProcessTime() + sleepDuration, processName, date, batteryRecordByDate.getFreezeProcessTime() + freezeDuration);
      } else {
         result = BatteryDBHelper.getInstance(context).insertRecord(backgroundDuration, sleepDuration, processName, date, freezeDuration);
         totalBackgroundDuration = backgroundDuration;
      }
      // A result above 0 is logged as success and anything else as failure; nothing is thrown or
      // retried.
      XLog.i("BatteryBusinessMangerInstance", new Object[]{"updateBatteryDBEntity 进程:", processName, "，后台总时长:", totalBackgroundDuration, "，本次后台时长:", backgroundDuration, "，日期:", date, result > 0L ? "，更新成功" : "，更新失败"});
   }

   public static final class SingletonHolder {
      /**
       * Built when SingletonHolder is first loaded, on the first getInstance call. The JVM runs
       * class initialization once, so concurrent first callers share one instance.
       */
      public static final BatteryBusinessManager instance = new BatteryBusinessManager();
   }

   public static BatteryBusinessManager getInstance() {
      return SingletonHolder.instance;
   }
}
