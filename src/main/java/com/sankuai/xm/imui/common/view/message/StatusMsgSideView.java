/*
 * Side view that shows a send-status indicator: a progress bar while sending and a failure icon
 * the user can tap. bindMessage swaps in a fresh progress bar, wires the icon's click to the
 * adapter and applies the adapter's progress drawable. onRefresh then chooses which of the two to
 * show from the message status. The adapter is found once in the constructor; without it the icon
 * gets no click handler and the default drawable stays.
 */
package com.sankuai.xm.imui.common.view.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.content.res.AppCompatResources;

import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.sankuai.xm.imui.LayoutResources;
import com.sankuai.xm.imui.ViewIdRes;
import com.sankuai.xm.imui.common.util.ViewUtils2;
import com.sankuai.xm.imui.session.SessionHelper;
import com.sankuai.xm.imui.session.entity.ChatMessage;
import com.sankuai.xm.imui.session.view.adapter.ICommonAdapter;
import com.sankuai.xm.imui.session.view.adapter.ICommonStatusAdapter;

/**
 * 发送失败View
 */

public class StatusMsgSideView extends AbstractMsgSideView {
    public final ImageView statusIcon;
    public final ICommonAdapter statusAdapter;
    public ProgressBar progressBar;

    public StatusMsgSideView(Context context) {
        this(context, null);
    }

    public StatusMsgSideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusMsgSideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(context, LayoutResources.xm_sdk_msg_status_layout, this);

        statusIcon = findViewById(ViewIdRes.xm_sdk_img_chat_msg_send_failed);
        statusAdapter = SessionHelper.findAdapter(this);
    }

    @Override
    public final void onRefresh(ChatMessage chatMessage) {
        // Reads the message stored by bindMessage rather than the argument. Statuses 3 and 14 show
        // the progress bar and this view, 4 shows the failure icon and this view, and any other
        // status hides all three.
        int status = getMessage().getImMessage().getMsgStatus();
        switch (status) {
            case 3:
            case 14:
                ViewUtils2.setVisibility(VISIBLE, progressBar, this);
                ViewUtils2.setVisibility(GONE, statusIcon);
                break;
            case 4:
                ViewUtils2.setVisibility(VISIBLE, statusIcon, this);
                ViewUtils2.setVisibility(GONE, progressBar);
                break;
            default:
                ViewUtils2.setVisibility(GONE, statusIcon, progressBar, this);
                break;
        }
    }

    @Override
    public final void bindMessage(ChatMessage message) {
        super.bindMessage(message);
        // The previous bar is removed first so that findViewById below returns the newly inflated
        // one.
        ViewUtils2.removeFromParent(progressBar);

        View.inflate(getContext(), LayoutResources.xm_sdk_chat_progress_bar, this);
        progressBar = findViewById(ViewIdRes.xm_sdk_progress_chat_msg_sending);
        final ICommonStatusAdapter simpleAdapter = statusAdapter;
        // Without an adapter the new bar keeps its layout drawable and the icon gets no click
        // handler.
        if (simpleAdapter == null) {
            return;
        }
        statusIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AopHelper.onViewClicked(v);
                statusAdapter.onMsgFailTipClick(statusIcon, getMessage());
            }
        });
        int progressBarResId = simpleAdapter.getProgressBarResource(getMessage());
        // A value of 0 means the adapter has no custom drawable.
        if (progressBarResId != 0) {
            progressBar.setIndeterminateDrawable(AppCompatResources.getDrawable(getContext(), progressBarResId));
        }


    }
}
