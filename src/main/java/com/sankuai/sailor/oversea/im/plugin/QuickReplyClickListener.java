/*
 * Sends the quick reply at a fixed adapter position as a text message when its view is clicked. If
 * the reply is blank once all whitespace is stripped, it shows an empty-message toast instead. The
 * adapter supplies both the reply list and the owning plugin, and that plugin's context is used
 * for the toast and the click report.
 */
package com.sankuai.sailor.oversea.im.plugin;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.sankuai.sailor.oversea.im.StringResourceIds;
import com.sankuai.sailor.oversea.im.monitor.ImReportInit;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.imui.IMClient2;

public final class QuickReplyClickListener implements View.OnClickListener {
    public final QuickReplyPlugin.QuickReplyAdapter adapter;
    public final int position;

    public QuickReplyClickListener(QuickReplyPlugin.QuickReplyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        AopHelper.onViewClicked(v);
        // The position is fixed at construction, so it must still index the adapter's replies list
        // when the click arrives, or get throws.
        String reply = this.adapter.replies.get(this.position);
        QuickReplyPlugin owner = adapter.owner;
        TextMessage message = TextMessage.fromText(reply);
        // 空串或只含空白字符时禁止发送
        String content = message.getText();
        // Stripping every whitespace character makes a reply such as " \n" count as empty, but the
        // content that is sent still has its spaces.
        String contentNoSpace = content.replaceAll("\\s", "");
        SailorUtils.logWarnWithTagCopy("SailorImSdk", "QuickReplyPlugin sendMessage message=" + contentNoSpace);
        if (TextUtils.isEmpty(contentNoSpace)) {
            ToastUtils.showResToastWithDuration(owner.getContext(), StringResourceIds.xm_sdk_session_msg_tips_empty_message, Toast.LENGTH_SHORT);
        } else {
            message.setText(content);
            IMClient2.getInstance().sendMessage(message, false);
        }
        // The click is reported whether or not a message was sent.
        ImReportInit.reporter.reportTextClick(owner.getContext(), reply);
    }
}
