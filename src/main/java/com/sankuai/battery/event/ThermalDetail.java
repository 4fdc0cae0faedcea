/*
 * Plain data holder for one thermal report. It carries overall CPU, memory, location, request and
 * traffic figures with their scores, a formatted time, the top URIs by request count and by
 * traffic, and a list of time slices that each hold per-page figures. Nothing is computed or
 * checked here: setters store what they are given, and getters return the stored objects. @Keep
 * stops code shrinking from removing or renaming these classes and members, so field names survive
 * for any by-name or reflection-based mapping.
 */
package com.sankuai.battery.event;

import androidx.annotation.Keep;

import java.util.LinkedHashMap;
import java.util.List;

@Keep
public class ThermalDetail {

    private long babelCount;

    private double cpuScore; // 评价
    private double cpuUsageAverage; // 平均CPU使用率
    private double cpuUsageMax; // 最大CPU使用率

    private int locationCount; // 定位次数
    private double locationScore; // 评分

    private double memoryScore; // 评分
    private double memoryUsageAverage; // 平均内存使用率(%)
    private double memoryUsageMax; // 最大内存使用率(%)

    /**
     * A double here, while the page-level powerLevel in Page is also a double; no range is
     * enforced.
     */
    private double powerLevel; // 耗电等级

    private int requestCount; // 请求次数
    private double requestCountScore; // 评分

    private String time; // 时间

    /**
     * Null until setTimeSlices is called; nothing here creates an empty list.
     */
    private List<TimeSlice> timeSlices; // 时间片详情

    /**
     * LinkedHashMap keeps insertion order, so entries inserted in ranked order iterate and
     * serialize in that order.
     */
    private LinkedHashMap<String, Long> topRequestURIs; // 请求次数靠前的URI
    private LinkedHashMap<String, Long> topTrafficURIs; // 流量靠前的URI

    /**
     * trafficTotal is stored on its own and is not derived from trafficReceive and trafficSend
     * here, so callers must keep the three consistent.
     */
    private long trafficReceive; // 接收的流量
    private long trafficSend; // 发送的流量
    private long trafficTotal; // 总流量
    private double trafficScore; // 评分

    public long getBabelCount() {
        return babelCount;
    }

    public double getCpuScore() {
        return cpuScore;
    }

    public double getCpuUsageAverage() {
        return cpuUsageAverage;
    }

    public double getCpuUsageMax() {
        return cpuUsageMax;
    }

    public int getLocationCount() {
        return locationCount;
    }

    public double getLocationScore() {
        return locationScore;
    }

    public double getMemoryScore() {
        return memoryScore;
    }

    public double getMemoryUsageAverage() {
        return memoryUsageAverage;
    }

    public double getMemoryUsageMax() {
        return memoryUsageMax;
    }

    public double getPowerLevel() {
        return powerLevel;
    }

    public int getRequestCount() {
        return requestCount;
    }

    public double getRequestCountScore() {
        return requestCountScore;
    }

    public String getTime() {
        return time;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this detail.
     */
    public List<TimeSlice> getTimeSlices() {
        return timeSlices;
    }

    /**
     * Both URI getters return the live maps, not copies.
     */
    public LinkedHashMap<String, Long> getTopRequestURIs() {
        return topRequestURIs;
    }

    public LinkedHashMap<String, Long> getTopTrafficURIs() {
        return topTrafficURIs;
    }

    public long getTrafficReceive() {
        return trafficReceive;
    }

    public double getTrafficScore() {
        return trafficScore;
    }

    public long getTrafficSend() {
        return trafficSend;
    }

    public long getTrafficTotal() {
        return trafficTotal;
    }

    public void setBabelCount(long babelCount) {
        this.babelCount = babelCount;
    }

    public void setCpuScore(double cpuScore) {
        this.cpuScore = cpuScore;
    }

    public void setCpuUsageAverage(double cpuUsageAverage) {
        this.cpuUsageAverage = cpuUsageAverage;
    }

    public void setCpuUsageMax(double cpuUsageMax) {
        this.cpuUsageMax = cpuUsageMax;
    }

    public void setLocationCount(int locationCount) {
        this.locationCount = locationCount;
    }

    public void setLocationScore(double locationScore) {
        this.locationScore = locationScore;
    }

    public void setMemoryScore(double memoryScore) {
        this.memoryScore = memoryScore;
    }

    public void setMemoryUsageAverage(double memoryUsageAverage) {
        this.memoryUsageAverage = memoryUsageAverage;
    }

    public void setMemoryUsageMax(double memoryUsageMax) {
        this.memoryUsageMax = memoryUsageMax;
    }

    public void setPowerLevel(double powerLevel) {
        this.powerLevel = powerLevel;
    }

    public void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }

