package com.sankuai.meituan.mapsdk.maps.model.animation;

/**
 * 动画-缩放动画
 */
public class ScaleAnimation extends Animation {

    /**
     * 起始x方向缩放比例
     */
    public final float fromX;

    /**
     * 起始y方向缩放比例
     */
    public final float fromY;

    /**
     * 终点x方向缩放比例
     */
    public final float toX;

    /**
     * 终点y方向缩放比例
     */
    public final float toY;

    /**
     * @param fX 起始x方向缩放比例
     * @param tX 终点x方向缩放比例
     * @param fY 起始y方向缩放比例
     * @param tY 终点y方向缩放比例
     */
    public ScaleAnimation(final float fX,final float tX, final float fY, final float tY) {
        // The arguments arrive as the x pair and then the y pair (fromX, toX, fromY, toY), not
        // both start values first. Swapping them scales the wrong axis. animationType marks this
        // as a scale animation.
        animationType = AnimationType.SCALE;
        fromX = fX;
        toX = tX;
        fromY = fY;
        toY = tY;
    }


    /**
     * 获取起始x方向的轴缩放比例
     * @return fromX
     */
    public float getFromX() {
        return fromX;
    }

    /**
     * 获取起始y方向的轴缩放比例
     * @return fromY
     */
    public float getFromY() {
        return fromY;
    }

    /**
     * 获取终点定点x方向的轴缩放比例
     * @return toX
     */
    public float getToX() {
        return toX;
    }

    /**
     * 获取终点定点y方向的轴缩放比例
     * @return toY
     */
    public float getToY() {
        return toY;
    }
}
