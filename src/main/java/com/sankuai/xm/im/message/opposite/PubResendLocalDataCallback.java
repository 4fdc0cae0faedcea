/*
 * Resends pending public-account opposite records read back from the database. Each record is
 * logged and sent again, with its session rebuilt from its stored key and with its stored sending
 * time.
 */
package com.sankuai.xm.im.message.opposite;

import com.bumptech.glide.AppHelpers;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.im.cache.bean.DBPubOpposite;
import com.sankuai.xm.im.session.SessionId;

import java.util.List;

public final class PubResendLocalDataCallback implements Callback {

    public final PubOppositeController controller;

    public PubResendLocalDataCallback(PubOppositeController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(Object ret) {
        List<DBPubOpposite> opposites = (List<DBPubOpposite>)ret;
        // A null or empty result resends nothing.
        if (opposites != null && opposites.size() > 0) {
            for (DBPubOpposite opposite : opposites) {
                AppHelpers.info("PubOppositeController::resendLocalData %s", opposite.toString());
                SessionId sessionId = SessionId.fromKey(opposite.getKey());
                // Records are sent one at a time, each with its own stored time, so N records give
                // N sendOpposite calls.
                controller.sendOpposite(sessionId, opposite.getSendingTime());
            }
        }
    }

    @Override
    public void onFailure(int code, String reason) {
        AppHelpers.error("PubOppositeController::resendLocalData::queryPubOppositeSending error code:%d message:%s", code, reason);
    }
}
