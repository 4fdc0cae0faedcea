/*
 * Dialog button handler built around one push's extra data. A click opens that push's waybill
 * detail page for its delivery task and group, then closes the dialog and stops voice and
 * vibration.
 */
package com.sankuai.sailor.shell.push;

import android.content.DialogInterface;

import com.dianping.base.push.pushservice.PushLogger;
import com.sankuai.sailor.baseadapter.extension.courier.push.PushExtra;
import com.sankuai.sailor.baseconfig.AppUrls;
import com.sankuai.sailor.homepage.util.VoiceUtils;
import com.sankuai.waimai.router.Router;

public final class WaybillDetailClickListener implements DialogInterface.OnClickListener {
    public final PushExtra pushExtra;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Values are appended without URL encoding. A null deliveryTaskId or groupId appears as
        // the text "null" in the query.
        StringBuilder sb = new StringBuilder();
        sb.append(AppUrls.machUrl);
        sb.append("?mach_bundle_name=");
        sb.append("mach_pro_sailor_d_waybill_waybillDetail");
        sb.append("&deliveryTaskId=");
        sb.append(pushExtra.deliveryTaskId);
        sb.append("&groupId=");
        sb.append(pushExtra.groupId);
        Router.startUri(PushLogger.getContext(), sb.toString());
        dialog.dismiss();
        VoiceUtils.stopAllVoiceAndVibrate();
    }

    public WaybillDetailClickListener(final PushExtra pushExtra) {
        this.pushExtra = pushExtra;
    }
}
