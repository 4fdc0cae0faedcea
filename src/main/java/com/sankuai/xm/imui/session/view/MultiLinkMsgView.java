package com.sankuai.xm.imui.session.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sankuai.xm.im.message.bean.LinkMessage;
import com.sankuai.xm.im.message.bean.MultiLinkMessage;
import com.sankuai.xm.imui.ImuiDrawableIds;
import com.sankuai.xm.imui.LayoutResources;
import com.sankuai.xm.imui.ViewIdRes;
import com.sankuai.xm.imui.common.util.ViewUtils2;
import com.sankuai.xm.imui.session.entity.ChatMessage;
import com.sankuai.xm.imui.session.view.adapter.IExtraAdapter;
import com.sankuai.xm.integration.imageloader.ImageLoader;

/**
 * The bubble of several links in one message (message type 22, view types 6 and 21): a rich card of the links,
 * the first as its head, each with its title and picture; a tap on one opens its link.
 */
public class MultiLinkMsgView extends BaseCommonView<MultiLinkMessage, IExtraAdapter<MultiLinkMessage>> {

    public MultiLinkMsgView(Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResourceId() {
        return LayoutResources.xm_sdk_chat_multi_link_msg;
    }

    @Override
    public void bindView(ChatMessage<MultiLinkMessage> msg) {
        ViewGroup card = (ViewGroup) contentView;
        card.removeAllViews();
        LinkMessage[] links = new Gson().fromJson(msg.getMessage().getLinks(), LinkMessage[].class);
        for (int i = 0; links != null && i < Math.min(msg.getMessage().getNum(), links.length); i++) {
            LinkMessage link = links[i];
            View item = LayoutInflater.from(context).inflate(i == 0 ? LayoutResources.xm_sdk_chat_multi_link_msg_rich_card_head
                    : LayoutResources.xm_sdk_chat_multi_link_msg_rich_card_item, card, false);
            ((TextView) item.findViewById(ViewIdRes.xm_sdk_tv_chat_single_link_title)).setText(link.getTitle());
            ImageLoader.load(link.getImage()).placeholder(ImuiDrawableIds.xm_sdk_chat_ic_link_default_picture)
                    .error(ImuiDrawableIds.xm_sdk_img_default).into(item.findViewById(ViewIdRes.xm_sdk_img_chat_single_link_pic));
            item.setOnClickListener(v -> ViewUtils2.openUrl(getContext(), link.getLink()));
            card.addView(item);
        }
    }
}
