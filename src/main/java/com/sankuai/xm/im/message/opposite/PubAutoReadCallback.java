/*
 * Callback for the public-account auto-read request. On success it stores the read time in shared
 * preferences under a key ending in the session type; on failure it only logs.
 */
package com.sankuai.xm.im.message.opposite;

import android.content.SharedPreferences;

import com.bumptech.glide.AppHelpers;
import com.sankuai.xm.base.ElephantSharedPreference;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.sp.CIPSEditor;

public final class PubAutoReadCallback implements Callback {

    public final PubOppositeController controller;

    public final short sessionType;

    public final long readTime;

    public PubAutoReadCallback(PubOppositeController controller, short sessionType, long readTime) {
        this.controller = controller;
        this.sessionType = sessionType;
        this.readTime = readTime;
    }

    @Override
    public void onSuccess(Object ret) {
        SharedPreferences.Editor editor = ElephantSharedPreference.getInstance().edit();
        // The session type is appended, so a session type of 3 gives a key ending in _3 and each
        // type keeps its own last auto-read time.
        String key = "opposite_config_pub_last_auto_read_time_" + String.valueOf(sessionType);
        CIPSEditor cipsEditor = (CIPSEditor) editor;
        cipsEditor.putLong(key, readTime);
        cipsEditor.apply();
    }

    @Override
    public void onFailure(int code, String reason) {
        // Nothing is written on failure, so the previously stored time stays in place.
        AppHelpers.error("PubOppositeController::autoReadLocalDataByConfig fail code:%d message:%s", code, reason);
    }
}
