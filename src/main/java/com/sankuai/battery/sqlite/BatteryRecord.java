/*
 * Plain holder for one stored row, filled by BatteryDBHelper's query methods with the process
 * name, business name and three background times. The date column has no field here, so a record
 * does not say which day it belongs to.
 */
package com.sankuai.battery.sqlite;

/**
 * 存储耗电数据 Javabean
 */
public final class BatteryRecord {
    /**
     * Fields are public and also reachable through getters and setters, so values can be changed
     * either way; nothing is validated.
     */
    public String processName;
    public String businessName;
    public long freezeProcessTime;
    public long sleepProcessTime;
    public long longActivityProcessTime;

    public long getFreezeProcessTime() {
        return freezeProcessTime;
    }

    public long getLongActivityProcessTime() {
        return longActivityProcessTime;
    }

    public long getSleepProcessTime() {
        return sleepProcessTime;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getProcessName() {
        return processName;
    }

    public void setFreezeProcessTime(long freezeProcessTime) {
        this.freezeProcessTime = freezeProcessTime;
    }

    public void setLongActivityProcessTime(long longActivityProcessTime) {
        this.longActivityProcessTime = longActivityProcessTime;
    }

    public void setSleepProcessTime(long sleepProcessTime) {
        this.sleepProcessTime = sleepProcessTime;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }
}
