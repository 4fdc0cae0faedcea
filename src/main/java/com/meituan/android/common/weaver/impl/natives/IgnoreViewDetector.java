/*
 * Tracks view layouts from one round to the next and tells whether only views tagged as ignorable
 * changed between them. Callers pass each view to recordSnapshot, then call
 * isOnlyIgnoreViewChange, which diffs this round against the previous one and rolls the current
 * round over to become the previous one. The three public checks do nothing unless a
 * PagePathHelper has been set through setPagePath and both its correctFfp and detectIgnoreFilter
 * return 1. A view counts as ignorable when its String tag or its nativeID from the MRN finder
 * equals "ffp_ignore_view_tag".
 */
package com.meituan.android.common.weaver.impl.natives;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;

import com.meituan.android.common.weaver.impl.IMRNFinder;
import com.meituan.android.common.weaver.impl.Inner;
import com.meituan.android.common.weaver.impl.natives.matchers.AbstractViewMatcher;
import com.meituan.android.common.weaver.impl.utils.FFPDebugger;
import com.meituan.android.common.weaver.impl.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Ignore View 检测器
 */
public class IgnoreViewDetector {
    
    private static final String TAG = "IgnoreViewDetector";
    /**
     * diffVisibility gates only VISIBILITY, while diffPosition gates POSITION, SIZE and
     * LAYOUT_PARAMS together.
     */
    public boolean diffVisibility = true;
    public boolean diffPosition = true;
    /**
     * Stays null when the finder from Inner.shell is not an IMRNFinder; isIgnoreView then uses ""
     * as the nativeID.
     */
    private IMRNFinder mrnFinder;
    /**
     * Null until setPagePath is called, and while it is null detectIgnoreFilter returns false, so
     * nothing is recorded or compared.
     */
    private PagePathHelper pagePathHelper;
    
    public enum ChangeType {
        POSITION, SIZE, VISIBILITY, LAYOUT_PARAMS
    }
    
    /**
     * Holds a view's bounds, visibility and layout params as they were when recordSnapshot ran.
     * layoutParams holds a copy, so later edits to the live view's params do not change it.
     */
    public static class ViewSnapshot {
        public final int viewId;
        public final String viewTag;
        public final int left;
        public final int top;
        public final int right;
        public final int bottom;
        public final int visibility;
        public final ViewGroup.LayoutParams layoutParams;
        /**
         * parentId is -1 when the parent is not a View. depth is 0 unless the parent was recorded
         * earlier in the same round.
         */
        public final int parentId;
        public final int depth;
        public final boolean isIgnore;
        
        public ViewSnapshot(int viewId, String viewTag, int left, int top, int right, int bottom,
                            int visibility, ViewGroup.LayoutParams layoutParams,
                            int parentId, int depth, boolean isIgnore) {
            this.viewId = viewId;
            this.viewTag = viewTag;
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.visibility = visibility;
            this.layoutParams = layoutParams;
            
            this.parentId = parentId;
            this.depth = depth;
            this.isIgnore = isIgnore;
        }
        
        /**
         * Built from the stored edges, e.g. left 10 and right 110 give 100.
         */
        public int width() {
            return right - left;
        }
        
        public int height() {
            return bottom - top;
        }
        
        @Override
        @NonNull
        public String toString() {
            return "ViewSnapshot{" +
                    "viewId=" + viewId +
                    ", viewTag=" + viewTag +
                    ", left=" + left +
                    ", top=" + top +
                    ", right=" + right +
                    ", bottom=" + bottom +
                    ", visibility=" + visibility +
                    ", layoutParams=" + layoutParams +
                    ", parentId=" + parentId +
                    ", depth=" + depth +
                    ", isIgnore=" + isIgnore +
                    '}';
        }
    }
    
    /**
     * added and removed hold single snapshots. modified pairs the old and new snapshot of each
     * view that is in both rounds and has at least one change.
     */
    public static class ViewDiff {
        public final List<ViewSnapshot> added = new ArrayList<>();
        public final List<ViewSnapshot> removed = new ArrayList<>();
        public final List<ViewModification> modified = new ArrayList<>();
    }
    
