/*
 * Resolves push peer ids from a message: the peer app id is taken from its receiver uid and the
 * peer uid from its sender uid.
 */
package com.sankuai.sailor.oversea.im.push;

import com.sankuai.xm.im.message.bean.Message2;

public final class MessageUidResolver extends ImPushReceiver {
    @Override
    public final long getPeerAppId(Message2 message2) {
        return message2.getToUid();
    }

    @Override
    public final long getPeerUid(Message2 message2) {
        return message2.getFromUid();
    }
}
