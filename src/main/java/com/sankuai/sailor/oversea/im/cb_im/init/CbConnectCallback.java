package com.sankuai.sailor.oversea.im.cb_im.init;

import android.app.Activity;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.infra.commons.utils.ToastUtil2;
import com.sankuai.sailor.oversea.im.init.listener.ImConnectionCallback;

/**
 * The IM login started on the way into a merchant chat: success is logged, a failure shows the
 * network error toast on the activity.
 */
public final class CbConnectCallback implements ImConnectionCallback {
    public final CbIMDataKit kit;
    public final Activity activity;

    public CbConnectCallback(CbIMDataKit kit, Activity activity) {
        this.kit = kit;
        this.activity = activity;
    }

    @Override
    public void onConnected() {
        SailorUtils.logWarnWithTagCopy("SailorImSdk", "startSession imLogin onConnected connected = true");
    }

    @Override
    public void onFailure(int errorCode) {
        ToastUtil2.showToast(activity, kit.i18nClient.translateOrDefault("Infra_app_try_AqAC", "Network error. Please try restarting the app."));
        SailorUtils.logWarnWithTagCopy("SailorImSdk", "startSession imLogin onConnectFailed , error = " + errorCode);
    }
}
