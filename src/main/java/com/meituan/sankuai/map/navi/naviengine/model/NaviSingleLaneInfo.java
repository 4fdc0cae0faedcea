/*
 * Holds four int values for one lane (background, recommended, suggest and meetTime) with getters,
 * setters and an all-fields constructor. NaviLaneInfo keeps an array of these.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

@Keep
public class NaviSingleLaneInfo {
    int background;
    int recommended;
    int suggest;
    /**
     * All four values start at 0 under the no-arg constructor. The setters and the full
     * constructor store them without range checks.
     */
    int meetTime;

    public NaviSingleLaneInfo() {
    }

    public int getBackground() {
        return background;
    }

    public int getMeetTime() {
        return meetTime;
    }

    public int getRecommended() {
        return recommended;
    }

    public int getSuggest() {
        return suggest;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public void setMeetTime(int meetTime) {
        this.meetTime = meetTime;
    }

    public void setRecommended(int recommended) {
        this.recommended = recommended;
    }

    public void setSuggest(int suggest) {
        this.suggest = suggest;
    }

    public NaviSingleLaneInfo(int background, int recommended, int suggest, int meetTime) {
        this.background = background;
        this.recommended = recommended;
        this.suggest = suggest;
        this.meetTime = meetTime;
    }
}
