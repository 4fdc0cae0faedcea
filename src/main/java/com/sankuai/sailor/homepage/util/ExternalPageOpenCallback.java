/*
 * Router completion listener for pages opened from an external link. Both outcomes report a count
 * to CourierMonitor, tagged with the link and its external_source value, and write a warning log.
 * A success also commits a page event through JudasManualManager with the channel source, the
 * courier id and the link. TransferUtil.openExternalPage creates one listener per request, so url
 * and activity are fixed for that open.
 */
package com.sankuai.sailor.homepage.util;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.baseadapter.commons.judas.JudasManualManager;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 外部路由跳转的回调，
 * 用于监控跳转是否成功，并记录跳转的来源
 */
public final class ExternalPageOpenCallback implements com.sankuai.waimai.router.core.OnCompleteListener {

    /**
     * The link that was opened; each callback parses the source tag from it again.
     */
    public final String url;

    public final Activity activity;

    public ExternalPageOpenCallback(String url, Activity activity) {
        this.url = url;
        this.activity = activity;
    }

    @Override
    public void onError(@NonNull com.sankuai.waimai.router.core.UriRequest result, int errorCode) {
        HashMap<String, String> tags = new HashMap<>();
        // getSourceFromUrl returns null when the link has no external_source parameter, and
        // HashMap takes a null value, so the tag is then null rather than absent.
        String source = TransferUtil.getSourceFromUrl(url);
        tags.put("source", source);
        tags.put("url", url);
        CourierMonitor.getInstance().reportCount("open_page_from_external_url_fail", tags);
        String msg = "open external page fail: " + url + "; errorCode: " + errorCode;
        SailorUtils.logWarnWithTagCopy("TransferUtil", msg);
    }

    @Override
    public void onSuccess(@NonNull com.sankuai.waimai.router.core.UriRequest result) {
        HashMap<String, String> tags = new HashMap<>();
        String source = TransferUtil.getSourceFromUrl(url);
        tags.put("source", source);
        tags.put("url", url);
        CourierMonitor.getInstance().reportCount("open_page_from_external_url_success", tags);
        Map<String, Object> mcMap = new HashMap<>();
        mcMap.put("channel_source", source);
        // An empty string is used when no courier is loaded, so the event is still sent.
        mcMap.put("courier_id", CourierManageModel.getInstance().getCourier() != null ? CourierManageModel.getInstance().getCourier().id : "");
        mcMap.put("url", url);
        JudasManualManager.newPageBuilder("c_sailor_d_xvzcvee8", mcMap, 0, activity).commit();
        String msg = "open external page success: " + url;
        SailorUtils.logWarnWithTagCopy("TransferUtil", msg);
    }
}
