/*
 * Marker interface with no methods, passed to NaviEngine.setPvaLocationObserver.
 */
package com.meituan.sankuai.map.navi.naviengine;

public interface PvaLocationObserver {
}
