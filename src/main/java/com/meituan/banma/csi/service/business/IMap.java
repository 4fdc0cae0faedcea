/*
 * Declares map navigation calls: listing installed map apps, reading and setting the navigation
 * map as an int code, and starting a route plan between two CsiLocation points. The int constants
 * are grouped only by name and by the MapType, NvMode and Scene markers. Those markers have SOURCE
 * retention and are discarded by the compiler.
 */
package com.meituan.banma.csi.service.business;

import com.meituan.banma.csi.annotation.CsiMethod;
import com.meituan.banma.csi.annotation.CsiParam;
import com.meituan.banma.csi.annotation.ICsi;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.bean.CsiLocation;
import com.meituan.banma.csi.bean.MapAppInfo;
import com.meituan.banma.csi.utils.ServiceUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public interface IMap extends ICsi {
    public static final int HEAT_MAP = 3;
    public static final int MAP_BD = 2;
    public static final int MAP_GD = 0;
    /**
     * Values repeat across groups: MAP_MT and HEAT_MAP are both 3, and NORMAL, MODE_DEFAULT and
     * MAP_GD are all 0. MAP_UNKNOWN is -1, and MODE_MULTI jumps to 9 after MODE_RIDE's 3, so the
     * mode codes are not a contiguous range.
     */
    public static final int MAP_MT = 3;
    public static final int MAP_TX = 1;
    public static final int MAP_UNKNOWN = -1;
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_DRIVE = 2;
    public static final int MODE_MULTI = 9;
    public static final int MODE_RIDE = 3;
    public static final int MODE_WALK = 1;
    public static final int NORMAL = 0;
    public static final String TAG = "IMap";
    public static final int WAYBILL_DETAIL = 2;
    public static final int WAYBILL_LIST = 1;
    IMap sInstance = ((IMap) ServiceUtils.getService(ICsi.class, TAG));

    @Retention(RetentionPolicy.SOURCE)
    public @interface NvMode {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Scene {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MapType {
    }

    @CsiMethod
    List<MapAppInfo> getInstalledMap();

    @CsiMethod
    int getNavigationMap();

    @CsiMethod
    void setNavigationMap(@CsiParam(name = "type") int type);

    /**
     * mode and scene are plain ints, so nothing here limits them to the constants above. The route
     * also takes from and to strings and may throw CsiError.
     */
    @CsiMethod
    void startRoutePlan(@CsiParam(name = "startLocation") CsiLocation startLocation, @CsiParam(name = "endLocation") CsiLocation endLocation, @CsiParam(name = "mode") int mode, @CsiParam(name = "from") String from, @CsiParam(name = "to") String to, @CsiParam(name = "scene") int scene) throws CsiError;
}
