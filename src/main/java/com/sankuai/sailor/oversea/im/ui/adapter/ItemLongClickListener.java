/*
 * Long-press handler for a text message view. It keeps the adapter, text view and message given at
 * construction, and on a long press hands the text view and message to the adapter's onLongClick.
 */
package com.sankuai.sailor.oversea.im.ui.adapter;

import com.sankuai.xm.imui.common.view.LinkTextView;
import com.sankuai.xm.imui.session.view.adapter.ICommonAdapter;
import com.sankuai.xm.imui.session.view.adapter.ICommonClickAdapter;

/** Forwards long clicks on a text message to the adapter. */
public final class ItemLongClickListener implements LinkTextView.OnLongLinkClickListener {

    /**
     * May be null. onLongLinkClick then reports the long click as not handled.
     */
    public final ICommonAdapter commonAdapter;

    public final LinkTextView textView;

    public final com.sankuai.xm.imui.session.entity.ChatMessage message;

    public ItemLongClickListener(final ICommonAdapter adapter, final LinkTextView textView,
                                 final com.sankuai.xm.imui.session.entity.ChatMessage msg) {
        this.commonAdapter = adapter;
        this.textView = textView;
        this.message = msg;
    }

    @Override
    public final boolean onLongLinkClick() {
        ICommonClickAdapter iCommonClickAdapter = this.commonAdapter;
        if (iCommonClickAdapter != null) {
            // The adapter's result becomes the listener's result, so it decides whether the long
            // press counts as handled.
            return iCommonClickAdapter.onLongClick(this.textView, this.message);
        }
        return false;
    }
}
