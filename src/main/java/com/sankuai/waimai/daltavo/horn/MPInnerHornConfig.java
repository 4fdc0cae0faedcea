/*
 * Gson-mapped switch set. The SerializedName fields take raw values from Horn JSON and keep their
 * initial values when a key is absent. updateConfig copies most of them into the matching InUse
 * fields.
 */
package com.sankuai.waimai.daltavo.horn;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class MPInnerHornConfig {

    public boolean bundleLoadOptHornInUse; // Bundle加载优化Horn控制
    public boolean presetBundleCacheHornInUse; // 预置Bundle缓存Horn控制
    public boolean sdkInitHornInUse; // SDK初始化优化Horn控制
    public boolean newSoLoadHornInUse; // 新版的so加载方案

    public boolean swiperBugfixInUse;

    public boolean viewMaskInUse;


    public boolean compositeViewInUse;
    public boolean fixKeyboardAvoidInListInUse;
    public boolean fixQuickJSCrashInUse;

    public boolean sendLoadSuccessBroadCastInUse;

    /**
     * Makes updateConfig copy only once per object; later calls return without changing anything,
     * including calls made after the Horn callback merges new raw values.
     */
    private boolean hasUpdate = false;

    @SerializedName("isPresetBundleCacheEnabled")
    public boolean isPresetBundleCacheEnabled = false;


    @SerializedName("useScreenCache")
    public boolean useScreenCache = true;

    @SerializedName("bundleLoadOpt")
    public boolean bundleLoadOpt = false;


    @SerializedName("initOpt")
    public boolean initOpt = false;
    @SerializedName("newSoLoad")
    public boolean newSoLoad = true;

    @SerializedName("swiperBugfix")
    public boolean swiperBugfix = true;

    @SerializedName("viewMask")
    public boolean viewMask = true;

    @SerializedName("compositeView")
    public boolean compositeView = true;

    @SerializedName("sendLoadSuccessBroadCast")
    public boolean sendLoadSuccessBroadCast = true;

    @SerializedName("fixKeyboardAvoidInList")
    public boolean fixKeyboardAvoidInList = true;

    @SerializedName("fixQuickJSCrash")
    public boolean fixQuickJSCrash = true;


    /**
     * Example: parsing {"initOpt":true} and then calling this gives sdkInitHornInUse true,
     * bundleLoadOptHornInUse false and newSoLoadHornInUse true, the last two from defaults.
     * useScreenCache has no InUse mirror and is read directly.
     */
    public void updateConfig(){
        if (hasUpdate) {
            return;
        }
        hasUpdate = true;
        sdkInitHornInUse = initOpt;
        bundleLoadOptHornInUse = bundleLoadOpt;
        presetBundleCacheHornInUse = isPresetBundleCacheEnabled;
        newSoLoadHornInUse = newSoLoad;
        swiperBugfixInUse = swiperBugfix;
        viewMaskInUse = viewMask;
        compositeViewInUse = compositeView;
        sendLoadSuccessBroadCastInUse = sendLoadSuccessBroadCast;
        fixKeyboardAvoidInListInUse = fixKeyboardAvoidInList;
        fixQuickJSCrashInUse = fixQuickJSCrash;
    }
}
