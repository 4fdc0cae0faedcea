/*
 * Turns a server response listing cards into VCard objects and passes them to the controller's
 * handleQueryResult, keyed by id, together with the caller's callback. The map starts with a null
 * entry for each queried id, and cards found in the response replace those entries. Failures go
 * straight to the callback.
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

public final class GroupVCardCallback extends HttpUrlConnectionBase {
    public final VCardController controller;
    public final UserIdQuery request;
    public final SessionCallback callback;

    public GroupVCardCallback(VCardController vCardController, UserIdQuery groupIdQuery, SessionCallback sessionCallback) {
        this.controller = vCardController;
        this.request = groupIdQuery;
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
        for (Long id : (HashSet<Long>) (HashSet) this.request.getIds()) {
            // A null id in the query set throws here, before any result is delivered.
            Objects.requireNonNull(id);
            hashMap.put(id, null);
        }
        // A missing or empty data array leaves every queried id mapped to null.
        if (data != null && data.length() > 0) {
            for (int i = 0; i < data.length(); i++) {
                JsonHelper jsonHelper = new JsonHelper(data.getJSONObject(i));
                String avatarUrl = jsonHelper.getString("avatarUrl");
                String info = jsonHelper.getString("info");
                String name = jsonHelper.getString("name");
                VCard vCard = new VCard();
                // Type 2 matches the type passed to handleQueryResult below, so the cards and the
                // query result agree on their kind.
                vCard.setType(2);
                vCard.setInfoId(jsonHelper.getLong("id"));
                vCard.setUpdateStamp(System.currentTimeMillis());
                vCard.setAvatarUrl(avatarUrl);
                vCard.setName(name);
                vCard.setDescription(info);
                short status = (short) jsonHelper.getInt("status");
                // A status of 0 is stored as 1, and any other value is kept, so a response status
                // of 0 ends up as 1 while 3 stays 3.
                if (status == 0) {
                    status = 1;
                }
                vCard.setStatus(status);
                vCard.setInGroup((short) jsonHelper.getInt("ingroup"));
                // The key is the id read from the response, not the queried id. An id outside the
                // query adds an extra entry, and a repeated id keeps the last card.
                hashMap.put(vCard.getInfoId(), vCard);
            }
        }
        VCardController.handleQueryResult(this.controller, 2, hashMap, this.callback);
    }
}
