/*
 * Trims a batch of incoming messages to one per session after the sortByServerTime call and moves
 * event messages into a separate list. It then passes both lists to the message manager. Unless
 * silent is set, the session manager is then told that the batch for this category is handled, and
 * extra is passed along.
 */
package com.sankuai.xm.im.session;

import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.MessageManager;
import com.sankuai.xm.im.message.bean.EventMessage;
import com.sankuai.xm.im.message.bean.Message2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class MessageBatchProcessor implements Runnable {

    public final int extra;
    public final boolean silent;
    public final int category;
    /**
     * Edited in place by run, so afterwards the caller's list holds only the kept non-event
     * messages.
     */
    public final ArrayList messages;
    public final SessionManager manager;

    public MessageBatchProcessor(
            SessionManager manager,
            ArrayList messages,
            int category,
            boolean silent,
            int extra
    ) {
        this.manager = manager;
        this.messages = messages;
        this.category = category;
        this.silent = silent;
        this.extra = extra;
    }

    @Override
    public final void run() {
        ArrayList list = messages;
        com.bumptech.glide.manager.b.sortByServerTime(list);
        HashSet set = new HashSet();
        ArrayList arrayList = new ArrayList();
        Iterator iterator = list.iterator();
        // The loop only ends through the returns in the exhausted-iterator branch.
        while (true) {
            boolean hasNext = iterator.hasNext();
            int messageCategory = category;
            if (!hasNext) {
                // Only the non-event survivors go here, and only a non-empty result is logged and
                // broadcast.
                List received = IMClient.getInstance().getMessageManager().handleReceivedMessages(6, list);
                if (!CollectionUtils2.isCollectionEmpty(received)) {
                    com.bumptech.glide.AppHelpers.info("%s onIMMessageList notify message:%d, category:%d", "SessionProcessor::", received.size(), Integer.valueOf(messageCategory));
                    MessageManager.notifyReceiveMessages(received, true);
                }
                IMClient.getInstance().getMessageManager().handleEventMessages(1, arrayList);
                // Silent batches are still stored and dispatched; they only skip the completion
                // call.
                if (this.silent) {
                    return;
                }
                manager.notifyMessageListHandled(messageCategory, extra);
                return;
            }
            // Keep one message per session; event messages are handled separately
            Message2 message = (Message2) iterator.next();
            SessionId sessionId = SessionId.obtain(message);
            // The first message seen for a session wins, so which one survives depends on the
            // order the sort call leaves; for [A1, A2, B1] the list becomes [A1, B1].
            if (set.contains(sessionId)) {
                iterator.remove();
            } else {
                if (message instanceof EventMessage) {
                    iterator.remove();
                    arrayList.add(message);
                }
                // An event message also claims its session, so later ordinary messages of that
                // session are dropped rather than kept.
                set.add(sessionId);
            }
        }
    }
}
