/*
 * Renders a text chat message with an optional translation beneath it. createView inflates the
 * layout and stores a TextMsgHolder as the view's tag, and bindView reads that tag back, so
 * createView must have run on the same view first. bindView either shows only a loading image, as
 * the subclass's shouldShowLoading decides, or restores the original text from the message extras.
 * For messages from other users, it also shows a translation looked up by message id in
 * translationMap. It then wires link and long-click listeners and sets the text produced by
 * buildMessageText, which styles links and may fold long text.
 */
package com.sankuai.sailor.oversea.im.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.sankuai.sailor.infra.commons.typeface.TypefaceUtil;
import com.sankuai.sailor.oversea.im.R;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.imui.common.processors.FoldProcessor;
import com.sankuai.xm.imui.common.processors.TextParseProcessor;
import com.sankuai.xm.imui.common.processors.TextProcessorFactory;
import com.sankuai.xm.imui.session.SessionHelper;
import com.dianping.video.template.audio.ChatMediaUtils;
import com.sankuai.xm.imui.common.view.LinkTextView;
import com.sankuai.xm.imui.session.view.adapter.ICommonAdapter;
import com.sankuai.xm.imui.session.view.adapter.ICommonTextAdapter;
import com.sankuai.xm.imui.session.view.adapter.ITextMsgAdapter;
import com.sankuai.xm.imui.session.view.adapter.impl.BaseMsgAdapter;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class BaseTextMsgAdapter extends BaseMsgAdapter implements ITextMsgAdapter {
    /**
     * Keyed by String.valueOf(msgId), so message 12345 is looked up as "12345". The constructor
     * keeps the caller's map reference, so entries added later appear on the next bind. A null map
     * means no translation is ever shown.
     */
    public final Map<String, String> translationMap;

    public BaseTextMsgAdapter(Map<String, String> translationMap) {
        this.translationMap = translationMap;
    }

    /**
     * Subclasses decide from whether the sender is the current user and from the
     * "im_text_msg_need_show_loading" extra, which defaults to false when absent.
     */
    public abstract boolean shouldShowLoading(boolean isFromSelf, boolean needShowLoading);

    @Override
    public final void bindView(View itemView, com.sankuai.xm.imui.session.entity.ChatMessage<TextMessage> chatMsg) {
        // Cast only works for views built by createView, which sets this tag.
        TextMsgHolder holder = (TextMsgHolder) itemView.getTag();
        TextMessage msg = chatMsg.getMessage();

        String msgId = String.valueOf(msg.getMsgId());
        String translation = translationMap != null ? translationMap.get(msgId) : null;
        boolean isFromSelf = msg.getFromUid() == com.sankuai.xm.imui.IMClient2.getInstance().getCurrentUid();
        boolean needShowLoading = chatMsg.getExtras().getBoolean("im_text_msg_need_show_loading", false);

        // Loading mode hides every text view; translatedText is null-checked because the layout
        // lookup may not find it.
        if (shouldShowLoading(isFromSelf, needShowLoading)) {
            holder.loadingImage.setVisibility(View.VISIBLE);
            holder.originalText.setVisibility(View.GONE);
            if (holder.translatedText != null) {
                holder.translatedText.setVisibility(View.GONE);
                holder.dividerLine.setVisibility(View.GONE);
            }
        } else {
            holder.originalText.setVisibility(View.VISIBLE);
            holder.loadingImage.setVisibility(View.GONE);
            // Overwrites the message text with the saved original from extras, falling back to the
            // current text; buildMessageText below reads this value, so the order matters.
            msg.setText(chatMsg.getExtras().getString("im_text_msg_origin_text", chatMsg.getMessage().getText()));
            // Own messages never show a translation, even if the map holds one for their id.
            if (isFromSelf) {
                updateTranslationState(holder, false);
            } else if (holder.translatedText != null && !TextUtils.isEmpty(translation)) {
                ICommonTextAdapter commonAdapter = SessionHelper.getCommonTextAdapter(itemView);
                if (commonAdapter != null) {
                    holder.translatedText.setLineSpacing(commonAdapter.getLineSpacingExtra(chatMsg), 1.0f);
                }
                holder.translatedText.setTypeface(TypefaceUtil.getTypeface("KeeTa-Regular"));
                holder.translatedText.setText(translation);
                updateTranslationState(holder, true);
                chatMsg.getExtras().putBoolean("im_text_msg_show_origin", true);
            } else {
                updateTranslationState(holder, false);
                chatMsg.getExtras().putBoolean("im_text_msg_show_origin", true);
            }

            // Clearing the unfold flag on every bind means buildMessageText treats the text as not
            // yet unfolded, so long text is folded again after a rebind.
            chatMsg.getExtras().remove("TEXT_MSG_IS_CLICK_UNFOLD");
            LinkTextView messageTextView = holder.originalText;
            if (messageTextView != null) {
                ICommonAdapter commonAdapter = SessionHelper.getCommonTextAdapter(messageTextView);
                messageTextView.setOnLinkClickListener(new TextLinkClickListener(this, commonAdapter, messageTextView, chatMsg));
                // Returning false leaves a plain long click unconsumed; long presses on links go
                // to the separate listener set next.
                messageTextView.setOnLongClickListener(v -> false);
                messageTextView.setOnLongLinkClickListener(new ItemLongClickListener(commonAdapter, messageTextView, chatMsg));
                if (commonAdapter != null) {
                    // The adapter size is applied as raw pixels; IMCommonAdapter supplies it via
                    // getDimensionPixelSize.
                    messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, commonAdapter.getTextFontSize(chatMsg));
                    messageTextView.setLineSpacing(commonAdapter.getLineSpacingExtra(chatMsg), 1.0f);
                    messageTextView.setTypeface(TypefaceUtil.getTypeface("KeeTa-Regular"));
                }
            }

            TextView textView = holder.originalText;
            if (textView != null) {
                // Must follow the setText at the restore step above, because buildMessageText
                // reads the message's current text.
                textView.setText(buildMessageText(textView, chatMsg));
            }
        }
    }

    /**
     * Both modes recolor the original text: one origin color when a translation is shown, another
     * when it is not. The divider is shown or hidden together with the translated view.
     */
    public final void updateTranslationState(TextMsgHolder holder, boolean showTranslate) {
        if (showTranslate) {
            holder.originalText.setTextColor(getContext().getResources().getColor(R.color.im_card_text_msg_origin));
            TextView translated = holder.translatedText;
            if (translated != null) {
                translated.setTextColor(getContext().getResources().getColor(R.color.im_card_text_msg_translate));
                translated.setVisibility(View.VISIBLE);
                holder.dividerLine.setVisibility(View.VISIBLE);
            }
        } else {
            holder.originalText.setTextColor(getContext().getResources().getColor(R.color.im_card_text_msg_origin_without_translate));
            View translated = holder.translatedText;
            if (translated != null) {
                translated.setVisibility(View.GONE);
                holder.dividerLine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns an empty string when the message or its text is null. Without a common text adapter,
     * links keep defaults: underlined, color -1, and an empty schema set.
     */
    public final CharSequence buildMessageText(TextView textView, com.sankuai.xm.imui.session.entity.ChatMessage<TextMessage> chatMessage) {
        if (chatMessage == null || chatMessage.getMessage() == null || chatMessage.getMessage().getText() == null) {
            return "";
        }
        Set schemaSet = new HashSet<>();
        boolean isUnderLine = true;
        int mColor = -1;
        ICommonTextAdapter adapter;
        if (textView != null && (adapter = SessionHelper.getCommonTextAdapter(textView)) != null) {
            mColor = adapter.getLinkColor(chatMessage);
            isUnderLine = adapter.hasLinkTextUnderLine(chatMessage);
            schemaSet = adapter.getTextLinkSchema();
        }

        String text = chatMessage.getMessage().getText();
        // A new processor is built for each call, so processors added here, such as the fold step,
        // never carry over to another message.
        TextParseProcessor mTextProcessor = TextProcessorFactory.createParseProcessor();
        mTextProcessor.setHasUnderline(isUnderLine);
        mTextProcessor.setLinkColor(mColor);
        mTextProcessor.setLinkSchemas(schemaSet);
        mTextProcessor.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.im_comon_text_size_16sp));
        // Messages with empty text but with chunks display the chunk text followed by "..." and
        // are never folded.
        if (ChatMediaUtils.isEmptyTextWithChunks(getContext(), chatMessage)) {
            text = ChatMediaUtils.getImChunksText(chatMessage) + "...";
        } else {
            // long texts are folded until the user has unfolded them
            boolean shouldFold = false;
            // Folding needs more than 200 characters and no unfold click: 250 characters
            // qualifies, exactly 200 does not. Chunked messages fold only when they are not
            // chunk-text messages; all others follow the session's long-text-fold setting.
            if (chatMessage.getMessage().getText().length() > 200 && !chatMessage.getExtras().getBoolean("TEXT_MSG_IS_CLICK_UNFOLD", false)) {
                if (ChatMediaUtils.hasImChunks(chatMessage)) {
                    shouldFold = !ChatMediaUtils.isImChunkTextMessage(chatMessage);
                } else {
                    shouldFold = SessionHelper.from(getContext()).getSessionParams().isLongTextFoldEnabled();
                }
            }
            if (shouldFold) {
                mTextProcessor.addProcessor(new FoldProcessor(getContext(), mColor, isUnderLine));
            }
        }

        return mTextProcessor.process(text);
    }

    @Override
    @NonNull
    public final View createView(Context context, com.sankuai.xm.imui.session.entity.ChatMessage<TextMessage> chatMsg, ViewGroup parentView) {
        // Clears the container's padding before inflating into it.
        ViewCompat.setPaddingRelative(parentView, 0, 0, 0, 0);
        // With a non-null parent and no attach flag, inflate attaches the layout to parentView and
        // returns parentView itself, so the holder tag lands on the container.
        View view = LayoutInflater.from(context).inflate(R.layout.sailor_im_pop_chat_text_msg_with_translation, parentView);

        TextMsgHolder holder = new TextMsgHolder();
        holder.originalText = (LinkTextView) view.findViewById(R.id.tv_original_text);
        holder.translatedText = (LinkTextView) view.findViewById(R.id.tv_translated_text);
        holder.dividerLine = view.findViewById(R.id.divider_line);
        holder.loadingImage = (ImageView) view.findViewById(R.id.iv_loading);
        // The loading drawable is loaded once at creation; bindView only toggles its visibility.
        com.sankuai.xm.integration.imageloader.ImageLoader.loadResource(R.drawable.im_text_loading, context).into(holder.loadingImage);

        view.setTag(holder);
        return view;
    }

    /**
     * Caches the four views found in createView so bindView avoids repeated lookups.
     */
    public static final class TextMsgHolder {
        public LinkTextView originalText;
        public LinkTextView translatedText;
        public View dividerLine;
        public ImageView loadingImage;
    }
}
