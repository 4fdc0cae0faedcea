/*
 * Text message adapter built from a map of translated strings; it shows loading only while the
 * status flag is false and the message has content.
 */
package com.sankuai.sailor.oversea.im.cb_im.ui.adapter;

import com.sankuai.sailor.oversea.im.ui.adapter.BaseTextMsgAdapter;

import java.util.Map;

public class CbIMTextMsgAdapter extends BaseTextMsgAdapter {
    public CbIMTextMsgAdapter(Map<String, String> i18nMessage) {
        super(i18nMessage);
    }

    @Override
    public final boolean shouldShowLoading(boolean status, boolean hasContent) {
        return !status && hasContent;
    }
}
