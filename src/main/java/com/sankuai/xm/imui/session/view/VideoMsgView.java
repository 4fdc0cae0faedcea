package com.sankuai.xm.imui.session.view;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.sankuai.xm.im.message.bean.VideoMessage;
import com.sankuai.xm.imui.LayoutResources;
import com.sankuai.xm.imui.ViewIdRes;
import com.sankuai.xm.imui.session.entity.ChatMessage;
import com.sankuai.xm.imui.session.view.adapter.IExtraAdapter;

/**
 * A video message's bubble: the video's length (its duration in milliseconds, as the recorder gives it) as m:ss.
 */
public class VideoMsgView extends MediaMsgView<VideoMessage, IExtraAdapter<VideoMessage>> {

    public TextView durationView;

    public VideoMsgView(Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResourceId() {
        return LayoutResources.xm_sdk_msg_view_video;
    }

    @Override
    public void initViews(View root, ChatMessage<VideoMessage> chatMessage) {
        durationView = root.findViewById(ViewIdRes.xm_sdk_video_msg_tv_dur);
    }

    @Override
    public void bindView(ChatMessage<VideoMessage> chatMessage) {
        durationView.setText(DateUtils.formatElapsedTime(chatMessage.getMessage().duration / 1000));
    }
}
