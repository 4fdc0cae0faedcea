/*
 * Renders a link message as a card. initViews looks up the picture, title, detail and kind views
 * in the layout named by getContentLayoutResourceId, bindView fills them from the message, and
 * openLink opens the message link. bindView reads fields that only initViews assigns, so initViews
 * must have run first. The message extension decides between two layouts of the card: a picture
 * with the outside-link label, or no picture with the chat-record label.
 */
package com.sankuai.xm.imui.session.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dianping.nvtunnelkit.utils.MiscUtils;
import com.meituan.android.loader.impl.control.LogUtils2;
import com.sankuai.xm.im.message.bean.LinkMessage;
import com.sankuai.xm.imui.ImuiDrawableIds;
import com.sankuai.sailor.oversea.im.StringResourceIds;
import com.sankuai.xm.imui.LayoutResources;
import com.sankuai.xm.imui.ViewIdRes;
import com.sankuai.xm.imui.common.util.ViewUtils2;
import com.sankuai.xm.imui.session.entity.ChatMessage;
import com.sankuai.xm.imui.session.view.adapter.ILinkMsgAdapter;
import com.sankuai.xm.integration.imageloader.ImageLoader;
import com.sankuai.xm.integration.imageloader.ImageRequest2;
import com.sankuai.xm.monitor.statistics.Statistics2;

import org.json.JSONObject;

/**
 * 链接消息实现类
 */
public class LinkMsgView extends BaseCommonView<LinkMessage, ILinkMsgAdapter> {

    /**
     * These views stay null until initViews assigns them.
     */
    public View pictureView;
    public TextView titleText;
    public TextView detailText;
    public TextView kindText = null;


    public LinkMsgView(Context context) {
        super(context);
    }

    public LinkMsgView(Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkMsgView(Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getContentLayoutResourceId() {
        return LayoutResources.xm_sdk_chat_link_msg;
    }

    @Override
    public final void bindView(final ChatMessage<LinkMessage> msg) {
        super.bindView(msg);
        titleText.setText(msg.getMessage().getTitle()); //title
        // The detail falls back to the link when the content is null or empty, and to an empty
        // string when both are missing, so the later contains and trim calls never receive null.
        String desc = msg.getMessage().getContent();
        if (TextUtils.isEmpty(desc)) {
            desc = msg.getMessage().getLink();
        }
        if (desc == null) {
            desc = "";
        }
        // Every ASCII colon becomes a full-width colon, so "a:b" is shown as "a：b".
        if(desc.contains(":")) {// 半角冒号替换为全角冒号
            desc = desc.replaceAll(":", "：");
        }
        detailText.setText(desc.trim()); //detail
        detailText.setVisibility(View.VISIBLE);
        // This stays true when the extension is empty, lacks isMergeMessage, or fails to parse.
        // Only an explicit "true", in any letter case, hides the picture.
        boolean searchAble = true;
        try {
            String extension = msg.getMessage().getExtension();
            if (!TextUtils.isEmpty(extension)) {
                JSONObject jsonObject = new JSONObject(extension);
                // 合并转发的聊天记录不显示图片
                searchAble = !"true".equalsIgnoreCase(jsonObject.optString("isMergeMessage"));
            }
        } catch (Exception e) {
            // The failure is reported and logged rather than thrown, so binding continues with the
            // picture shown.
            Statistics2.reportError("imui", "LinkMsgView::bindView", e);
            LogUtils2.logThrowable(e);
        }
        if(searchAble) {
            pictureView.setVisibility(View.VISIBLE);
            kindText.setText(StringResourceIds.xm_sdk_msg_link_kind_out_link);
            String url = msg.getMessage().getImage();
            if(!TextUtils.isEmpty(url) && url.endsWith("favicon.ico") && !MiscUtils.isHttpUrl(url)) {
                url = "http://" + url;
            }
            ImageRequest2 request = ImageLoader.load(url);
            request.setScaleType(1);
            request.setPlaceholder(ImuiDrawableIds.xm_sdk_chat_ic_link_default_picture);
            request.setErrorImage(ImuiDrawableIds.xm_sdk_img_default);
            request.into(pictureView);
        }else {
            pictureView.setVisibility(View.GONE);
            kindText.setText(StringResourceIds.xm_sdk_msg_link_kind_chat_record);
        }
    }

    @Override
    public final void initViews(final View view, final ChatMessage<LinkMessage> msg) {
        pictureView = view.findViewById(ViewIdRes.xm_sdk_img_chat_single_link_pic);
        titleText = view.findViewById(ViewIdRes.xm_sdk_tv_chat_single_link_title);
        detailText = view.findViewById(ViewIdRes.xm_sdk_img_chat_single_link_detail);
        kindText = view.findViewById(ViewIdRes.xm_sdk_other_msg_kind);
    }

    @Override
    public final void openLink() {
        // Does nothing when the link is null or empty.
        if (!TextUtils.isEmpty(chatMessage.getMessage().getLink())) {
            ViewUtils2.openUrl(getContext(), chatMessage.getMessage().getLink());
        }
    }
}
