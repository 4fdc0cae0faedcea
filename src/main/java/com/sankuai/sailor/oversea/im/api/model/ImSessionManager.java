package com.sankuai.sailor.oversea.im.api.model;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;
import com.sankuai.sailor.oversea.im.api.service.IMServerApi;
import com.sankuai.sailor.oversea.im.cb_im.api.bean.CbIMSessionsResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The rider's order chats (one session per customer of an ongoing order), loaded from the server
 * while the rider has orders and dropped when none is left.
 */
public final class ImSessionManager {
    private static final String TAG = "SailorImSdk";
    private static final ImSessionManager INSTANCE = new ImSessionManager();

    private volatile List<CbIMSessionsResponse.IMSession> sessions = Collections.emptyList();

    public static ImSessionManager getInstance() {
        return INSTANCE;
    }

    /** The sessions of the last load; empty before one and after closeSessions. */
    public List<CbIMSessionsResponse.IMSession> getSessions() {
        return sessions;
    }

    /** Loads the rider's sessions again; a failed load keeps the sessions loaded before. */
    public void loadSessions() {
        RequestManager.subscribe(RequestManager.create(IMServerApi.class).batchGetCourierSession(),
                new RequestManager.QuietSubscriber<BaseResponse2<CbIMSessionsResponse>>() {
                    @Override
                    public void onNext(BaseResponse2<CbIMSessionsResponse> response) {
                        if (response != null && response.isSuccess()) {
                            sessions = response.data == null || response.data.list == null
                                    ? Collections.<CbIMSessionsResponse.IMSession>emptyList()
                                    : new ArrayList<>(response.data.list);
                        } else {
                            SailorUtils.logWarnWithTagCopy(TAG, "loadSessions failed: " + response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        SailorUtils.logWarnWithTagCopy(TAG, "loadSessions error: " + e);
                    }
                }, ImSessionManager.class.getSimpleName());
    }

    /** No order is left: a load still running is dropped and the sessions are forgotten. */
    public void closeSessions() {
        RequestManager.unsubscribeAll(ImSessionManager.class.getSimpleName());
        sessions = Collections.emptyList();
    }
}
