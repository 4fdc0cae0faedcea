/*
 * Routes a link tap in a text message either to an in-place unfold or to the adapter's
 * onTextLinkClick. The returned boolean tells the LinkTextView whether the tap was consumed. With
 * no adapter, every tap is reported as unconsumed.
 */
package com.sankuai.sailor.oversea.im.ui.adapter;

import android.widget.TextView;

import com.sankuai.sailor.oversea.im.ImViewIdResources;
import com.sankuai.xm.imui.common.processors.FoldProcessor;
import com.sankuai.xm.imui.common.view.LinkTextView;
import com.sankuai.xm.imui.session.view.adapter.ICommonAdapter;
import com.sankuai.xm.imui.session.view.adapter.ICommonTextAdapter;

/** Handles link clicks in a text message; a click on the fold link unfolds the text. */
public final class TextLinkClickListener implements LinkTextView.OnLinkClickListener {

    public final BaseTextMsgAdapter adapter;

    public final ICommonAdapter commonAdapter;

    public final LinkTextView textView;

    public final com.sankuai.xm.imui.session.entity.ChatMessage message;

    public TextLinkClickListener(final BaseTextMsgAdapter baseAdapter, final ICommonAdapter adapter, final LinkTextView textView,
                                 final com.sankuai.xm.imui.session.entity.ChatMessage msg) {
        this.adapter = baseAdapter;
        this.commonAdapter = adapter;
        this.textView = textView;
        this.message = msg;
    }

    @Override
    public final boolean onLinkClick(String url) {
        ICommonTextAdapter iCommonTextAdapter = this.commonAdapter;
        if (iCommonTextAdapter != null) {
            LinkTextView linkTextView = this.textView;
            com.sankuai.xm.imui.session.entity.ChatMessage chatMessage = this.message;
            // The message is tagged onto the view before either branch, so the view carries it
            // whether the tap unfolds or goes to the adapter.
            linkTextView.setTag(chatMessage);
            TextView textView = (TextView) linkTextView.findViewById(ImViewIdResources.tv_original_text);
            // tv_original_text is looked up inside the LinkTextView and must exist, because its
            // text is read without a null check.
            if (FoldProcessor.isFoldLink(textView.getText(), url)) {
                // The extras flag makes unfolding one-way. The first fold-link tap sets it and
                // rebuilds the text, and later taps are consumed without a rebuild.
                if (!chatMessage.getExtras().getBoolean("TEXT_MSG_IS_CLICK_UNFOLD", false)) {
                    chatMessage.getExtras().putBoolean("TEXT_MSG_IS_CLICK_UNFOLD", true);
                    textView.setText(this.adapter.buildMessageText(linkTextView, chatMessage));
                }
                return true;
            }
            return iCommonTextAdapter.onTextLinkClick(linkTextView, url);
        }
        return false;
    }
}
