package com.sankuai.sailor.infra.base.feedback.helper;

import com.sankuai.sailor.infra.base.feedback.service.FeedbackApi;
import com.sankuai.sailor.infra.base.feedback.service.bean.TTRequest;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;

import rx.Subscriber;

/**
 * Sends a ticket to the back end; the subscriber gets true when it answers with code 0.
 */
public final class TicketSender {
    private TicketSender() {
    }

    public static void sendTicket(TTRequest request, String reporter, Subscriber<Boolean> subscriber) {
        RequestManager.subscribe(RequestManager.create(FeedbackApi.class).createTicket(reporter, request)
                .map(response -> response != null && !response.isFailed()), subscriber, null);
    }
}
