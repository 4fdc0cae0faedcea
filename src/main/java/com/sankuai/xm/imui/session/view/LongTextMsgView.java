package com.sankuai.xm.imui.session.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sankuai.xm.im.message.bean.LongTextMessage;
import com.sankuai.xm.imui.LayoutResources;
import com.sankuai.xm.imui.ViewIdRes;
import com.sankuai.xm.imui.common.util.ViewUtils2;
import com.sankuai.xm.imui.session.entity.ChatMessage;
import com.sankuai.xm.imui.session.view.adapter.IExtraAdapter;

/**
 * The bubble of a long text message (message type 20, view type 19): the text folded to a few lines with its
 * "see all" control, which unfolds it for good, and the message's link, which a tap on the bubble opens.
 */
public class LongTextMsgView extends BaseCommonView<LongTextMessage, IExtraAdapter<LongTextMessage>> {
    /** The lines of a folded long text. */
    public static final int FOLDED_LINES = 6;
    /** Set in the message's extras once its text is unfolded (as a folded text message's). */
    private static final String UNFOLDED = "TEXT_MSG_IS_CLICK_UNFOLD";

    public TextView describeText;
    public TextView moreText;
    public TextView linkText;

    public LongTextMsgView(Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResourceId() {
        return LayoutResources.xm_sdk_chat_long_text_content;
    }

    @Override
    public void initViews(View view, ChatMessage<LongTextMessage> msg) {
        describeText = view.findViewById(ViewIdRes.xm_sdk_tv_chat_long_text_describe);
        moreText = view.findViewById(ViewIdRes.xm_sdk_tv_chat_long_text_more);
        linkText = view.findViewById(ViewIdRes.xm_sdk_tv_chat_long_text_link);
    }

    @Override
    public void bindView(ChatMessage<LongTextMessage> msg) {
        bindTextView(describeText, msg);
        describeText.setText(msg.getMessage().getText());
        boolean unfolded = msg.getExtras().getBoolean(UNFOLDED, false);
        describeText.setMaxLines(unfolded ? Integer.MAX_VALUE : FOLDED_LINES);
        moreText.setVisibility(unfolded ? View.GONE : View.VISIBLE);
        moreText.setOnClickListener(v -> {
            msg.getExtras().putBoolean(UNFOLDED, true);
            bindView(msg);
        });
        linkText.setText(msg.getMessage().getLink());
        linkText.setVisibility(TextUtils.isEmpty(msg.getMessage().getLink()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void openLink() {
        ViewUtils2.openUrl(getContext(), chatMessage.getMessage().getLink());
    }
}
