/*
 * Base view for media messages that tracks file transfer state. updateFileStatus adjusts the
 * progress for some file statuses and maps some statuses to a message status. It then stores the
 * status on the message, passes the progress to setProgress, and notifies side listeners that are
 * AbstractMsgSideView. Subclasses that override either method must call the super version.
 */
package com.sankuai.xm.imui.session.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.CallSuper;
import androidx.annotation.IntRange;

import com.meituan.android.loader.impl.control.LogUtils2;
import com.sankuai.xm.im.message.bean.MediaMessage;
import com.sankuai.xm.imui.common.view.message.AbstractMsgSideView;
import com.sankuai.xm.imui.common.view.message.MsgSideListener;
import com.sankuai.xm.imui.session.view.adapter.IExtraAdapter;

/**
 * 多媒体消息基类
 */
public abstract class MediaMsgView<M extends MediaMessage, CA extends IExtraAdapter<M>> extends BaseCommonView<M, CA> {

    /**
     * The shorter constructors pass null attributes and style 0 to the three-argument form.
     */
    public MediaMsgView(final Context context) {
        this(context, null);
    }

    public MediaMsgView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaMsgView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 更新文件状态(fileStatus)和传输进度(progress)
     */
    @CallSuper
    public void updateFileStatus(int fileStatus, @IntRange(from = 0, to = 100) int progress, String url) {
        // Statuses 3 and 8 force progress to 100, and statuses 4 and 7 force it to 0, whatever
        // value was passed in. Only these four statuses are logged.
        boolean log = false;
        switch (fileStatus) {
            case 3:
            case 8:
                progress = 100;
                log = true;
                break;
            case 4:
            case 7:
                progress = 0;
                log = true;
                break;
        }
        if (log) {
            LogUtils2.logImuiMessage("MediaMsgView::updateFileStatus fileStatus:%s, type:%s, uuid:%s, url:%s",
                    fileStatus, chatMessage.getMessage().getMsgType(), chatMessage.getUuid(), url);
        }
        // Status 2 sets message status 3, and status 4 sets message status 4. Other statuses leave
        // the message status unchanged.
        switch (fileStatus) {
            case 2:
                setMessageStatus(3);
                break;
            case 4:
                setMessageStatus(4);
                break;
        }
        // The status is stored before listeners are notified, so a dispatchUpdate handler sees the
        // new status.
        chatMessage.getMessage().setFileStatus(fileStatus);
        setProgress(progress);
        for (MsgSideListener l : msgSideListeners) {
            if (l instanceof AbstractMsgSideView) {
                ((AbstractMsgSideView) l).dispatchUpdate(2, chatMessage);
            } else {
                l.getClass();
            }
        }
    }

    /**
     * 设置上传/下载进度
     *
     * @param progress 0-100
     */
    @CallSuper
    public void setProgress(@IntRange(from = 0, to = 100) final int progress) {
        chatMessage.setProgress(progress);
    }

}
