/*
 * Delivers renderer events to listeners held on MapController, running on whichever Looper it is
 * built with. It handles four events: screenshot result, POI click, AOI click and first frame
 * rendered. Most messages carry their payload in the message Bundle under fixed keys. The
 * first-frame message also carries a WeakReference to the rendered target in msg.obj. Listeners
 * are read from mapController when the message is handled, so one cleared in between receives
 * nothing.
 */
package com.sankuai.meituan.mapsdk.core;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;

import com.sankuai.meituan.mapsdk.core.render.egl.RecordFirstRenderTimeBean;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.interfaces.FirstRenderFinishListener;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.MapAoi;
import com.sankuai.meituan.mapsdk.maps.model.MapPoi;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

public final class MapEventHandler extends Handler {

    public final MapController mapController;

    public MapEventHandler(MapController mapController, Looper looper) {
        super(looper);
        this.mapController = mapController;
    }

    @Override
    public void handleMessage(Message msg) {
        // Message codes not listed below are ignored.
        switch (msg.what) {
            // screenshot finished
            case 1: {
                Bitmap bitmap = msg.getData().getParcelable("map_bitmap");
                MTMap.OnMapScreenShotListener screenShotListener = mapController.screenShotListener;
                if (screenShotListener != null) {
                    // The listener gets the bitmap with 1 for success or 0 otherwise. On success
                    // the one-argument overload is also called on the listener read again from the
                    // controller, so a successful shot reaches it twice.
                    screenShotListener.onMapScreenShot(bitmap, mapController.screenShotSucceeded ? 1 : 0);
                    if (mapController.screenShotSucceeded) {
                        MTMap.OnMapScreenShotListener listener = mapController.screenShotListener;
                        if (listener != null) {
                            listener.onMapScreenShot(bitmap);
                        }
                    }
                }
                break;
            }
            // poi click
            case 3:
                if (mapController.poiClickListener != null) {
                    // The event is dropped when the bundle has no POI under this key.
                    MapPoi mapPoi = msg.getData().getParcelable("map_poi");
                    if (mapPoi != null) {
                        mapController.poiClickListener.onMapPoiClick(mapPoi);
                    }
                }
                break;
            // aoi click
            case 4:
                if (mapController.aoiClickListener != null) {
                    MapAoi mapAoi = msg.getData().getParcelable("map_aoi");
                    // Only the AOI is checked; a missing click position is passed on as null.
                    LatLng latLng = msg.getData().getParcelable("map_aoi_click_lat_lng");
                    if (mapAoi != null) {
                        mapController.aoiClickListener.onMapAoiClick(mapAoi, latLng);
                    }
                }
                break;
            // first frame rendered
            case 10: {
                // Taken before any listener runs, so the measured thread-switch cost excludes
                // listener time.
                long switchRenderEndTime = System.currentTimeMillis();

                // notify the listener bound to the rendered target
                Object target = ((WeakReference) msg.obj).get();
                if (target != null) {
                    ConcurrentHashMap listeners = mapController.firstRenderListeners;
                    // firstRenderListeners maps each listener to a WeakReference of the object it
                    // is bound to. The first listener whose bound object is the same instance as
                    // the target is notified, then the loop stops, so at most one listener fires
                    // per message.
                    for (Object key : listeners.keySet()) {
                        FirstRenderFinishListener listener = (FirstRenderFinishListener) key;
                        Object bound = ((WeakReference) listeners.get(listener)).get();
                        if (listener != null && bound != null && target == bound) {
                            listener.onFirstRenderFinish();
                            break;
                        }
                    }
                }

                // first render time statistics
                if (msg.getData() != null && mapController.mapViewHost != null) {
                    Bundle data = msg.getData();
                    Parcelable parcelable = data.getParcelable("record_first_frame_time_tag");
                    if (parcelable instanceof RecordFirstRenderTimeBean) {
                        RecordFirstRenderTimeBean bean = (RecordFirstRenderTimeBean) parcelable;
                        long switchStartTime = data.getLong("switch_threads_start_time_tag", 0L);
                        // The cost is the millisecond difference, e.g. start 1000 and end 1016
                        // give 16. A missing start reads as 0 and skips it.
                        if (switchStartTime > 0L && switchRenderEndTime > 0L) {
                            bean.setSwitchThreadsCostTime((int) (switchRenderEndTime - switchStartTime));
                        }
                        // The bean is completed with the resume time and end time, then reported
                        // along with the host, render mode, platform, scene and map index.
                        bean.setOnResumeStartTime(mapController.mapViewHost.getOnResumeStartTime());
                        bean.recordEndTime();
                        bean.report(mapController.mapViewHost, mapController.isTextureMode(), mapController.isAsyncRender(),
                                mapController.getPlatform(), mapController.sceneInfo, mapController.mapIndex);
                    }
                }
                break;
            }
        }
    }
}
