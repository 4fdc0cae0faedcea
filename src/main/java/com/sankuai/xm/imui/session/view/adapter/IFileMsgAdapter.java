package com.sankuai.xm.imui.session.view.adapter;

import com.sankuai.xm.im.message.bean.FileMessage;

/**
 * The bubble content of file messages.
 */
public interface IFileMsgAdapter extends IExtraAdapter<FileMessage> {
}
