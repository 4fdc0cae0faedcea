/*
 * Shows a file message with its name, size and transfer progress, and opens it on click.
 * bindMessage shows progress when the message carries any, otherwise the formatted size, and
 * shortens long names while keeping their ending. setProgress rewrites the size line and icon
 * level during a transfer, and openFile fetches long-text files not yet on disk before opening a
 * web-view page.
 */
package com.sankuai.xm.imui.session.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dianping.monitor.impl.MonitorUtils;
import com.sankuai.xm.base.util.FileUtils;
import com.sankuai.xm.base.util.UrlUtils;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.FileMessage;
import com.sankuai.sailor.oversea.im.StringResourceIds;
import com.sankuai.xm.imui.LayoutResources;
import com.sankuai.xm.imui.ViewIdRes;
import com.sankuai.xm.imui.common.util.DensityUtils2;
import com.sankuai.xm.imui.common.util.SecondPageUtils;
import com.sankuai.xm.imui.session.entity.ChatMessage;
import com.sankuai.xm.imui.session.view.adapter.IFileMsgAdapter;
import com.sankuai.xm.video.RoundProgressBar;

public class FileMsgView extends MediaMsgView<FileMessage, IFileMsgAdapter> {

    public TextView fileNameView;
    public TextView fileSizeView;
    public View fileIconView;
    public RoundProgressBar progressBar;

    public FileMsgView(Context context) {
        super(context);
    }

    public FileMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FileMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getContentLayoutResourceId() {
        return LayoutResources.xm_sdk_chat_file_msg;
    }

    @Override
    public final void initViews(View root, ChatMessage<FileMessage> chatMessage) {
        fileNameView = (TextView) root.findViewById(ViewIdRes.xm_sdk_tv_chat_file_name);
        fileSizeView = (TextView) root.findViewById(ViewIdRes.xm_sdk_tv_chat_file_size);
        fileIconView = root.findViewById(ViewIdRes.xm_sdk_iv_chat_file_pic);
        progressBar = (RoundProgressBar) root.findViewById(ViewIdRes.xm_sdk_msg_progress);
    }

    @Override
    public final void bindMessage(ChatMessage<FileMessage> chatMessage) {
        super.bindMessage(chatMessage);

        String fileName = chatMessage.getMessage().getName();
        // The tag keeps the full name from before any shortening.
        fileNameView.setTag(fileName);

        if (chatMessage.getProgress() > 0) {
            setProgress(chatMessage.getProgress());
        } else {
            fileSizeView.setText(DensityUtils2.formatSize(chatMessage.getMessage().getSize()));
        }
        // 文件名过长时保留末尾 7 个字符，中间部分省略
        if (fileName != null && fileName.length() > 15) {
            fileName = fileName.substring(fileName.length() - 7);
            CharSequence ellipsizeStr = TextUtils.ellipsize(androidx.appcompat.graphics.drawable.ArithmeticAndTextSteps.cutEnds(7, 0, chatMessage.getMessage().getName()),
                    fileNameView.getPaint(),
                    fileNameView.getMaxWidth() * 1.5f - fileNameView.getPaint().measureText(fileName),
                    TextUtils.TruncateAt.END);
            fileName = ellipsizeStr + fileName;
        }
        // Level 0 is the same level setProgress uses at 100%; it switches to 1 below 100%.
        fileIconView.getBackground().setLevel(0);
        fileNameView.setText(fileName);
    }

    @Override
    public final void onFileProgress(int progress) {
        super.onFileProgress(progress);
        // File status 3 forces the finished display whatever progress was reported.
        if (message.getMessage().getFileStatus() == 3) {
            setProgress(100);
        }
    }

    @Override
    public final void setProgress(int progress) {
        super.setProgress(progress);
        if (message != null) {
            // Despite its name, this string builds the size line, not the file name.
            String fileName = FileUtils.formatFileSize(message.getMessage().getSize());
            if (progress < 100) {
                // For a 2000000-byte file at 45%, this gives 900000 bytes, shown as the formatted
                // done size, a slash, then the formatted total.
                long size = message.getMessage().getSize() * progress / 100;
                fileName = FileUtils.formatFileSize(size) + "/" + fileName;
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(progress);

                // Status 2 prefixes the uploading label and status 6 the downloading label; other
                // statuses show only the sizes.
                if (message.getMessage().getFileStatus() == 2) {
                    fileName = getResources().getString(StringResourceIds.xm_sdk_msg_uploading) + " " + fileName;
                } else if (message.getMessage().getFileStatus() == 6) {
                    fileName = getResources().getString(StringResourceIds.xm_sdk_msg_downloading) + " " + fileName;
                }

                fileIconView.getBackground().setLevel(1);
            } else {
                // At 100% or more the bar hides and the line shows just the total size.
                progressBar.setVisibility(View.GONE);
                fileIconView.getBackground().setLevel(0);
            }
            fileSizeView.setText(fileName);
        }
    }

    @Override
    public final void onContentClick() {
        openFile(getContext(), message.getMessage());
    }

    public static void openFile(Context context, FileMessage fileMsg) {
        //判断当前文件是长文件还是短文件。
        boolean isLongText = MonitorUtils.isLongTextMessage(fileMsg);
        String remoteUrl = fileMsg.getUrl();
        String dir = FileUtils.joinPath(IMClient.getInstance().getDirectory(8),
                UrlUtils.getFileName(remoteUrl));
        if (isLongText) {
            if (!FileUtils.exists(dir)) {
                IMClient.getInstance().downloadFile(fileMsg, remoteUrl, dir,
                        3);
            }
        }
        SecondPageUtils.showWebViewPage(context,
                fileMsg.getFileId(), isLongText,
                fileMsg.getName(),
                fileMsg.getSize(), fileMsg.getUrl(), fileMsg.getFileType());
    }
}
