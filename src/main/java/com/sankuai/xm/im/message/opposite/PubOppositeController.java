package com.sankuai.xm.im.message.opposite;

/**
 * Read receipts ("opposite") of public-account chats.
 */
public class PubOppositeController {

    /** Told when the receipt config of public-account chats changes. */
    public interface OnPubOppositeChangeListener {
        void onOppositeConfigChanged();
    }
}