    public static class ViewModification {
        public final int viewId;
        public final Set<ChangeType> changes;
        public final ViewSnapshot oldSnapshot;
        public final ViewSnapshot newSnapshot;
        
        /**
         * The changes set is wrapped as read-only rather than copied. viewId comes from the new
         * snapshot.
         */
        public ViewModification(int viewId, @NonNull Set<ChangeType> changes, ViewSnapshot oldSnapshot, ViewSnapshot newSnapshot) {
            this.viewId = viewId;
            this.changes = Collections.unmodifiableSet(changes);
            this.oldSnapshot = oldSnapshot;
            this.newSnapshot = newSnapshot;
        }
    }
    
    /**
     * Snapshots are keyed by the view itself, so views that share an id (such as list items
     * inflated from one layout) each keep their own. currentSnapshotMap fills during
     * recordSnapshot calls, and getViewDiff compares it against lastSnapshotMap, the previous round.
     */
    private final Map<View, ViewSnapshot> lastSnapshotMap = new HashMap<>();
    private final Map<View, ViewSnapshot> currentSnapshotMap = new HashMap<>();
    
    public IgnoreViewDetector() {
        AbstractViewMatcher mrnRootFinder = Inner.shell.newMRNRootFinder();
        if (mrnRootFinder instanceof IMRNFinder) {
            mrnFinder = (IMRNFinder) mrnRootFinder;
        }
    }
    
    /**
     * 对比两个快照，找出变化
     */
    @NonNull
    private ViewDiff detectChanges(@NonNull Map<View, ViewSnapshot> oldSnapshots,
                                   @NonNull Map<View, ViewSnapshot> newSnapshots) {
        // Keys are View objects, so a view is matched across rounds by the object itself, not by
        // its id.
        ViewDiff diff = new ViewDiff();
        
        // 检测新增的 View
        for (Map.Entry<View, ViewSnapshot> entry : newSnapshots.entrySet()) {
            if (!oldSnapshots.containsKey(entry.getKey())) {
                diff.added.add(entry.getValue());
            }
        }
        
        // 检测删除的 View
        for (Map.Entry<View, ViewSnapshot> entry : oldSnapshots.entrySet()) {
            if (!newSnapshots.containsKey(entry.getKey())) {
                diff.removed.add(entry.getValue());
            }
        }
        
        // 检测修改的 View
        for (Map.Entry<View, ViewSnapshot> entry : newSnapshots.entrySet()) {
            ViewSnapshot newSnapshot = entry.getValue();
            ViewSnapshot oldSnapshot = oldSnapshots.get(entry.getKey());
            // Null only for views that are absent from the old round; those were already counted
            // as added.
            if (oldSnapshot != null) {
                Set<ChangeType> changes = detectSingleViewChanges(oldSnapshot, newSnapshot);
                if (!changes.isEmpty()) {
                    diff.modified.add(new ViewModification(newSnapshot.viewId, changes, oldSnapshot, newSnapshot));
                }
            }
        }
        
        return diff;
    }

    private boolean detectIgnoreFilter() {
        // correctFfp must be 1 first; only then is detectIgnoreFilter consulted, and it too must
        // be 1.
        if (pagePathHelper != null && 1 == pagePathHelper.correctFfp()) {
            return 1 == pagePathHelper.detectIgnoreFilter();
        }
        return false;
    }
    
    /**
     * 检测单个 View 的变化
     */
    @NonNull
    private Set<ChangeType> detectSingleViewChanges(@NonNull ViewSnapshot oldSnapshot,
                                                    @NonNull ViewSnapshot newSnapshot) {
        Set<ChangeType> changes = new HashSet<>();
        
        // If both flags are false, the set stays empty and no view is ever reported as modified.
        if (diffPosition) {
            // 检测位置变化
            if (oldSnapshot.left != newSnapshot.left || oldSnapshot.top != newSnapshot.top) {
                changes.add(ChangeType.POSITION);
            }
        }

        if (diffPosition) {
            // 检测大小变化
            if (oldSnapshot.width() != newSnapshot.width() || oldSnapshot.height() != newSnapshot.height()) {
                changes.add(ChangeType.SIZE);
            }
            
            // 检测布局参数变化
            if (!isLayoutParamsEqual(oldSnapshot.layoutParams, newSnapshot.layoutParams)) {
                changes.add(ChangeType.LAYOUT_PARAMS);
            }
        }

        if (diffVisibility) {
            // 检测可见性变化
            if (oldSnapshot.visibility != newSnapshot.visibility) {
                changes.add(ChangeType.VISIBILITY);
            }
        }

        
        return changes;
    }
    
