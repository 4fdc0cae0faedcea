/*
 * Reports soft-keyboard show and hide events to JS by attaching global layout listeners to the
 * host Activity's decor view. Each listener derives the keyboard height from the window's visible
 * frame and notifies its own callback for the event name it was added with. Listeners and
 * callbacks live in two maps under one id from a static counter, and removeListener takes both
 * out. dismiss, show and forceShow just drive EditTextHelper on the host Activity.
 */
package com.sankuai.waimai.machpro.module.builtin;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.component.edit.EditTextHelper;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.util.ConvertUtils;
import com.sankuai.waimai.daltavo.util.ScreenUtils;
import com.sankuai.waimai.daltavo.util.StatusBarUtils;

import java.util.Collection;
import java.util.HashMap;

public class MPKeyboardModule extends MPModule {
    private static final String COORDINATES = "coordinates";
    private static final String HEIGHT = "height";
    private static final String WIDTH = "width";
    private static final String SCREEN_X = "screenX";
    private static final String SCREEN_Y = "screenY";
    private static final String DURATION = "duration";
    private ViewTreeObserver observer;
    private Activity activity;
    private View decorView;
    private int screenHeight;
    private int lastHeight;
    private int naviBarHeight;
    private HashMap<Integer, MPJSCallBack> mJsCallBacks = new HashMap<>();
    private HashMap<Integer, ViewTreeObserver.OnGlobalLayoutListener> listners;
    /**
     * Static and shared by every instance, so ids are unique within the process. It grows by one
     * on each addListener, so the first id is 1.
     */
    private static int sId;

    public MPKeyboardModule(MPContext context) {
        super(context);
        if (context.getContext() instanceof Activity) {
            activity = (Activity) context.getContext();
            decorView = activity.getWindow().getDecorView();
            observer = decorView.getViewTreeObserver();
            // Read once here; every layout pass uses this stored value.
            screenHeight = decorView.getHeight();
            mJsCallBacks = new HashMap<>();
            listners = new HashMap<>();
            if (StatusBarUtils.hasNavigationBar(activity)) {
                // Subtracted from each height calculation; it stays 0 when the Activity has no
                // navigation bar.
                naviBarHeight = StatusBarUtils.getNavigationBarHeight(getMachContext().getContext());
            }
        }
    }

    /**
     * Each call adds its own layout listener bound to name, and each listener notifies only its own
     * callback. Returns the id for removeListener; without an Activity only the callback is kept.
     */
    @JSMethod(methodName = "addListener")
    public long addListener(final String name, final MPJSCallBack jsCallBack) {
        sId++;
        if (observer != null) {
            final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
                // Kept per listener, so each callback tracks its own hide state.
                private boolean isHide;
                @Override
                public void onGlobalLayout() {
                    int h = screenHeight;
                    //窗口可视区域
                    Rect r = ScreenUtils.getVisibleDisplayFrame(decorView);
                    //计算键盘高度 = 全屏高度 - 可视区域底部 - 导航栏高度
                    int keyboardHeight = screenHeight - r.bottom - naviBarHeight;
                    if (keyboardHeight > 0) {
                        // Shared by all listeners of this module, so a hide event reports the last
                        // positive height measured by any of them.
                        lastHeight = keyboardHeight;
                    }
                    Collection<MPJSCallBack> collection = mJsCallBacks.values();
                    if (collection.isEmpty())
                        return;
                    Object[] arr = collection.toArray();
                    // Fires only while this listener's callback is still among the stored values;
                    // the match is by object identity.
                    for (int i = arr.length - 1; i >= 0; i--) {
                        if (arr[i] == jsCallBack) {
                            if (keyboardHeight > 0) {
                                isHide = false;
                                // A show event is sent on every layout pass while the keyboard is
                                // up, not just the first. A hide event is sent once per
                                // transition, because isHide blocks repeats until a show pass
                                // clears it.
                                if (name.equals("keyboardDidShow")) {
                                    MachMap result = new MachMap();
                                    MachMap lastHeightMap = new MachMap();
                                    lastHeightMap.put(SCREEN_Y, ConvertUtils.pxToDp(keyboardHeight));
                                    lastHeightMap.put(SCREEN_X, ConvertUtils.pxToDp(r.left));
                                    lastHeightMap.put(WIDTH, ConvertUtils.pxToDp(r.width()));
                                    // HEIGHT is the visible frame's bottom in dp, not the keyboard
                                    // height, which goes in SCREEN_Y.
                                    lastHeightMap.put(HEIGHT, ConvertUtils.pxToDp(r.bottom));
                                    result.put(COORDINATES, lastHeightMap);
                                    result.put(DURATION, 0);
                                    ((MPJSCallBack) arr[i]).invoke(result);
                                }
                            } else {
                                if (name.equals("keyboardDidHide")) {
                                    if (!isHide) {
                                        MachMap result = new MachMap();
                                        MachMap lastHeightMap = new MachMap();
                                        lastHeightMap.put(SCREEN_Y, ConvertUtils.pxToDp(lastHeight));
                                        lastHeightMap.put(SCREEN_X, 0);
                                        lastHeightMap.put(WIDTH, ConvertUtils.pxToDp(r.width()));
                                        lastHeightMap.put(HEIGHT, 0);
                                        result.put(COORDINATES, lastHeightMap);
                                        result.put(DURATION, 0);
                                        ((MPJSCallBack) arr[i]).invoke(result);
                                    }
                                }
                                isHide = true;
                            }
                        }
                    }
                }
            };
            observer.addOnGlobalLayoutListener(listener);
            listners.put(sId, listener);
        }
        // Stored even without an Activity, but then no listener exists to invoke it.
        mJsCallBacks.put(sId, jsCallBack);
        return sId;
    }

    @JSMethod(methodName = "dismiss")
    public void dismiss() {
        if (activity != null) {
            EditTextHelper.hideKeyboardFromActivity(activity);
        }
    }

    @JSMethod(methodName = "forceShow")
    public void forceShow() {
        if (activity != null && activity.getWindow() != null) {
            EditTextHelper.showKeyboardForced(activity, activity.getWindow().getDecorView());
        }
    }

    @JSMethod(methodName = "removeListener")
    public void removeListener(int timerId) {
        // Removes the layout listener, when an observer exists, and the callback for this id.
        if (mJsCallBacks != null) {
            if (observer != null) {
                observer.removeOnGlobalLayoutListener(listners.get(timerId));
                listners.remove(timerId);
            }
            mJsCallBacks.remove(timerId);
        }
    }

    @JSMethod(methodName = "show")
    public void show() {
        if (activity != null && activity.getWindow() != null) {
            EditTextHelper.showKeyboard(activity, activity.getWindow().getDecorView());
        }
    }
}
