package com.sankuai.xm.imui.session.view.adapter;

import android.view.View;

import com.sankuai.xm.imui.session.entity.ChatMessage;

import java.util.Set;

/**
 * How text in a bubble is drawn and how its links act: link colour (-1: the text's own), underline,
 * the URL schemes that count as links, line spacing and font size in pixels.
 */
public interface ICommonTextAdapter {
    int getLinkColor(ChatMessage message);

    boolean hasLinkTextUnderLine(ChatMessage message);

    Set<String> getTextLinkSchema();

    float getLineSpacingExtra(ChatMessage message);

    int getTextFontSize(ChatMessage message);

    boolean onTextLinkClick(View view, String url);
}
