/*
 * Initializes the Google Maps SDK at most once per process with the renderer MapConfig picks for
 * the map key. It then records and reports which renderer the SDK actually used.
 */
package com.sankuai.meituan.mapsdk.google;

import android.content.Context;

import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.sankuai.meituan.mapsdk.mapcore.config.MapConfig;
import com.sankuai.meituan.mapsdk.mapcore.report.MapReporter;

/**
 * Google地图初始化器，主要用于渲染器的选择
 */
public class GoogleMapInitializer {

    private GoogleMapInitializer() {
    }

    private static volatile boolean sInitialized = false;
    // 1: LATEST, 0: LEGACY
    private static int sRenderer;

    public static void init(final Context context, final String mapKey) {
        // Double-checked locking: the volatile flag skips the lock once set, and the second check
        // under the lock stops a racing thread from initializing twice.
        if (sInitialized) {
            return;
        }

        synchronized (GoogleMapInitializer.class) {
            if (sInitialized) {
                return;
            }

            int googleMapRenderer = MapConfig.getGoogleMapRenderer(mapKey);
            final MapsInitializer.Renderer chosenRenderer = toGoogleRenderer(googleMapRenderer);
            MapsInitializer.initialize(context, chosenRenderer, new OnMapsSdkInitializedCallback() {
                @Override
                public void onMapsSdkInitialized(MapsInitializer.Renderer finalRenderer) {
                    // sRenderer follows the final renderer, which can differ from the requested
                    // one; both names go into the report.
                    sRenderer = finalRenderer == MapsInitializer.Renderer.LATEST ? 1 : 0;

                    String reportMsg = "init Google Map SDK"
                            + ", chose renderer is " + chosenRenderer.name()
                            + ", final renderer is " + finalRenderer.name();

                    MapReporter.report(context, 8, mapKey, "GoogleMapInitializer#init", 3200, reportMsg);
                }
            });
            // The flag is set as soon as initialize returns, independent of when the callback
            // runs.
            sInitialized = true;
        }
    }

    private static MapsInitializer.Renderer toGoogleRenderer(int renderer) {
        // Only 1 selects LATEST; any other value, such as 0, selects LEGACY.
        if (renderer == 1) {
            return MapsInitializer.Renderer.LATEST;
        } else {
            return MapsInitializer.Renderer.LEGACY;
        }
    }
}
