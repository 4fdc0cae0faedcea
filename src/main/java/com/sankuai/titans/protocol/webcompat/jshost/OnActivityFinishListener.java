package com.sankuai.titans.protocol.webcompat.jshost;

import android.app.Activity;

/**
 * Told when a container page finishes.
 */
public interface OnActivityFinishListener {

    void onActivityFinish(Activity activity);
}
