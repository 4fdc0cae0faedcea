/*
 * Takes the single card from an IM lookup and turns it into a VCardEntity. It then hands that
 * entity, with the original request and callback, to the desensitizer singleton. A null card still
 * yields an entity built only from the request's type, id and channel, so the caller gets a result
 * rather than nothing.
 */
package com.sankuai.xm.im.vcard;

import com.sankuai.xm.im.SessionCallback;
import com.sankuai.xm.im.vcard.db.VCard;
import com.sankuai.xm.im.vcard.entity.VCardEntity;

public final class ImVCardCallback implements SessionCallback {
    public final VCardController controller;
    public final VCardRequest request;
    public final SessionCallback callback;

    public ImVCardCallback(VCardController vCardController, VCardRequest vCardRequest, SessionCallback sessionCallback) {
        this.controller = vCardController;
        this.request = vCardRequest;
        this.callback = sessionCallback;
    }

    @Override
    public final void onFailure(int code, String message) {
        this.callback.onFailure(code, message);
        // The caller hears of the failure first, and only then is it logged with its code and
        // message.
        com.bumptech.glide.AppHelpers.error(android.support.v4.media.BuilderText.appendTwo(new StringBuilder("VCardController=>getVCardFromIm=>queryVCard=>code:").append(code), ", message:", message));
    }

    @Override
    public final void onSuccess(Object obj) {
        VCard vCard = (VCard) obj;
        VCardController vCardController = this.controller;
        VCardRequest vCardRequest = this.request;
        VCardEntity entity;
        if (vCard == null) {
            long infoId = vCardRequest.getInfoId();
            entity = VCardEntity.create(vCardRequest.getType(), infoId, vCardRequest.getChannel());
        } else {
            // A found card is converted by the controller, so the field mapping is done there and
            // not here.
            entity = VCardController.toEntity(vCardController, vCard);
        }
        com.sankuai.xm.im.desensitization.FileUtils2.getInstance().desensitize(entity, vCardRequest, this.callback);
    }
}
