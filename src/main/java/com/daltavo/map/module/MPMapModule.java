package com.daltavo.map.module;

import com.daltavo.map.MPMapConstants;
import com.daltavo.map.MPMapManager;
import com.daltavo.map.util.MPMapUtil;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.util.ConvertUtils;

/**
 * The pages' "Map" module: the settings every map-view of the page is created with (MPMapManager:
 * map key, texture view, coordinate type, first camera, its limit bounds and fit mode, style),
 * given before the map-view is created. A key the options leave out keeps its value.
 */
public class MPMapModule extends MPModule {

    public MPMapModule(MPContext context) {
        super(context);
    }

    @JSMethod(methodName = "setMapOptions")
    public void setMapOptions(MachMap options) {
        if (options == null) {
            return;
        }
        MPMapManager manager = MPMapManager.getInstance();
        if (options.get(MPMapConstants.BUSSINESS_KEY) != null) {
            manager.mapkey = String.valueOf(options.get(MPMapConstants.BUSSINESS_KEY));
        }
        if (options.get(MPMapConstants.IS_TEXTURE) != null) {
            manager.isTexture = ConvertUtils.toBoolean(options.get(MPMapConstants.IS_TEXTURE));
        }
        if (options.get(MPMapConstants.COORDINATE_TYPE) != null) {
            manager.coordinateType = ConvertUtils.toInt(options.get(MPMapConstants.COORDINATE_TYPE));
        }
        if (options.get(MPMapConstants.CAMERA_FIT_MODE) != null) {
            manager.cameraFitMode = ConvertUtils.toInt(options.get(MPMapConstants.CAMERA_FIT_MODE));
        }
        if (options.get(MPMapConstants.CAMERA_LIMIT_BOUNDS) instanceof MachMap) {
            manager.cameraLimitBounds = (MachMap) options.get(MPMapConstants.CAMERA_LIMIT_BOUNDS);
        }
        if (options.get(MPMapConstants.STYLE_OPTIONS) instanceof MachMap) {
            manager.styleOptions = (MachMap) options.get(MPMapConstants.STYLE_OPTIONS);
        }
        Object camera = options.get(MPMapConstants.CAMERA_POSITION);
        if (camera instanceof MachMap) {
            MachMap position = (MachMap) camera;
            Object center = position.get(MPMapConstants.CENTER_COORDINATE);
            manager.cameraPosition = new CameraPosition(MPMapUtil.getLatLng(center instanceof MachMap ? (MachMap) center : null),
                    ConvertUtils.toFloat(position.get("zoom")), ConvertUtils.toFloat(position.get("tilt")),
                    ConvertUtils.toFloat(position.get("bearing")));
        }
    }
}
