/*
 * Receives log text forwarded by LocateEngineJni.onLogCallback, called while that class's monitor
 * is held.
 */
package com.meituan.sankuai.map.navi.naviengine;

public interface LocateModeObserver {

    void onLogCallback(String log);
}
