/*
 * Connects a card lookup for a message to the UI callback. A found VCardEntity is desensitized
 * using a request built from that message, while a null result is reported to the UI as a success
 * with null.
 */
package com.sankuai.xm.im.vcard;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.vcard.entity.VCardEntity;
import com.sankuai.xm.imui.ImUiCallback;

public final class MessageVCardCallback extends IMClient.OperationCallback {
    public final ImUiCallback callback;
    public final Message2 message;

    public MessageVCardCallback(Message2 message2, ImUiCallback imUiCallback) {
        this.callback = imUiCallback;
        this.message = message2;
    }

    @Override // com.sankuai.xm.im.IMClient.OperationCallback
    public final void onFailure(int code, String message) {
        this.callback.onFailure(code, message);
        // The UI callback sees the failure before it is logged with its code and message.
        com.bumptech.glide.AppHelpers.error(android.support.v4.media.BuilderText.appendTwo(new StringBuilder("VCardController=>queryWithProviderByMessage=>onFailure=>code:").append(code), ", message:", message));
    }

    @Override // com.sankuai.xm.im.IMClient.OperationCallback
    public final void onResult(Object obj) {
        VCardEntity vCardEntity = (VCardEntity) obj;
        ImUiCallback imUiCallback = this.callback;
        if (vCardEntity == null) {
            imUiCallback.onSuccess(null);
            // Returning here skips desensitizing, since there is no entity to process.
            return;
        }
        long infoId = vCardEntity.infoId;
        short type = vCardEntity.type;
        Message2 message2 = this.message;
        // The id and type come from the entity, while the channel, message uuid and category come
        // from the stored message. This ties the request to the message that caused the lookup.
        VCardRequest request = VCardRequest.of(infoId, type, message2.getChannel(), message2.getMsgUuid(), message2.getCategory());
        com.sankuai.xm.im.desensitization.FileUtils2.getInstance().desensitize(vCardEntity, request, imUiCallback);
    }
}
