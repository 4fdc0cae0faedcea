// Stand-in for the map SDK's map view (the map SDK is outside this project); see AbstractMapView.
package com.sankuai.meituan.mapsdk.maps;

import android.content.Context;
import android.util.AttributeSet;

import com.sankuai.meituan.mapsdk.maps.model.Platform;

public class MapView extends AbstractMapView {
    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, int mapType, Platform platform, String mapKey) {
        super(context, mapType, platform, mapKey);
    }
}
