/*
 * Displays an emotion message as an icon when its name is found among the emotion processor's
 * sets, and as formatted fallback text otherwise. bindMessage scans the sets in order, skipping
 * null entries, type-1 sets, empty sets and, when the message has a category, sets with a
 * different name. The first item whose text equals the message name supplies the icon resource.
 */
package com.sankuai.xm.imui.session.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.im.message.bean.EmotionMessage;
import com.sankuai.sailor.oversea.im.StringResourceIds;
import com.sankuai.xm.imui.LayoutResources;
import com.sankuai.xm.imui.ViewIdRes;
import com.sankuai.xm.imui.common.entity.Emotion;
import com.sankuai.xm.imui.common.processors.EmotionProcessor;
import com.sankuai.xm.imui.common.view.AdaptiveImageView;
import com.sankuai.xm.imui.session.entity.ChatMessage;
import com.sankuai.xm.imui.session.view.adapter.IEmotionMsgAdapter;

import java.util.ArrayList;

public class EmotionMsgView extends BaseCommonView<EmotionMessage, IEmotionMsgAdapter> {

    public AdaptiveImageView emotionImageView;
    public TextView defaultTextView;

    /**
     * Set through setEmotionProcessor; while it is null or holds no emotions, every message shows
     * the fallback text.
     */
    public EmotionProcessor emotionProcessor;

    public EmotionMsgView(Context context) {
        super(context);
    }

    public EmotionMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmotionMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getContentLayoutResourceId() {
        return LayoutResources.xm_sdk_chatmsg_emotion_content;
    }

    @Override
    public final void initViews(View root, ChatMessage<EmotionMessage> chatMessage) {
        emotionImageView = (AdaptiveImageView)root.findViewById(ViewIdRes.xm_sdk_iv_chat_emotion);
        defaultTextView = (TextView) root.findViewById(ViewIdRes.xm_sdk_tv_chat_emotion_default);
        initTextView(defaultTextView, chatMessage);
    }

    @Override
    public final void bindMessage(ChatMessage<EmotionMessage> chatMessage) {
        super.bindMessage(chatMessage);

        // -1 marks that no item matched; a found icon resource replaces it.
        int imageId = -1;

        EmotionMessage emojiMsg = chatMessage.getMessage();
        if(emojiMsg != null && emotionProcessor != null && !CollectionUtils2.isCollectionEmpty(emotionProcessor.getEmotions())) {
            // The label lets the first matching item end both loops, so an earlier set wins when
            // two sets contain the same text.
            search:
            for (Emotion emotion : emotionProcessor.getEmotions()) {
                if (emotion == null || emotion.type == 1) {
                    continue;
                }
                ArrayList<Emotion.EmotionItem> items = emotion.items;
                if(CollectionUtils2.isCollectionEmpty(items)) {
                    continue;
                }
                // An empty message category matches any emotion. Otherwise emotion.name must equal
                // the category.
                if (!TextUtils.isEmpty(emojiMsg.getEmotionCategory()) && !TextUtils.equals(emotion.name, emojiMsg.getEmotionCategory())) {
                    continue;
                }
                for (Emotion.EmotionItem item : items) {
                    if (item == null) {
                        continue;
                    }
                    if (TextUtils.equals(emojiMsg.getName(), item.text)) {
                        imageId = item.icon;
                        break search;
                    }
                }
            }
        }

        // Each branch sets both views' visibility, so a view bound again shows only the state for
        // the current message.
        if(imageId == -1) {
            defaultTextView.setVisibility(View.VISIBLE);
            emotionImageView.setVisibility(View.GONE);
            // The fallback text comes from a format string with the message name as its argument.
            defaultTextView.setText(context.getString(StringResourceIds.xm_sdk_msg_emotion_big, chatMessage.getMessage().getName()));
        } else {
            defaultTextView.setVisibility(View.GONE);
            emotionImageView.setVisibility(View.VISIBLE);
            // The background is cleared so only the matched icon resource is drawn.
            emotionImageView.setBackground(null);
            emotionImageView.setImageResource(imageId);
        }
    }

    public void setEmotionProcessor(EmotionProcessor emotionProcessor) {
        this.emotionProcessor = emotionProcessor;
    }
}
