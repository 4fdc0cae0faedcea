/*
 * Turns attribute updates into a polygon on the map held in mtMap and keeps its attributes in
 * fields. Most setters store the value, then either apply it to an existing polygon in place or
 * call checkAddToMap. checkAddToMap creates the polygon only once the map is present and at least
 * three coordinates are held. Display level and holes are only passed at creation, so changing
 * them removes and rebuilds the polygon. The fill texture loads asynchronously, and a result
 * arriving after a newer URL was set is dropped.
 */
package com.daltavo.map;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.daltavo.map.util.MPMapUtil;
import com.sankuai.meituan.mapsdk.maps.interfaces.IdentifiableOverlay;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.HoleOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Polygon;
import com.sankuai.meituan.mapsdk.maps.model.PolygonOptions;
import com.sankuai.waimai.daltavo.adapter.ImageAdapter;
import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.daltavo.component.image.GifImageSource;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.util.ConvertUtils;
import com.sankuai.waimai.machpro.DaltaVoManager;

import java.util.ArrayList;
import java.util.List;

public class MPMapPolyGonComponent extends MPMapChildComponent {

    private Polygon polygon;
    private Bitmap bitmap;
    public static final String EVENT_ON_PRESS = "press";
    public static final String COORDINATES = "coordinates";
    public static final String DISPLAY_LEVEL = "displayLevel";
    public static final String STROKE_WIDTH = "strokeWidth";
    public static final String STROKE_COLOR = "strokeColor";
    public static final String FILL_COLOR = "fillColor";
    public static final String Z_INDEX = "zIndex";
    public static final String VISIBLE = "visible";
    public static final String CLICKABLE = "clickable";
    public static final String FILL_TEXTURE = "fillTexture";
    public static final String HOLES = "holes";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";

    /**
     * Both lists are reused: setters clear and refill them instead of replacing them.
     */
    private List<LatLng> coordinates = new ArrayList<>();
    private List<HoleOptions> holeOptionsList = new ArrayList<>();
    private int displayLevel;
    private String fillTextureUrl;

    /**
     * Defaults used until attributes arrive: a 3dp stroke converted to a dimension value, and the
     * same green for stroke and fill.
     */
    private float strokeWidth = ConvertUtils.parseDimension("3dp");

    private int strokeColor = ConvertUtils.parseColor("#00FF00");
    private int fillColor = ConvertUtils.parseColor("#00FF00");

    private float zIndex = 0.0f;
    private boolean visible = true;
    private boolean clickable = false;

    public MPMapPolyGonComponent(MPContext machContext) {
        super(machContext);
    }

    @Override
    public void checkAddToMap() {
        // 多边形至少需要 3 个顶点
        if (mtMap != null && polygon == null && coordinates != null && coordinates.size() >= 3) {
            // Every stored field goes into the options. The texture comes from bitmap, which stays
            // null until a texture load succeeds.
            polygon = mtMap.addPolygon(new PolygonOptions()
                    .addAll(coordinates).strokeColor(strokeColor)
                    .fillColor(fillColor)
                    .strokeWidth(strokeWidth)
                    .zIndex(zIndex).level(displayLevel)
                    .visible(visible)
                    .clickable(clickable)
                    .addHoles(holeOptionsList)
                    .fillTexture(BitmapDescriptorFactory.fromBitmap(bitmap)));
            addHash();
        }
    }

    @Override
    public IdentifiableOverlay getMapElement() {
        return polygon;
    }


    //region method
    private void setCoordinates(Object value) {
        MachArray jsArray = (MachArray) value;
        // Cleared before parsing, with no catch: a malformed entry throws to the caller and leaves
        // only the points read so far.
        coordinates.clear();
        for (int i = 0; i < jsArray.size(); i++) {
            MachMap valueDic = (MachMap) jsArray.get(i);
            double latitude = ConvertUtils.toDouble(valueDic.get(LATITUDE));
            double longitude = ConvertUtils.toDouble(valueDic.get(LONGITUDE));
            LatLng latLng = new LatLng(latitude, longitude);
            coordinates.add(latLng);
        }
        // An existing polygon takes the new points without a vertex count check; only creation
        // needs three. Example: two points add nothing, and a later update with four creates the
        // polygon.
        if (polygon != null) {
            polygon.setPoints(coordinates);
        } else {
            checkAddToMap();
        }
    }

    private void setDisplayLevel(Object value) {
        displayLevel = ConvertUtils.toInt(value);
        // Level is only set through PolygonOptions at creation, so an existing polygon is rebuilt
        // to apply it.
        if (polygon != null) {
            removeFromMap();
            checkAddToMap();
        }
    }

    private void strokeWidth(Object value) {
        strokeWidth = ConvertUtils.parseDimension(value);
        if (polygon != null) {
            polygon.setStrokeWidth(strokeWidth);
        } else {
            checkAddToMap();
        }
    }

    private void setStrokeColor(String value) {
        strokeColor = ConvertUtils.parseColor(value);
        if (polygon != null) {
            polygon.setStrokeColor(strokeColor);
        } else {
            checkAddToMap();
        }
    }

    private void setFillColor(String value) {
        fillColor = ConvertUtils.parseColor(value);
        if (polygon != null) {
            polygon.setFillColor(fillColor);
        } else {
            checkAddToMap();
        }
    }

