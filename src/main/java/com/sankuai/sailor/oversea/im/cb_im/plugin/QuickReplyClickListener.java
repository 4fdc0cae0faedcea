/*
 * Sends one quick reply as a text message when its row is tapped, and reports the tap whether or
 * not anything was sent.
 */
package com.sankuai.sailor.oversea.im.cb_im.plugin;

import android.text.TextUtils;
import android.view.View;

import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.sankuai.sailor.oversea.im.StringResourceIds;
import com.sankuai.sailor.oversea.im.monitor.ImReportInit;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.im.message.bean.TextMessage;

public final class QuickReplyClickListener implements View.OnClickListener {
   public final CbQuickReplyPlugin.QuickReplyAdapter adapter;
   public final int position;

   public QuickReplyClickListener(CbQuickReplyPlugin.QuickReplyAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      AopHelper.onViewClicked(view);
      CbQuickReplyPlugin.QuickReplyAdapter quickReplyAdapter = this.adapter;
      // The text is read at click time, using the position captured when the row was bound.
      String replyText = quickReplyAdapter.items.get(this.position);
      int defaultIndex = CbQuickReplyPlugin.DEFAULT_INDEX;
      CbQuickReplyPlugin plugin = quickReplyAdapter.getPlugin();
      TextMessage message = TextMessage.fromText(replyText);
      String text = message.getText();
      // Whitespace is stripped only for the emptiness check and the log. A reply of only spaces
      // and newlines becomes empty and shows the empty-message tip, while "hi there" is logged as
      // "hithere" and sent as "hi there".
      String compactText = text.replaceAll("\\s", "");
      com.dianping.codelog.Utils.SLLogger.warn("SailorImSdk", "QuickReplyPlugin sendMessage message=" + compactText);
      if (TextUtils.isEmpty(compactText)) {
         ToastUtils.showResToastWithDuration(plugin.getContext(), StringResourceIds.xm_sdk_session_msg_tips_empty_message, 0);
      } else {
         message.setText(text);
         com.sankuai.xm.imui.IMClient2.getInstance().sendMessage(message, false);
      }

      // Reported for every tap, including blank replies that were not sent.
      ImReportInit.reporter.reportTextClick(plugin.getContext(), replyText);
   }
}
