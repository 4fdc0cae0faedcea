/*
 * Lays out child views from a Yoga node tree. Only the outermost container, one whose parent is
 * not an MPContainerLayout, turns its measure specs into Yoga constraints and runs
 * calculateLayout. onLayout then walks the node tree and places each view stored as node data at a
 * rounded position relative to this container. The addView and removeView overloads keep the view
 * list, the Yoga child list and the child-component map in step. Drawing adds a parsed box shadow,
 * a border painted over the children and an optional blur, and touch handling can take over a
 * drag.
 */
package com.sankuai.waimai.machpro.component.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.dianping.monitor.MonitorUtils;
import com.facebook.yoga.YogaDirection;
import com.facebook.yoga.YogaNode;
import com.meituan.android.loader.impl.control.LogUtils2;
import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.component.expose.ExposeView;
import com.sankuai.waimai.machpro.component.listener.VisibleListener;
import com.sankuai.waimai.machpro.component.view.blur.BlurHelper;
import com.sankuai.waimai.daltavo.debug.MPDebugReporter;
import com.sankuai.waimai.machpro.util.ConvertUtils;
import com.sankuai.waimai.daltavo.util.ScreenUtils;
import com.sankuai.waimai.daltavo.view.ScrollAware;
import com.sankuai.waimai.daltavo.view.ViewMeasureFunction;
import com.sankuai.waimai.daltavo.view.decoration.BorderDrawable;
import com.sankuai.waimai.daltavo.view.decoration.ShadowHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 基于Yoga布局的容器视图
 */
public class MPContainerLayout extends ViewGroup implements ScrollAware {

    /**
     * Root of this container's Yoga subtree; measuring and layout read it without a null check, so
     * the two-argument constructor or setYogaNode must set it before the first measure.
     */
    protected YogaNode mYogaNode;
    private BlurHelper mBlurHelper;
    private WeakReference<ViewComponent> mWeakComponent;
    private ArrayList<VisibleListener> mVisibleListeners;
    private ShadowHelper mShadowHelper;
    /**
     * Set by drawShadow and read by dispatchDraw in the same frame, because super.draw runs
     * dispatchDraw after drawShadow.
     */
    private boolean hasBoxShadow;
    /**
     * Last box-shadow string parsed, so mShadowHelper is rebuilt only when the string changes.
     */
    private String mBoxShadow;
    private boolean openBlur;

    /**
     * Child view to its component, looked up during layout to report frame changes of child views
     * that are not containers.
     */
    private HashMap<View, WeakReference<MPComponent>> mChildComponent = new HashMap<>();

    private float mDownX;
    private float mDownY;
    /**
     * Event name sent to the component when a drag passes the slop; null or empty turns drag
     * interception off.
     */
    private String mShouldStartDrag;
    /**
     * Stays true for the rest of a gesture once set; down, up and cancel reset it.
     */
    private boolean isInterception = false;
    private final int mSlop;

    private Map<View, YogaNode> mViewYogaMap;

