/*
 * Receives each touch event of a map view and forwards two-finger pointer down and up transitions
 * to the render session as numeric touch types. It then feeds the event to each gesture detector
 * in a fixed order. Detectors are created once in the constructor, take their thresholds from
 * dimension resources, and get listeners through the setters. A multi-touch flag is set on any
 * extra pointer and cleared on ACTION_UP. While it is set, the fling detector is left out. The
 * list of gesture-type sets held here is what detectors read to decide whether a gesture in
 * progress blocks them.
 */
package com.sankuai.meituan.mapsdk.core.gesture;

import android.content.Context;
import android.view.MotionEvent;

import androidx.annotation.UiThread;

import com.sankuai.meituan.mapsdk.core.MapRenderSession;
import com.sankuai.meituan.mapsdk.mapcore.config.MapConfig;
import com.sankuai.meituan.mapsdk.mapcore.utils.MapLog;
import com.sankuai.meituan.mapsdk.mtmapadapter.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * Class that manages touch input events of a MapView.
 * <p>
 * This class relies on modular GestureDetectors.
 * </p>
 */
@UiThread
public final class AndroidGesturesManager {

    /**
     * Gesture type annotation.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface GestureType {}

    // Sets of gesture types that block each other
    public final ArrayList enabledGestures = new ArrayList();

    // Instances
    public final ArrayList gestureDetectors = new ArrayList();

    /**
     * Render session that receives the two-finger touch types. It may be null, in which case only
     * the detectors run.
     */
    public final MapRenderSession mapView;

    /**
     * Set once in the constructor from MapConfig for the map's URL. It controls whether touch
     * actions are logged.
     */
    public boolean gestureLog = false;

    // Detectors
    public final MoveGestureDetector moveDetector;

    public final ScaleGestureDetector scaleDetector;

    public final ShoveGestureDetector shoveDetector;

    public final RotateGestureDetector rotateDetector;

    public final TapGestureDetector tapDetector;

    public final LongPressGestureDetector longPressDetector;

    public final MultiFingerTapGestureDetector multiTapDetector;

    /**
     * True from the first ACTION_POINTER_DOWN until the next ACTION_UP. While true, the fling
     * detector does not see events.
     */
    public boolean multiTouch = false;

    /**
     * Starts true and is set true on every ACTION_DOWN. It is cleared on the first ACTION_MOVE
     * after that, so only the first move of each touch sequence is logged.
     */
    public boolean touchInProgress = true;

    /**
     * 初始化手势管理器
     *
     * @param context 上下文
     * @param mapView MapView
     */
    public AndroidGesturesManager(Context context, MapRenderSession mapView) {
        // Starts with no blocking sets. Callers supply them later through setEnabledGestures.
        this(context, new ArrayList(), mapView);
    }

