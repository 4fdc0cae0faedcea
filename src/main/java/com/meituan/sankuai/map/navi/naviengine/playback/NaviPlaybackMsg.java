package com.meituan.sankuai.map.navi.naviengine.playback;

import androidx.annotation.Keep;

/**
 * A playback message of the native engine.
 */
@Keep
public class NaviPlaybackMsg {
}
