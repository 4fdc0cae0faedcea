/*
 * Completion callback for a server-ordered wipe of local data: once the clean finishes, it logs
 * the current uid, tells the session manager the clean is done with false, then notifies client
 * listeners.
 */
package com.sankuai.xm.im.message.data;

import com.bumptech.glide.AppHelpers;
import com.sankuai.xm.im.IMClient;

public final class CleanByServerHandler extends IMClient.OperationCallback<Void> {
    @Override
    public void onResult(Void result) {
        AppHelpers.info("DataMsgHandler::cleanByServer, finish, uid = " + IMClient.getInstance().getCurrentUid());
        IMClient.getInstance().getSessionManager().onCleanFinished(false);
        IMClient.getInstance().notifyDataCleaned();
    }
}
