/*
 * Measures how much the visible views of an Android view tree shift over a run of fixed-length
 * time cycles, to decide when a page has become visually stable. Each check call takes a snapshot
 * of the hit rectangle and global visible rectangle of every visible view. It compares that
 * snapshot with the previous one to get a layout-shift score: the fraction of the screen affected
 * times the largest move fraction. That score is added to the cycle that contains the current
 * time. The page counts as stable only after the time passes the cycle that fromEnd picks and no
 * cycle's score is above the threshold; a cycle that goes over the threshold restarts every cycle
 * from the current time. Remote config supplies the cycle length, cycle count, threshold and A/B
 * groups, and the double-tree group reads pagePathHelper, so setPagePath has to run before checks
 * in that group.
 */
package com.meituan.android.common.weaver.impl.natives;

import android.content.Context;
import android.graphics.Rect;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.ListAndClientSteps;

import com.meituan.android.common.weaver.impl.RemoteConfig;
import com.meituan.android.common.weaver.impl.utils.DisplayUtil;
import com.meituan.android.common.weaver.impl.utils.FFPDebugger;
import com.meituan.android.common.weaver.impl.utils.Logger;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CLSChecker {
    /**
     * Pairs a view's hitRect, which is relative to its parent, with the part of the view that is
     * visible in global (window) coordinates; the score compares both against the previous
     * snapshot.
     */
    public static class Coordinate {
        protected Rect hitRect;
        protected Rect globalVisibleRect;

        public Coordinate(Rect hitRect, Rect globalVisibleRect) {
            this.hitRect = hitRect;
            this.globalVisibleRect = globalVisibleRect;
        }
    }

    /**
     * Previous snapshot, keyed by view identity; null until initCoordinate or the first check,
     * then replaced after every comparison.
     */
    private Map<View, Coordinate> lastViewCoordinate;
    /**
     * Render type seen at the previous snapshot; only updated when abDoubleViewTreeCls is 1.
     */
    private boolean lastViewStaticRender = false;
    /**
     * Holds leaf views from a snapshot taken just as the page left static rendering; the next
     * check consumes it and sets it back to null.
     */
    private QuadTree viewQuadTree = null;
    /**
     * Like lsViews it only gains entries in debug mode, and unlike lsViews nothing here ever
     * clears it.
     */
    private Set<View> allUnstableViews = new HashSet(); // 引起稳定性分不稳定的 view，累加的。
    private Set<View> lsViews = new HashSet(); // 引起稳定性分不稳定的 view，随着计算改变的。

    /**
     * 1 makes snapshots use raw layout bounds for hitRect; it stays 0 unless remote config marks
     * the page for correction.
     */
    private int abGroup = 0;
    private boolean isNeedCorrectClsPage = false;
    // cls double view tree
    private boolean enableDoubleViewTreeCls = true;
    /**
     * Group 1 turns on render-type tracking and matching through the quad tree; 0 when the feature
     * is disabled.
     */
    private int abDoubleViewTreeCls = 0;


    /**
     * One entry per time window, each adding up the shift scores measured inside it.
     */
    private List<CLSCycle> clsCycles;
    private ViewInfo viewInfo = new ViewInfo();

    private final IgnoreViewDetector ignoreViewDetector = new IgnoreViewDetector();
    private PagePathHelper pagePathHelper;

    public int clsCycleLength;
    public int clsCycleNum;
    public double clsCycleThreshold;
    private long startPoint;

    /**
     * Config values of zero or below fall back to defaults: 200 ms cycles, 5 cycles and a
     * threshold of 0.02. The cycles start with no times, so setStartPoint must lay them out before
     * check can match any of them.
     */
    public CLSChecker() {
        clsCycleLength = RemoteConfig.sConfig.clsCycleLength > 0 ?
                RemoteConfig.sConfig.clsCycleLength : 200;
        clsCycleNum = RemoteConfig.sConfig.clsCycleNum > 0 ?
                RemoteConfig.sConfig.clsCycleNum : 5;

        clsCycles = new ArrayList<>(clsCycleNum);
        for (int i = 0; i < clsCycleNum; i++) {
            clsCycles.add(new CLSCycle());
        }
        clsCycleThreshold =
                RemoteConfig.sConfig.clsThreshold > 0 ? RemoteConfig.sConfig.clsThreshold : 0.02;
        initABTestData();
    }

    //设置pagePathHelper
    public void setPagePath(@NonNull PagePathHelper pagePathHelper) {
        // The helper is stored first because abStart and the render-type reads in the double-tree
        // group depend on it.
        this.pagePathHelper = pagePathHelper;
        abStart(pagePathHelper);
        ignoreViewDetector.setPagePath(pagePathHelper);
    }

    /**
     * The coordinate A/B group is only fetched for pages that remote config lists for correction;
     * every other page stays in group 0.
     */
    private void abStart(PagePathHelper pagePath) {
        isNeedCorrectClsPage = RemoteConfig.sConfig.needCorrectClsPage(pagePath);
        if (!isNeedCorrectClsPage) {
            abGroup = 0;
        } else {
            abGroup = RemoteConfig.sConfig.abGroup("test_cls_coordinate");
        }
    }

    /**
     * Lays out back-to-back windows: a start of 1000 with length 200 and 5 cycles gives 1000–1200,
     * 1200–1400 and so on up to 1800–2000. All scores are reset to 0.
     */
    public void setStartPoint(long startPoint) {
        if (FFPDebugger.isDebug()) {
            Logger.getLogger().d("setStartPoint ", startPoint, " ", FFPUtil.formatTimestamp(startPoint));
        }
        this.startPoint = startPoint;
        for (int i = 0; i < clsCycles.size(); i++) {
            CLSCycle clsCycle = clsCycles.get(i);
            clsCycle.beginTime = startPoint + i * this.clsCycleLength;
            clsCycle.endTime = startPoint + (i + 1) * this.clsCycleLength;
            clsCycle.cls = 0;
        }
        // Clears only the per-calculation set; allUnstableViews keeps its entries.
        lsViews.clear();
    }

    public long getStartPoint() {
        return startPoint;
    }

    /**
     * Takes the baseline snapshot that the first check compares against, and in double-tree group
     * 1 also records the render type at that moment.
     */
    public void initCoordinate(View view) {
        Logger.getLogger().d("initCoordinate");
        lastViewCoordinate = getViewRect(view);
        if (abDoubleViewTreeCls == 1) {
            lastViewStaticRender = pagePathHelper.getStaticRenderType();
        }
    }

    /**
     * Returns false while the time is at or before the endTime of the cycle that fromEnd(1,
     * clsCycles) returns. After that it returns true only if no cycle's score is above
     * clsCycleThreshold.
     */
    public boolean checkStable(long currentTimeStamp) {
        if (FFPDebugger.isDebug()) {
            Logger.getLogger().d("checkStable at ", currentTimeStamp, " ", FFPUtil.formatTimestamp(currentTimeStamp));
        }

        logCycles();

        if (currentTimeStamp <= ListAndClientSteps.fromEnd(1, clsCycles).endTime) {
            Logger.getLogger().d("current is before cls cycle end, page not stable");
            return false;
        }

        boolean stable = true;
        for (int i = 0; i < clsCycles.size(); i++) {
            // The comparison is strict, so a score exactly equal to the threshold still counts as
            // stable.
            if (clsCycles.get(i).cls > clsCycleThreshold) {
                stable = false;
                break;
            }
        }

        Logger.getLogger().d("page stable:", stable);
        return stable;
    }

    /**
     * Returns true as soon as checkStable passes. Otherwise it adds one snapshot comparison to the
     * cycle that holds the current time and returns false, so callers keep calling it until the
     * page settles.
     */
    public boolean check(@NonNull View view) {
        Logger.getLogger().d("cls check ", view);

        long currentTimeStamp = FFPUtil.currentTimeMillis();
        if (checkStable(currentTimeStamp)) {
            return true;
        }

        CLSCycle curCycle = null;
        boolean exceedThreshold = false;

        for (int i = 0; i < clsCycles.size(); i++) {
            curCycle = clsCycles.get(i);
            // Windows are open at the start and closed at the end: with begin 1000 and end 1200,
            // times 1001–1200 match and 1000 belongs to the cycle before. A time outside every
            // window changes nothing.
            if (currentTimeStamp <= curCycle.beginTime || currentTimeStamp > curCycle.endTime) {
                continue;
            }

            // A snapshot is taken only for the matching cycle, so each call walks the view tree at
            // most once.
            Map<View, Coordinate> nextViewCoordinate = getRenderTypeViewRect(view);

            if (lastViewCoordinate != null) {
                Logger.getLogger().d("calculateLS");
                // A non-empty quad tree means the page has just switched away from static
                // rendering, so views are matched by position instead of by identity.
                if (viewQuadTree != null && viewQuadTree.size() > 0) {
                    curCycle.cls += calculateLS(lastViewCoordinate, viewQuadTree);
                    // Dropping the tree makes the next check go back to identity matching unless
                    // another transition rebuilds it.
                    viewQuadTree.clear();
                    viewQuadTree = null;
                    Logger.getLogger().d("mrn double view cls = ", curCycle.cls);
                } else {
                    curCycle.cls += calculateLS(lastViewCoordinate, nextViewCoordinate);
                }

                // The new snapshot becomes the baseline, so each score covers only the movement
                // since the previous check.
                lastViewCoordinate = nextViewCoordinate;

                // Once a cycle goes over the threshold, checking stops here and every window is
                // restarted below.
                if (curCycle.cls > clsCycleThreshold) {
                    exceedThreshold = true;
                    break;
                }
            } else {
                Logger.getLogger().d("set viewCoordinate");
                lastViewCoordinate = nextViewCoordinate;
            }
        }

        Logger.getLogger().d("after cls check = " + (curCycle == null ? -1.0 : curCycle.cls));
        logCycles();

        // 超过阈值时重新开始计算周期
        if (exceedThreshold) {
            // Restarts every cycle from now, so the page needs a fresh run of quiet cycles before
            // it can count as stable.
            setStartPoint(currentTimeStamp);
        }

        // Still false when no cycle matched the current time or the score stayed under the
        // threshold; stability is only reported through checkStable.
        return false;

    }

    public ViewInfo getViewInfo() {
        return viewInfo;
    }
    
    private Map<View, Coordinate> getRenderTypeViewRect(View view) {
        Map<View, Coordinate> nextViewCoordinate;

        if (abDoubleViewTreeCls == 1) {
            boolean currentViewStaticRender = pagePathHelper.getStaticRenderType();
            Logger.getLogger().d("page currentViewStaticRender :", currentViewStaticRender);

            // Only a change from static to non-static rendering uses the variant that fills the
            // quad tree; every other case takes a plain snapshot.
            if (lastViewStaticRender && !currentViewStaticRender) {
                nextViewCoordinate = getViewRect(view, currentViewStaticRender, lastViewStaticRender);
            } else {
                nextViewCoordinate = getViewRect(view);
            }

            lastViewStaticRender = currentViewStaticRender;

        } else {
            nextViewCoordinate = getViewRect(view);
        }

        return nextViewCoordinate;
    }

    /**
     * Builds a debug string with the view, its text or drawable, and its root view; it is used
     * only in logging paths that run in debug mode.
     */
    private String getViewInfo(View view) {

        if (view == null) {
            return "null";
        }

        StringBuilder builder = new StringBuilder();
        builder.append("view:");
        builder.append(view.toString());
        Object viewTag = null;
        if (view instanceof TextView) {
            viewTag = ((TextView) view).getText();
        } else if (view instanceof ImageView) {
            viewTag = ((ImageView) view).getDrawable();
        }
        builder.append(", info:");
        builder.append(viewTag);
        builder.append(", rootView:");
        builder.append(view.getRootView());
        return builder.toString();
    }

    /**
     * Works like the one-argument variant, and also inserts each visible leaf view into
     * viewQuadTree when isStaticRender is false and lastViewStaticRender is true.
     */
    private Map<View, Coordinate> getViewRect(View root, boolean isStaticRender, boolean lastViewStaticRender) {

        long beginTimestamp = FFPUtil.currentTimeMillis();

        // viewInfo describes only the latest walk, because every snapshot resets it.
        viewInfo.reset();

        Map<View, Coordinate> result = new HashMap<>();
        // When the root is not eyeable, an empty map is returned and the score calculations treat
        // an empty map as no shift.
        if (!FFPUtil.eyeable(root, true)) {
            viewInfo.count(root, true, false);
            Logger.getLogger().d("static render type root view is not eyeable");
            return result;
        }

        LinkedList<View> stack = new LinkedList<>();
        // LinkedList push and pop work at the head, so this is a depth-first walk done without
        // recursion.
        stack.push(root);
        long apiCost = 0;
        int apiCount = 0;
        while (stack.size() > 0) {
            View view = stack.pop();
            viewInfo.count(view, true, false);
            if (FFPUtil.eyeable(view) && !ignoreViewDetector.isIgnoreView(view)) {
                Rect globalVisibleRect = new Rect();
                long beforeApiCallTimestamp = FFPUtil.currentTimeMillis();
                // A view that getGlobalVisibleRect reports as not visible is left out, and so is
                // its whole subtree, because its children are never pushed.
                boolean getGlobalVisibleRectResult = view.getGlobalVisibleRect(globalVisibleRect);
                long afterApiCallTimestamp = FFPUtil.currentTimeMillis();
                apiCost += (afterApiCallTimestamp - beforeApiCallTimestamp);
                apiCount++;
                if (getGlobalVisibleRectResult) {
                    Rect hitRect = new Rect();
                    // Group 1 takes the parent-relative layout bounds without the transformation
                    // that getHitRect applies to the view.
                    if (abGroup == 1) {
                        hitRect.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    } else {
                        view.getHitRect(hitRect);
                    }
                    if (FFPDebugger.isDebug()) {
                        Logger.getLogger().d(getViewInfo(view), ", globalVisibleRect:", globalVisibleRect, ", hitRect:", hitRect);
                    }
                    result.put(view, new Coordinate(hitRect, globalVisibleRect));

                    boolean isViewGroup = view instanceof ViewGroup;
                    // Only leaf views go into the quad tree; calculateLS over the tree also skips
                    // ViewGroups, so both sides compare leaves.
                    if (!isViewGroup && !isStaticRender && lastViewStaticRender) {
                        createOrInsertQuadTree(view, new Coordinate(hitRect, globalVisibleRect));
                    }

                    if (isViewGroup) {
                        ViewGroup parent = (ViewGroup) view;
                        // Children are pushed from last to first, so child 0 is popped first and
                        // the walk keeps child order.
                        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
                            View child = parent.getChildAt(i);
                            // With featureViewInfo on, children that are not eyeable are pushed
                            // too, so viewInfo counts them; the eyeable check after the pop still
                            // keeps them out of the result.
                            if (RemoteConfig.sConfig.featureViewInfo() || FFPUtil.eyeable(child)) {
                                stack.push(child);
                            }
                        }
                    }

                }
            }
        }

        long endTimestamp = FFPUtil.currentTimeMillis();

        Logger.getLogger().d("getViewRect visible view count:", result.size(), ", cost:", endTimestamp - beginTimestamp);
        Logger.getLogger().d("getGlobalVisibleRect apiCount:", apiCount, ", apiCost:", apiCost);
        return result;
    }

    /**
     * Same walk as the three-argument variant but without quad-tree insertion; it is used for
     * baselines and for every snapshot that does not come from a static-to-dynamic transition.
     */
    private Map<View, Coordinate> getViewRect(View root) {

        long beginTimestamp = FFPUtil.currentTimeMillis();

        viewInfo.reset();

        Map<View, Coordinate> result = new HashMap<>();
        if (!FFPUtil.eyeable(root, true)) {
            viewInfo.count(root, true, false);
            Logger.getLogger().d("root view is not eyeable");
            return result;
        }

        LinkedList<View> stack = new LinkedList<>();
        stack.push(root);
        long apiCost = 0;
        int apiCount = 0;
        while (stack.size() > 0) {
            View view = stack.pop();
            viewInfo.count(view, true, false);
            if (FFPUtil.eyeable(view) && !ignoreViewDetector.isIgnoreView(view)) {
                Rect globalVisibleRect = new Rect();
                long beforeApiCallTimestamp = FFPUtil.currentTimeMillis();
                boolean getGlobalVisibleRectResult = view.getGlobalVisibleRect(globalVisibleRect);
                long afterApiCallTimestamp = FFPUtil.currentTimeMillis();
                apiCost += (afterApiCallTimestamp - beforeApiCallTimestamp);
                apiCount++;
                if (getGlobalVisibleRectResult) {
                    Rect hitRect = new Rect();
                    if (abGroup == 1) {
                        hitRect.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    } else {
                        view.getHitRect(hitRect);
                    }
                    if (FFPDebugger.isDebug()) {
                        Logger.getLogger().d(getViewInfo(view), ", globalVisibleRect:", globalVisibleRect, ", hitRect:", hitRect);
                    }
                    result.put(view, new Coordinate(hitRect, globalVisibleRect));
                    if (view instanceof ViewGroup) {
                        ViewGroup parent = (ViewGroup) view;
                        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
                            View child = parent.getChildAt(i);
                            if (RemoteConfig.sConfig.featureViewInfo() || FFPUtil.eyeable(child)) {
                                stack.push(child);
                            }
                        }
                    }

                }
            }
        }

        long endTimestamp = FFPUtil.currentTimeMillis();

        Logger.getLogger().d("getViewRect visible view count:", result.size(), ", cost:", endTimestamp - beginTimestamp);
        Logger.getLogger().d("getGlobalVisibleRect apiCount:", apiCount, ", apiCost:", apiCost);
        return result;
    }

    /**
     * The first inserted view's hitRect becomes the bounds of the root quad-tree node, and later
     * views are inserted under that root.
     */
    private void createOrInsertQuadTree(View view, Coordinate viewCoordinate) {
        if (viewQuadTree == null) {
            viewQuadTree = new QuadTree(0, viewCoordinate.hitRect); // 初始化 QuadTree 根节点
            viewQuadTree.insert(view, viewCoordinate); // 插入根节点的 view
        } else {
            viewQuadTree.insert(view, viewCoordinate); // 插入子节点的 view
        }
    }

    /**
     * Matches each leaf view in the previous snapshot to the closest entry in the quad tree, then
     * scores the shift the same way as the map variant. This lets views that were replaced during
     * a render switch still be compared.
     */
    private double calculateLS(Map<View, Coordinate> lastViewCoordinate, QuadTree curViewQuadTree) {

        if (lastViewCoordinate == null || lastViewCoordinate.size() == 0 || curViewQuadTree == null || curViewQuadTree.size() == 0) {
            return 0;
        }

        Iterator<View> viewRectIterator = lastViewCoordinate.keySet().iterator();
        double ls = 0;
        Rect maxRect = null;
        int screenWidth = 0;
        int screenHeight = 0;
        int screenArea = 0;
        double maxDistanceFraction = 0;

        lsViews.clear();
        Context context = null;
        while (viewRectIterator.hasNext()) {
            View view = viewRectIterator.next();
            // 只比较非 ViewGroup 的 view
            if (view instanceof ViewGroup) {
                continue;
            }
            Coordinate lastViewCoordinate1 = lastViewCoordinate.get(view);
            // 在当前 view 树中查找与之最接近的 view
            Pair closest = curViewQuadTree.retrieveClosest(view, lastViewCoordinate1);
            // A view with no nearby match in the new tree adds nothing to the score.
            if (closest == null) {
                continue;
            }
            Coordinate curViewCoordinate1 = (Coordinate) closest.second;
            if (curViewCoordinate1 == null) {
                continue;
            }

            Rect lastHitRect = lastViewCoordinate1.hitRect;
            Rect curHitRect = curViewCoordinate1.hitRect;
            //如果新旧位置没改变，则跳过
            if (lastHitRect.left == curHitRect.left && lastHitRect.top == curHitRect.top) {
                continue;
            }

            // A view whose right edge and top stay the same is treated as not shifted, for example
            // one that grows to the left.
            if (lastHitRect.right == curHitRect.right && lastHitRect.top == curHitRect.top) {
                continue;
            }

            // Centres are found with integer division, so a rect that grows the same amount on
            // both sides (0–100 to −10–110) keeps centre 50 and is skipped.
            if (((lastHitRect.left + lastHitRect.right) / 2 == (curHitRect.left + curHitRect.right) / 2) &&
                    (((lastHitRect.top + lastHitRect.bottom) / 2 == (curHitRect.top + curHitRect.bottom) / 2))) {
                continue;
            }

            Rect lastRect = lastViewCoordinate1.globalVisibleRect;
            Rect currentRect = curViewCoordinate1.globalVisibleRect;
            //坐标和rect未发生改变，跳过
            if (lastRect.left == currentRect.left && lastRect.top == currentRect.top) {
                continue;
            }

            if (FFPDebugger.isDebug()) {
                Logger.getLogger().d("lastRect lastView Info  = " + getViewInfo(view));
                Logger.getLogger().d("currentRect currentView Info  = " + getViewInfo((View) closest.first));
                Logger.getLogger().d("lastRect:", lastRect);
                Logger.getLogger().d("currentRect:", currentRect);
                lsViews.add(view);
                allUnstableViews.add(view);
            }

            // Screen size is read once, from the first view that really shifted, and is reused for
            // every later view.
            if (context == null) {
                context = view.getContext();
                screenWidth = DisplayUtil.getScreenWidth(context);
                screenHeight = DisplayUtil.getScreenHeight(context);
                screenArea = screenWidth * screenHeight;
                Logger.getLogger().d("screenWidth:", screenWidth, ", screenHeight:", screenHeight, ", screenArea:", screenArea);
            }

            // maxRect grows to the union of the old and new visible rects of every shifted view.
            if (maxRect == null) {
                maxRect = new Rect();
                maxRect.left = Math.min(lastRect.left, currentRect.left);
                maxRect.top = Math.min(lastRect.top, currentRect.top);
                maxRect.right = Math.max(lastRect.right, currentRect.right);
                maxRect.bottom = Math.max(lastRect.bottom, currentRect.bottom);
            } else {
                maxRect.left = Math.min(maxRect.left, Math.min(lastRect.left, currentRect.left));
                maxRect.top = Math.min(maxRect.top, Math.min(lastRect.top, currentRect.top));
                maxRect.right = Math.max(maxRect.right, Math.max(lastRect.right, currentRect.right));
                maxRect.bottom = Math.max(maxRect.bottom, Math.max(lastRect.bottom, currentRect.bottom));
            }

            // Keeps the largest single move as a fraction of screen width or height, e.g. a 50 px
            // vertical move on a 2000 px tall screen gives 0.025.
            maxDistanceFraction = Math.max(maxDistanceFraction,
                    Math.max(1.0 * Math.abs(currentRect.left - lastRect.left) / screenWidth,
                            1.0 * Math.abs(currentRect.top - lastRect.top) / screenHeight));
        }
        Logger.getLogger().d("maxRect:", maxRect);

        if (maxRect == null) {
            return 0;
        }

        // Example: on a 1000×2000 screen, a view that moves from 0,100–1000,300 to 0,150–1000,350
        // gives a union of 1000×250, so 250000/2000000 = 0.125; times 0.025 this gives ls
        // 0.003125.
        double impactFraction = 1.0 * (maxRect.right - maxRect.left) * (maxRect.bottom - maxRect.top) / screenArea;
        ls = impactFraction * maxDistanceFraction;
        Logger.getLogger().d("impactFraction:", impactFraction, ", distanceFraction:", maxDistanceFraction, ", ls:", ls);
        FFPDebugger.getFFPDebugger().highLightUnstableView(lsViews);
        return ls;
    }

    /**
     * Compares the same view objects across two snapshots; a view that is recreated rather than
     * moved has no match and adds nothing.
     */
    private double calculateLS(Map<View, Coordinate> lastViewCoordinate, Map<View, Coordinate> curViewCoordinate) {

        if (lastViewCoordinate == null || lastViewCoordinate.size() == 0 || curViewCoordinate == null || curViewCoordinate.size() == 0) {
            return 0;
        }

        Iterator<View> viewRectIterator = lastViewCoordinate.keySet().iterator();
        double ls = 0;
        Rect maxRect = null;
        int screenWidth = 0;
        int screenHeight = 0;
        int screenArea = 0;
        double maxDistanceFraction = 0;

        lsViews.clear();
        Context context = null;
        while (viewRectIterator.hasNext()) {
            View view = viewRectIterator.next();
            //如果当前页面没有，则忽略
            if (!curViewCoordinate.containsKey(view)) {
                continue;
            }
            Coordinate lastViewCoordinate1 = lastViewCoordinate.get(view);
            Coordinate curViewCoordinate1 = curViewCoordinate.get(view);

            Rect lastHitRect = lastViewCoordinate1.hitRect;
            Rect curHitRect = curViewCoordinate1.hitRect;
            //如果新旧位置没改变，则跳过
            if (lastHitRect.left == curHitRect.left && lastHitRect.top == curHitRect.top) {
                continue;
            }

            if (lastHitRect.right == curHitRect.right && lastHitRect.top == curHitRect.top) {
                continue;
            }

            if (((lastHitRect.left + lastHitRect.right) / 2 == (curHitRect.left + curHitRect.right) / 2) &&
                    (((lastHitRect.top + lastHitRect.bottom) / 2 == (curHitRect.top + curHitRect.bottom) / 2))) {
                continue;
            }

            Rect lastRect = lastViewCoordinate1.globalVisibleRect;
            Rect currentRect = curViewCoordinate1.globalVisibleRect;
            //坐标和rect未发生改变，跳过
            if (lastRect.left == currentRect.left && lastRect.top == currentRect.top) {
                continue;
            }

            if (FFPDebugger.isDebug()) {
                Logger.getLogger().d(getViewInfo(view));
                Logger.getLogger().d("lastRect:", lastRect);
                Logger.getLogger().d("currentRect:", currentRect);
                lsViews.add(view);
                allUnstableViews.add(view);
            }

            if (context == null) {
                context = view.getContext();
                screenWidth = DisplayUtil.getScreenWidth(context);
                screenHeight = DisplayUtil.getScreenHeight(context);
                screenArea = screenWidth * screenHeight;
                Logger.getLogger().d("screenWidth:", screenWidth, ", screenHeight:", screenHeight, ", screenArea:", screenArea);
            }

            if (maxRect == null) {
                maxRect = new Rect();
                maxRect.left = Math.min(lastRect.left, currentRect.left);
                maxRect.top = Math.min(lastRect.top, currentRect.top);
                maxRect.right = Math.max(lastRect.right, currentRect.right);
                maxRect.bottom = Math.max(lastRect.bottom, currentRect.bottom);
            } else {
                maxRect.left = Math.min(maxRect.left, Math.min(lastRect.left, currentRect.left));
                maxRect.top = Math.min(maxRect.top, Math.min(lastRect.top, currentRect.top));
                maxRect.right = Math.max(maxRect.right, Math.max(lastRect.right, currentRect.right));
                maxRect.bottom = Math.max(maxRect.bottom, Math.max(lastRect.bottom, currentRect.bottom));
            }

            maxDistanceFraction = Math.max(maxDistanceFraction,
                    Math.max(1.0 * Math.abs(currentRect.left - lastRect.left) / screenWidth,
                            1.0 * Math.abs(currentRect.top - lastRect.top) / screenHeight));
        }
        Logger.getLogger().d("maxRect:", maxRect);

        if (maxRect == null) {
            return 0;
        }

        // Same formula as the quad-tree variant: the area of the union as a fraction of the
        // screen, times the largest move fraction.
        double impactFraction = 1.0 * (maxRect.right - maxRect.left) * (maxRect.bottom - maxRect.top) / screenArea;
        ls = impactFraction * maxDistanceFraction;
        Logger.getLogger().d("impactFraction:", impactFraction, ", distanceFraction:", maxDistanceFraction, ", ls:", ls);
        FFPDebugger.getFFPDebugger().highLightUnstableView(lsViews);
        return ls;
    }

    /**
     * Attaches each A/B group to the event only when its feature applies, so pages not listed for
     * correction send no coordinate group.
     */
    public void fillCLSInfo(@NonNull NativeFFPEvent nativeFFPEvent) {
        if (isNeedCorrectClsPage) {
            nativeFFPEvent.with("test_cls_coordinate", abGroup);
        }
        if (enableDoubleViewTreeCls) {
            nativeFFPEvent.with("test_double_tree_cls", abDoubleViewTreeCls);
        }
    }

    /**
     * Returns the live set itself, so the caller sees entries added later.
     */
    public Set<View> getAllUnstableViews() {
        return allUnstableViews;
    }

    /**
     * Runs once in the constructor, so the double-tree group is fixed for the whole life of this
     * checker.
     */
    private void initABTestData() {
        this.enableDoubleViewTreeCls = RemoteConfig.sConfig.enableDoubleViewTreeCls;
        if (!enableDoubleViewTreeCls) {
            this.abDoubleViewTreeCls = 0;
        } else {
            this.abDoubleViewTreeCls = RemoteConfig.sConfig.abGroup("test_double_tree_cls");
        }
    }

    /**
     * Dumps each cycle's window and score, but only in debug mode.
     */
    private void logCycles() {
        if (!FFPDebugger.isDebug()) {
            return;
        }

        for (int i = 0; i < clsCycles.size(); i++) {
            Logger.getLogger().d("cls cycle ", i, " b ", clsCycles.get(i).beginTime,
                    " ", FFPUtil.formatTimestamp(clsCycles.get(i).beginTime));
            Logger.getLogger().d("cls cycle ", i, " e ", clsCycles.get(i).endTime,
                    " ", FFPUtil.formatTimestamp(clsCycles.get(i).endTime));
            Logger.getLogger().d("cls cycle ", i, " cls ", clsCycles.get(i).cls);
        }
    }
}
