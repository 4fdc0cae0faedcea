/*
 * Gathers timestamped click, text-input, touch-move and sensor samples into four bounded queues
 * held by one process-wide singleton, and packs them into an encoded "_token" entry added to a
 * caller's parameter map. Each record method adds a pooled entry only while enabled is true;
 * attachToken clears that flag, drains every queue to string arrays, then sets it again before
 * encoding. Times are milliseconds since startTime, so start should be called before recording, or
 * the offsets are absolute clock values. reset clears the click, input and touch queues and drops
 * the singleton, so the next getInstance builds a fresh collector.
 */
package com.meituan.android.yoda.model.behavior.collection;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.android.yoda.model.behavior.BehaviorExecutors;
import com.meituan.android.yoda.model.behavior.entry.ClickEntry;
import com.meituan.android.yoda.model.behavior.entry.InputEntry;
import com.meituan.android.yoda.model.behavior.entry.MoveEntry;
import com.meituan.android.yoda.model.behavior.entry.SensorEntry;
import com.meituan.android.yoda.model.behavior.tool.ActivityTracker;
import com.meituan.android.yoda.model.behavior.tool.DataEncoder;
import com.meituan.android.yoda.util.DisplayUtils;
import com.meituan.android.yoda.util.ResourceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public final class BehaviorCollector {

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built object; reset
     * sets it back to null.
     */
    public volatile static BehaviorCollector instance;
    /**
     * Each capacity is the most entries kept; when full, the oldest entry is dropped and recycled
     * as a new one arrives. Only the input queue merges entries at the same position instead of
     * appending them.
     */
    public final EventQueue<ClickEntry> clickEvents = new EventQueue<>(15);
    public final EventQueue<InputEntry> inputEvents = new EventQueue<>(15, true);
    public final EventQueue<MoveEntry> touchEvents = new EventQueue<>(60);
    public final EventQueue<SensorEntry> sensorEvents = new EventQueue<>(60);
    /**
     * Read without a lock by each record method, so a sample arriving while attachToken drains is
     * discarded rather than queued.
     */
    public volatile boolean enabled = true;
    /**
     * Zero means not started; start sets it once.
     */
    public long startTime = 0;

    public static BehaviorCollector getInstance() {
        if (instance == null) {
            synchronized (BehaviorCollector.class) {
                if (instance == null) {
                    instance = new BehaviorCollector();
                }
            }
        }
        return instance;
    }

    public final void attachToken(HashMap<String, String> params) {
        // A map that already carries a token is left unchanged, so a second call does not drain
        // the queues again.
        if (params.containsKey("_token")) {
            return;
        }
        // pause collection while the queues are drained
        this.enabled = false;
        HashMap<String, Object> values = new HashMap<>(16);
        // Elapsed session time; with startTime still 0 this is the raw current time.
        values.put("sT", System.currentTimeMillis() - this.startTime);
        Activity activity = ActivityTracker.getCurrentActivity();
        // An invalid activity is treated like no activity and yields the literal "[]".
        if (DisplayUtils.isActivityInvalid(activity)) {
            activity = null;
        }
        Object value = activity != null ? ResourceUtil.getActivityInfo(activity).toString() : "[]";
        values.put("bI", value);
        value = ActivityTracker.getApplication() != null
                ? BehaviorExecutors.getApplicationInfo(ActivityTracker.getApplication()) : "[]";
        values.put("brR", value);
        // Each drain empties its queue while formatting it, e.g. one click becomes
        // "[(10.0,20.0,android.widget.Button,5)]".
        values.put("aT", Arrays.toString(this.clickEvents.drain()));
        values.put("kT", Arrays.toString(this.inputEvents.drain()));
        values.put("tT", Arrays.toString(this.touchEvents.drain()));
        values.put("gT", Arrays.toString(this.sensorEvents.drain()));
        values.put("cts", System.currentTimeMillis());
        // Computed from params before "_token" is put in, so the signature covers only the
        // caller's own entries.
        values.put("sign", DataEncoder.buildEncodedParams(params));
        // Recording resumes before encoding, since the queues are already emptied.
        this.enabled = true;
        JSONObject json = new JSONObject(values);
        params.put("_token", DataEncoder.encodeString(json.toString()));
    }

    public final void recordTouches(ArrayList<MotionEvent> touches) {
        if (this.enabled) {
            Iterator<MotionEvent> itr = touches.iterator();
            while (itr.hasNext()) {
                MotionEvent touch = itr.next();
                // Each sample gets the current elapsed time at recording, not the MotionEvent's
                // own event time.
                this.touchEvents.add(MoveEntry.obtain(System.currentTimeMillis() - this.startTime,
                        touch.getPointerCount(), touch.getRawX(), touch.getRawY()));
            }
        }
    }

    public final void recordClick(View target, MotionEvent click) {
        if (this.enabled) {
            // A null target means the click hit no view; it is recorded under the label "Empty
            // Zone".
            String className = (target == null ? "Empty Zone" : target.getClass().getName());
            ClickEntry clickEntry = ClickEntry.obtain(click.getRawX(), click.getRawY(),
                    className, DisplayUtils.ensureViewId(target));
            this.clickEvents.add(clickEntry);
        }
    }

    public final void recordInput(CharSequence s, int start) {
        if (this.enabled) {
            InputEntry inputEntry = InputEntry
                .obtain(s, start, System.currentTimeMillis() - this.startTime);
            this.inputEvents.add(inputEntry);
        }
    }

    public final void recordSensor(float x, float y, float z) {
        if (this.enabled) {
            SensorEntry sensorEntry = SensorEntry
                .obtain(x, y, z, System.currentTimeMillis() - this.startTime);
            this.sensorEvents.add(sensorEntry);
        }
    }

    public final void start() {
        // Only the first call after construction or reset sets the origin; later calls keep it.
        if (this.startTime <= 0) {
            this.startTime = System.currentTimeMillis();
        }
    }

    public final void reset() {
        // Disabled first so record calls stop adding; enabled is not set back here, so a caller
        // still holding this instance keeps a disabled collector.
        this.enabled = false;
        this.clickEvents.clear();
        this.inputEvents.clear();
        this.touchEvents.clear();
        this.startTime = 0;
        instance = null;
    }
}
