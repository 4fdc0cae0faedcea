/*
 * Builds SharedPreferences names by prepending PREFIX and obtains the instances from
 * CommonUtils2.getMapCacheOf, first initializing MapiUtils with the app context on every call. The
 * default and user variants append the simple process name and pass 1, while getPrefs passes 2 and
 * uses the name as given.
 */
package com.meituan.android.common.locate.util;

import android.content.SharedPreferences;

import com.dianping.dataservice.mapi.utils.MapiUtils;
import com.meituan.android.common.locate.provider.AppContextHolder;
import com.meituan.android.common.locate.provider.ProcessInfo;
import com.sankuai.sailor.infra.middleware.upgrade.CommonUtils2;

public class LocateSharedPreferences {

    /**
     * This field is public and non-final, so reassigning it changes the name used by every later
     * lookup.
     */
    public static String PREFIX = "map_locate_";

    /***
     *
     * @return 缺省sp对象
     */
    public static SharedPreferences getDefaultPrefs() {
        MapiUtils.initAppContext(AppContextHolder.getContext());
        return CommonUtils2.getMapCacheOf(1, PREFIX + ProcessInfo.getInstance(AppContextHolder.getContext()).getSimpleProcessName());
    }

    /***
     *
     * @param name sp名称后缀
     * @return 指定名称的sp对象
     */
    public static SharedPreferences getPrefs(String name) {
        MapiUtils.initAppContext(AppContextHolder.getContext());
        return CommonUtils2.getMapCacheOf(2, PREFIX + name);
    }

    public static SharedPreferences getUserPrefs(String name) {
        MapiUtils.initAppContext(AppContextHolder.getContext());
        return CommonUtils2.getMapCacheOf(1, PREFIX + name + ProcessInfo.getInstance(AppContextHolder.getContext()).getSimpleProcessName());
    }
}
