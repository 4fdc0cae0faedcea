/*
 * Immutable outcome of one scan period. It holds the BLE on/off state, the collected items, the
 * trigger events that asked for the scan, and a status code. It is built only through Builder.
 * build guarantees at least one event. The constructor copies both lists, so the caller may clear
 * its own lists after build without emptying the result.
 */
package com.meituan.banma.matrix.collect.ble;

import com.meituan.banma.matrix.trigger.DefaultEvent;
import com.meituan.banma.matrix.trigger.TriggerEvent;

import java.util.ArrayList;
import java.util.List;

public class BleScanResult {
    public static final int STATUS_OK = 0;
    public static final int STATUS_BLE_CLOSE = 1;
    public static final int STATUS_SCAN_FAIL = 2;
    public List<BleScanItem> bleInfoList;
    public List<TriggerEvent> eventList;
    private boolean bleEnable;
    private int status;

    public int getStatus() {
        return status;
    }

    public boolean isBleEnable() {
        return bleEnable;
    }

    /**
     * isOk and isScanFail compare the status code set through Builder.status; the builder's
     * default is 0, which is STATUS_OK.
     */
    public boolean isOk() {
        return this.status == STATUS_OK;
    }

    public boolean isScanFail() {
        return this.status == STATUS_SCAN_FAIL;
    }

    /**
     * Both builder lists must be set before build, since they are copied here with new ArrayList.
     */
    private BleScanResult(Builder builder) {
        bleEnable = builder.bleEnable;
        bleInfoList = new ArrayList<>(builder.bleInfoList);
        eventList = new ArrayList<>(builder.eventList);
        status = builder.status;
    }

    public static final class Builder {
        private boolean bleEnable;
        private List<BleScanItem> bleInfoList;
        public List<TriggerEvent> eventList;
        private int status;

        public Builder bleEnable(boolean bleEnable) {
            this.bleEnable = bleEnable;
            return this;
        }

        public Builder bleInfoList(List<BleScanItem> bleInfoList) {
            this.bleInfoList = bleInfoList;
            return this;
        }

        public Builder eventList(List<TriggerEvent> eventList) {
            this.eventList = eventList;
            return this;
        }

        public Builder status(int status) {
            this.status = status;
            return this;
        }

        public BleScanResult build() {
            // An empty event list gets a DefaultEvent added in place, into the list the caller
            // passed, so every result carries at least one event.
            if (eventList.isEmpty()) {
                eventList.add(new DefaultEvent());
            }
            return new BleScanResult(this);
        }
    }
}
