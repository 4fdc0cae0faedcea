// Stand-in for the map SDK's polygon overlay type (the map SDK is outside this project): what a
// drawn polygon offers; Polygon hands each call to the map's own polygon.
package com.sankuai.meituan.mapsdk.maps.interfaces;

import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.List;

public interface PolygonApi extends IdentifiableOverlay {
    boolean contains(LatLng latlng);

    int getFillColor();

    BitmapDescriptor getFillTexture();

    List<LatLng> getPoints();

    int getStrokeColor();

    float getStrokeWidth();

    Object getTag();

    float getZIndex();

    boolean isClickable();

    boolean isVisible();

    void remove();

    void setClickable(boolean clickable);

    void setFillColor(int color);

    void setFillTexture(BitmapDescriptor bitmapDescriptor);

    void setPoints(List<LatLng> points);

    void setStrokeColor(int color);

    void setStrokeWidth(float width);

    void setTag(Object tag);

    void setVisible(boolean visible);

    void setZIndex(float zIndex);
}
