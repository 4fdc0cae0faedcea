/*
 * Carries three strings: the selected message, the quoted text and a search text. encode pushes
 * them and decode pops them in that order after the base decode. All three are strings, so
 * changing the order in one method alone would silently swap their contents.
 */
package com.sankuai.xm.base.proto.inner;

import com.sankuai.xm.base.proto.protobase.ProtoBase;

public final class QuoteInfo extends ProtoBase {
    public String selectedMessage;// 选择的消息内容
    public String quotedMessages;// 引用文本
    public String searchText;// 搜索的文本

    @Override
    public void decode(byte[] data) {
        super.decode(data);
        selectedMessage = popString();
        quotedMessages = popString();
        searchText = popString();
    }

    @Override
    public byte[] encode() {
        pushString(selectedMessage);
        pushString(quotedMessages);
        pushString(searchText);
        return super.encode();
    }

    @Override
    public String toString() {
        return "PQuoteInfo{" +
                "selectedMessage=" + selectedMessage +
                ", quotedMessages='" + quotedMessages +
                ", searchText='" + searchText +
                '}';
    }
}
