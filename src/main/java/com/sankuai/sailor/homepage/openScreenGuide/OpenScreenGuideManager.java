/*
 * Shows one-time guide dialogs, one per numeric type, driven by an in-app broadcast. Callers send
 * a type through sendGuideBroadcast, or fetchAppealTip sends type 3 after a server check. The
 * receiver, registered when an instance is built, re-checks login and shouldShow, launches a Mach
 * dialog carrying the bundle as JSON, and stores a per-type shown flag. shouldShow reads that same
 * flag, so a type already flagged is not shown again. Broadcasts reach this receiver only after an
 * instance exists.
 */
package com.sankuai.sailor.homepage.openScreenGuide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.camera.camera2.internal.ArithmeticStringAndBufferSteps;
import androidx.camera.core.impl.UriBuilderSteps;
import androidx.core.app.NewerApiCalls;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.baseconfig.AppUrls;
import com.sankuai.sailor.homepage.api.bean.AppealInfo;
import com.sankuai.sailor.homepage.api.service.GetSideBarDataApi;
import com.sankuai.sailor.homepage.view.dialog.MachDialogActivity;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;
import com.sankuai.waimai.machpro.util.ConvertUtils;

import org.json.JSONObject;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public final class OpenScreenGuideManager {

    public OpenScreenGuideManager() {
        // A broadcast is dropped unless the user is logged in and the intent carries a non-empty
        // action and a data bundle.
        final BroadcastReceiver guideBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                if (!LoginManager.getInstance().isLoggedIn()) {
                    // 未登录
                    return;
                }
                String action = intent.getAction();
                if (TextUtils.isEmpty(action)) {
                    return;
                }
                if (TextUtils.equals(action, "receiveShowNewerGuideModalNotification")) {
                    // 拓展数据放在了bundle中
                    Bundle bundle = intent.getBundleExtra("data");
                    if (bundle == null) {
                        return;
                    }
                    final String type = bundle.getString("type");
                    // The check is repeated here because the flag may have been set after sending,
                    // for example when two broadcasts arrive for the same type.
                    if (!shouldShow(type)) {
                        return;
                    }
                    // All bundle extras, not just type, become the JSON passed to the dialog as
                    // the data query parameter.
                    JSONObject data = ConvertUtils.toJson(ConvertUtils.toMachMap(bundle));
                    SailorUtils.info("OpenScreenGuideManager", "show open screen guide, data = " + data.toString());
                    // 拼接 mach url
                    Uri.Builder builder = new Uri.Builder();
                    // Builds the machproalert dialog URL with the bundle name and data, launches
                    // the dialog, then flags the type as shown so later shouldShow calls reject
                    // it.
                    String scheme = AppUrls.scheme;
                    // 拉起 mach dialog
                    MachDialogActivity.launch(UriBuilderSteps.setSchemeAuthorityPath(builder, "sailord", "app.example", "machproalert")
                            .appendQueryParameter("mach_bundle_name", "mach_pro_sailor_d_open_screen_guide")
                            .appendQueryParameter("data", data.toString()).build().toString());
                    // 记录弹窗出现
                    CourierCipStorage.getInstance().putBoolean("open_screen_guide_type_" + type, true);
                }
            }
        };
        // On Android 13 and later, registration goes through NewerApiCalls.registerExported; older
        // versions use plain registerReceiver with the same action filter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            NewerApiCalls.registerExported(PushLogger.getContext(), guideBroadcastReceiver, new IntentFilter("receiveShowNewerGuideModalNotification"));
        } else {
            PushLogger.getContext()
                    .registerReceiver(guideBroadcastReceiver, new IntentFilter("receiveShowNewerGuideModalNotification"));
        }
    }

    /**
     * Set by getInstance. Each constructed instance registers its own receiver, so using
     * getInstance keeps the receiver to one.
     */
    public static OpenScreenGuideManager instance;

    public static boolean shouldShow(String type) {
        // showNewerGuide defaults to true. When it is false, it suppresses every type except "2",
        // which is compared as a string.
        boolean showNewerGuide = CourierConfig.getInstance()
                .getBoolean("showNewerGuide", true);
        // 类型2不受 showNewerGuide 开关限制
        if (!TextUtils.equals(type, String.valueOf(2))) {
            if (!showNewerGuide) {
                return false;
            }
        }
        // 只允许出现一次
        boolean hasShow = CourierCipStorage.getInstance().getBoolean("open_screen_guide_type_" + type, false);
        SailorUtils.info("OpenScreenGuideManager", "type:" + type + " showNewerGuide:" + showNewerGuide + " hasShow:" + hasShow);
        // A type is allowed only while its open_screen_guide_type_ flag is unset; a null type
        // checks the key ending in "null".
        return !hasShow;
    }

    public static OpenScreenGuideManager getInstance() {
        // Double-checked locking: the first caller builds the instance and, with it, registers the
        // receiver.
        if (instance == null) {
            synchronized (OpenScreenGuideManager.class) {
                if (instance == null) {
                    instance = new OpenScreenGuideManager();
                }
            }
        }
        return instance;
    }

    public static void sendGuideBroadcast(int guideFrom) {
        // Type 0 means no guide. Other types are pre-checked so that already shown ones send
        // nothing, and the receiver checks them again.
        if (guideFrom == 0) {
            return;
        }
        if (!shouldShow(String.valueOf(guideFrom))) {
            return;
        }
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("receiveShowNewerGuideModalNotification");
        Bundle bundle = new Bundle();
        bundle.putString("type", String.valueOf(guideFrom));
        broadcastIntent.putExtra("data", bundle);
        // Setting the package limits delivery to receivers in this app.
        broadcastIntent.setPackage(PushLogger.getContext().getPackageName());
        PushLogger.getContext().sendBroadcast(broadcastIntent);
    }

    public void fetchAppealTip() {
        // 先检测，已展示过则无需拉取
        if (!shouldShow(String.valueOf(3))) {
            return;
        }
        RequestManager.create(GetSideBarDataApi.class)
                .getAppealTip()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseResponse2<AppealInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; no guide is shown and nothing is retried.
                        SailorUtils.error("OpenScreenGuideManager", ArithmeticStringAndBufferSteps.appendMessage(e, new StringBuilder("getAppealTip onError: ")), e);
                    }

                    @Override
                    public void onNext(BaseResponse2<AppealInfo> baseResponse) {
                        if (baseResponse == null || baseResponse.data == null) {
                            return;
                        }
                        AppealInfo appealInfo = baseResponse.data;
                        // Only a non-null response whose data allows an appeal sends the type 3
                        // broadcast, which the receiver checks once more.
                        if (!appealInfo.allowAppeal) {
                            return;
                        }
                        OpenScreenGuideManager.sendGuideBroadcast(3);
                    }
                });
    }
}