    private void setZIndex(Object value) {
        zIndex = ConvertUtils.toFloat(value);
        if (polygon != null) {
            polygon.setZIndex(zIndex);
        } else {
            checkAddToMap();
        }
    }

    private void setVisible(Object value) {
        visible = ConvertUtils.toBoolean(value);
        if(polygon != null){
            polygon.setVisible(visible);
        }else{
            checkAddToMap();
        }
    }

    private void setClickable(Object value) {
        clickable = ConvertUtils.toBoolean(value);
        if(polygon != null){
            polygon.setClickable(clickable);
        }else{
            checkAddToMap();
        }
    }

    /**
     * Sends the press event with no payload.
     */
    public void onClick(){
        dispatchEvent(EVENT_ON_PRESS,null);
    }

    private void setHoles(Object value) {

        MachArray jsArray = (MachArray) value;
        holeOptionsList.clear();

        for (int i = 0; i < jsArray.size(); i++) {

            // Each hole is an array of latitude/longitude maps; null entries are skipped.
            MachArray valueDic = (MachArray) jsArray.get(i);

            if (valueDic != null) {

                if (valueDic.size() >= 1) {

                    HoleOptions holeOptions = new HoleOptions();

                    for (int j = 0; j < valueDic.size(); j++) {

                        MachMap latLngDic = (MachMap) valueDic.get(j);
                        double latitude = ConvertUtils.toDouble(latLngDic.get(LATITUDE));
                        double longitude = ConvertUtils.toDouble(latLngDic.get(LONGITUDE));
                        LatLng latLng = new LatLng(latitude, longitude);
                        holeOptions.add(latLng);
                    }

                    // Holes with no points are not kept; no minimum point count is enforced for a
                    // hole.
                    if (!holeOptions.getPoints().isEmpty()) {
                        holeOptionsList.add(holeOptions);
                    }
                }
            }
        }
        // Holes are applied only in checkAddToMap, so an existing polygon is removed and
        // recreated.
        if (polygon != null) {
            removeFromMap();
            checkAddToMap();
        }
    }

    private void setFillTexture(Object value) {
        String url = ConvertUtils.toStringOrDefault(value, "");
        // Recorded before loading starts so the callback can tell whether its URL is still the
        // current one.
        fillTextureUrl = url;
        // A null or empty value clears the stored bitmap and any texture on the polygon, without
        // starting a load.
        if (TextUtils.isEmpty(url)) {
            bitmap = null;
            if (polygon != null) {
                polygon.setFillTexture(null);
            }
            return;
        }
        DaltaVoManager.getInstance().baseAdapter.loadImage(MPMapUtil.getImageDescriptor(mMachContext,url), new ImageAdapter.ImageLoadCallback() {
            @Override
            public void onLoadSuccess(GifImageSource gifImageSource) {
                // Example: URL A is set, then URL B. If A finishes last, A no longer equals
                // fillTextureUrl and its bitmap is ignored.
                if (!url.equals(fillTextureUrl)) {
                    return;
                }
                bitmap = MPMapUtil.drawableToBitmap(gifImageSource.getDrawable());
                if (polygon != null) {
                    polygon.setFillTexture(BitmapDescriptorFactory.fromBitmap(bitmap));
                } else {
                    // With no polygon yet, the loaded bitmap is kept and checkAddToMap may now
                    // create the polygon with it.
                    checkAddToMap();
                }
            }

            // On failure nothing changes: the previous bitmap and texture stay in place.
            @Override
            public void onLoadFailed() {

            }

            @Override
            public void onLoadErrorComplete(GifImageSource gifImageSource) {

            }

            @Override
            public int onLoadBlurInfo(Bitmap bitmap) {
                return 0;
            }

            @Override
            public MachMap onLoadClipInfo(Bitmap bitmap) {
                return null;
            }

            @Override
            public void onPlaceHolderLoadComplete(GifImageSource gifImageSource) {

            }
        });
    }
    //endregion

    @Override
    public void removeFromMap() {
        // removeHash runs before the map element is removed, and clearing the field lets
        // checkAddToMap add the polygon again.
        if(polygon != null){
            removeHash();
            polygon.remove();
            polygon = null;
        }
    }

    @Override
    public void updateAttribute(String name, Object value) {
        // The base class sees each update first; names not in the switch are only passed to it.
        super.updateAttribute(name, value);
        switch (name) {
            case COORDINATES:{
                setCoordinates(value);
                break;
            }
            case DISPLAY_LEVEL:{
                setDisplayLevel(value);
                break;
            }

            case STROKE_WIDTH: {
                strokeWidth(value);
                break;
            }
            case STROKE_COLOR:{
                // Colors are cast to String here, so a non-String value throws a
                // ClassCastException from updateAttribute.
                setStrokeColor((String)value);
                break;
            }
            case FILL_COLOR:{
                setFillColor((String)value);
                break;
            }
            case Z_INDEX:{
                setZIndex(value);
                break;
            }
            case VISIBLE:{
                setVisible(value);
                break;
            }
            case CLICKABLE:{
                setClickable(value);
                break;
            }
            case FILL_TEXTURE:{
                setFillTexture(value);
                break;
            }
            case HOLES:{
                setHoles(value);
                break;
            }
        }
    }

}
