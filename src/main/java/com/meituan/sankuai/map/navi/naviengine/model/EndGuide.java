/*
 * Text shown at the route end: a guide string, a floor string and a title text, all null under the
 * no-arg constructor.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

@Keep
public class EndGuide {
    String endGuide;
    String endFloor;
    String endTitleText;

    public EndGuide() {
    }

    /**
     * endTitleText has no setter, so this constructor is the only way to set it.
     */
    public EndGuide(String endGuide, String endFloor, String endTitleText) {
        this.endGuide = endGuide;
        this.endFloor = endFloor;
        this.endTitleText = endTitleText;
    }

    public String getEndFloor() {
        return this.endFloor;
    }

    public String getEndGuide() {
        return this.endGuide;
    }

    public String getEndTitleText() {
        return this.endTitleText;
    }

    public void setEndFloor(String endFloor) {
        this.endFloor = endFloor;
    }

    public void setEndGuide(String endGuide) {
        this.endGuide = endGuide;
    }
}