    /**
     * 获取View差异
     * @return View差异对象
     */
    @NonNull
    private ViewDiff getViewDiff() {
        // The diff is taken before the maps roll over. Afterwards this round becomes the baseline
        // and the current map is empty, so a second call with no recordSnapshot in between reports
        // every view as removed.
        ViewDiff diff = detectChanges(lastSnapshotMap, currentSnapshotMap);
        logViewDiff(diff);
        lastSnapshotMap.clear();
        lastSnapshotMap.putAll(currentSnapshotMap);
        currentSnapshotMap.clear();
        return diff;
    }
    
    /**
     * 比较两个 LayoutParams 是否相等
     */
    private boolean isLayoutParamsEqual(ViewGroup.LayoutParams lp1, ViewGroup.LayoutParams lp2) {
        // Null on either side returns false, even when both are null.
        if (lp1 == null || lp2 == null) {
            return false;
        }
        
        if (lp1.width != lp2.width || lp1.height != lp2.height) {
            return false;
        }
        
        // Margins are compared only when both params are MarginLayoutParams. A margin params and a
        // plain params with the same width and height count as equal.
        if (lp1 instanceof ViewGroup.MarginLayoutParams && lp2 instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp1 = (ViewGroup.MarginLayoutParams) lp1;
            ViewGroup.MarginLayoutParams mlp2 = (ViewGroup.MarginLayoutParams) lp2;
            return mlp1.leftMargin == mlp2.leftMargin
                    && mlp1.topMargin == mlp2.topMargin
                    && mlp1.rightMargin == mlp2.rightMargin
                    && mlp1.bottomMargin == mlp2.bottomMargin;
        }
        
        return true;
    }
    
    private void logViewDiff(@NonNull ViewDiff viewDiff) {
        // Logging runs only in debug mode, so release builds skip the loops over the diff.
        if (!FFPDebugger.isDebug()) {
            return;
        }
        
        Logger.getLogger().d(TAG, ":  detectChanges: ----------------------------------------------------------------------------------------------------");
        Logger.getLogger().d(TAG, ":  detectChanges: add-------------------------", viewDiff.added.size());
        for (ViewSnapshot addSnapshot : viewDiff.added) {
            Logger.getLogger().d(TAG, ": add=", addSnapshot.toString());
        }
        Logger.getLogger().d(TAG, ":  detectChanges: remove----------------------", viewDiff.removed.size());
        for (ViewSnapshot removeSnapshot : viewDiff.removed) {
            Logger.getLogger().d(TAG, ": remove=", removeSnapshot.toString());
        }
        Logger.getLogger().d(TAG, ":  detectChanges: modify----------------------", viewDiff.modified.size());
        for (ViewModification viewModification : viewDiff.modified) {
            Logger.getLogger().d(TAG, ": ", viewModification.changes);
            Logger.getLogger().d(TAG, ": oldSnapshot=", viewModification.oldSnapshot.toString());
            Logger.getLogger().d(TAG, ": newSnapshot=", viewModification.newSnapshot.toString());
        }
    }

    /**
     * 判断 View 是否是 Ignore View
     */
    public boolean isIgnoreView(@NonNull View view) {
        if (!detectIgnoreFilter()) {
            return false;
        }

        // A tag that is not a String is treated as "".
        String viewTag = view.getTag() instanceof String ? (String) view.getTag() : "";
        String mrnTag = mrnFinder != null ? mrnFinder.getNativeID(view) : "";
        // A match on either the view tag or the nativeID is enough.
        boolean ignore = "ffp_ignore_view_tag".equals(viewTag)
                || "ffp_ignore_view_tag".equals(mrnTag);
        Logger.getLogger().d(TAG, ":  isIgnoreView: view=", view, " isIgnore=", ignore, " tag=", viewTag, " nativeID=", mrnTag);
        return ignore;
    }

