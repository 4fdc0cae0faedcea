package com.sankuai.xm.im.message.opposite;

import java.util.List;

/**
 * Read receipts ("opposite") of one-to-one chats.
 */
public class OppositeController {

    /** Told which messages became read (added) or unread again (removed), and when the receipt config changes. */
    public interface OnOppositeChangeListener {
        void onOppositeChanged(List added, List removed);

        void onOppositeConfigChanged();
    }
}
