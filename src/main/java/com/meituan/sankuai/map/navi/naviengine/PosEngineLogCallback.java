/*
 * Receives engine log text; NaviEngine.init takes one as its last argument.
 */
package com.meituan.sankuai.map.navi.naviengine;

public interface PosEngineLogCallback {

    void onNaviPosEngineLog(String log);
}
