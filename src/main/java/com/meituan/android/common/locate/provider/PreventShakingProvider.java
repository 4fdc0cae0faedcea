/*
 * Keeps one PositionDriftFilter per caller tag in a static map, feeds gyroscope and accelerometer
 * events from a SensorHelper listener into every filter, and lets applyFilter run a location
 * through the filter for its tag. Adding, removing, clearing, looking up and iterating filters all
 * lock on the map object itself. stopSensors unregisters the listener and discards every filter.
 */
package com.meituan.android.common.locate.provider;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.posdrift.DriftSensorKind;
import com.meituan.android.common.locate.posdrift.PositionDriftFilter;
import com.meituan.android.common.locate.sensor.SensorHelper;
import com.meituan.android.common.locate.util.AppenderBase;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PreventShakingProvider extends AppenderBase {

    /**
     * Keyed by caller tag. ConcurrentHashMap rejects null keys, so a null tag throws
     * NullPointerException in addFilter, removeFilter and applyFilter.
     */
    private static volatile Map<Object, PositionDriftFilter> driftFilters = new ConcurrentHashMap<>();

    private static volatile PreventShakingProvider instance;
    /**
     * Passed by value to each PositionDriftFilter that addFilter creates.
     */
    private double threshold = 50;

    private SensorHelper.SensorCallback sensorListener = new SensorHelper.SensorCallback() {
        @Override
        public int getSensorMask() {
            return 257;
        }

        @Override
        public long getIntervalMillis() {
            return 1000;
        }
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Any exception, from a filter or from the copy below, is swallowed, and filters after
            // the failing one miss that event.
            try {
                Map filterMap = PreventShakingProvider.getFilterMap();
                // Same lock as addFilter, removeFilter and stopSensors, so the set of filters
                // cannot change while one event is handed out.
                synchronized (filterMap) {
                    if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                        Map<Object, PositionDriftFilter> filtermap = PreventShakingProvider.getFilterMap();
                        // With no filters the event is dropped. Returning here also skips the
                        // accelerometer branch, which is harmless because an event has only one
                        // sensor type.
                        if (filtermap == null || filtermap.size() == 0) {
                            return;
                        }
                        for (Map.Entry<Object, PositionDriftFilter> filter : filtermap.entrySet()) {
                            PositionDriftFilter addedFilter = filter.getValue();
                            if (addedFilter != null) {
                                addedFilter.addSensorData(DriftSensorKind.GYROSCOPE, event.timestamp, event.values);
                            }
                        }
                    }
                    if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                        Map<Object, PositionDriftFilter> filtermap = PreventShakingProvider.getFilterMap();
                        if (filtermap == null || filtermap.size() == 0) {
                            return;
                        }
                        for (Map.Entry<Object, PositionDriftFilter> filter : filtermap.entrySet()) {
                            PositionDriftFilter addedFilter = filter.getValue();
                            if (addedFilter != null) {
                                // Each filter gets its own three-element copy, while the gyroscope
                                // branch shares event.values among all filters. An event with
                                // fewer than three values throws and is dropped by the catch.
                                float[] tmp = new float[3];
                                tmp[0] = event.values[0];
                                tmp[1] = event.values[1];
                                tmp[2] = event.values[2];
                                addedFilter.addSensorData(DriftSensorKind.ACCELEROMETER, event.timestamp, tmp);
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    };

    private PreventShakingProvider() {

    }


    /**
     * Double-checked locking; the volatile field publishes the finished instance to other threads.
     */
    public static PreventShakingProvider getInstance() {
        if (instance == null) {
            synchronized (PreventShakingProvider.class) {
                if (instance == null) {
                    instance = new PreventShakingProvider();
                }
            }
        }
        return instance;
    }

    public static Map getFilterMap() {
        return driftFilters;
    }

    /**
     * Returns null for a null location, the location unchanged when the tag has no filter, and
     * otherwise the filter's result. Only the lookup holds the map lock, so filterLocation may run
     * while the sensor callback feeds the same filter.
     */
    public MtLocation applyFilter(Object tag, MtLocation location) {
        if (location == null) {
            return null;
        }
        PositionDriftFilter filter;
        synchronized (driftFilters) {
            if (driftFilters == null)
                return location;
            filter = driftFilters.get(tag);
        }
        if (filter == null)
            return location;
        return filter.filterLocation(location);
    }

    @Override
    public void stopSensors() {
        // Later addFilter calls create fresh filters that have seen none of the earlier sensor
        // data.
        SensorHelper.getInstance(AppContextHolder.getContext()).unregisterListener(sensorListener);

        synchronized (driftFilters) {
            if (driftFilters != null) {
                driftFilters.clear();
            }
        }
    }

    public void removeFilter(Object tag) {
        super.onFilterRemoved();
        // 注意，这里driftFilters用来保证与addFilter的同步
        synchronized (driftFilters) {
            if (driftFilters != null) {
                driftFilters.remove(tag);
            }
        }
    }

    public synchronized void addFilter(Object tag) {
        // The base class is notified on every call. A tag that already has a filter keeps it and
        // does not get a new one.
        super.onFilterAdded();
        // 注意，这里driftFilters用来保证与removeFilter的同步
        synchronized (driftFilters) {
            PositionDriftFilter filter = driftFilters.get(tag);
            if (filter == null) {
                filter = new PositionDriftFilter(threshold);
                driftFilters.put(tag, filter);
            }
        }
    }

    @Override
    public String getAppenderName() {
        return "PreventShakingAppender";
    }

    @Override
    public void startSensors() {
        SensorHelper.getInstance(AppContextHolder.getContext()).registerListener(sensorListener);
    }


}
