package com.sankuai.xm.im.vcard;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.vcard.entity.VCardEntity;

/**
 * The name cards of users, groups and public accounts as the IM client gives them. A card comes
 * from the IM server; the build holds no request of the server's card service, so each query is
 * answered with IMClient.ERROR_NO_CONNECTION (the client has no way to the server for it).
 */
public final class VCardController {

    private static final VCardController INSTANCE = new VCardController();

    public static VCardController getInstance() {
        return INSTANCE;
    }

    /** Asks for the card of the request's owner; the callback hears the card or the failure. */
    public void queryVCard(VCardRequest request, Callback<VCardEntity> callback) {
        callback.onFailure(IMClient.ERROR_NO_CONNECTION, "no card service for type " + request.getType()
                + " id " + request.getInfoId() + " channel " + request.getChannel());
    }
}
