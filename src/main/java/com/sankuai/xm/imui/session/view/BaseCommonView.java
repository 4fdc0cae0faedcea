package com.sankuai.xm.imui.session.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.imui.common.view.message.MsgSideListener;
import com.sankuai.xm.imui.session.entity.ChatMessage;
import com.sankuai.xm.imui.session.view.adapter.ICommonAdapter;
import com.sankuai.xm.imui.session.view.adapter.IExtraAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The bubble of one message: its content layout is inflated once (getContentLayoutResourceId, then
 * initViews), and each bound message is handed to bindMessage, the side views around the bubble and
 * the message's extra adapter. Clicks on the content go to onContentClick.
 */
public abstract class BaseCommonView<M extends Message2, CA extends IExtraAdapter<M>> extends FrameLayout {
    public final Context context;
    public ChatMessage<M> chatMessage;
    /** The same message as chatMessage (older callers read it under this name). */
    public ChatMessage<M> message;
    public CA extraAdapter;
    public ICommonAdapter commonAdapter;
    public View contentView;
    public final List<MsgSideListener> msgSideListeners = new ArrayList<>();

    public BaseCommonView(Context context) {
        this(context, null);
    }

    public BaseCommonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCommonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public abstract int getContentLayoutResourceId();

    public void initViews(View root, ChatMessage<M> chatMessage) {
    }

    public void setExtraAdapter(CA extraAdapter) {
        this.extraAdapter = extraAdapter;
    }

    public void setCommonAdapter(ICommonAdapter commonAdapter) {
        this.commonAdapter = commonAdapter;
    }

    public void addMsgSideListener(MsgSideListener listener) {
        msgSideListeners.add(listener);
    }

    public ChatMessage<M> getMessage() {
        return chatMessage;
    }

    /** Inflates the content on the first bind, then fills it and the side views. */
    public void bindMessage(ChatMessage<M> chatMessage) {
        this.chatMessage = chatMessage;
        this.message = chatMessage;
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(getContentLayoutResourceId(), this, false);
            addView(contentView);
            contentView.setOnClickListener(v -> onContentClick());
            initViews(contentView, chatMessage);
        }
        bindView(chatMessage);
        for (MsgSideListener listener : msgSideListeners) {
            listener.bindMessage(chatMessage);
        }
        if (extraAdapter != null) {
            extraAdapter.bindView(contentView, chatMessage);
        }
    }

    public void bindView(ChatMessage<M> chatMessage) {
    }

    /** Text in the bubble takes the common adapter's colour, size and line spacing. */
    public void initTextView(TextView textView, ChatMessage<M> chatMessage) {
        bindTextView(textView, chatMessage);
    }

    public void bindTextView(TextView textView, ChatMessage<M> chatMessage) {
        if (textView == null || commonAdapter == null) {
            return;
        }
        textView.setTextColor(commonAdapter.getTextColor(chatMessage));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, commonAdapter.getTextFontSize(chatMessage));
        textView.setLineSpacing(commonAdapter.getLineSpacingExtra(chatMessage), 1.0f);
    }

    /** Sets the bound message's status and tells the side views. */
    public void setMessageStatus(int status) {
        if (chatMessage == null) {
            return;
        }
        chatMessage.getMessage().setMsgStatus(status);
        for (MsgSideListener listener : msgSideListeners) {
            listener.onStatusUpdate(chatMessage);
        }
    }

    public void onFileProgress(int progress) {
        if (chatMessage != null) {
            chatMessage.setProgress(progress);
        }
    }

    public void onContentClick() {
        openLink();
    }

    public void openLink() {
    }
}
