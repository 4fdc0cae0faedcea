/*
 * Runnable that computes CPU usage between its two tick counts and, when the monitor is in the
 * background, saves the monitor's background thermal events. It then logs the usage with the
 * current page.
 */
package com.sankuai.battery.core;

import com.meituan.android.common.metricx.utils.XLog;
import com.sankuai.battery.utils.BatteryUtils;
import com.sankuai.common.utils.ProcessUtils;

public final class ThermalStatusTask implements Runnable {
   public final BatteryExceptionMonitorInstance monitor;
   public final long startTicks;
   public final long endTicks;

   public ThermalStatusTask(BatteryExceptionMonitorInstance monitor, long startTicks, long endTicks) {
      this.monitor = monitor;
      this.startTicks = startTicks;
      this.endTicks = endTicks;
   }

   @Override
   public final void run() {
      double cpuUsageRate = BatteryUtils.calculateCpuUsage(this.startTicks, this.endTicks);
      if (this.monitor.inBackground) {
         BatteryExceptionMonitorInstance cur = this.monitor;
         // The key ends in the current process name, so each process keeps its own JSON copy of
         // the map.
         cur.cipStorage.setString("bg.page.thermal.status.map" + ProcessUtils.getCurrentProcessName(), BatteryUtils.toJson(cur.bgThermalEvents));
      }

      XLog.i("BatteryExceptionMonitorInstance", new Object[]{"thermalStatusChanged 收到发热状态变化后1s内的cpu使用率为:", cpuUsageRate, "，当前页面:", this.monitor.getCurrentActivityName()});
   }
}
