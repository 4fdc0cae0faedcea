/*
 * Resends locally cached one-to-one opposite entries. For each cached entry, sendOpposite gets
 * that entry's session and a one-element list of its message id.
 */
package com.sankuai.xm.im.message.opposite;

import com.bumptech.glide.AppHelpers;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.im.cache.bean.CacheEntry;
import com.sankuai.xm.im.session.SessionId;

import java.util.ArrayList;
import java.util.List;

public final class OppositeResendLocalDataCallback implements Callback {

    public final OppositeController controller;

    public OppositeResendLocalDataCallback(OppositeController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(Object ret) {
        List<CacheEntry> infos = (List<CacheEntry>)ret;
        // A null or empty result sends nothing.
        if (infos != null && infos.size() > 0) {
            for (CacheEntry info : infos) {
                // A new list per entry keeps each send tied to its own session; two entries
                // produce two calls with one id each.
                ArrayList<Long> list = new ArrayList<>();
                list.add(info.getMsgId());
                controller.sendOpposite(SessionId.fromMessage(info), list);
            }
        }
    }

    @Override
    public void onFailure(int code, String reason) {
        AppHelpers.error("OppositeController::resendLocalData::queryOppositeMsg error code:%d message:%s", code, reason);
    }
}
