/*
 * Renders an event message as link-aware text and, while a cached re-edit entry for it is still
 * valid, appends a re-edit label. The text comes from the extra adapter when there is one,
 * otherwise from the message; the common text adapter, if found, supplies link colour, underline
 * and link schemas to a parse processor. The cached entry is keyed by the message UUID and is
 * dropped once it no longer qualifies.
 */
package com.sankuai.xm.imui.session.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.android.loader.impl.control.LogUtils2;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.EventMessage;
import com.sankuai.xm.base.ElephantSharedPreference;
import com.sankuai.xm.imui.ImuiDimens;
import com.sankuai.sailor.oversea.im.StringResourceIds;
import com.sankuai.xm.imui.LayoutResources;
import com.sankuai.xm.imui.common.processors.CancelProcessor;
import com.sankuai.xm.imui.common.processors.TextParseProcessor;
import com.sankuai.xm.imui.common.processors.TextProcessorFactory;
import com.sankuai.xm.imui.common.view.LinkTextView;
import com.sankuai.xm.imui.session.SessionHelper;
import com.sankuai.xm.imui.session.entity.ChatMessage;
import com.sankuai.xm.imui.session.view.adapter.ICommonTextAdapter;
import com.sankuai.xm.imui.session.view.adapter.IEventMsgAdapter;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class EventMsgView extends BaseCommonView<EventMessage, IEventMsgAdapter> {

    public LinkTextView linkTextView;

    public EventMsgView(Context context) {
        this(context, null);
    }

    public EventMsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EventMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getContentLayoutResourceId() {
        return LayoutResources.xm_sdk_chat_event_msg;
    }

    @Override
    public final void initViews(View root, ChatMessage<EventMessage> chatMessage) {
        // The layout's root view is itself the LinkTextView, so the cast only holds for that
        // layout.
        linkTextView = (LinkTextView) root;
        bindTextView(linkTextView, chatMessage);
    }

    @Override
    public final void bindMessage(ChatMessage<EventMessage> chatMessage) {
        super.bindMessage(chatMessage);
        bindTextView(linkTextView, chatMessage);
        CharSequence displayText = extraAdapter != null ? extraAdapter.getShowText(chatMessage) : message.getMessage().getText();

        boolean hasLinkTextUnderLine = true;
        Set linkInfoSet = new HashSet<>();
        // A colour of -1 and underline on are the values used when no common text adapter is
        // found.
        int linkColor = -1;
        ICommonTextAdapter adapter = SessionHelper.getCommonTextAdapter(this);
        if (adapter != null) {
            linkColor = adapter.getLinkColor(chatMessage);
            hasLinkTextUnderLine = adapter.hasLinkTextUnderLine(chatMessage);
            linkInfoSet = adapter.getTextLinkSchema();
        }
        boolean canCancel = false;
        TextProcessorFactory.getInstance();
        TextParseProcessor parseProcessor = TextProcessorFactory.createParseProcessor();
        //下划线
        parseProcessor.setHasUnderline(hasLinkTextUnderLine);
        //文本颜色
        parseProcessor.setLinkColor(linkColor);
        //文本链接规则
        parseProcessor.setLinkSchemas(linkInfoSet);
        //设置字号
        parseProcessor.setTextSize(getContext().getResources().getDimensionPixelSize(ImuiDimens.xm_sdk_event_msg_text_size));
        //获取重新编辑的缓存
        String cancelMsg = ElephantSharedPreference.getInstance().getString("Cancel_Re_Edit_" + chatMessage.getMessage().getMsgUuid(), "");
        //判断消息是否可编辑
        if (!cancelMsg.equals("")) {
            // The cached value is JSON with a millisecond time in msgTimeStamp; a missing field
            // reads as 0, and a parse error is logged and leaves canCancel false.
            try {
                JSONObject msgCancelJson = new JSONObject(cancelMsg);
                long pastTime = msgCancelJson.optLong("msgTimeStamp");
                // Whole minutes, truncated toward zero: 299999 ms gives 4, 300000 ms gives 5 and
                // is still allowed, 360000 ms gives 6.
                long pastMinutes = (System.currentTimeMillis() - pastTime) / (1000 * 60);
                // Only the sender, matched against the client's current uid, qualifies, and only
                // up to 5 minutes; a time more than a minute in the future gives a negative count
                // and fails.
                boolean editable = pastMinutes >= 0 && pastMinutes <= 5
                        && chatMessage.getMessage().getFromUid() == IMClient.getInstance().getUid();
                if (!editable) {
                    // Removing an entry that no longer qualifies lets later binds skip the JSON
                    // check.
                    ElephantSharedPreference.getInstance().edit().remove("Cancel_Re_Edit_" + chatMessage.getMessage().getMsgUuid()).apply();
                }
                canCancel = editable;
            } catch (Exception e) {
                LogUtils2.logThrowable(e);
            }
        }
        //当前消息文本是否可编辑
        if (canCancel) {
            // The label follows two spaces and is also handed to a CancelProcessor with the same
            // colour and underline, which joins the parse chain before the combined text is
            // processed.
            displayText = displayText.toString() + "  " + context.getString(StringResourceIds.xm_sdk_msg_re_edit);
            CancelProcessor cancelProcessor = new CancelProcessor();
            cancelProcessor.setText(context.getString(StringResourceIds.xm_sdk_msg_re_edit));
            cancelProcessor.setLinkColor(linkColor);
            cancelProcessor.setHasUnderline(hasLinkTextUnderLine);
            parseProcessor.addProcessor(cancelProcessor);
        }
        linkTextView.setText(parseProcessor.process(displayText));
    }
}
