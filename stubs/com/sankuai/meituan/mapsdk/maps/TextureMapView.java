// Stand-in for the map SDK's texture-backed map view, used inside lists (the map SDK is outside
// this project); see AbstractMapView.
package com.sankuai.meituan.mapsdk.maps;

import android.content.Context;
import android.util.AttributeSet;

import com.sankuai.meituan.mapsdk.maps.model.Platform;

public class TextureMapView extends AbstractMapView {
    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextureMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextureMapView(Context context, int mapType, Platform platform, String mapKey) {
        super(context, mapType, platform, mapKey);
    }
}
