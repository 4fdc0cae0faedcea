/*
 * Read-mostly snapshot of the next turn for display. It holds the distance to the turn, the road
 * name and action strings, an icon code, a nested DirectionInfo, a progress value, a conjunction
 * string and a segment type. The no-arg constructor fills every string with an empty string and
 * directionInfo with a fresh DirectionInfo, so getters never return null unless the full
 * constructor was given nulls. Only mainAction, postDistanceConjunction and segmentType have
 * setters.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

@Keep
public class CrossGuideInfo {
    /**
     * The only private field. The others have package access, so code in this package can write
     * them directly without setters.
     */
    private int distance2Turn = 0;
    String nextRoadName = "";
    String nextRoadAction = "";
    String mainAction = "";
    int iconType = 0;
    /**
     * The DirectionInfo created here has null strings, unlike this class's own empty-string
     * defaults.
     */
    DirectionInfo directionInfo = new DirectionInfo();
    float progressRate = 0.0F;
    String postDistanceConjunction = "";
    int segmentType = 0;

    public CrossGuideInfo() {
    }

    /**
     * The nine arguments are positional, with several adjacent Strings and ints. Swapping two of
     * the same type compiles without error, and a null passed here overrides the non-null default.
     */
    public CrossGuideInfo(int distance2Turn, String nextRoadName, String nextRoadAction, String mainAction, int iconType, DirectionInfo directionInfo, float progressRate, String postDistanceConjunction, int segmentType) {
        this.distance2Turn = distance2Turn;
        this.nextRoadName = nextRoadName;
        this.nextRoadAction = nextRoadAction;
        this.mainAction = mainAction;
        this.iconType = iconType;
        this.directionInfo = directionInfo;
        this.progressRate = progressRate;
        this.postDistanceConjunction = postDistanceConjunction;
        this.segmentType = segmentType;
    }

    public DirectionInfo getDirectionInfo() {
        return this.directionInfo;
    }

    public int getDistance2Turn() {
        return this.distance2Turn;
    }

    public int getIconType() {
        return this.iconType;
    }

    public String getMainAction() {
        return this.mainAction;
    }

    public String getNextRoadAction() {
        return this.nextRoadAction;
    }

    public String getNextRoadName() {
        return this.nextRoadName;
    }

    public String getPostDistanceConjunction() {
        return this.postDistanceConjunction;
    }

    public float getProgressRate() {
        return this.progressRate;
    }

    public int getSegmentType() {
        return this.segmentType;
    }

    public void setMainAction(String mainAction) {
        this.mainAction = mainAction;
    }

    public void setPostDistanceConjunction(String postDistanceConjunction) {
        this.postDistanceConjunction = postDistanceConjunction;
    }

    public void setSegmentType(int segmentType) {
        this.segmentType = segmentType;
    }
}
