package com.sankuai.xm.im.message.history;

import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.session.SessionId;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of a session's history that the server hands back (mode 2: fetched, 4: synced).
 */
public final class HistoryController {

    /**
     * Sorts a history batch: messages the device does not keep go to results, the others to duplicates. The
     * kept ones are returned, so that their stored rows take the server's copy without notice.
     */
    public List<Message2> checkContinuity(List<Message2> messages, List results, List<Message2> duplicates, int mode) {
        List<Message2> kept = new ArrayList<>();
        for (Message2 message : messages) {
            if (DBProxy.getInstance().getMessageDBProxy().hasMessage(message.getCategory(), SessionId.obtain(message),
                    message.getMsgUuid())) {
                duplicates.add(message);
                kept.add(message);
            } else {
                results.add(message);
            }
        }
        return kept;
    }
}
