package com.sankuai.xm.imui.session.view;

import android.content.Context;

import com.sankuai.xm.im.message.bean.MediaMessage;
import com.sankuai.xm.imui.LayoutResources;
import com.sankuai.xm.imui.session.view.adapter.IExtraAdapter;

/**
 * The bubble of a voice message (type 1), as the message-view factory names it. The voice message class
 * (AudioMessage) has no file, so no message reaches it: it holds only its content layout's id.
 */
public class AudioMsgView extends MediaMsgView<MediaMessage, IExtraAdapter<MediaMessage>> {

    public AudioMsgView(Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResourceId() {
        return LayoutResources.xm_sdk_chatmsg_voice_left;
    }
}
