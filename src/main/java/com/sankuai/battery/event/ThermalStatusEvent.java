/*
 * Collects ThermalInfo entries in a ConcurrentHashMap keyed by Integer, so threads can add or look
 * up entries without extra locking. Each ThermalInfo accumulates samples for one scene or page: a
 * running brightness sum, a running battery-level sum, one shared sample count for averaging, a
 * maximum level that only rises, start and end times, raw record maps and an optional
 * ThermalDetail. Callers should pair each addSample with addPower and addLevel, since both
 * averages divide by the same counter.
 */
package com.sankuai.battery.event;

import android.content.Context;

import androidx.annotation.Keep;

import com.sankuai.battery.utils.BatteryUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class ThermalStatusEvent {

    private ThermalEvent liveThermalStatus;
    /**
     * Final and created once; the getter hands out this live map, so callers add and remove
     * entries directly.
     */
    private final ConcurrentHashMap<Integer, ThermalInfo> thermalInfoMap = new ConcurrentHashMap<>();

    public ConcurrentHashMap<Integer, ThermalInfo> getThermalInfoMap() {
        return thermalInfoMap;
    }

    public ThermalEvent getThermalStatus() {
        return null;
    }

    public void setLiveThermalStatus(ThermalEvent value) {
    }

    /**
     * Counters are plain fields with no synchronization, so updates to one entry from several
     * threads must be coordinated by the caller even though the map itself is concurrent.
     */
    public static final class ThermalInfo {
        public String url;
        public long endTime;
        public boolean foreground;
        public String sceneName;
        /**
         * Raw list of the maps passed to addRecord, in call order.
         */
        public final ArrayList records = new ArrayList();
        public String sceneType;
        public String pageId;
        public int maxLevel;
        public long startTime;
        public ThermalDetail detail;
        public double powerSum; // 耗电量累计
        public int levelSum; // 耗电等级累计
        public int sampleCount; // 采样计数
        public long elapsed;
        public String label;
        public long duration;

        /**
         * Only raises the stored value. Example: 2 then 1 leaves 2; since the field starts at 0, a
         * negative level is never stored.
         */
        public final void setMaxLevel(int level) {
            if (level > this.maxLevel) {
                this.maxLevel = level;
            }
        }

        public final void setStartTime(long timestamp) {
            this.startTime = timestamp;
        }

        public final void setDetail(ThermalDetail value) {
            this.detail = value;
        }

        public final void setElapsed(long elapsed) {
            this.elapsed = elapsed;
        }

        public final void setLabel(String label) {
            this.label = label;
        }

        public final void setDuration(long duration) {
            this.duration = duration;
        }

        public final void addSample() {
            this.sampleCount++;
        }

        public final void addRecord(Map<String, Object> record) {
            records.add(record);
        }

        /**
         * Adds whatever BatteryUtils.getScreenBrightness returns; sampleCount is not touched here.
         */
        public final void addPower(Context context) {
            powerSum += BatteryUtils.getScreenBrightness(context);
        }

        public final void addLevel(int batteryLevel) {
            this.levelSum += batteryLevel;
        }

        /**
         * Returns 0.0 before any sample. Example: powerSum 300.0 over 3 samples gives 100.0.
         */
        public final double getAveragePower() {
            if (this.sampleCount <= 0) {
                return 0.0;
            } else {
                return this.powerSum / this.sampleCount;
            }
        }

        /**
         * Integer division truncates. Example: levelSum 250 over 3 samples gives 83.
         */
        public final int getAverageLevel() {
            if (this.sampleCount <= 0) {
                return 0;
            } else {
                return this.levelSum / this.sampleCount;
            }
        }

        public final int getSampleCount() {
            return this.sampleCount;
        }

        public final String getUrl() {
            return this.url;
        }

        public final long getEndTime() {
            return this.endTime;
        }

        public final boolean isForeground() {
            return this.foreground;
        }

        public final String getSceneName() {
            return this.sceneName;
        }

        /**
         * Returns the live list, not a copy.
         */
        public final ArrayList getRecords() {
            return this.records;
        }

        public final String getSceneType() {
            return this.sceneType;
        }

        public final String getPageId() {
            return this.pageId;
        }

        public final int getMaxLevel() {
            return this.maxLevel;
        }

        public final long getStartTime() {
            return this.startTime;
        }

        public final ThermalDetail getDetail() {
            return this.detail;
        }

        public final long getElapsed() {
            return this.elapsed;
        }

        public final String getLabel() {
            return this.label;
        }

        public final long getDuration() {
            return this.duration;
        }

        public final void setUrl(String value) {
            this.url = value;
        }

        public final void setEndTime(long timestamp) {
            this.endTime = timestamp;
        }

        public final void setForeground(boolean value) {
            this.foreground = value;
        }

        public final void setSceneName(String value) {
            this.sceneName = value;
        }

        public final void setSceneType(String value) {
            this.sceneType = value;
        }

        public final void setPageId(String value) {
            this.pageId = value;
        }
    }

}
