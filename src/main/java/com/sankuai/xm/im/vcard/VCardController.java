package com.sankuai.xm.im.vcard;

import com.sankuai.xm.base.HttpRequest;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.SessionCallback;
import com.sankuai.xm.im.vcard.db.VCard;
import com.sankuai.xm.im.vcard.entity.VCardEntity;
import com.sankuai.xm.network.httpurlconnection.HttpManager;
import com.sankuai.xm.network.setting.HostManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The name cards of users, groups and public accounts as the IM client gives them. A user's or a group's card comes
 * from the IM server's card service (USER_VCARD_PATH, GROUP_VCARD_PATH under the API host); the build holds no request
 * for a public account's card, so those queries are answered with IMClient.ERROR_NO_CONNECTION.
 */
public final class VCardController {
    /** The card service's users API: the body names the users ("uids"), the reply's "data" holds their cards. */
    public static final String USER_VCARD_PATH = "/msg/api/vcard/v1/users";
    /** The card service's groups API: the body names the groups ("gids"), the reply's "data" holds their cards. */
    public static final String GROUP_VCARD_PATH = "/msg/api/vcard/v1/groups";

    private static final VCardController INSTANCE = new VCardController();

    public static VCardController getInstance() {
        return INSTANCE;
    }

    /** Asks for the card of the request's owner; the callback hears the card (without a name when none is found) or the failure. */
    public void queryVCard(VCardRequest request, Callback<VCardEntity> callback) {
        boolean group = request.getType() == 2;
        if (request.getType() != 1 && !group) {
            callback.onFailure(IMClient.ERROR_NO_CONNECTION, "no card service for type " + request.getType()
                    + " id " + request.getInfoId() + " channel " + request.getChannel());
            return;
        }
        UserIdQuery query = new UserIdQuery(request.getInfoId());
        JSONObject body = new JSONObject();
        try {
            body.put(group ? "gids" : "uids", new JSONArray().put(request.getInfoId()));
        } catch (JSONException e) {
            callback.onFailure(1, e.getMessage());
            return;
        }
        String url = HostManager.getInstance().getSetting().getApiUrl() + (group ? GROUP_VCARD_PATH : USER_VCARD_PATH);
        SessionCallback<HashMap<Long, VCard>> answer = new SessionCallback<HashMap<Long, VCard>>() {
            @Override
            public void onSuccess(HashMap<Long, VCard> cards) {
                VCard card = cards.get(request.getInfoId());
                VCardEntity entity = VCardEntity.create(request.getType(), request.getInfoId(), request.getChannel());
                if (card != null) {
                    entity.name = card.name;
                    entity.avatarUrl = card.avatarUrl;
                }
                callback.onSuccess(entity);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code, message);
            }
        };
        HttpManager.getInstance().submit(new HttpRequest(url, body, group ? new GroupVCardCallback(this, query, answer)
                : new UserVCardCallback(this, query, answer)), 0L);
    }

    /** The cards a query found, of the type (1 user, 2 group), each asked id with its card or null, handed on. */
    public static void handleQueryResult(VCardController controller, int type, HashMap cards, SessionCallback callback) {
        callback.onSuccess(cards);
    }

    /** The cards of a batch request's owners, one query each (queryVCard), in the request's order once all answered. */
    public void queryVCards(VCardRequest request, Callback<java.util.List<VCardEntity>> callback) {
        java.util.List<Long> ids = request.infoIds == null ? new java.util.ArrayList<>() : request.infoIds;
        VCardEntity[] cards = new VCardEntity[ids.size()];
        java.util.concurrent.atomic.AtomicInteger left = new java.util.concurrent.atomic.AtomicInteger(ids.size());
        if (ids.isEmpty()) {
            callback.onSuccess(new java.util.ArrayList<>());
            return;
        }
        for (int i = 0; i < ids.size(); i++) {
            int index = i;
            queryVCard(VCardRequest.of(ids.get(i), request.getType(), request.getChannel()), new Callback<VCardEntity>() {
                @Override
                public void onSuccess(VCardEntity card) {
                    cards[index] = card;
                    if (left.decrementAndGet() == 0) {
                        callback.onSuccess(java.util.Arrays.asList(cards));
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    if (left.getAndSet(-1) > 0) {
                        callback.onFailure(code, message);
                    }
                }
            });
        }
    }
}