    public MPContainerLayout(Context context) {
        super(context);
        mViewYogaMap = new HashMap<>();
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public MPContainerLayout(Context context, YogaNode yogaNode) {
        super(context);
        this.mYogaNode = yogaNode;
        mViewYogaMap = new HashMap<>();
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean hasOverlappingRendering() {
        return true;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A nested container was already sized by its ancestor's calculateLayout and gets exact
        // specs from applyLayoutRecursive, so it only reports its node's computed size.
        if (!(getParent() instanceof MPContainerLayout)) {
            createLayout(widthMeasureSpec, heightMeasureSpec);
        }

        // Computed sizes are rounded to whole pixels, e.g. a layout width of 100.4 gives 100 and
        // 100.5 gives 101.
        setMeasuredDimension(Math.round(this.mYogaNode.getLayoutWidth()), Math.round(this.mYogaNode.getLayoutHeight()));
    }

    public void onYogaCalculateStart() {

    }

    public void onYogaCalculateComplete() {

    }

    /**
     * EXACTLY fixes the node size and AT_MOST caps it. UNSPECIFIED removes the cap (NaN is
     * undefined in Yoga) only for a component flexible on that axis; otherwise any earlier
     * constraint stays on the node.
     */
    private void createLayout(int widthMeasureSpec, int heightMeasureSpec) {
        int innerWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int innerHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);

        if (heightMode == View.MeasureSpec.EXACTLY) {
            mYogaNode.setHeight(innerHeight);
        } else if (heightMode == View.MeasureSpec.AT_MOST) {
            mYogaNode.setMaxHeight(innerHeight);
        } else if (heightMode == View.MeasureSpec.UNSPECIFIED) {
            ViewComponent component = getComponent();
            if (component != null && component.isFlexibleHeight()) {
                mYogaNode.setMaxHeight(Float.NaN);
            }
        }

        if (widthMode == View.MeasureSpec.EXACTLY) {
            mYogaNode.setWidth(innerWidth);
        } else if (widthMode == View.MeasureSpec.AT_MOST) {
            mYogaNode.setMaxWidth(innerWidth);
        } else if (widthMode == View.MeasureSpec.UNSPECIFIED) {
            ViewComponent component = getComponent();
            if (component != null && component.isFlexibleWidth()) {
                mYogaNode.setMaxWidth(Float.NaN);
            }
        }

        this.onYogaCalculateStart();
        // Direction follows MonitorUtils.isNetworkReady(): true lays out RTL, which mirrors x
        // positions, and false lays out LTR.
        if (MonitorUtils.isNetworkReady()) {
            mYogaNode.setDirection(YogaDirection.RTL);
        } else {
            mYogaNode.setDirection(YogaDirection.LTR);
        }
        MPDebugReporter.sendDebugMessage("yogaCalculate");
        // Owner sizes are NaN, so the constraints set above on the node bound the result.
        mYogaNode.calculateLayout(Float.NaN, Float.NaN);
        MPDebugReporter.resetNetworkState();
        this.onYogaCalculateComplete();
    }

    public void refreshBlur() {
        if (openBlur && mBlurHelper != null) {
            mBlurHelper.refresh();
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The clip only lasts until restore, so the blur drawn after it is not clipped.
        canvas.save();
        if (getClipChildren()) {
            ConvertUtils.clipCanvas(this, canvas, hasBoxShadow);
        }
        super.dispatchDraw(canvas);
        ViewComponent component = this.getComponent();
        if (component != null) {
            BorderDrawable backgroundDrawable = component.getBackgroundDrawable();
            // The border is painted after the children, so it covers their edges.
            backgroundDrawable.draw(canvas);
        }
        canvas.restore();

        if (openBlur && mBlurHelper != null) {
            mBlurHelper.draw(canvas);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The shadow is painted before the background and content so they cover it; this call also
        // resets hasBoxShadow for the frame.
        drawShadow(canvas);
        super.draw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            // Starts at 0,0 because child frames are relative to this container.
            applyLayoutRecursive(mYogaNode, 0f, 0f);

            if (changed) {
                MPComponent component = getComponent();
                if (component != null) {
                    component.onFrameChanged(l, t, r - l, b - t);
                }
                refreshBlur();
            }
        } catch (Exception e) {
            LogUtils2.logDaltavoSdk("MPContainerLayout layout exception! " + e.getMessage() + " | " + e.getClass().getName());
            LogUtils2.logDaltavoSdk("layout exception | " + Log.getStackTraceString(e));
        }
    }

    private boolean isFrameChanged(View view, int l, int t, int r, int b) {
        return view != null
                && (view.getLeft() != l
                || view.getTop() != t
                || view.getRight() != r
                || view.getBottom() != b);
    }

    /**
     * Node data is the view to place. For this container's own node, children keep the given
     * offset. A node with no view, or with a plain view, passes its own offset to its children: a
     * viewless node at (10,20) with a child at (5,5) places that child at (15,25). A nested
     * MPContainerLayout is not descended into; its own onLayout handles its subtree.
     */
    private void applyLayoutRecursive(YogaNode yogaNode, float parentLeft, float parentTop) {
        View containerView = (View) yogaNode.getData();
        if (containerView != null && containerView != this) {
            // A GONE view and its whole subtree are skipped and keep their old frames.
            if (containerView.getVisibility() == GONE) {
                return;
            }
            int l = Math.round(parentLeft + yogaNode.getLayoutX());
            int t = Math.round(parentTop + yogaNode.getLayoutY());
            // Exact specs make a nested MPContainerLayout report its node size in onMeasure, since
            // it skips createLayout.
            containerView.measure(View.MeasureSpec.makeMeasureSpec(Math.round(yogaNode.getLayoutWidth()), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(Math.round(yogaNode.getLayoutHeight()), View.MeasureSpec.EXACTLY));
            int r = l + containerView.getMeasuredWidth();
            int b = t + containerView.getMeasuredHeight();
            // Compared before layout() overwrites the old frame.
            boolean layoutChanged = isFrameChanged(containerView, l, t, r, b);
            containerView.layout(l, t, r, b);

            // Nested containers report their own frame changes from onLayout, so only other views
            // are reported here.
            if (layoutChanged && !(containerView instanceof MPContainerLayout)) {
                WeakReference<MPComponent> componentWeakReference = mChildComponent.get(containerView);
                if (componentWeakReference != null && componentWeakReference.get() != null) {
                    MPComponent mpComponent = componentWeakReference.get();
                    mpComponent.onFrameChanged(l, t, r - l, b - t);
                }
            }
        }

        int childCount = yogaNode.getChildCount();
        // Checking getChildCount again stops the loop if the node's child list shrinks during it.
        for (int i = 0; i < childCount && i < yogaNode.getChildCount(); i++) {
            if (this.equals(containerView)) {
                applyLayoutRecursive(yogaNode.getChildAt(i), parentLeft, parentTop);
            } else if (!(containerView instanceof MPContainerLayout)) {
                applyLayoutRecursive(yogaNode.getChildAt(i), yogaNode.getLayoutX() + parentLeft, yogaNode.getLayoutY() + parentTop);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        refreshBlur();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mBlurHelper != null) {
            mBlurHelper.stop();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Start points use raw screen coordinates. Up and cancel end any interception.
        if (!TextUtils.isEmpty(mShouldStartDrag)) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = ev.getRawX();
                    mDownY = ev.getRawY();
                    isInterception = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    isInterception = false;
                    break;
                case MotionEvent.ACTION_UP:
                    isInterception = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float x = ev.getRawX(), y = ev.getRawY();
                    // Once either axis moves at least the slop, the component is asked; if it
                    // returns false, it is asked again on each later move. E.g. slop 16 px, down
                    // at x 100, move to 120: dx 20 passes, and x is pxToDp(20).
                    if (!isInterception && (Math.abs(x - mDownX) >= mSlop || Math.abs(y - mDownY) >= mSlop)) {
                        float dx = ev.getRawX() - mDownX;
                        float dy = ev.getRawY() - mDownY;
                        MachMap machMap = new MachMap();
                        float convertDx = ConvertUtils.pxToDp(dx);
                        machMap.put("x", convertDx);
                        machMap.put("y", ConvertUtils.pxToDp(dy));
                        machMap.put("pageX", ConvertUtils.pxToDp(ev.getRawX()));
                        machMap.put("pageY", ConvertUtils.pxToDp(ev.getRawY()));
                        machMap.put("windowX", ConvertUtils.pxToDp(x));
                        machMap.put("windowY", ConvertUtils.pxToDp(y));
                        // Mirrored for RTL: x is negated and pageX and windowX are measured from
                        // the right edge, e.g. real width 1080 and raw x 1000 give 80 px before dp
                        // conversion.
                        if (MonitorUtils.isNetworkReady()) {
                            // 镜像视图
                            machMap.put("x", -convertDx);
                            machMap.put("pageX",
                                    ConvertUtils.pxToDp(ScreenUtils.getRealWidth() - ev.getRawX()));
                            machMap.put("windowX", ConvertUtils.pxToDp(ScreenUtils.getRealWidth() - x));
                        }

                        MachArray machArray = new MachArray();
                        machArray.add(machMap);
                        if (getComponent() != null) {
                            // With no component, isInterception stays false and the move is left
                            // to the children.
                            isInterception = ConvertUtils.toBoolean(getComponent().dispatchEvent(mShouldStartDrag, machArray));
                        }

                        if (isInterception) {
                            // Keeps ancestors from taking over the gesture now that this container
                            // has it.
                            requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // Returning true takes the gesture from the children for the rest of it.
        if (isInterception) {
            return isInterception;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void drawShadow(Canvas canvas) {
        // 无论是否绘制shadow，都需要reset
        hasBoxShadow = false;

        ViewComponent component = getComponent();
        if (component == null) {
            return;
        }

        String boxShadow = component.getBoxShadow();
        if (TextUtils.isEmpty(boxShadow)) {
            this.mBoxShadow = "";
            return;
        }

        if (!boxShadow.equals(mBoxShadow)) {
            mBoxShadow = boxShadow;
            // Needs exactly four whitespace-separated tokens. With any other count the helper is
            // dropped, and since mBoxShadow already holds the new string, it is not parsed again
            // until the string changes.
            String[] shadowValues = boxShadow.split("\\s+");
            if (shadowValues.length != 4) {
                mShadowHelper = null;
                return;
            }
            mShadowHelper = new ShadowHelper(shadowValues);
        }

        // 绘制shadow
        if (mShadowHelper != null && this.getWidth() > 0 && this.getHeight() > 0) {
            mShadowHelper.setSize(this.getWidth(), this.getHeight());
            mShadowHelper.setRadii(component.getBorderRadii());
            mShadowHelper.draw(canvas);
            hasBoxShadow = true;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // An ExposeView checks its visible area instead of notifying listeners. Listeners get true
        // only for VISIBLE, so both INVISIBLE and GONE report false.
        if (this instanceof ExposeView) {
            ExposeView view = (ExposeView) this;
            view.checkVisibleArea();
        } else if (mVisibleListeners != null) {
            for (VisibleListener listener : mVisibleListeners) {
                listener.onVisibleChanged(visibility == VISIBLE);
            }
        }
    }

    public void setShouldStartDrag(String shouldStartDrag) {
        this.mShouldStartDrag = shouldStartDrag;
    }

    /**
     * The measure function is cleared because a Yoga node with children cannot keep one. The same
     * index is used for the Yoga child list and the view list.
     */
    public void addView(View view, YogaNode yogaNode, MPComponent component, int index) {
        mYogaNode.setMeasureFunction(null);
        mViewYogaMap.put(view, yogaNode);
        mYogaNode.addChildAt(yogaNode, index);

        if (component != null) {
            mChildComponent.put(view, new WeakReference<>(component));
        }
        super.addView(view, index);
        refreshBlur();
    }

    public void addView(View child, YogaNode yogaNode, MPComponent component, View sibling) {
        mYogaNode.setMeasureFunction(null);
        if (child == null) {
            return;
        }
        // Appends by default. With a sibling, the child takes the sibling's index and goes in
        // before it. A sibling that is not a child gives -1, which falls back to appending.
        int addIndex = getChildCount();
        if (sibling != null) {
            addIndex = indexOfChild(sibling);
        }
        // 兜底逻辑，防止crash
        if (addIndex < 0) {
            addIndex = getChildCount();
        }

        // The shared index keeps the Yoga and view lists aligned only while both hold the same
        // children in the same order.
        mYogaNode.addChildAt(yogaNode, addIndex);
        mViewYogaMap.put(child, yogaNode);

        if (component != null) {
            mChildComponent.put(child, new WeakReference<>(component));
        }

        super.addView(child, addIndex);
        refreshBlur();
    }

    /**
     * The view is removed whether or not yogaNode is found. The Yoga node is matched by identity,
     * and once no Yoga child is left a ViewMeasureFunction is restored, unless a measure function
     * is already set, so the empty container is measured as a leaf.
     */
    public void removeView(View view, YogaNode yogaNode) {
        super.removeView(view);
        mViewYogaMap.remove(view);
        mChildComponent.remove(view);
        for (int i = 0; i < mYogaNode.getChildCount(); i++) {
            if (mYogaNode.getChildAt(i) == yogaNode) {
                mYogaNode.removeChildAt(i);
                if (mYogaNode.getChildCount() <= 0 && !mYogaNode.isMeasureDefined()) {
                    mYogaNode.setMeasureFunction(new ViewMeasureFunction());
                }
                break;
            }
        }
    }

    /**
     * Clears visibility listeners and stops the blur; children and Yoga nodes stay attached.
     */
    public void destroy() {
        if (mVisibleListeners != null) {
            mVisibleListeners.clear();
        }
        if (mBlurHelper != null) {
            mBlurHelper.stop();
        }
    }

    /**
     * Held weakly, so the view never keeps its component alive; getComponent returns null once it
     * is collected.
     */
    public void attachCompnent(ViewComponent component) {
        mWeakComponent = new WeakReference<>(component);
    }

    public ViewComponent getComponent() {
        return (mWeakComponent == null ? null : mWeakComponent.get());
    }

    public void setYogaNode(YogaNode node) {
        this.mYogaNode = node;
    }

    public void addVisibleListener(VisibleListener listener) {
        if (mVisibleListeners == null) {
            mVisibleListeners = new ArrayList<>();
        }

        mVisibleListeners.add(listener);
    }

    public void removeVisibleListener(VisibleListener listener) {
        if (mVisibleListeners != null) {
            mVisibleListeners.remove(listener);
        }
    }

    /**
     * The helper is created once and reused. Turning blur off stops it but keeps it, and
     * refreshBlur and dispatchDraw check openBlur, so a stopped helper is not drawn.
     */
    public void openBlur(boolean openBlur, float blurRadius) {
        this.openBlur = openBlur;
        if (openBlur) {
            if (null == mBlurHelper) {
                mBlurHelper = new BlurHelper(getContext(), this);
            }
            mBlurHelper.setBlurRadius(blurRadius);
        } else {
            if (null != mBlurHelper) {
                mBlurHelper.stop();
            }
        }
    }
}
