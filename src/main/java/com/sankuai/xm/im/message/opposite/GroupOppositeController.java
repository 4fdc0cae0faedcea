package com.sankuai.xm.im.message.opposite;

import java.util.List;

/**
 * Read receipts ("opposite") of group chats.
 */
public class GroupOppositeController {

    /** Told of receipts received, of the result of sending ours, and when the receipt config changes. */
    public interface OnGroupOppositeChangeListener {
        void onOppositeConfigChanged();

        void onReceiveOppositeInfo(List opposites);

        void onSendOppositeRes(int status, List opposites);
    }
}
