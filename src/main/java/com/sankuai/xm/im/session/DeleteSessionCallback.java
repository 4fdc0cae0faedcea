/*
 * Handles the result of looking up a session in the local database before deleting it on the
 * server. A null lookup result ends the flow at once with a success to the list listener.
 * Otherwise it reads the session's stamp to get the highest message id and builds a JSON delete
 * request. The endpoint and keys depend on whether the service type is peer or group chat or some
 * other kind. The request is then submitted, and the reply goes to DeleteSessionHttpCallback,
 * which holds this object so it can reach the same session, listener and cleanMsg flag.
 */
package com.sankuai.xm.im.session;

import com.sankuai.xm.base.HttpRequest;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.callback.CallbackUtils;
import com.sankuai.xm.im.SessionCallback;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.bean.DBSession;
import com.sankuai.xm.im.session.entry.SessionStamp;
import com.sankuai.xm.im.utils.MessageUtils;
import com.sankuai.xm.network.httpurlconnection.HttpManager;
import com.sankuai.xm.network.setting.HostManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DeleteSessionCallback implements Callback<DBSession> {

    /**
     * When true, the request carries isCleanMsg and DeleteSessionHttpCallback also advances the
     * session's stamps after the delete.
     */
    public final boolean cleanMsg;
    public final SessionId sessionId;
    public final SessionCallback callback;
    /**
     * Receives the final outcome of the delete, both from here and from DeleteSessionHttpCallback.
     * The SessionCallback field is only used when the lookup itself fails.
     */
    public final SessionListCallback listener;
    public final SessionManager processor;


    public DeleteSessionCallback(SessionManager processor, SessionId sessionId, SessionListCallback listener, boolean cleanMsg, SessionCallback callback) {
        this.cleanMsg = cleanMsg;
        this.sessionId = sessionId;
        this.listener = listener;
        this.processor = processor;
        this.callback = callback;
    }

    @Override
    public void onFailure(int code, String reason) {
        // Lookup failure reports the given code and notifies the SessionCallback rather than the
        // listener.
        SessionManager.reportState(this.sessionId, 2, code);
        CallbackUtils.notifyFailure(callback, code, reason);
    }

    @Override
    public void onSuccess(DBSession dbSession) {
        // With no local row there is nothing to delete remotely. The code reports 10008, as the
        // log line says, but still gives the listener a success with null, so the caller sees a
        // completed delete.
        if (dbSession == null) {
            com.bumptech.glide.AppHelpers.info("SessionProcessor::deleteSessionSync, sessionId:%s, no session found in DB.", this.sessionId);
            SessionManager.reportState(this.sessionId, 2, 10008);
            CallbackUtils.notifySuccess(this.listener, null);
            return;
        }

        SessionStamp stamp = DBProxy.getInstance().getStampDao().getStamp(this.sessionId.getKey());
        // Without a stamp, the request sends mid 0 and the HTTP callback receives 0 as its message
        // id.
        long lastMsgId = stamp == null ? 0L : stamp.getMaxMsgId();

        JSONObject json = new JSONObject();

        String url;
        try {
            // 会话未指定appId时使用对端的appId
            short appId =  this.sessionId.getAppId() == 0 ? dbSession.getPeerAppId() : this.sessionId.getAppId();
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            // Peer and group chats use the chat endpoint with the entry under "bs", carrying b,
            // ai, and g set to 1 for groups or 0 for peers. Every other service type uses the pub
            // endpoint under "ps", sends u and pu, and sends no app id. Example: a group session
            // posts to the chatlist/del v3 path with {"bs":[{"b":uid,"g":1,"ai":appId,...}]}.
            if (MessageUtils.isIMPeerService(this.sessionId.getServiceType()) || MessageUtils.isGroupService(this.sessionId.getServiceType())) {
                url = "/msg/api/chat/v3/chatlist/del";
                json.put("bs", jsonArray);
                jsonObject.put("b", this.sessionId.getUid());
                jsonObject.put("g", MessageUtils.isGroupService(this.sessionId.getServiceType()) ? 1 : 0);
                jsonObject.put("ai", appId);
            } else {
                url = "/msg/api/pub/v1/chatlist/del";
                json.put("ps", jsonArray);
                jsonObject.put("u", this.sessionId.getUid());
                jsonObject.put("pu", this.sessionId.getPeerUid());
            }

            // Fields shared by both request shapes. The sid is added only when it is non-empty,
            // and the array ends up holding exactly one entry, for this session.
            jsonObject.put("chid", this.sessionId.getChannelId());
            jsonObject.put("mid", lastMsgId);
            if (!com.dianping.nvnetwork.NVUtils.isEmpty(this.sessionId.getSid())) {
                jsonObject.put("sid", this.sessionId.getSid());
            }
            jsonArray.put(jsonObject);

            if (this.cleanMsg) {
                json.put("isCleanMsg", true);
            }
        } catch (JSONException e) {
            // A JSON build error stops before any network call. It logs the stamp id and session
            // key, reports code 1 and fails the listener with a message saying the request
            // parameters could not be built.
            com.bumptech.glide.AppHelpers.error(androidx.concurrent.futures.KeyAndTextSteps.builderAround(lastMsgId, "lastMsgId, ", ", session=").append(this.sessionId.getKey())
                    .toString());
            SessionManager.reportState(this.sessionId, 2, 1);
            CallbackUtils.notifyFailure(this.listener, 1, "请求参数构建错误");
            return;
        }

        HttpManager manager = HttpManager.getInstance();
        // The relative path is joined to the configured API base URL. lastMsgId is passed along so
        // the HTTP callback can convert it into a stamp when cleanMsg is set.
        manager.submit(new HttpRequest(HostManager.getInstance().getSetting().getApiUrl() + url, json, new DeleteSessionHttpCallback(this, lastMsgId)), 0L);
    }
}
