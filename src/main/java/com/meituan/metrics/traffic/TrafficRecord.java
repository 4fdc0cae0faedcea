package com.meituan.metrics.traffic;

import java.util.Objects;

/**
 * One request's traffic: its url, bytes received and sent, their total, and when it was seen
 * (wall-clock milliseconds); the channel (client) and business it came through, the key it is
 * counted under when it has no url (a downloaded file), its network detail and, for a live
 * stream, the stream.
 */
public class TrafficRecord {

    public final String url;
    public final long startTime = System.currentTimeMillis();
    public long rxBytes;
    public long txBytes;
    public long total;
    public String channel;
    public String businessName;
    private String key;
    private Detail detail;
    private MTLive mtLive;
    private Business business;

    public TrafficRecord(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Detail getDetail() {
        return detail;
    }

    public void setDetail(Detail detail) {
        this.detail = detail;
    }

    public MTLive getMtLive() {
        return mtLive;
    }

    public Business getBusiness() {
        return business;
    }

    /** The request's network detail: the tunnel it went through (shark, mtlive, downloadManager ...). */
    public static class Detail {
        public String networkTunnel;
    }

    /** The business a request is made for. */
    public static class Business {
        private String bizName;
        private String categoryId;

        public String getBizName() {
            return bizName;
        }

        public String getCategoryId() {
            return categoryId;
        }
    }

    /** A live stream's traffic: one entry a stream url, with its watch time and mobile bytes. */
    public static class MTLive {
        public String streamUrl;
        public String rate;
        public String liveType;
        public String resolution;
        public long startTime;
        public long endTime;
        public long duration;
        public long mobileForegroundTotal;
        public long mobileBackgroundTotal;

        @Override
        public boolean equals(Object o) {
            return o instanceof MTLive && Objects.equals(streamUrl, ((MTLive) o).streamUrl);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(streamUrl);
        }

        @Override
        public String toString() {
            return "MTLive{streamUrl=" + streamUrl + ", duration=" + duration + ", mobileForegroundTotal="
                    + mobileForegroundTotal + ", mobileBackgroundTotal=" + mobileBackgroundTotal + '}';
        }
    }
}
