package com.sankuai.xm.imui.session.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sankuai.sailor.oversea.im.StringResourceIds;
import com.sankuai.xm.base.util.FileUtils;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.base.util.UrlUtils;
import com.sankuai.xm.base.voicemail.VoicemailPayload;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.AudioMessage;
import com.sankuai.xm.imui.LayoutResources;
import com.sankuai.xm.imui.ViewIdRes;
import com.sankuai.xm.imui.session.entity.ChatMessage;
import com.sankuai.xm.imui.session.view.adapter.IExtraAdapter;
import com.sankuai.xm.threadpool.scheduler.ThreadScheduler;

/**
 * A voice message's bubble (type 1, as the message-view factory names it): its length in seconds and, until its file
 * is fetched into the IM voice folder, an unread mark. A tap fetches the file from the message's url when it is not
 * there yet and plays it (IMClient.playVoiceMail: the SDK's VoicemailService); a file that cannot be fetched or
 * played shows the play error text.
 */
public class AudioMsgView extends MediaMsgView<AudioMessage, IExtraAdapter<AudioMessage>> {

    public ImageView voiceView;
    public TextView durationView;
    public View unreadView;

    public AudioMsgView(Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResourceId() {
        return LayoutResources.xm_sdk_chatmsg_voice_left;
    }

    @Override
    public void initViews(View root, ChatMessage<AudioMessage> chatMessage) {
        voiceView = root.findViewById(ViewIdRes.xm_sdk_img_chat_msg_voice);
        durationView = root.findViewById(ViewIdRes.xm_sdk_tv_chat_voice_dur);
        unreadView = root.findViewById(ViewIdRes.xm_sdk_iv_chat_voice_unread);
    }

    @Override
    public void bindView(ChatMessage<AudioMessage> chatMessage) {
        durationView.setText(chatMessage.getMessage().duration + "\"");
        unreadView.setVisibility(FileUtils.exists(localPath()) ? View.GONE : View.VISIBLE);
    }

    /** Where the voice's file is kept: the IM voice folder, under its url's file name. */
    private String localPath() {
        return FileUtils.joinPath(IMClient.getInstance().getDirectory(2),
                UrlUtils.getFileName(chatMessage.getMessage().getUrl()));
    }

    @Override
    public void onContentClick() {
        AudioMessage audio = chatMessage.getMessage();
        String path = localPath();
        if (FileUtils.exists(path)) {
            play(path);
            return;
        }
        IMClient.getInstance().downloadFile(audio, audio.getUrl(), path, 2, (url, file, status) ->
                ThreadScheduler.getInstance().post(() -> {
                    if (status == 3) {
                        play(file);
                    } else {
                        showPlayError();
                    }
                }));
    }

    private void play(String path) {
        unreadView.setVisibility(View.GONE);
        IMClient.getInstance().playVoiceMail(chatMessage.getUuid(), path, new VoicemailPayload() {
            @Override
            public void onPrepared(MediaPlayer mp) {
            }

            @Override
            public void onCompletion(MediaPlayer mp) {
            }

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showPlayError();
                return true;
            }
        });
    }

    private void showPlayError() {
        ToastUtils.showResToast(StringResourceIds.xm_sdk_msg_audio_play_exception, getContext());
    }
}
