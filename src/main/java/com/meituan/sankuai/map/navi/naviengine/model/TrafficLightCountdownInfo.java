/*
 * Describes the countdown display for one traffic light: its coordinate index, light type and
 * color, icon, animation and text styles, the text, the count to start from, whether to show it,
 * an arrow direction, and a link pair string. It offers only getters; values come through the
 * eleven-argument constructor or from code in this package writing the package-private fields. The
 * no-argument constructor leaves numbers at 0, strings null and show false.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

/**
 * 信号灯倒计时信息
 */
@Keep
public class TrafficLightCountdownInfo {
    /**
     * 该信号灯对应的坐标索引
     */
    int coordIndex;

    /**
     * 灯的类型
     * @see LightType
     */
    int lightType;

    /**
     * 信号灯颜色
     * @see TrafficLightColor
     */
    int color;

    /**
     * 倒计时实际图标显示
     */
    int iconStyle;

    /**
     * 灯的动画样式
     */
    int animateStyle;

    /**
     * 文案框显示
     */
    int textStyle;

    /**
     * 显示的文案
     */
    String text;

    /**
     * 从该开始倒数
     */
    int downCount;

    /**
     * 是否在元素上展示
     */
    boolean show;

    /**
     * 箭头方向
     */
    int arrowDirection;

    /**
     * 2个link
     */
    String linkPair;

    public TrafficLightCountdownInfo() {
        super();
    }

    public int getAnimateStyle() {
        return animateStyle;
    }

    public int getArrowDirection() {
        return arrowDirection;
    }

    public int getColor() {
        return color;
    }

    public int getCoordIndex() {
        return coordIndex;
    }

    public int getDownCount() {
        return downCount;
    }

    public int getIconStyle() {
        return iconStyle;
    }

    public int getLightType() {
        return lightType;
    }

    public String getLinkPair() {
        return linkPair;
    }

    public boolean getShow() {
        return show;
    }

    public String getText() {
        return text;
    }

    public int getTextStyle() {
        return textStyle;
    }

    /**
     * The argument order differs from the field order: linkPair comes before arrowDirection. Nine
     * of the eleven arguments are ints or a boolean, so a misplaced argument still compiles
     * without error.
     */
    public TrafficLightCountdownInfo(int coordIndex, int lightType, int color, int iconStyle,
                                     int animateStyle, int textStyle, String text, int downCount, boolean show, String linkPair,
                                     int arrowDirection) {
        this.coordIndex = coordIndex;
        this.lightType = lightType;
        this.color = color;
        this.iconStyle = iconStyle;
        this.animateStyle = animateStyle;
        this.textStyle = textStyle;
        this.text = text;
        this.downCount = downCount;

        this.show = show;
        this.arrowDirection = arrowDirection;
        this.linkPair = linkPair;
    }
}
