/*
 * Parses a server response of user cards into VCard objects and hands them to the controller's
 * handleQueryResult with type 1 and the caller's callback, keyed by uid. Every queried id starts
 * mapped to null, and cards from the response overwrite those entries. Failures pass straight to
 * the callback.
 */
package com.sankuai.xm.im.vcard;

import com.sankuai.xm.base.util.net.JsonHelper;
import com.sankuai.xm.im.SessionCallback;
import com.sankuai.xm.im.vcard.db.VCard;
import com.sankuai.xm.network.httpurlconnection.HttpUrlConnectionBase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UserVCardCallback extends HttpUrlConnectionBase {
    public final VCardController controller;
    public final UserIdQuery query;
    public final SessionCallback callback;

    public UserVCardCallback(VCardController vCardController, UserIdQuery userIdQuery, SessionCallback sessionCallback) {
        this.controller = vCardController;
        this.query = userIdQuery;
        this.callback = sessionCallback;
    }

    @Override
    public final void onFailure(int code, String message) {
        this.callback.onFailure(code, message);
    }

    @Override
    public final void onSuccess(JSONObject jSONObject) throws Exception {
        JSONArray data = new JsonHelper(jSONObject).getJSONArray("data");
        HashMap hashMap = new HashMap();
        // Every requested id gets an entry, even if the server returns no card for it
        for (Long id : (HashSet<Long>) (HashSet) this.query.getIds()) {
            // Any null id in the query set throws before the callback is reached.
            Objects.requireNonNull(id);
            hashMap.put(id, null);
        }
        // With no data array, or an empty one, the result holds only nulls for the queried ids.
        if (data != null && data.length() > 0) {
            for (int i = 0; i < data.length(); i++) {
                JsonHelper jsonHelper = new JsonHelper(data.getJSONObject(i));
                VCard vCard = new VCard();
                vCard.setInfoId(jsonHelper.getLong("uid"));
                vCard.setType(1);
                vCard.setName(jsonHelper.getString("name"));
                vCard.setAvatarUrl(jsonHelper.getString("avatarUrl"));
                vCard.setBigAvatarUrl(jsonHelper.getString("bigAvatarUrl"));
                vCard.setUpdateStamp(System.currentTimeMillis());
                vCard.setExtension(jsonHelper.getString("extend"));
                short status = (short) jsonHelper.getInt("status");
                // A status of 0 is stored as 1, and any other value, such as 2, is kept as it is.
                if (status == 0) {
                    status = 1;
                }
                vCard.setStatus(status);
                // The key is the uid from the response, not the queried id. A uid outside the
                // query adds an extra entry, and a repeated uid keeps the last card.
                hashMap.put(vCard.getInfoId(), vCard);
            }
        }
        VCardController.handleQueryResult(this.controller, 1, hashMap, this.callback);
    }
}
