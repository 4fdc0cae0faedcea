/*
 * Deferred check that compares the stored last_fg_thermal_reported_time with the reportTime
 * captured when the task was built. If a newer foreground thermal report has been stored since,
 * the payload goes to the owner's reportThermal; otherwise it goes to reportThermalExpected with
 * 0.
 */
package com.sankuai.battery.core;

import com.sankuai.battery.report.BatteryReportUtils;
import com.sankuai.battery.utils.CipStorageUtils;

import org.json.JSONObject;

public final class ThermalReportTask implements Runnable {
    public final long reportTime;
    public final JSONObject payload;
    public final PowerLevelStatisticsManager owner;
    public ThermalReportTask(PowerLevelStatisticsManager owner, long reportTime, JSONObject payload) {
        this.owner = owner;
        this.reportTime = reportTime;
        this.payload = payload;
    }

    @Override
    public final void run() {
        PowerLevelStatisticsManager owner = this.owner;
        long timestamp = CipStorageUtils.getLong(owner.context, "last_fg_thermal_reported_time", -1);
        long reportTime = this.reportTime;
        JSONObject payload = this.payload;
        // Strictly greater: an equal time, or a missing key (-1), takes the else branch.
        if (timestamp > reportTime) {
            owner.reportThermal(payload);
        } else {
            BatteryReportUtils.reportThermalExpected(0, payload.toString());
        }
    }
}
