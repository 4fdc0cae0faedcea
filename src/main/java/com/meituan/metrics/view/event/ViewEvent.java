/*
 * Holds one record for response or fling capture: the view's identity (id, content description,
 * class name, module tag), its scroll offsets at down and up, touch points in window coordinates,
 * its position, and its size. Point fields start at (0,0) rather than null, so getters return
 * non-null unless a setter stored null. Getters hand out the stored Point objects themselves, so
 * mutating one changes this record. ViewMotionEventModel branches on isScrollView to tell scroll
 * container records from touch and target records when it builds JSON.
 */
package com.meituan.metrics.view.event;

import android.graphics.Point;
import android.graphics.PointF;

/**
 * response 或 fling 事件模型
 */
public class ViewEvent {
    private String mCanonicalName;
    private String descriptionID;
    /**
     * Stays 0 unless set. ViewMotionEventModel sets it only for ids other than View.NO_ID and 0.
     */
    private int viewTouchID;
    /**
     * Scroll offset of a scroll container at touch down. mUpScrollXY holds the offset at touch up,
     * or at the moment of a response hit.
     */
    private Point mDownScrollXY = new Point(0, 0);
    private Point mUpScrollXY = new Point(0, 0);
    /**
     * Touch points in window coordinates. The response JSON treats a point left at (0,0) as unset
     * and omits it.
     */
    private PointF mTouchUpWindow = new PointF(0, 0);
    private PointF mTouchDownWindow = new PointF(0, 0);
    private Point mHitViewInWindow = new Point(0, 0);     // 点击view相对于window的位置
    private Point mHitViewInFrame = new Point(0, 0);     // view相对于父view的位置
    private int mWidth;
    private int mHeight;
    private String bizModuleTag;

    public boolean isScrollView;

    public String getBizModuleTag() {
        return bizModuleTag;
    }

    public String getCanonicalName() {
        return mCanonicalName;
    }

    public String getDescriptionID() {
        return descriptionID;
    }

    public Point getDownScrollXY() {
        return mDownScrollXY;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * This is a setter despite its name: it writes the public field of the same name.
     */
    public void isScrollView(boolean isScrollView) {
        this.isScrollView = isScrollView;
    }

    public Point getHitViewInFrame() {
        return mHitViewInFrame;
    }

    public Point getHitViewInWindow() {
        return mHitViewInWindow;
    }

    public PointF getTouchDownWindow() {
        return mTouchDownWindow;
    }

    public PointF getTouchUpWindow() {
        return mTouchUpWindow;
    }

    public Point getUpScrollXY() {
        return mUpScrollXY;
    }

    public int getViewTouchID() {
        return viewTouchID;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setBizModuleTag(String bizModuleTag) {
        this.bizModuleTag = bizModuleTag;
    }

    public void setCanonicalName(String mCanonicalName) {
        this.mCanonicalName = mCanonicalName;
    }

    public void setDescriptionID(String descriptionID) {
        this.descriptionID = descriptionID;
    }

    public void setDownScrollXY(Point downScrollXY) {
        this.mDownScrollXY = downScrollXY;
    }

    public void setHitViewInFrame(Point hitViewInFrame) {
        mHitViewInFrame = hitViewInFrame;
    }

    public void setHitViewInWindow(Point mHitViewInWindow) {
        this.mHitViewInWindow = mHitViewInWindow;
    }

    public void setTouchDownWindow(PointF touchDownWindow) {
        mTouchDownWindow = touchDownWindow;
    }

    public void setTouchUpInWindow(PointF touchUpWindow) {
        mTouchUpWindow = touchUpWindow;
    }

    public void setUpScrollXY(Point upScrollXY) {
        this.mUpScrollXY = upScrollXY;
    }

    public void setViewTouchID(int viewTouchID) {
        this.viewTouchID = viewTouchID;
    }

    /**
     * Width and height are written together, usually from the view's current layout size.
     */
    public void setViewWH(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
    }
}