    /**
     * 检测是否只有Ignore View发生了变化
     * @return true表示只有Ignore View发生了变化，false表示有非Ignore View发生了变化
     */
    public boolean isOnlyIgnoreViewChange() {
        if (!detectIgnoreFilter()) {
            return false;
        }

        long startTime = System.currentTimeMillis();
        // Consumes the round recorded so far: after this call the current map is empty and its
        // snapshots become the baseline for the next call.
        ViewDiff viewDiff = getViewDiff();
        
        // 检查所有变化的View是否都是Ignore View
        for (ViewSnapshot added : viewDiff.added) {
            // Any non-ignored view that appears or disappears makes the answer false at once, and
            // the remaining lists are not checked.
            if (!added.isIgnore) {
                Logger.getLogger().d(TAG, ":  isOnlyIgnoreViewChange: added---------------------- cost=", (System.currentTimeMillis() - startTime));
                return false;
            }
        }
        for (ViewSnapshot removed : viewDiff.removed) {
            if (!removed.isIgnore) {
                Logger.getLogger().d(TAG, ":  isOnlyIgnoreViewChange: removed---------------------- cost=", (System.currentTimeMillis() - startTime));
                return false;
            }
        }
        for (ViewModification modified : viewDiff.modified) {
            // Uses the new snapshot's flag, so a view whose ignore tag was removed this round
            // counts as a non-ignored change.
            if (!modified.newSnapshot.isIgnore) {
                Logger.getLogger().d(TAG, ":  isOnlyIgnoreViewChange: modified---------------------- cost=", (System.currentTimeMillis() - startTime));
                return false;
            }
        }
        
        Logger.getLogger().d(TAG, ":  isOnlyIgnoreViewChange: true cost=", (System.currentTimeMillis() - startTime));
        return true;
    }

    /**
     * Record parents before their children. depth is found by looking up the parent in the current
     * round, so a child recorded before its parent gets depth 0.
     */
    public void recordSnapshot(@NonNull View view) {
        if (!detectIgnoreFilter()) {
            return;
        }

        // ViewStub instances are never recorded, so they never appear in any diff.
        if (view instanceof ViewStub) {
            return;
        }
        // A view without an id gets a generated one, so its children can name it as their
        // parent. The view keeps that id across rounds.
        if (view.getId() == View.NO_ID) {
            view.setId(View.generateViewId());
        }
        // Stays -1 when the parent is not a View.
        int parentId = -1;
        if (view.getParent() instanceof View) {
            parentId = ((View) view.getParent()).getId();
        }
        // For example, a root recorded first gets depth 0, its child 1 and a grandchild 2.
        ViewSnapshot parentViewSnapshot = currentSnapshotMap.get(view.getParent());
        int depth = 0;
        if (parentViewSnapshot != null) {
            depth = parentViewSnapshot.depth + 1;
        }
        ViewSnapshot viewSnapshot = new ViewSnapshot(view.getId(), 
                view.getTag() instanceof String ? (String) view.getTag() : "", 
                view.getLeft(), 
                view.getTop(), 
                view.getRight(), 
                view.getBottom(), 
                view.getVisibility(), 
                copyLayoutParams(view.getLayoutParams()), 
                parentId, 
                depth, 
                isIgnoreView(view));
        // Each view has its own entry, even when other views share its id.
        currentSnapshotMap.put(view, viewSnapshot);
    }

    /**
     * Copies through the framework copy constructors, so only width, height and the four margins
     * survive. Fields of subclasses such as gravity or weight are dropped, which also keeps
     * isLayoutParamsEqual from seeing them.
     */
    private static ViewGroup.LayoutParams copyLayoutParams(ViewGroup.LayoutParams lp) {
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            return new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) lp);
        }
        return lp != null ? new ViewGroup.LayoutParams(lp) : null;
    }

    /**
     * Needed before recording starts; until it is called, recordSnapshot, isIgnoreView and
     * isOnlyIgnoreViewChange all return at once.
     */
    public void setPagePath(PagePathHelper pagePathHelper) {
        this.pagePathHelper = pagePathHelper;
    }

}
