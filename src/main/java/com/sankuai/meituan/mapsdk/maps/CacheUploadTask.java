/*
 * Reports the contents of two cache file arrays as one text summary: run labels each array through
 * AbstractMapView.buildCacheInfo, joins both under a map_upload_cache heading, sends the result
 * through MapReporter with the map view's context, map type and report key, then logs completion.
 */
package com.sankuai.meituan.mapsdk.maps;

import androidx.camera.video.BuilderAndListSteps;

import com.sankuai.meituan.mapsdk.mapcore.report.MapReporter;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;

import java.io.File;

public final class CacheUploadTask implements Runnable {
    public final AbstractMapView mapView;
    public final File[] mtmapCacheFiles;
    public final File[] qmapCacheFiles;

    /**
     * Both arrays are stored as given and only read later, when run builds the summary.
     */
    public CacheUploadTask(AbstractMapView mapView, File[] mtmapCacheFiles, File[] qmapCacheFiles) {
        this.mapView = mapView;
        this.mtmapCacheFiles = mtmapCacheFiles;
        this.qmapCacheFiles = qmapCacheFiles;
    }

    @Override
    public final void run() {
        int renderType = AbstractMapView.MAP_RENDER_TYPE_GLSURFACEVIEW;
        StringBuilder builder = new StringBuilder("map_upload_cache: {");
        // Summarises both cache directories into one report string
        String cacheReportStr = androidx.camera.core.StringConcatSteps.concat(BuilderAndListSteps.builderOf(android.support.v4.media.BuilderText.appendTwo(builder,
                AbstractMapView.buildCacheInfo(mtmapCacheFiles, "mtmap_cache_info"), ", "))
                .append(AbstractMapView.buildCacheInfo(qmapCacheFiles, "qmap_cache_info")).toString(), "");
        // The summary goes out under the name reportMapCache with the view's own reportKey, and
        // the log line below runs only after report returns.
        MapReporter.report(mapView.getContext(), mapView.getMapType(), mapView.reportKey, "reportMapCache",
                779L, cacheReportStr, null, 0.0F);
        LogUtil.i("MTMapUploadCache: \u4e0a\u62a5\u5730\u56fe\u7f13\u5b58\u5b8c\u6210");
    }
}
