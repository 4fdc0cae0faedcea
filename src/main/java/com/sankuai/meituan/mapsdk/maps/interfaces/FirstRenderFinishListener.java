package com.sankuai.meituan.mapsdk.maps.interfaces;

/**
 * resolve sdk native map: view reused scene, first frame is rendered
 */
public interface FirstRenderFinishListener {
    /**
     * Callback
     */
    void onFirstRenderFinish();
}
