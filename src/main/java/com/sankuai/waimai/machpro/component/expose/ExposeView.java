/*
 * Container view that measures what fraction of its own area is visible on screen and dispatches
 * visibleAreaChange when that fraction crosses a configured threshold. On attach it registers
 * listeners on every ancestor: scroll sources trigger a recheck, MPContainerLayout visibility
 * changes trigger a recheck or a ratio of 0, and modal components report 0 on close.
 * checkVisibleArea computes the ratio and passes it to notifyRatio. notifyRatio compares it with
 * lastRatio and the sorted thresholds. Detaching or disabling unregisters the listeners and
 * reports 0.
 */
package com.sankuai.waimai.machpro.component.expose;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.facebook.yoga.YogaPositionType;
import com.sankuai.waimai.daltavo.adapter.ModalListener;
import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.component.listener.ScrollEventSource;
import com.sankuai.waimai.machpro.component.modal.MPModalComponent;
import com.sankuai.waimai.machpro.component.view.MPContainerLayout;
import com.sankuai.waimai.daltavo.debug.MPDebugReporter;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.util.ConvertUtils;
import com.sankuai.waimai.daltavo.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;

@SuppressLint("ViewConstructor")
public class ExposeView extends MPContainerLayout {
    public final ArrayList<Float> thresholds;

