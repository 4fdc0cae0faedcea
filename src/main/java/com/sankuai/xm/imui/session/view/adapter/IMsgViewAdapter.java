package com.sankuai.xm.imui.session.view.adapter;

/**
 * What a chat screen asks for to draw its messages: the adapter of the common parts of every bubble
 * (background, time, avatar, status) and the adapter of the content of one view type (0 text, 8
 * location, 16 general ...; null: the kit's own view).
 */
public interface IMsgViewAdapter {
    ICommonAdapter getCommonAdapter();

    IExtraAdapter getExtraAdapter(int viewType);
}
