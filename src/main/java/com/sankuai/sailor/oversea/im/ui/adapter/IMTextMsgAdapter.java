/*
 * Text message adapter whose loading decision ignores the given flag and always returns
 * toShowLoading unchanged.
 */
package com.sankuai.sailor.oversea.im.ui.adapter;

import java.util.Map;

public class IMTextMsgAdapter extends BaseTextMsgAdapter {
    public IMTextMsgAdapter(Map<String, String> customConfig) {
        super(customConfig);
    }

    @Override
    public final boolean shouldShowLoading(boolean givenShowLoading, boolean toShowLoading) {
        return toShowLoading;
    }
}