    /**
     * 初始化手势管理器
     *
     * @param context         上下文
     * @param enabledGestures 启用的手势
     */
    private AndroidGesturesManager(Context context, ArrayList<Integer> enabledGestures, MapRenderSession mapView) {
        // The given list's entries are copied into the field; the list itself is not kept.
        this.enabledGestures.addAll(enabledGestures);
        // 初始化手势识别器
        moveDetector = new MoveGestureDetector(context, this);
        scaleDetector = new ScaleGestureDetector(context, this);
        shoveDetector = new ShoveGestureDetector(context, this);
        rotateDetector = new RotateGestureDetector(context, this);
        multiTapDetector = new MultiFingerTapGestureDetector(context, this);
        // The fling detector is held only in the detector list, so no listener setter exists for
        // it here.
        FlingGestureDetector flingDetector = new FlingGestureDetector(context, this);
        tapDetector = new TapGestureDetector(context, this);
        longPressDetector = new LongPressGestureDetector(context, this);

        // 添加手势识别器
        gestureDetectors.add(shoveDetector);
        gestureDetectors.add(rotateDetector);
        gestureDetectors.add(moveDetector);
        gestureDetectors.add(scaleDetector);
        gestureDetectors.add(multiTapDetector);
        gestureDetectors.add(flingDetector);
        gestureDetectors.add(tapDetector);
        gestureDetectors.add(longPressDetector);

        // 默认初始化设置
        for (Object detector1 : gestureDetectors) {
            BaseGestureDetector detector = (BaseGestureDetector) detector1;
            // The instanceof checks are not exclusive. A MultiFingerTapGestureDetector matches
            // this check and the later one, so it gets both a span threshold and a tap movement
            // threshold.
            if (detector instanceof MultiFingerTapGestureDetector) {
                MultiFingerGestureDetector mGestureDetector =
                        (MultiFingerGestureDetector) detector;
                mGestureDetector.setSpanThresholdResource(R.dimen.mtmapsdk_defaultMutliFingerSpanThreshold);
            }
            if (detector instanceof ScaleGestureDetector) {
                ScaleGestureDetector scaleDetector =
                        (ScaleGestureDetector) detector;
                scaleDetector.setSpanSinceStartThresholdResource(R.dimen.mtmapsdk_defaultScaleSpanSinceStartThreshold);
            }
            if (detector instanceof ShoveGestureDetector) {
                ShoveGestureDetector shoveDetector =
                        (ShoveGestureDetector) detector;
                shoveDetector.setPixelDeltaThresholdResource(R.dimen.mtmapsdk_defaultShovePixelThreshold);
                shoveDetector.initDefaults();
            }
            if (detector instanceof RotateGestureDetector) {
                RotateGestureDetector rotateDetector =
                        (RotateGestureDetector) detector;
                // Rotate uses the same pixel-delta threshold resource as shove.
                rotateDetector.setPixelDeltaThresholdResource(R.dimen.mtmapsdk_defaultShovePixelThreshold);
                rotateDetector.initDefaults();
            }
            if (detector instanceof MultiFingerTapGestureDetector) {
                MultiFingerTapGestureDetector multiTapDetector =
                        (MultiFingerTapGestureDetector) detector;
                multiTapDetector.setMultiFingerTapMovementThresholdResource(R.dimen.mtmapsdk_defaultMultiTapMovementThreshold);
                multiTapDetector.initTapDefaults();
            }
            if (detector instanceof MoveGestureDetector) {
                MoveGestureDetector moveDetector =
                        (MoveGestureDetector) detector;
                moveDetector.initDefaults();
            }
        }

        // 是否打印手势监听log
        this.mapView = mapView;
        // The URL stays empty when the session or its map is missing, and MapConfig decides
        // logging from that.
        String mapUrl = "";
        if (mapView != null && mapView.getMap() != null) {
            mapUrl = mapView.getMap().getMapUrl();
        }
        this.gestureLog = MapConfig.isGestureLog(mapUrl);
    }

    /**
     * 获取手势识别器列表
     *
     * @return 手势识别器列表
     */
    public final ArrayList getEnabledGestures() {
        // Returns the detector instances. BaseGestureDetector.isUnblocked iterates these to find
        // detectors in progress.
        return gestureDetectors;
    }

    /**
     * 获取渲染会话MapView
     *
     * @return 渲染会话MapView
     */
    public final MapRenderSession getMapView() {
        return mapView;
    }

    /**
     * 获取互斥手势类型集合列表
     * @return 互斥手势类型集合列表
     */
    public final ArrayList getGestureDetectors() {
        // Returns the sets of mutually blocking gesture types that isUnblocked reads.
        return enabledGestures;
    }

    public final boolean isGestureLog() {
        return gestureLog;
    }

    /**
     * 设置长按手势监听
     *
     * @param listener 长按手势监听
     */
    public final void setLongPressListener(GestureListeners.OnLongPressListener listener) {
        longPressDetector.setListener(listener);
    }

    /**
     * 设置多点触控监听
     *
     * @param listener 多点触控监听
     */
    public final void setMultiTapListener(GestureListeners.OnMultiFingerTapListener listener) {
        multiTapDetector.setListener(listener);
    }

