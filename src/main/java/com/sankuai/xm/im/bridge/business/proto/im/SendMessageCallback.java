/*
 * Continues a send after an earlier operation reports back. A non-null Message2 result sends the
 * stored message; a null result syncs that message as a one-element list. Each path passes a
 * follow-up callback that wraps this object.
 */
package com.sankuai.xm.im.bridge.business.proto.im;

import com.meituan.android.yoda.activity.TargetHolder;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.Message2;

public final class SendMessageCallback extends IMClient.OperationCallback {
    public final Message2 message;
    public final boolean syncFlag;
    public final TargetHolder verifyCallback;


    public SendMessageCallback(Message2 mMessage, boolean syncFlag, TargetHolder verifyCallback) {
        this.message = mMessage;
        this.syncFlag = syncFlag;
        this.verifyCallback = verifyCallback;
    }

    @Override
    public final void onResult(Object result) {
        Message2 message2 = (Message2) result;
        // Only the nullness of the result is checked. Its contents are never read, and the stored
        // message is what goes out.
        if (message2 != null) {
            IMClient.getInstance().sendMessage(message, syncFlag, new MessageSendCallback(this));
        } else {
            IMClient.getInstance().syncMessages(CollectionUtils2.toArrayList(message), syncFlag, new MessageSyncCallback(this));
        }
    }
}