    public void setRequestCountScore(double requestCountScore) {
        this.requestCountScore = requestCountScore;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Stores the reference without copying; later changes to the caller's list are seen here.
     */
    public void setTimeSlices(List<TimeSlice> timeSlices) {
        this.timeSlices = timeSlices;
    }

    /**
     * Passing a plain HashMap is not possible; the parameter type requires LinkedHashMap, which
     * preserves order.
     */
    public void setTopRequestURIs(LinkedHashMap<String, Long> topRequestURIs) {
        this.topRequestURIs = topRequestURIs;
    }

    public void setTopTrafficURIs(LinkedHashMap<String, Long> topTrafficURIs) {
        this.topTrafficURIs = topTrafficURIs;
    }

    public void setTrafficReceive(long trafficReceive) {
        this.trafficReceive = trafficReceive;
    }

    public void setTrafficScore(double trafficScore) {
        this.trafficScore = trafficScore;
    }

    public void setTrafficSend(long trafficSend) {
        this.trafficSend = trafficSend;
    }

    public void setTrafficTotal(long trafficTotal) {
        this.trafficTotal = trafficTotal;
    }

    /**
     * One span of the timeline, with formatted start and end strings, matching epoch timestamps, a
     * duration and the pages seen in it; duration is stored, not computed from the timestamps.
     */
    @Keep
    public static class TimeSlice {
        private long duration; // 耗时
        private String endTime;
        /**
         * Kept alongside endTime in memory; serializers that honour the transient modifier leave
         * it out of output, so only the string times are written.
         */
        private transient long endTimestamp; // 会删除的临时字段
        private List<Page> pages; // 页面详情
        private String startTime;
        private transient long startTimestamp; // 会删除的临时字段

        public long getDuration() {
            return duration;
        }

        public String getEndTime() {
            return endTime;
        }

        /**
         * Still readable while the object is in memory even though serialized output omits it.
         */
        public long getEndTimestamp() {
            return endTimestamp;
        }

        public List<Page> getPages() {
            return pages;
        }

        public String getStartTime() {
            return startTime;
        }

        public long getStartTimestamp() {
            return startTimestamp;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        /**
         * Setting the timestamp does not update endTime; the two are set separately.
         */
        public void setEndTimestamp(long endTimestamp) {
            this.endTimestamp = endTimestamp;
        }

        public void setPages(List<Page> pages) {
            this.pages = pages;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setStartTimestamp(long startTimestamp) {
            this.startTimestamp = startTimestamp;
        }

        /**
         * Figures for one page or fragment within a slice, identified by pageId, pageName and
         * fragmentName, with the same transient timestamp pattern as TimeSlice.
         */
        @Keep
        public static class Page {
            private double cpuUsageAverage; // 平均CPU使用率
            private double cpuUsageMax;
            private long duration; // 耗时
            private String endTime;
            /**
             * Left out by serializers that honour transient, as in TimeSlice.
             */
            private transient long endTimestamp; // 会删除的临时字段
            private String fragmentName; // 片段名
            private int locationCount; // 定位次数
            private double memoryUsageAverage; // 平均内存使用率
            private double memoryUsageMax;
            private String pageId;
            private String pageName;
            private double powerLevel; // 耗电等级
            private int requestCount; // 请求次数
            private String startTime;
            private transient long startTimestamp; // 会删除的临时字段
            /**
             * Unlike ThermalDetail, a page keeps only a traffic total, with no send and receive
             * split.
             */
            private long trafficTotal; // 流量总量

            public double getCpuUsageAverage() {
                return cpuUsageAverage;
            }

            public double getCpuUsageMax() {
                return cpuUsageMax;
            }

            public long getDuration() {
                return duration;
            }

            public String getEndTime() {
                return endTime;
            }

            public long getEndTimestamp() {
                return endTimestamp;
            }

            public String getFragmentName() {
                return fragmentName;
            }

            public int getLocationCount() {
                return locationCount;
            }

            public double getMemoryUsageAverage() {
                return memoryUsageAverage;
            }

            public double getMemoryUsageMax() {
                return memoryUsageMax;
            }

            public String getPageId() {
                return pageId;
            }

            public String getPageName() {
                return pageName;
            }

            public double getPowerLevel() {
                return powerLevel;
            }

            public int getRequestCount() {
                return requestCount;
            }

            public String getStartTime() {
                return startTime;
            }

            public long getStartTimestamp() {
                return startTimestamp;
            }

            public long getTrafficTotal() {
                return trafficTotal;
            }

            public void setCpuUsageAverage(double cpuUsageAverage) {
                this.cpuUsageAverage = cpuUsageAverage;
            }

            public void setCpuUsageMax(double cpuUsageMax) {
                this.cpuUsageMax = cpuUsageMax;
            }

            public void setDuration(long duration) {
                this.duration = duration;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            /**
             * Independent of setEndTime; callers keep both in step.
             */
            public void setEndTimestamp(long endTimestamp) {
                this.endTimestamp = endTimestamp;
            }

            public void setFragmentName(String fragmentName) {
                this.fragmentName = fragmentName;
            }

            public void setLocationCount(int locationCount) {
                this.locationCount = locationCount;
            }

            public void setMemoryUsageAverage(double memoryUsageAverage) {
                this.memoryUsageAverage = memoryUsageAverage;
            }

            public void setMemoryUsageMax(double memoryUsageMax) {
                this.memoryUsageMax = memoryUsageMax;
            }

            public void setPageId(String pageId) {
                this.pageId = pageId;
            }

            public void setPageName(String pageName) {
                this.pageName = pageName;
            }

            public void setPowerLevel(double powerLevel) {
                this.powerLevel = powerLevel;
            }

            public void setRequestCount(int requestCount) {
                this.requestCount = requestCount;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public void setStartTimestamp(long startTimestamp) {
                this.startTimestamp = startTimestamp;
            }

            public void setTrafficTotal(long trafficTotal) {
                this.trafficTotal = trafficTotal;
            }
        }
    }

    public static final class Measure {
        public long elapsedTime;
        public double score;

        public final long getElapsedTime() {
            return elapsedTime;
        }

        public final double getScore() {
            return score;
        }

        public final void setElapsedTime(long elapsedTime) {
            this.elapsedTime = elapsedTime;
        }

        public final void setScore(double score) {
            this.score = score;
        }
    }
}
