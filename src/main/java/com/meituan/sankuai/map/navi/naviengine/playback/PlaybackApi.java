/*
 * Declares an empty interface with no methods or constants.
 */
package com.meituan.sankuai.map.navi.naviengine.playback;

public interface PlaybackApi {
}
