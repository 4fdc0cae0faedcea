/*
 * Receives the outcome of an IM connection attempt. Success is only logged; failure shows a
 * translated network-error toast on the host activity and logs the error code. The three fields
 * are general slots whose meaning depends on the constructor used and on kind, which also decides
 * how toString renders the object.
 */
package com.sankuai.meituan.mapsdk.mapcore.report;

import android.app.Activity;

import androidx.core.graphics.LogSteps;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.infra.commons.utils.ToastUtil2;
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig;
import com.sankuai.sailor.oversea.im.init.ImSessionStarter;
import com.sankuai.sailor.oversea.im.init.listener.ImConnectionCallback;

import java.util.Map;

public final class ImLoginCallback implements ImConnectionCallback {
    /**
     * Only the value 2 changes behaviour, making toString delegate to session; the map constructor
     * sets 0.
     */
    public final int kind;
    public Object host;
    public final Object session;

    public ImLoginCallback(Object session, Object obj, int kind) {
        this.kind = kind;
        this.session = session;
        this.host = obj;
    }

    public ImLoginCallback(Map map, Map map2) {
        this.kind = 0;
        this.host = map;
        this.session = map2;
    }

    @Override
    public void onConnected() {
        String callLogTag = ImChannelConfig.callLogTag;
        SailorUtils.logWarnWithTagCopy("SailorImSdk", "startSession imLogin onConnected connected = true");
    }

    @Override
    public void onFailure(int errorCode) {
        // onFailure requires session to be an ImSessionStarter and host to be an Activity,
        // otherwise the casts throw ClassCastException; the English text is the default passed to
        // translateOrDefault.
        String a = ((ImSessionStarter) session).i18nClient.translateOrDefault("Infra_app_try_AqAC", "Network error. Please try restarting the app.");
        ToastUtil2.showToast((Activity) host, a);
        String callLogTag = ImChannelConfig.callLogTag;
        LogSteps.logWithCode(errorCode, "startSession imLogin onConnectFailed , error = ", "SailorImSdk");
    }

    public Class getType() {
        // host must hold a Class here, or the cast throws ClassCastException.
        return (Class) host;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 2:
                return this.session.toString();
            default:
                return super.toString();
        }
    }
}
