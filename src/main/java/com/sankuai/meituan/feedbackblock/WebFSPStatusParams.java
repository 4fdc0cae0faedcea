/*
 * Request body for the updateWebFSPStatus bridge call: a tech-stack label, a page path and a
 * nested render snapshot.
 */
package com.sankuai.meituan.feedbackblock;

import com.meituan.msi.annotations.MsiSupport;

import java.util.List;

@MsiSupport
public class WebFSPStatusParams {

    /**
     * Snapshot holding a render timestamp, a render rate, a reached-bottom flag and per-cell grid
     * coverage values.
     */
    @MsiSupport
    public static class WebFSPStatus {
        public long renderTimeStamp;
        public double renderRate;
        public boolean isReachBottom;
        public List<Integer> gridCoverage;

        @Override
        public String toString() {
            return "WebFSPStatus{" +
                    "renderTimeStamp=" + renderTimeStamp +
                    ", renderRate=" + renderRate +
                    ", isReachBottom=" + isReachBottom +
                    ", gridCoverage=" + gridCoverage +
                    '}';
        }
    }

    public String tType;
    public String pagePath;
    public WebFSPStatus webFSPStatus;

    /**
     * Prints the three fields and uses WebFSPStatus.toString for the nested snapshot.
     */
    @Override
    public String toString() {
        return "WebFSPStatusParams{" +
                "webFSPStatus=" + webFSPStatus +
                ", pagePath='" + pagePath + '\'' +
                ", tType='" + tType + '\'' +
                '}';
    }
}
