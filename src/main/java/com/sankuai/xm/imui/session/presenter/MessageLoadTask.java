/*
 * Turns a batch of raw messages into ChatMessage objects, delivers them to the loader's listener
 * and reports the load, then asks the loader for whatever the requested count still lacks. With no
 * listener, nothing is delivered, reported or fetched.
 */
package com.sankuai.xm.imui.session.presenter;

import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.common.report.LoadReporter;
import com.sankuai.xm.imui.session.MessageLoadListener;
import com.sankuai.xm.imui.session.SessionHelper;
import com.sankuai.xm.imui.session.entity.ChatMessage;
import com.sankuai.xm.imui.session.entity.SessionParams;

import java.util.ArrayList;
import java.util.List;

public final class MessageLoadTask implements Runnable {

    public final MessageLoader.LoadRequest request;
    public final List messages;

    public MessageLoadTask(MessageLoader.LoadRequest request, List messages) {
        this.request = request;
        this.messages = messages;
    }

    @Override
    public final void run() {
        // Only type 6 is passed to buildMessageList as the up direction; every other type builds
        // as not up.
        final boolean isUp = request.type == 6;
        final ArrayList<ChatMessage> ret = request.loader.buildMessageList(messages, isUp);
        MessageLoader loader = request.loader;
        final MessageLoadListener listener = loader.listener;
        if (listener != null) {
            listener.onMessagesLoaded(0, null, ret, request.type, true);
            int count = CollectionUtils2.sizeOf(ret);
            String sid = loader.sessionName;
            SessionId uuid = loader.sessionId;
            int type = request.type;
            LoadReporter.reportLoad(type, uuid, sid);

            // When the session has no params, the remote-loading check cannot stop a type-1
            // top-up.
            SessionParams params = SessionHelper.from(loader.listener.getContext()).getSessionParams();
            if ((count > 0 && type == 3)
                    || (type == 1 && params != null && !params.isRemoteLoadEnabled())) {
                return;
            }

            // 本地数量不足时补拉剩余部分
            if (count < request.count) {
                // For a request of 20 that yielded 12 messages, this asks for 8 more, tagged with
                // load type 4.
                loader.loadMore(request.count - count, request.option, 4);
            }
        }
    }
}
