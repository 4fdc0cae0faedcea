/*
 * Describes one road link of a route and answers lookups by index on it. Kind, property, name and
 * level data are each stored as an array of entries, and each entry carries a Range. Each
 * getNaviLink* method scans its array in order and returns the value of the first entry whose
 * range contains the index. When no entry matches, it returns 0, an empty string or an empty
 * array. Arrays are stored and returned as given, without copies.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

@Keep
public class NaviLink {
    // link id
    long linkId;
    //direction 0:未知 1:正向 2:逆向
    int direction;
    // 索引
    int pointIndex;
    // 点个数
    int pointSize;
    // 道路类型
    NaviLinkKind[] kinds;
    // 道路prop
    NaviLinkProp[] props;
    // 道路长度
    double linkLength;
    // 限速
    int speedLimit;
    // 红绿灯
    boolean trafficLight;
    // 逆行，0:当前link的区间是正向，1:区间是逆行
    boolean isRetrograde;
    // 道路名称
    NaviLinkName[] linkNames;
    /**
     * Level entries, each tagged with a Range; getNaviLinkLevel scans them the same way the kind,
     * prop and name lookups scan theirs.
     */
    NaviLinkLevel[] levels;

    public NaviLink() {
    }

    public int getDirection() {
        return direction;
    }

    public NaviLinkKind[] getKinds() {
        return kinds;
    }

    public NaviLinkLevel[] getLevels() {
        return levels;
    }

    public long getLinkId() {
        return linkId;
    }

    public double getLinkLength() {
        return linkLength;
    }

    public NaviLinkName[] getLinkNames() {
        return linkNames;
    }

    /**
     * Linear scan in which the first match wins if ranges overlap. The kinds array and every
     * entry's range must be non-null, or the loop throws NullPointerException. Example: with two
     * entries where only the second range contains index 3, asking for index 3 returns the second
     * entry's kind.
     */
    public int getNaviLinkKind(int index) {
        for (NaviLinkKind jsonKind : kinds) {
            if (jsonKind.range.Contain(index)) {
                return jsonKind.kind;
            }
        }
        // Also returned for an empty kinds array, so a stored kind of 0 cannot be told apart from
        // no match.
        return 0;
    }

    public int getNaviLinkLevel(int index) {
        for (NaviLinkLevel level : levels) {
            if (level.range.Contain(index)) {
                return level.level;
            }
        }
        return 0;
    }

    /**
     * Same first-match scan over linkNames; a miss returns an empty string rather than null.
     */
    public String getNaviLinkName(int index) {
        for (NaviLinkName name : linkNames) {
            if (name.range.Contain(index)) {
                return name.name;
            }
        }
        return "";
    }

    /**
     * Returns the matching entry's own array, so a caller that edits it changes this link. On a
     * miss, each call returns a new zero-length array.
     */
    public int[] getNaviLinkProp(int index) {
        for (NaviLinkProp prop : props) {
            if (prop.range.Contain(index)) {
                return prop.props;
            }
        }
        return new int[0];
    }

    public int getPointIndex() {
        return pointIndex;
    }

    public int getPointSize() {
        return pointSize;
    }

    public NaviLinkProp[] getProps() {
        return props;
    }

    public int getSpeedLimit() {
        return speedLimit;
    }

    public boolean isRetrograde() {
        return isRetrograde;
    }

    public boolean isTrafficLight() {
        return trafficLight;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setKinds(NaviLinkKind[] kinds) {
        this.kinds = kinds;
    }

    public void setLevels(NaviLinkLevel[] levels) {
        this.levels = levels;
    }

    public void setLinkId(long linkId) {
        this.linkId = linkId;
    }

    /**
     * Takes an int although the field and the full constructor use double, so lengths set through
     * this method are whole numbers.
     */
    public void setLinkLength(int linkLength) {
        this.linkLength = linkLength;
    }

    public void setLinkNames(NaviLinkName[] linkNames) {
        this.linkNames = linkNames;
    }

    public void setPointIndex(int pointIndex) {
        this.pointIndex = pointIndex;
    }

    public void setPointSize(int pointSize) {
        this.pointSize = pointSize;
    }

    public void setProps(NaviLinkProp[] props) {
        this.props = props;
    }

    public void setRetrograde(boolean retrograde) {
        isRetrograde = retrograde;
    }

    public void setSpeedLimit(int speedLimit) {
        this.speedLimit = speedLimit;
    }

    public void setTrafficLight(boolean trafficLight) {
        this.trafficLight = trafficLight;
    }

    public NaviLink(long linkId, int direction, int pointIndex, int pointSize, NaviLinkKind[] kinds,
                    NaviLinkProp[] props, double linkLength, int speedLimit, boolean trafficLight,
                    boolean isRetrograde, NaviLinkName[] linkNames, NaviLinkLevel[] levels) {
        this.linkId = linkId;
        this.direction = direction;
        this.pointIndex = pointIndex;
        this.pointSize = pointSize;
        this.kinds = kinds;
        this.props = props;
        this.linkLength = linkLength;
        this.speedLimit = speedLimit;
        this.linkNames = linkNames;
        this.trafficLight = trafficLight;
        this.isRetrograde = isRetrograde;
        this.levels = levels;
    }

}
