/*
 * Finds which views Android's touch dispatch routed an event to, records them, and serialises them
 * as JSON. recordAndFindViewTouchEvent descends from the window's decor view through each
 * ViewGroup's current touch target, read by reflection. On the way down it records scroll
 * containers and, for response events, the final non-scrolling target. Response records go into a
 * queue that each response call clears first. Fling records go into a map keyed by view hashCode
 * plus a fixed key for the raw touch, and addScrollViewEventList snapshots that map into a bounded
 * queue. The single instance is built lazily through a holder class, and its constructor looks up
 * the reflection fields.
 */
package com.meituan.metrics.view.event;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.Consts;
import com.meituan.metrics.config.MetricsRemoteConfigManager;
import com.meituan.metrics.util.ViewUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewMotionEventModel {
    /**
     * Read once from remote config at class load; it bounds the snapshot queue in
     * addScrollViewEventList.
     */
    private static final int LRU_SIZE = MetricsRemoteConfigManager.getInstance().getScrollCountLimit();
    /**
     * Key in scrollViewEventMap for the raw touch record, stored next to entries keyed by view
     * hashCode.
     */
    private static final int MOTION_EVENT = 1001;
    // response 事件标识
    public static final String RESPONSE_VIEW_EVENT = "response_view_event";
    // fling 事件标识
    public static final String SCROLL_HIT_VIEW_EVENT = "scroll_hit_view_event";
    /**
     * Records for the latest response touch, in the order added: the up touch, then scroll
     * containers from outermost inward, then the final target.
     */
    private Queue<ViewEvent> responseViewTouchEventQueue = new ConcurrentLinkedQueue();
    /**
     * Finished fling snapshots, oldest first, each a copy of scrollViewEventMap.
     */
    private Queue<Map<Integer, ViewEvent>> scrollViewTouchEventQueue = new ConcurrentLinkedQueue();
    /**
     * Reflective handles shared by all calls. If the lookup fails, either may stay null, and
     * getTargetView then returns null.
     */
    private static Field mTouchTargetField;
    private static Field sTouchTargetChildField;

    /**
     * The gesture in progress: scroll container records by view hashCode, plus the raw touch
     * record under MOTION_EVENT.
     */
    private Map<Integer, ViewEvent> scrollViewEventMap = new ConcurrentHashMap<>();

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and class
     * initialisation makes that happen once and thread-safely.
     */
    public static class ViewEventModelHolder {
        private static final ViewMotionEventModel INSTANCE = new ViewMotionEventModel();

        private ViewEventModelHolder() {
        }
    }

    public static ViewMotionEventModel getInstance() {
        return ViewEventModelHolder.INSTANCE;
    }

    @SuppressLint("SoonBlockedPrivateApi")
    private ViewMotionEventModel(){
        ensureField();
    }

    /**
     * Looks up ViewGroup's hidden mFirstTouchTarget field and the child field of that field's
     * type. Any failure is swallowed, which leaves later lookups returning null.
     */
    private void ensureField() {
        try {
            mTouchTargetField = Class.forName("android.view.ViewGroup").getDeclaredField("mFirstTouchTarget");
            mTouchTargetField.setAccessible(true);
            Class<?> touchTarget = mTouchTargetField.getType();
            sTouchTargetChildField = touchTarget.getDeclaredField("child");
            sTouchTargetChildField.setAccessible(true);
        } catch (Exception ignore) {}
    }

    /**
     * Builds the JSON for one fling snapshot. Each scroll container becomes an entry in
     * scrollViewInfos with down and up offsets and its frame in the parent. The raw touch record
     * sets the top-level touchDownInWindow and touchUpInWindow. Returns null for an empty map or
     * on any JSON error.
     */
    private JSONObject getScrollViewJson(Map<Integer, ViewEvent> scrollViewEventMap) {
        if (scrollViewEventMap.isEmpty()) {
            return null;
        }
        JSONObject scrollViewInfo = new JSONObject();
        JSONArray scrollViewInfos = new JSONArray();
        try {
            List<ViewEvent> viewEventList = new ArrayList<>(scrollViewEventMap.values());
            for (ViewEvent event : viewEventList) {
                if (event == null) {
                    continue;
                }
                if (event.isScrollView) {
                    JSONObject scrollViewJson = new JSONObject();
                    setViewIdNameToJson(event, scrollViewJson);

                    int downX = event.getDownScrollXY().x;
                    int downY = event.getDownScrollXY().y;
                    JSONObject touchDownOffset = new JSONObject();
                    touchDownOffset.put("scrollX", downX);
                    touchDownOffset.put("scrollY", downY);
                    scrollViewJson.put("touchDownOffset", touchDownOffset);

                    int upX = event.getUpScrollXY().x;
                    int upY = event.getUpScrollXY().y;
                    JSONObject touchUpOffset = new JSONObject();
                    touchUpOffset.put("scrollX", upX);
                    touchUpOffset.put("scrollY", upY);
                    scrollViewJson.put("touchUpOffset", touchUpOffset);

                    int hitViewX = event.getHitViewInFrame().x;
                    int hitViewY = event.getHitViewInFrame().y;

                    JSONObject hitValue = new JSONObject();
                    hitValue.put("x", hitViewX);
                    hitValue.put("y", hitViewY);
                    hitValue.put("w", event.getWidth());
                    hitValue.put("h", event.getHeight());
                    scrollViewJson.put("scrollViewFrame", hitValue);

                    scrollViewInfos.put(scrollViewJson);
                } else {
                    // The only non-scroll entry is the raw touch record. If no ACTION_UP reached
                    // it, touchUpInWindow is written as (0,0).
                    float downX = event.getTouchDownWindow().x;
                    float downY = event.getTouchDownWindow().y;
                    JSONObject touchDownInWindow = new JSONObject();
                    touchDownInWindow.put("x", downX);
                    touchDownInWindow.put("y", downY);
                    scrollViewInfo.put("touchDownInWindow", touchDownInWindow);

                    float upX = event.getTouchUpWindow().x;
                    float upY = event.getTouchUpWindow().y;
                    JSONObject touchUpInWindow = new JSONObject();
                    touchUpInWindow.put("x", upX);
                    touchUpInWindow.put("y", upY);
                    scrollViewInfo.put("touchUpInWindow", touchUpInWindow);
                }
            }
            scrollViewInfo.put("scrollViewInfos", scrollViewInfos);
        } catch (Exception e) {
            return null;
        }
        return scrollViewInfo;
    }

    /**
     * Returns the child that the given ViewGroup currently dispatches touches to, read through
     * mFirstTouchTarget.child. Returns null when reflection is unavailable, when there is no touch
     * target, or when access fails.
     */
    private View getTargetView(ViewGroup mTarget) {
        if (mTouchTargetField == null || sTouchTargetChildField == null) {
            return null;
        }
        try {
            Object targetObj = mTouchTargetField.get(mTarget);
            if (targetObj != null) {
                Object viewObj = sTouchTargetChildField.get(targetObj);
                if (viewObj != null && viewObj instanceof View) {
                    return ((View) viewObj);
                }
            }
        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * Only ACTION_UP creates a record, and that record holds just the window touch point and no
     * view data. getResponseBizModuleTag therefore skips it, and the response JSON takes
     * touchInWindow from it.
     */
    private void recordResponseTouchEvent(MotionEvent event) {
        // 抬起
        if (event.getAction() == MotionEvent.ACTION_UP) {
            XLog.d("RCF_R", "recordResponseTouchEvent", event);
            ViewEvent viewEvent = new ViewEvent();
            viewEvent.setTouchUpInWindow(ViewUtils.getTouchInWindow(event));
            responseViewTouchEventQueue.offer(viewEvent);
        }
    }

    /**
     * Records one view hit by a response touch. Its scroll offset at this moment goes in the up
     * offset, along with its id, description, module tag, window and parent positions, class name,
     * and size.
     */
    private void recordResponseViewEvent(View view, boolean isScrollView, String bizModuleTag) {
        XLog.d("RCF_R", "recordResponseViewEvent", view, "isScrollView:", isScrollView);
        if (view == null) {
            return;
        }

        ViewEvent viewEvent = new ViewEvent();
        viewEvent.setUpScrollXY(ViewUtils.getScrollXY(view));
        setViewIdToBean(view, viewEvent);

        if (!TextUtils.isEmpty(bizModuleTag)) {
            viewEvent.setBizModuleTag(bizModuleTag);
        }

        viewEvent.setHitViewInWindow(ViewUtils.getHitViewInWindow(view));
        viewEvent.setHitViewInFrame(ViewUtils.getHitViewInParent(view));
        viewEvent.setCanonicalName(view.getClass().getCanonicalName());
        viewEvent.setViewWH(view.getWidth(), view.getHeight());
        // The flag is only ever set to true here; a non-scroll record keeps the default false.
        if (isScrollView) {
            viewEvent.isScrollView(isScrollView);
        }
        responseViewTouchEventQueue.offer(viewEvent);
    }

    /**
     * Keeps a single raw touch record under MOTION_EVENT. ACTION_DOWN replaces it with a fresh
     * record holding the down point. ACTION_UP adds the up point only if a down was recorded in
     * the current map. Other actions are ignored.
     */
    private void recordScrollHitTouchEvent(MotionEvent event) {
        XLog.d("RCF_F", "recordScrollHitTouchEvent", event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ViewEvent viewEvent = new ViewEvent();
            PointF touchDown = ViewUtils.getTouchInWindow(event);
            viewEvent.setTouchDownWindow(touchDown);
            scrollViewEventMap.put(MOTION_EVENT, viewEvent);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // 抬起
            ViewEvent viewEvent = scrollViewEventMap.get(MOTION_EVENT);
            if (viewEvent != null) {
                viewEvent.setTouchUpInWindow(ViewUtils.getTouchInWindow(event));
                scrollViewEventMap.put(MOTION_EVENT, viewEvent);
            }
        }
    }

    /**
     * Tracks each scroll container once per gesture, by hashCode. The first ACTION_DOWN creates
     * its record with the down offset, identity, and size, and a later ACTION_UP fills in the up
     * offset. A view first seen on any other action is not stored, because only ACTION_DOWN puts a
     * new record.
     */
    private void recordScrollHitViewEvent(View view, MotionEvent event) {
        XLog.d("RCF_F", "recordScrollHitViewEvent", view, event);
        if (view == null) {
            return;
        }
        int hashCode = view.hashCode();
        if (scrollViewEventMap.containsKey(hashCode)) {
            ViewEvent viewEvent = scrollViewEventMap.get(hashCode);
            if (viewEvent != null && event.getAction() == MotionEvent.ACTION_UP) {
                viewEvent.setUpScrollXY(ViewUtils.getScrollXY(view));
            }
        } else {
            ViewEvent viewEvent = new ViewEvent();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                viewEvent.setDownScrollXY(ViewUtils.getScrollXY(view));
                setViewIdToBean(view, viewEvent);
                viewEvent.setCanonicalName(view.getClass().getCanonicalName());
                viewEvent.setViewWH(view.getWidth(), view.getHeight());
                viewEvent.isScrollView(true);
                scrollViewEventMap.put(hashCode, viewEvent);
            }
        }
    }

    /**
     * Always writes viewTouchID, even when it is 0. Adds descriptionID and class only when they
     * are non-empty.
     */
    private static void setViewIdNameToJson(ViewEvent event, JSONObject jsonObject) throws JSONException {
        jsonObject.put("viewTouchID", event.getViewTouchID());
        String descriptionID = event.getDescriptionID();
        if (!TextUtils.isEmpty(descriptionID)) {
            jsonObject.put("descriptionID", descriptionID);
        }
        String canonicalName = event.getCanonicalName();
        if (!TextUtils.isEmpty(canonicalName)){
            jsonObject.put("class", canonicalName);
        }
    }

    private static void setViewIdToBean(View view, ViewEvent event) {
        if (view == null || event == null) {
            return;
        }
        int id = view.getId();
        // Skips View.NO_ID and 0, so such views keep viewTouchID at its default 0.
        if (id != View.NO_ID && id != 0) {
            try {
                event.setViewTouchID(id);
            } catch (Exception ignored) {
            }
        }
        CharSequence desc = view.getContentDescription();
        if (!TextUtils.isEmpty(desc)) {
            event.setDescriptionID(desc.toString());
        }
    }

    /**
     * Snapshots the current map into the queue and starts a new map. Once the queue holds more
     * than LRU_SIZE, a call first removes the oldest snapshot. For example, with LRU_SIZE 5 the
     * queue stays at 6 once full.
     */
    public void addScrollViewEventList() {
        if (scrollViewTouchEventQueue.size() > LRU_SIZE) {
            scrollViewTouchEventQueue.poll();
        }
        // The queued snapshot is a copy, and the live map is then replaced, so records from the
        // next gesture never enter a queued snapshot.
        Map<Integer, ViewEvent> scrollViewEventList = new ConcurrentHashMap(scrollViewEventMap);
        scrollViewTouchEventQueue.offer(scrollViewEventList);
        scrollViewEventMap = new ConcurrentHashMap<>();
    }

    /**
     * Drops every snapshot and the gesture in progress; cleanScrollViewEventMap drops only the
     * gesture in progress.
     */
    public void cleanScrollViewEventList() {
        scrollViewTouchEventQueue.clear();
        scrollViewEventMap.clear();
    }

    public void cleanScrollViewEventMap() {
        scrollViewEventMap.clear();
    }

    /**
     * Returns the module tag of the first non-scroll record that has a class name, which is the
     * final response target. The touch-only up record and scroll containers are skipped. Returns
     * an empty string when nothing matches, and null when the matching record was stored without a
     * tag.
     */
    public String getResponseBizModuleTag() {
        if (responseViewTouchEventQueue == null || responseViewTouchEventQueue.size() == 0) {
            return "";
        }
        for (ViewEvent viewEvent : responseViewTouchEventQueue) {
            if (viewEvent == null || viewEvent.isScrollView) {
                continue;
            }
            if (TextUtils.isEmpty(viewEvent.getCanonicalName())) {
                continue;
            }
            return viewEvent.getBizModuleTag();
        }
        return "";
    }

    /**
     * Flattens the response queue into one object. Scroll containers go into scrollViewInfos with
     * their scroll offset and frame. Each non-scroll record writes id, class, touchInWindow and
     * hitViewInWindow at the top level, so a later record overwrites the same keys written by an
     * earlier one.
     */
    public JSONObject getResponseViewJson() {
        if (responseViewTouchEventQueue == null || responseViewTouchEventQueue.size() == 0) {
            return null;
        }
        JSONObject responseJson = new JSONObject();
        JSONArray scrollViewInfos = new JSONArray();
        try {
            for (ViewEvent event : responseViewTouchEventQueue) {
                if (event == null) {
                    continue;
                }
                if (event.isScrollView) {
                    JSONObject scrollViewJson = new JSONObject();
                    setViewIdNameToJson(event, scrollViewJson);
                    int upX = event.getUpScrollXY().x;
                    int upY = event.getUpScrollXY().y;
                    scrollViewJson.put("scrollX", upX);
                    scrollViewJson.put("scrollY", upY);

                    int hitViewX = event.getHitViewInFrame().x;
                    int hitViewY = event.getHitViewInFrame().y;

                    JSONObject hitValue = new JSONObject();
                    hitValue.put("x", hitViewX);
                    hitValue.put("y", hitViewY);
                    hitValue.put("w", event.getWidth());
                    hitValue.put("h", event.getHeight());
                    scrollViewJson.put("scrollViewFrame", hitValue);
                    scrollViewInfos.put(scrollViewJson);
                } else {
                    // Queue order matters here: the final target comes after the touch-only
                    // record, so its viewTouchID replaces the touch record's 0.
                    setViewIdNameToJson(event, responseJson);

                    float touchInWindowX = event.getTouchUpWindow().x;
                    float touchInWindowY = event.getTouchUpWindow().y;

                    // A (0,0) point counts as unset. The final target's record has no up point, so
                    // it leaves in place the touchInWindow written by the earlier touch-only
                    // record.
                    if (!(touchInWindowX == 0 && touchInWindowY == 0)) {
                        JSONObject touchInWindow = new JSONObject();
                        touchInWindow.put("x", touchInWindowX);
                        touchInWindow.put("y", touchInWindowY);
                        responseJson.put("touchInWindow", touchInWindow);
                    }

                    float hitViewInWindowX = event.getHitViewInWindow().x;
                    float hitViewInWindowY = event.getHitViewInWindow().y;
                    // A hit view whose window position is exactly (0,0) is omitted as well.
                    if (!(hitViewInWindowX == 0 && hitViewInWindowY == 0)) {
                        JSONObject hitViewInWindow = new JSONObject();
                        hitViewInWindow.put("x", hitViewInWindowX);
                        hitViewInWindow.put("y", hitViewInWindowY);
                        hitViewInWindow.put("w", event.getWidth());
                        hitViewInWindow.put("h", event.getHeight());
                        responseJson.put("hitViewInWindow", hitViewInWindow);
                    }
                }
            }
            // The scrollViewInfos key appears only when at least one container was recorded.
            if (scrollViewInfos.length() > 0) {
                responseJson.put("scrollViewInfos", scrollViewInfos);
            }
        } catch (Exception e) {
            return null;
        }
        return responseJson;
    }

    /**
     * Adds one object per queued snapshot, oldest first, skipping snapshots that are empty or
     * yield null or an empty object.
     */
    public JSONArray getScrollViewJsonArray() {
        JSONArray jsonArray = new JSONArray();
        Iterator<Map<Integer, ViewEvent>> iterator = scrollViewTouchEventQueue.iterator();
        while (iterator.hasNext()) {
            Map<Integer, ViewEvent> scrollMap = iterator.next();
            if (scrollMap != null && scrollMap.size() > 0) {
                JSONObject jsonObject = getScrollViewJson(scrollMap);
                if (jsonObject != null && jsonObject.length() > 0) {
                    jsonArray.put(getScrollViewJson(scrollMap));
                }
            }
        }
        return jsonArray;
    }

    /**
     * @param activity
     * @param event    打包的监听器分发的 view event
     * @param RCFEvent 区分事件，打包一套解析 view 的逻辑
     * @return view
     */
    public View recordAndFindViewTouchEvent(Activity activity, MotionEvent event, String RCFEvent) {
        XLog.d("RCF", "recordAndFindViewTouchEvent", activity, event, RCFEvent);

        if (activity == null || activity.getWindow() == null) {
            return null;
        }

        // A response call starts from an empty queue, so the queue only ever describes the latest
        // response touch. Fling calls do not clear their map here; addScrollViewEventList and the
        // clean methods manage it.
        if (TextUtils.equals(RESPONSE_VIEW_EVENT, RCFEvent)) {
            responseViewTouchEventQueue.clear();
            recordResponseTouchEvent(event);
        } else if (TextUtils.equals(SCROLL_HIT_VIEW_EVENT, RCFEvent)) {
            recordScrollHitTouchEvent(event);
        }

        View decorView = activity.getWindow().getDecorView();
        String currentBizModuleTag = null;
        View hitTarget = null;
        View mTarget = null;
        // Descends the touch-target chain, one level per pass: decor view, its touch target, that
        // target's touch target, and so on. The loop stops when a view is not a ViewGroup or has
        // no touch target.
        if (decorView instanceof ViewGroup) {
            mTarget = getTargetView((ViewGroup) decorView);
            while (mTarget instanceof ViewGroup) {
                // Later, deeper ViewGroups overwrite currentBizModuleTag, so the innermost
                // non-empty tag on the chain wins.
                Object bizModuleTag = ViewUtils.getTag(mTarget, Consts.RF_BIZ_MODULE_KEY);
                if (bizModuleTag instanceof String) {
                    String tag = (String) bizModuleTag;
                    if (!TextUtils.isEmpty(tag)) {
                        currentBizModuleTag = tag;
                    }
                }

                View hitView = getTargetView((ViewGroup) mTarget);
                boolean isScroll = ViewUtils.isViewScroll(activity, mTarget);
                // Scroll containers are recorded on the way down, outermost first, under whichever
                // mode this call handles.
                if (isScroll) {
                    if (TextUtils.equals(SCROLL_HIT_VIEW_EVENT, RCFEvent)) {
                        recordScrollHitViewEvent(mTarget, event);
                    } else if (TextUtils.equals(RESPONSE_VIEW_EVENT, RCFEvent)) {
                        recordResponseViewEvent(mTarget, true, currentBizModuleTag);
                    }
                }
                hitTarget = hitView;

                // When a ViewGroup has no touch target, the loop stops with mTarget still on that
                // ViewGroup, so the final target can be a ViewGroup.
                if (hitTarget == null) {
                    break;
                } else {
                    mTarget = hitTarget;
                }

            }
        }

        // mTarget is null when reflection failed or the decor view had no touch target. In that
        // case no target record is added and nothing is returned.
        if (mTarget == null) {
            return null;
        }
        View finalTarget = mTarget;
        // Copies the inherited module tag onto the final target unless it already carries a
        // non-empty string tag.
        if (!TextUtils.isEmpty(currentBizModuleTag)) {
            Object object = ViewUtils.getTag(finalTarget, Consts.RF_BIZ_MODULE_KEY);
            if (!(object instanceof String) || TextUtils.isEmpty((String) object)) {
                ViewUtils.setTag(finalTarget, Consts.RF_BIZ_MODULE_KEY, currentBizModuleTag);
            }
        }
        boolean isViewScroll = ViewUtils.isViewScroll(activity, finalTarget);

        // A scrollable final target gets no non-scroll record. If it is a ViewGroup, it was
        // already recorded as a container inside the loop.
        if (!isViewScroll && TextUtils.equals(RESPONSE_VIEW_EVENT, RCFEvent)) {
            recordResponseViewEvent(finalTarget, false, currentBizModuleTag);
        }

        return mTarget;
    }
}
