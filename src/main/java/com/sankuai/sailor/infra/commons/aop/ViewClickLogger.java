/*
 * Builds a one-line description of a clicked view and logs it under the ClickAOP tag. The
 * description covers its class, id, resource entry name, text and content description. AopHelper's
 * click hooks call it.
 */
package com.sankuai.sailor.infra.commons.aop;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;

/**
 * 用户点击日志
 */
public final class ViewClickLogger {

    public static void logViewInfo(View v) {
        StringBuilder sb = new StringBuilder();
        try {
            // A null view still produces a log entry, because the finally block logs whatever was
            // appended before the return.
            if (v == null) {
                sb.append(" ERROR: view is null");
                return;
            }
            sb.append(" className: ").append(v.getClass().getSimpleName());
            int id = v.getId();
            sb.append(", view id: ").append(id);

            Resources resources = PushLogger.getContext().getResources();
            // Names are looked up only for positive ids, so View.NO_ID (-1) is skipped; an id with
            // no entry is reported by the catch instead of failing.
            if (id > 0 && resources != null) {
                try {
                    String idName = resources.getResourceEntryName(id);
                    sb.append(", view id name: ").append(idName);
                } catch (Resources.NotFoundException e) {
                    sb.append(", view id name not found.");
                }
            }

            if (v instanceof TextView) {
                CharSequence text = ((TextView) v).getText();
                sb.append(", view content: ").append(text == null ? "null" : text);
            }

            CharSequence description = v.getContentDescription();
            if (description != null) {
                sb.append(", description: ").append(description);
            }
        } finally {
            String info = sb.toString();
            SailorUtils.logWarnWithTagCopy("ClickAOP", info);
        }
    }
}
