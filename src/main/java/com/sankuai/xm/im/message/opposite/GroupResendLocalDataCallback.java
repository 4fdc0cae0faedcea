/*
 * Resends locally cached group opposite entries returned by a query, with one send per entry.
 */
package com.sankuai.xm.im.message.opposite;

import com.bumptech.glide.AppHelpers;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.im.cache.bean.CacheEntry;
import com.sankuai.xm.im.session.SessionId;

import java.util.ArrayList;
import java.util.List;

public final class GroupResendLocalDataCallback implements Callback {

    public final GroupOppositeController controller;

    public GroupResendLocalDataCallback(GroupOppositeController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(Object ret) {
        List<CacheEntry> infos = (List<CacheEntry>)ret;
        // A null or empty result does nothing.
        if (infos != null && infos.size() > 0) {
            for (CacheEntry info : infos) {
                // Each entry gets its own one-item list and its own session from
                // SessionId.fromMessage, so entries from different sessions are never batched;
                // three entries mean three sendOpposite calls.
                ArrayList<CacheEntry> list = new ArrayList<>();
                list.add(info);
                AppHelpers.info("%s::resendLocalSendingData info:%s", "GroupOppositeController", info.toString());
                controller.sendOpposite(SessionId.fromMessage(info), list);
            }
        }
    }

    @Override
    public void onFailure(int code, String reason) {
        AppHelpers.error("%s::resendLocalData::queryOppositeMsg error code:%d message:%s", "GroupOppositeController", code, reason);
    }
}
