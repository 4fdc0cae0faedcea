/*
 * Describes a road-name label placed on the route: an id, the coordinate index it is anchored at,
 * its text, and the distance window in which it may be shown. All fields are private and set only
 * by the full constructor; the no-argument constructor leaves the numbers at 0 and the name null.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

/**
 * 道路名气泡
 */
@Keep
public class RoadNameBubble {
    /**
     * 气泡的唯一标识Id
     */
    private int bubbleID;

    /**
     * 气泡锚点对应的坐标索引
     */
    private int anchorPointIndex;

    /**
     * 气泡文本
     */
    private String roadName;

    /**
     * 气泡的最大显示距离（距离当前位置的距离，记为X，表示该气泡在距离当前位置0-X内，都可以显示）
     * 说明：单位：米
     */
    private int maxDisplayDistance;

    /**
     * 气泡的最小显示距离（距离当前位置的距离，记为X，表示该气泡在距离当前位置X-Infinity内，都可以显示）
     * 说明：单位：米
     */
    private int minDisplayDistance;

    public RoadNameBubble() {
        super();
    }

    public int getAnchorPointIndex() {
        return anchorPointIndex;
    }

    public int getBubbleID() {
        return bubbleID;
    }

    public int getMaxDisplayDistance() {
        return maxDisplayDistance;
    }

    public int getMinDisplayDistance() {
        return minDisplayDistance;
    }

    public String getRoadName() {
        return roadName;
    }

    /**
     * Mind the argument order: maxDisplayDistance comes before minDisplayDistance, and both are
     * ints.
     */
    public RoadNameBubble(int bubbleID, int anchorPointIndex, String roadName, int maxDisplayDistance,
                          int minDisplayDistance) {
        this.bubbleID = bubbleID;
        this.anchorPointIndex = anchorPointIndex;
        this.roadName = roadName;
        this.maxDisplayDistance = maxDisplayDistance;
        this.minDisplayDistance = minDisplayDistance;
    }
}
