/*
 * Registers the global features with FeatureManager. Fixed device, app and SDK values are stored
 * once through cacheNewFeature. Provider objects have getData read live state from the host config
 * or BleTracker on each call. It dereferences Matrix.getInstance().config(), so it must run after
 * Matrix.init has stored the host IMatrix. Matrix.init calls it only in the daemon process.
 */
package com.meituan.banma.matrix;

import com.meituan.banma.base.common.AppInfo;
import com.meituan.banma.matrix.collect.ble.BleTracker;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.feature.pool.BaseFeatureProvider;

public class GlobalFeatureInit {
    public static void init() {
        // The rider id is boxed as a Long. It is the only entry given 0L as the last argument;
        // every other fixed entry passes -1L.
        FeatureManager.getInstance().cacheNewFeature("_rider_id", Long.valueOf(Matrix.getInstance().config().riderInfo().riderId), 0L);
        FeatureManager.getInstance().cacheNewFeature("_equipment_type", AppInfo.dType, -1L);
        FeatureManager.getInstance().cacheNewFeature("_equipment_brand", AppInfo.brand, -1L);
        FeatureManager.getInstance().cacheNewFeature("_os_version", AppInfo.dVersion, -1L);
        // The OS type is hard-coded to 1, the same value Matrix.monitor sends as osType.
        FeatureManager.getInstance().cacheNewFeature("_os_type", Integer.valueOf(1), -1L);
        FeatureManager.getInstance().cacheNewFeature("_app_type", Integer.valueOf(AppInfo.appType), -1L);
        FeatureManager.getInstance().cacheNewFeature("_app_version", AppInfo.appVersion, -1L);
        FeatureManager.getInstance().cacheNewFeature("_sdk_version", "0.0.1", -1L);
        FeatureManager.getInstance().cacheFeature(new BaseFeatureProvider() {
            @Override
            public Object getData() {
                // An appState of 2 maps to 1 and any other value maps to 2. The result is wrapped
                // in a one-element int array, the same shape as _bluetoothState.
                return new int[] {Matrix.getInstance().config().appState() == 2 ? 1 : 2};
            }

            @Override
            public String getKey() {
                return "_inBackground";
            }
        });
        FeatureManager.getInstance().cacheFeature(new BaseFeatureProvider() {
            @Override
            public Object getData() {
                // Always returns the boxed Integer 1 rather than an int array, unlike
                // _inBackground and _bluetoothState.
                return 1;
            }

            @Override
            public String getKey() {
                return "_brightScreen";
            }
        });
        FeatureManager.getInstance().cacheFeature(new BaseFeatureProvider() {
            @Override
            public Object getData() {
                // Enabled Bluetooth gives {1}, disabled gives {2}.
                return new int[] {BleTracker.getInstance().isBluetoothEnable() ? 1 : 2};
            }

            @Override
            public String getKey() {
                return "_bluetoothState";
            }
        });

        FeatureManager.getInstance().cacheFeature(new BaseFeatureProvider() {
            @Override
            public Object getData() {
                // riderInfo() is dereferenced on every call, so a null RiderInfo from the host
                // throws here instead of at registration.
                return Matrix.getInstance().config().riderInfo().age;
            }

            @Override
            public String getKey() {
                return "_rider_age";
            }
        });

        FeatureManager.getInstance().cacheFeature(new BaseFeatureProvider() {
            @Override
            public Object getData() {
                return Matrix.getInstance().config().riderInfo().gender;
            }

            @Override
            public String getKey() {
                return "_rider_gender";
            }
        });



        FeatureManager.getInstance().cacheFeature(new BaseFeatureProvider() {
            @Override
            public Object getData() {
                // The host's int work status is returned boxed.
                return Matrix.getInstance().config().workStatus();
            }

            @Override
            public String getKey() {
                return "_rider_work_status";
            }
        });

    }
}