    public ExposeView(MPContext context) {
        super(context.getContext());
        this.context = context;
        thresholds = new ArrayList<>();
        // The default threshold list holds only 0, so events fire when the view first becomes
        // visible and when it becomes fully hidden. setThresholds replaces this list.
        thresholds.add(0.0f);
        visibleRect = new Rect();
        parentRect = new Rect();
        screenRect = new Rect();
        screenRect.left = 0;
        screenRect.top = 0;
        // The screen bounds are captured once, at construction, from the real display size.
        screenRect.right = ScreenUtils.getRealWidth();
        screenRect.bottom = ScreenUtils.getRealHeight();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        attachedToWindow = true;
        // While disabled, nothing is registered.
        if (disabled) {
            return;
        }

        // listenerAttached guards against registering the same listeners twice on an ancestor when
        // attach and setDisabled(false) both run.
        if (!listenerAttached) {
            attachListeners();
            listenerAttached = true;
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        attachedToWindow = false;
        // Detaching reports 0 through detachListeners, so a visible view sends a hidden event when
        // it leaves the window, as long as it is listening and enabled.
        detachListeners();
        super.onDetachedFromWindow();
    }

    public final void attachListeners() {
        ViewParent parent = getParent();

        // Every ViewGroup ancestor up to the root is checked. One listener instance of each kind
        // is shared by all ancestors of that kind.
        while (parent instanceof ViewGroup) {
            if (parent instanceof ScrollEventSource) {
                if (scrollListener == null) {
                    scrollListener = new ScrollListener(this);
                }
                ((ScrollEventSource) parent).addScrollListener(scrollListener);
            }

            if (parent instanceof MPContainerLayout) {
                if (visibilityListener == null) {
                    visibilityListener = new VisibilityListener(this);
                }

                MPContainerLayout container = (MPContainerLayout) parent;
                if (container.getComponent() instanceof MPModalComponent) {
                    if (modalListener == null) {
                        modalListener = new ModalListener() {
                            @Override
                            public final void onModalShow(Dialog dialog) {

                            }

                            @Override
                            public final void onModalClose(Dialog dialog) {
                                notifyRatio(0);
                            }
                        };
                    }
                    ((MPModalComponent) container.getComponent()).addModalLifeCycleListener(modalListener);
                }

                // If a container is already hidden, the ratio is reported as 0. The next check is
                // skipped so that a queued recheck does not overwrite it.
                if (container.getVisibility() != View.VISIBLE) {
                    skipNextCheck = true;
                    notifyRatio(0);
                }
                container.addVisibleListener(visibilityListener);
            }

            parent = parent.getParent();
        }
    }

    public final void detachListeners() {
        ViewParent parent = getParent();

        while (parent instanceof ViewGroup) {
            if (parent instanceof ScrollEventSource) {
                if (scrollListener != null) {
                    ((ScrollEventSource) parent).removeScrollListener(scrollListener);
                }
            }

            if (parent instanceof MPContainerLayout) {
                MPContainerLayout container = (MPContainerLayout) parent;
                if (container.getComponent() instanceof MPModalComponent) {
                    if (modalListener != null) {
                        ((MPModalComponent) container.getComponent()).removeModalLifeCycleListener(modalListener);
                    }
                }

                if (visibilityListener != null) {
                    container.removeVisibleListener(visibilityListener);
                }
            }

            parent = parent.getParent();
        }

        // The 0 report is sent before listenerAttached is cleared. It does nothing when disabled,
        // because notifyRatio returns early in that case.
        notifyRatio(0);

        listenerAttached = false;
    }

    public final Rect visibleRect;
    public final Rect parentRect;
    public final Rect screenRect;
    /**
     * Set when a hidden ancestor is found while attaching. It is consumed by the next
     * checkVisibleArea call.
     */
    public boolean skipNextCheck;
    /**
     * Inset order is top, bottom, left, right, as filled by setWindowInsets. The insets shrink the
     * screen area used for clipping.
     */
    public final int[] paddings = new int[4];
    public final MPContext context;
    /**
     * The last ratio that passed notifyRatio's guards. Threshold crossings are measured from it.
     */
    public double lastRatio = 0;
    public boolean attachedToWindow;
    public boolean listening;
    public boolean disabled;
    public boolean listenerAttached;
    public ScrollListener scrollListener;
    public VisibilityListener visibilityListener;
    public ModalListener modalListener;
    //计算当前可见大小，见添加Listener

    public final void checkVisibleArea() {
        // A zero size, a non-VISIBLE view or a failed global-rect lookup all leave ratio at 0 and
        // still report it.
        if (disabled) {
            return;
        }

        if (skipNextCheck) {
            skipNextCheck = false;
            return;
        }

        MPDebugReporter.sendDebugMessage("checkVisibleArea");

        double ratio = 0;
        int width = getWidth();
        int height = getHeight();
        measure:
        if (width != 0 && height != 0 && getVisibility() == VISIBLE) {

            visibleRect.setEmpty();
            parentRect.setEmpty();

            // 获取自身是否可见
            if (getGlobalVisibleRect(visibleRect)) {
                // For absolutely positioned views, the global rect can extend past the parent. The
                // parent's rect is therefore applied as a clip when the parent clips children. A
                // parent with no visible rect gives a ratio of 0.
                if (getComponent().getYogaNode().getPositionType() == YogaPositionType.ABSOLUTE) {
                    // 非正常流布局，考虑 parent 布局是否有 overflow: hidden 属性
                    ViewParent parent = getParent();
                    boolean parentVisible = false;
                    boolean parentCanClip = true;
                    if (parent instanceof ViewGroup) {
                        parentVisible = ((ViewGroup) parent).getGlobalVisibleRect(parentRect);
                        parentCanClip = ((ViewGroup) parent).getClipChildren();
                    }
                    if (parentVisible) {
                        if (parentCanClip) {
                            // A rect fully outside the parent gives 0, and one fully inside gives
                            // 1. In both cases the screen clip below is skipped.
                            if (visibleRect.left > parentRect.right
                                    || visibleRect.right < parentRect.left
                                    || visibleRect.top > parentRect.bottom
                                    || visibleRect.bottom < parentRect.top) {
                                break measure;
                            }
                            if (visibleRect.left >= parentRect.left
                                    && visibleRect.right <= parentRect.right
                                    && visibleRect.top >= parentRect.top
                                    && visibleRect.bottom <= parentRect.bottom) {
                                ratio = 1;
                                break measure;
                            }

                            visibleRect.top = Math.max(visibleRect.top, parentRect.top);
                            visibleRect.left = Math.max(visibleRect.left, parentRect.left);
                            visibleRect.bottom = Math.min(visibleRect.bottom, parentRect.bottom);
                            visibleRect.right = Math.min(visibleRect.right, parentRect.right);
                        }
                    } else {
                        break measure;
                    }

                }

                //进入到这里的 visibleRect 一定有效
                int viewTop = visibleRect.top;
                int viewLeft = visibleRect.left;
                int viewRight = visibleRect.right;
                int viewBottom = visibleRect.bottom;

                int screenUsedLeft = viewLeft;
                int screenUsedTop = viewTop;
                int screenUsedRight = viewRight;
                int screenUsedBottom = viewBottom;
                //获取当前view在屏幕内可见的部分，注意padding
                screenUsedLeft = Math.max(screenUsedLeft, screenRect.left + paddings[2]);
                screenUsedTop = Math.max(screenUsedTop, screenRect.top + paddings[0]);

                screenUsedRight = Math.min(screenUsedRight, screenRect.right - paddings[3]);
                screenUsedBottom = Math.min(screenUsedBottom, screenRect.bottom - paddings[1]);

                //统计可见面积
                int visibleArea = (screenUsedRight - screenUsedLeft) * (screenUsedBottom - screenUsedTop);
                //统计总面积
                int totalArea = width * height;

                // An empty or negative span leaves ratio at 0.
                if (screenUsedRight > screenUsedLeft && screenUsedBottom > screenUsedTop && totalArea > 0) {
                    ratio = 1 * visibleArea * 1F / totalArea;
                }
            }
        }
        MPDebugReporter.resetNetworkState();
        notifyRatio(ratio);
    }

    //真正执行触发 visibleAreaChange 函数
    public final void notifyRatio(double currentRatio) {
        if (disabled) {
            return;
        }

        if (!listening) {
            return;
        }

        if (currentRatio == lastRatio) {
            return;
        }
        // A rising ratio fires on an upward crossing, and a falling ratio fires on a downward
        // crossing. For thresholds [0, 0.5, 1], going from 0.3 to 0.6 fires on 0.5. Going from 1
        // to 0.9 fires on 1. Going from 0.6 to 0.55 fires on none of them.
        boolean scrollDown = currentRatio > lastRatio;
        boolean triggered = false;
        for (Float threshold : thresholds) {
            if (scrollDown) {
                // Threshold 0 fires only when leaving exactly 0, so any visibility at all counts
                // as crossing it.
                if (threshold == 0) {
                    if (currentRatio > 0 && lastRatio == 0) {
                        triggered = true;
                        break;
                    }
                } else if (currentRatio >= threshold && lastRatio < threshold) {
                    triggered = true;
                    break;
                }
            } else {
                // Threshold 1 fires only when leaving exactly 1, the mirror of the 0 case.
                if (threshold == 1) {
                    if (currentRatio < 1 && lastRatio == 1) {
                        triggered = true;
                        break;
                    }
                } else if (currentRatio <= threshold && lastRatio > threshold) {
                    triggered = true;
                    break;
                }
            }
        }

        if (triggered && context != null) {
            MachMap ration = new MachMap();
            ration.put("isVisible", currentRatio > 0);
            ration.put("currentRatio", currentRatio);
            MachArray machArray = new MachArray();
            machArray.add(ration);
            // One event is sent per call, even if several thresholds were crossed. The payload
            // carries the current ratio and whether the view is visible at all.
            getComponent().dispatchEvent("visibleAreaChange", machArray);
        }

        // lastRatio advances even when no threshold fired. Calls that return early, because the
        // view is disabled, not listening or unchanged, leave it as it was.
        lastRatio = currentRatio;
    }

    //  ExposeComponent addEventListener/removeEventListener调用
    public final void setListening(boolean listening) {
        this.listening = listening;
    }

    //  ExposeComponente的属性方法调用
    public final void setDisabled(boolean disabled) {
        if (this.disabled == disabled) {
            return;
        }

        // Disabling resets lastRatio to 0, so after re-enabling, the first visible ratio counts as
        // a crossing from 0. Re-enabling registers listeners and rechecks only while attached to a
        // window.
        this.disabled = disabled;
        if (disabled) {
            lastRatio = 0;
            detachListeners();
        } else if (attachedToWindow) {
            if (!listenerAttached) {
                attachListeners();
                listenerAttached = true;
            }
            checkVisibleArea();
        }
    }

    //  ExposeComponente的属性方法调用
    public final void setThresholds(MachArray value) {

        // The default 0 is removed as well. Values are clamped to [0, 1], duplicates are dropped
        // and the list is sorted. For example, [1.5, 0.5, 0.5] becomes [0.5, 1.0].
        thresholds.clear();

        for (int i = 0; i < value.size(); i++) {
            float threshold = ConvertUtils.toFloat(value.get(i));
            threshold = Math.max(0, Math.min(threshold, 1.0f));
            if (!thresholds.contains(threshold)) {
                thresholds.add(threshold);
            }
        }
        Collections.sort(thresholds);
    }

    //  ExposeComponente的属性方法调用
    public final void setWindowInsets(MachMap machMap) {
        //top/bottom/left/right
        paddings[0] = ConvertUtils.toInt(machMap.get("top"));
        paddings[1] = ConvertUtils.toInt(machMap.get("bottom"));
        paddings[2] = ConvertUtils.toInt(machMap.get("left"));
        paddings[3] = ConvertUtils.toInt(machMap.get("right"));
    }
}
