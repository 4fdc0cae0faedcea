/*
 * Marker interface with no methods; NaviEngine.init takes an instance of it.
 */
package com.meituan.sankuai.map.navi.naviengine;

public interface NaviInitListener {
}
