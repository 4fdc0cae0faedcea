package com.sankuai.xm.imui.session.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.sankuai.xm.im.message.bean.ImageMessage;
import com.sankuai.xm.imui.LayoutResources;
import com.sankuai.xm.imui.ViewIdRes;
import com.sankuai.xm.imui.common.view.AdaptiveImageView;
import com.sankuai.xm.imui.session.entity.ChatMessage;
import com.sankuai.xm.imui.session.view.adapter.IExtraAdapter;

import java.io.File;

/**
 * An image message's bubble: the image (its thumbnail where the message has one; a local path as a file) in an
 * adaptive image view of the image's size, held within the view's largest size (unknown sides take the largest).
 */
public class ImageMsgView extends MediaMsgView<ImageMessage, IExtraAdapter<ImageMessage>> {

    public AdaptiveImageView imageView;

    public ImageMsgView(Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResourceId() {
        return LayoutResources.xm_sdk_msg_image_content;
    }

    @Override
    public void initViews(View root, ChatMessage<ImageMessage> chatMessage) {
        imageView = root.findViewById(ViewIdRes.xm_sdk_chat_img_adaptive_view);
    }

    @Override
    public void bindView(ChatMessage<ImageMessage> chatMessage) {
        ImageMessage message = chatMessage.getMessage();
        String url = TextUtils.isEmpty(message.thumbUrl) ? message.getUrl() : message.thumbUrl;
        imageView.applySize(message.width > 0 ? message.width : -1, message.height > 0 ? message.height : -1);
        if (!TextUtils.isEmpty(url)) {
            imageView.setImageResource(url.startsWith("/") ? Uri.fromFile(new File(url)) : Uri.parse(url));
        }
    }
}
