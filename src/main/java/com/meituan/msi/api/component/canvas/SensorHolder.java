/*
 * One untyped field serves three roles, and the constructor decides which. The no-argument
 * constructor makes a listener set for the synchronized add, remove and contains methods. The
 * context constructor gets a privacy-wrapped sensor manager for the sensor lookup and register
 * methods. The single-argument constructor stores the activity that call notifies. Each method
 * casts the field to the type it expects, so calling a method meant for another role throws
 * ClassCastException.
 */
package com.meituan.msi.api.component.canvas;

import android.content.Context;
import android.hardware.Sensor;

import com.meituan.android.privacy.interfaces.MtSensorManager;
import com.meituan.android.privacy.interfaces.Privacy;
import com.sankuai.meituan.mapsdk.maps.business.CompassListener;
import com.sankuai.sailor.homepage.CourierMainActivity;

import java.util.LinkedHashSet;

import rx.functions.Action1;

/**
 * Holds a sensor manager, a listener set or an activity, depending on the constructor used.
 */
public final class SensorHolder implements Action1 {
    public Object t;

    public SensorHolder(Object t) {
        this.t = t;
    }

    public SensorHolder(Context context, String type) {
        // With a null context the field stays null, so the sensor methods return null or do
        // nothing.
        if (context == null) {
            return;
        }
        t = Privacy.createSensorManager(context, type);
        if (t == null) {
            context.toString();
        }
    }

    /**
     * The set methods synchronize on the holder because LinkedHashSet itself is not thread-safe.
     * The set keeps insertion order and ignores duplicates.
     */
    public synchronized void addListener(Object l) {
        @SuppressWarnings("unchecked")
        LinkedHashSet<Object> collection = (LinkedHashSet<Object>) t;
        collection.add(l);
    }

    public synchronized void removeListener(Object l) {
        @SuppressWarnings("unchecked")
        LinkedHashSet<Object> collection = (LinkedHashSet<Object>) t;
        collection.remove(l);
    }

    public synchronized boolean containsListener(Object l) {
        @SuppressWarnings("unchecked")
        LinkedHashSet<Object> collection = (LinkedHashSet<Object>) t;
        return collection.contains(l);
    }

    public Sensor getSensor() {
        MtSensorManager sensorManager = (MtSensorManager) t;
        if (sensorManager == null) {
            return null;
        }
        return sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
    }

    public void unregisterListener(CompassListener l) {
        MtSensorManager sensorManager = (MtSensorManager) t;
        if (sensorManager == null) {
            return;
        }
        sensorManager.unregisterListener(l);
    }

    public void registerListener(CompassListener l, Sensor sensor) {
        MtSensorManager sensorManager = (MtSensorManager) t;
        if (sensorManager == null) {
            return;
        }
        sensorManager.registerListener(l, sensor, 100000);
    }

    public SensorHolder() {
        t = new LinkedHashSet<Object>();
    }

    @Override
    public void call(Object o) {
        Boolean enabled = (Boolean) o;
        ((CourierMainActivity) t).updateYellowTip();
    }
}
