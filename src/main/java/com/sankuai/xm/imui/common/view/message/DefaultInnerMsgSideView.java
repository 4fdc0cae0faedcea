/*
 * Status line inside a message bubble, made of a text that shows read-receipt or recall-failure
 * status and a sending progress bar. bindMessage replaces the progress bar with a freshly inflated
 * one and applies the adapter's indeterminate drawable. onRefresh and onStatusUpdate both run
 * updateStatus, which picks the text from message state, receipt settings and category, and shows
 * this view only when the text is non-empty. Both read the message stored by bindMessage, so
 * bindMessage must run first.
 */
package com.sankuai.xm.imui.common.view.message;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.sankuai.xm.im.utils.MessageUtils;
import com.sankuai.xm.imui.IMClient2;
import com.sankuai.sailor.oversea.im.StringResourceIds;
import com.sankuai.xm.imui.LayoutResources;
import com.sankuai.xm.imui.ViewIdRes;
import com.sankuai.xm.imui.common.util.ViewUtils2;
import com.sankuai.xm.imui.session.SessionHelper;
import com.sankuai.xm.imui.session.entity.ChatMessage;
import com.sankuai.xm.imui.session.view.adapter.ICommonAdapter;
import com.sankuai.xm.imui.session.view.adapter.ICommonStatusAdapter;

/**
 * 默认的消息内部View
 */

public class DefaultInnerMsgSideView extends AbstractMsgSideView {
    /**
     * Looked up once at construction and used as the status adapter. When it is null, updateStatus
     * returns at once and no custom progress drawable is applied.
     */
    public final ICommonAdapter statusAdapter;
    public final TextView statusText;
    /**
     * Replaced on every bind; null until the first bindMessage.
     */
    public ProgressBar progressBar;

    public DefaultInnerMsgSideView(Context context) {
        this(context, null);
    }

    public DefaultInnerMsgSideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultInnerMsgSideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(context, LayoutResources.xm_sdk_msg_default_inner_side_layout, this);

        statusText = findViewById(ViewIdRes.xm_sdk_status_text);
        statusAdapter = SessionHelper.findAdapter(this);
    }

    @Override
    public final void onRefresh(ChatMessage chatMessage) {
        // Status 14 shows the progress bar and hides the status text, overriding what updateStatus
        // just set. Any other status hides the bar and keeps the text as updateStatus left it.
        updateStatus();
        if (getMessage().getImMessage().getMsgStatus() != 14) {
            ViewUtils2.setVisibility(GONE, progressBar);
        } else {
            ViewUtils2.setVisibility(VISIBLE, progressBar);
            ViewUtils2.setVisibility(GONE, statusText);
        }
    }

    @Override
    public final void bindMessage(ChatMessage message) {
        super.bindMessage(message);
        // The old bar is removed before a new one is inflated, so findViewById below returns the
        // new bar and rebinding does not add extra bars.
        ViewUtils2.removeFromParent(progressBar);

        View.inflate(getContext(), LayoutResources.xm_sdk_chat_progress_bar, this);
        progressBar = findViewById(ViewIdRes.xm_sdk_progress_chat_msg_sending);
        ICommonStatusAdapter simpleAdapter = statusAdapter;
        if (simpleAdapter != null) {
            int progressBarResId = simpleAdapter.getProgressBarResource(getMessage());
            // A value of 0 means no custom drawable, so the layout's own drawable stays.
            if (progressBarResId != 0) {
                progressBar.setIndeterminateDrawable(getResources().getDrawable(progressBarResId));
            }
        }
    }

    @Override
    public final void onStatusUpdate(ChatMessage chatMessage) {
        updateStatus();
    }

    public final void updateStatus() {
        ICommonStatusAdapter simpleAdapter = statusAdapter;
        if (simpleAdapter == null || getContext() == null) {
            return;
        }
        int visibility = simpleAdapter.getMsgStatusVisibility(getMessage());
        TextView statusText = this.statusText;
        // Any value other than VISIBLE hides the text and returns early, leaving this view's own
        // visibility untouched.
        if (visibility != VISIBLE) {
            statusText.setVisibility(GONE);
            return;
        }
        // The text is cleared first, so a branch that sets no text ends with empty text and the
        // final step hides the view.
        statusText.setText(null);
        statusText.setTextColor(simpleAdapter.getMsgStatusTextColor(getMessage()));
        if(getMessage().getImMessage().getMsgStatus() == 16)
        {
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(StringResourceIds.xm_sdk_recall_fail);
            statusText.setEnabled(false);
        } else if (IMClient2.isReceiptEnabled() && getMessage().getState() == 2) {
            statusText.setEnabled(true);
            statusText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AopHelper.onViewClicked(v);
                    statusAdapter.onMsgStatusClick(statusText, getMessage());
                }
            });
            if (getMessage().getImMessage().getCategory() == 2) {
                if (getMessage().getGroupReceiptStatus() == 1) {
                    statusText.setText(StringResourceIds.xm_sdk_msg_receipt_status_all_read);
                } else if (getMessage().getGroupReceiptStatus() == 3) {
                    statusText.setText(StringResourceIds.xm_sdk_msg_receipt_status_part_read);
                } else {
                    statusText.setText(StringResourceIds.xm_sdk_msg_receipt_status_all_unread);
                }
            } else {
                if (getMessage().getUnreadCount() <= 0) {
                    statusText.setText(StringResourceIds.xm_sdk_msg_receipt_status_read);
                } else {
                    statusText.setText(StringResourceIds.xm_sdk_msg_receipt_status_unread);
                }
            }
        } else if (getMessage().getImMessage().isReceipt()) {
            statusText.setVisibility(View.VISIBLE);
            if (getMessage().getState() == 2) {
                statusText.setEnabled(true);
                statusText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AopHelper.onViewClicked(v);
                        statusAdapter.onMsgStatusClick(statusText, getMessage());
                    }
                });
                if (MessageUtils.isIMPeerService(getMessage().getImMessage().getCategory())) {
                    statusText.setText(StringResourceIds.xm_sdk_msg_receipt_status_read);
                }
            } else {
                statusText.setEnabled(false);
                if (getMessage().getImMessage().getMsgStatus() == 17) {
                    statusText.setText(StringResourceIds.xm_sdk_msg_receipt_status_read);
                } else {
                    statusText.setText("");
                }
            }
        } else {
            statusText.setVisibility(View.GONE);
        }
        // Whether any text was set decides the visibility of both the text and this view,
        // overriding the setVisibility calls in the branches. Example: a receipt message whose
        // state is not 2 and whose status is not 17 gets empty text, so both are hidden.
        ViewUtils2.setVisibility(!TextUtils.isEmpty(statusText.getText()) ? VISIBLE : GONE, statusText, this);
    }
}