    /**
     * Method used to pass data to managers touch event.
     *
     * @param event : data
     * @return boolean : 是否有手势识别器处理了该事件
     */
    public final boolean onTouchEvent(MotionEvent event) {
        boolean touchResponse = false;

        if (mapView != null) {
            // ACTION_MOVE is never forwarded to the session. It only produces one log line per
            // touch sequence.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (touchInProgress) {
                    if (gestureLog) {
                        MapLog.logToCenter("[gesture]" + "MapViewImpl@" + mapView.hashCode() + " onTouchEvent:"
                                + MotionEvent.actionToString(event.getAction()));
                    }
                    touchInProgress = false;
                }
            } else {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchInProgress = true;
                }
                int pointersCount = event.getPointerCount();
                // Masking strips the pointer index, so a secondary pointer going down or up
                // matches whichever finger it is.
                int action = event.getAction() & MotionEvent.ACTION_MASK;
                // -1: no touch event to send
                int type = -1;
                // The pointer count includes the pointer going down or up. A count of 2 therefore
                // means a second finger lands, or one of two fingers lifts. A third finger landing
                // has count 3 and sends nothing.
                if (action == MotionEvent.ACTION_POINTER_DOWN && pointersCount == 2) {
                    type = 10;
                }

                if (action == MotionEvent.ACTION_POINTER_UP && pointersCount == 2) {
                    type = 11;
                }
                if (gestureLog) {
                    MapLog.logToCenter("[gesture]" + "MapViewImpl@" + mapView.hashCode() + " onTouchEvent:"
                            + MotionEvent.actionToString(event.getAction()));
                }
                // send touch event
                if (type != -1) {
                    // Sent with no payload, only the type code.
                    mapView.sendTouchEvent(type, null);
                }
            }
        }

        for (final Object gestureDetector : gestureDetectors) {
            // Checked inside the loop for the same event, so the flag is set before the first
            // detector sees a pointer-down.
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
                multiTouch = true;
            }
            if (multiTouch) {
                if (!(gestureDetector instanceof FlingGestureDetector)) {
                    // Every detector sees the event even after another has handled it. The result
                    // is true if any detector returned true.
                    if (((BaseGestureDetector) gestureDetector).handleEvent(event)) {
                        touchResponse = true;
                    }
                }
            } else {
                if (((BaseGestureDetector) gestureDetector).handleEvent(event)) {
                    touchResponse = true;
                }
            }
        }

        // Cleared only after the loop, so the fling detector also skips the final ACTION_UP of a
        // multi-finger gesture.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            multiTouch = false;
        }
        return touchResponse;
    }

    /**
     * 设置shove手势监听
     *
     * @param listener shove手势监听
     */
    public final void setShoveListener(GestureListeners.OnShoveListener listener) {
        shoveDetector.setListener(listener);
    }

    /**
     * 设置旋转手势监听
     *
     * @param listener 旋转手势监听
     */
    public final void setRotateListener(GestureListeners.OnRotateListener listener) {
        rotateDetector.setListener(listener);
    }

    /**
     * 设置移动手势监听
     *
     * @param listener 移动手势监听
     */
    public final void setMoveListener(GestureListeners.OnMoveListener listener) {
        moveDetector.setListener(listener);
    }

    /**
     * 设置点击手势监听
     *
     * @param listener 点击手势监听
     */
    public final void setTapListener(GestureListeners.OnTapListener listener) {
        tapDetector.setListener(listener);
    }

    /**
     * 设置缩放手势监听
     *
     * @param listener 缩放手势监听
     */
    public final void setScaleListener(GestureListeners.OnScaleListener listener) {
        scaleDetector.setListener(listener);
    }

    /**
     * Sets the desired gestures for the GesturesManager.
     *
     * @param enabledGestureTypes list of gesture type sets to set
     */
    public final void setEnabledGestures(ArrayList enabledGestureTypes) {
        // First reset
        enabledGestures.clear();

        // Then add the ones that are wanted
        enabledGestures.addAll(enabledGestureTypes);
    }
}
