/*
 * Runs the battery monitor's recurring jobs, chosen by message.what. Each job does its work and
 * then posts the same what again to the monitor's bgHandler with a fixed delay, so it repeats
 * until an exception or a failed check skips that post. Most jobs first check whether all of the
 * app's processes are in the background, then act only in that case or act differently.
 * Message.obj carries a page id and is read only by the current-sampling job. Every message,
 * handled or not, is finally passed to the base Handler.
 */
package com.sankuai.battery.core;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.android.common.metricx.utils.ProcessLock;
import com.meituan.android.common.metricx.utils.ProcessUtil;
import com.sankuai.battery.bean.RunningAverage;
import com.sankuai.battery.feature.BgCpuTimeMonitorFeature;
import com.sankuai.battery.feature.FeatureHelper;
import com.sankuai.common.utils.ProcessUtils;

public final class BatteryHandler extends Handler {
   public final BatteryExceptionMonitorInstance monitor;

   public BatteryHandler(BatteryExceptionMonitorInstance monitorInstance, Looper looper) {
      super(looper);
      this.monitor = monitorInstance;
   }

   @Override
   public final void handleMessage(@NonNull Message message) {
      // Stays empty when obj is not a String; case 10 then does nothing and stops posting itself
      // again.
      String pageId = "";
      Object obj = message.obj;
      if (obj instanceof String) {
         pageId = (String) obj;
      }

      switch(message.what) {
         case 1:
            try {
               // With both modes the check always runs and is told whether everything is in the
               // background. With background-only it runs only in that case. For any other type
               // nothing runs, yet the 3-minute repost still happens.
               if (this.monitor.cpuType.equals(FeatureSwitch.SupportType.SupportBgAndFgType)) {
                  BatteryExceptionMonitorInstance insCur = this.monitor;
                  insCur.cpuFeature.checkCpuUsage(ProcessUtil.isAllProcessBg(insCur.context));
               } else if (this.monitor.cpuType.equals(FeatureSwitch.SupportType.SupportBgType) && ProcessUtil.isAllProcessBg(this.monitor.context)) {
                  this.monitor.cpuFeature.checkCpuUsage(true);
               }

               // The repost sits inside the try, so a throw from the check skips it and ends this
               // cycle.
               this.monitor.bgHandler.sendEmptyMessageDelayed(1, 180000L);
            } catch (Throwable ignored) {
               // failures are ignored
            }
            break;
         case 4:
            BatteryExceptionMonitorInstance insCur = this.monitor;
            FeatureHelper pageFeature = insCur.pageFeature;
            if (insCur.hardWareType.equals(FeatureSwitch.SupportType.SupportBgType) && ProcessUtil.isAllProcessBg(insCur.context)) {
               BatteryExceptionMonitorInstance.dispatchPageFeature(pageFeature);
            } else if (insCur.hardWareType.equals(FeatureSwitch.SupportType.SupportBgAndFgType)) {
               BatteryExceptionMonitorInstance.dispatchPageFeature(pageFeature);
            }

            // 1,200,000 ms is 20 minutes.
            insCur.bgHandler.sendEmptyMessageDelayed(4, 1200000L);
            break;
         case 7:
            if (ProcessUtil.isAllProcessBg(this.monitor.context)) {
               BgCpuTimeMonitorFeature.initHolder();
               BgCpuTimeMonitorFeature.InstanceHolder.instance.trackMultiProcessTime(this.monitor.context);
            } else {
               BgCpuTimeMonitorFeature.initHolder();
               BgCpuTimeMonitorFeature.InstanceHolder.instance.reset();
            }

            this.monitor.bgHandler.sendEmptyMessageDelayed(7, 60000L);
            break;
         case 10:
            if (this.monitor.batteryManager != null && !TextUtils.isEmpty(pageId)) {
               // Property 2 is read from the BatteryManager, its sign is dropped and it is divided
               // by 1000, so -350000 gives 350. While the device is plugged in the result stays 0
               // and no sample is taken. The same happens for any magnitude under 1000.
               long currentSensorValue = this.monitor.batteryManager.getLongProperty(2);
               long calCurrentSensorValue = 0L;
               if (!BatteryLevelReceiver.getInstance().isPlugged()) {
                  if (currentSensorValue > 0L) {
                     calCurrentSensorValue = currentSensorValue / 1000L;
                  } else {
                     calCurrentSensorValue = -1L * currentSensorValue / 1000L;
                  }
               }

               if (calCurrentSensorValue > 0L) {
                  // There is one RunningAverage per page id, created on the first usable sample.
                  RunningAverage runningAverage = this.monitor.pageBgStats.get(pageId);
                  if (runningAverage == null) {
                     runningAverage = new RunningAverage();
                     this.monitor.pageBgStats.put(pageId, runningAverage);
                  }

                  runningAverage.addSample(calCurrentSensorValue);
               }

               Message msg = Message.obtain(this.monitor.bgHandler, 10);
               // The page id is carried forward, so sampling keeps following the same page every 3
               // minutes.
               msg.obj = pageId;
               this.monitor.bgHandler.sendMessageDelayed(msg, 180000L);
            }
            break;
         case 13:
            if (ProcessUtil.isAllProcessBg(this.monitor.context)) {
               // The flag keeps register and unregister paired, since unregistering a receiver
               // that is not registered throws IllegalArgumentException.
               if (this.monitor.powerDownListening) {
                  this.monitor.context.unregisterReceiver(BatteryLevelReceiver.getInstance());
                  this.monitor.powerDownListening = false;
               }
            } else if (!this.monitor.powerDownListening) {
               this.monitor.registerPowerReceiver();
               this.monitor.powerDownListening = true;
            }

            this.monitor.bgHandler.sendEmptyMessageDelayed(13, 180000L);
            break;
         case 14:
            try {
               ProcessLock processLock = this.monitor.processLock;
               // The lock is retried only when one exists and its earlier attempt failed.
               if (processLock != null && !processLock.isLockSuccess()) {
                  this.monitor.tryProcessLock();
               }

               if (ProcessUtil.isAllProcessBg(this.monitor.context)) {
                  BgCpuTimeMonitorFeature.initHolder();
                  BgCpuTimeMonitorFeature.InstanceHolder.instance.trackActivity(this.monitor.context, ProcessUtils.getCurrentProcessName());
               } else {
                  BgCpuTimeMonitorFeature.initHolder();
                  BgCpuTimeMonitorFeature.InstanceHolder.instance.reset();
               }

               this.monitor.bgHandler.sendEmptyMessageDelayed(14, 60000L);
            } catch (Throwable ignored) {
               // failures are ignored
            }
            break;
         case 20:
            String gc = Debug.getRuntimeStat("art.gc.gc-count");
            // Keeps at most six counts, dropping the oldest first. The drop happens even when the
            // new count is empty, so the queue can shrink.
            if (this.monitor.coldStartGcCounts.size() >= 6) {
               this.monitor.coldStartGcCounts.poll();
            }

            if (!TextUtils.isEmpty(gc)) {
               this.monitor.coldStartGcCounts.add(Long.parseLong(gc));
            }

            this.monitor.bgHandler.sendEmptyMessageDelayed(20, 10000L);
      }

      super.handleMessage(message);
   }
}
