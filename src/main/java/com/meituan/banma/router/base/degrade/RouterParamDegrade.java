/*
 * Scene config under scene_client_config; a routerParamDegrade of 1 makes the router skip page
 * parameter checks, and any other value keeps them.
 */
package com.meituan.banma.router.base.degrade;

import androidx.annotation.NonNull;

import com.meituan.banma.sceneconfig.scene.BaseSceneConfig;

public class RouterParamDegrade extends BaseSceneConfig {


    /* 是否开启页面参数降级：1开启降级，不做页面参数校验；其他值走参数校验逻辑 */
    public int routerParamDegrade;

    @NonNull
    @Override
    public String getSceneName() {
        return "scene_client_config";
    }
}
