/*
 * Network diagnostics bridge for Mach JS. baseNetworkDiagnose fills a map with synchronous
 * connectivity flags. It then zips an asynchronous mobile-signal reading with an internet
 * reachability probe and replies once with the completed map. Three other methods run
 * I18nDiagnoser checks and reply with a resultCode/result pair. The rest open system settings,
 * send an email, or Base64-encode text. Every JS reply goes through jsCallback, which moves the
 * call to the main thread. All work uses PushLogger's context, not the Mach instance's.
 */
package com.sankuai.sailor.baseadapter.commons.mach.module;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.android.diagnostics.library.i18n.DiagnoseCallback;
import com.sankuai.android.diagnostics.library.i18n.I18nDiagnoser;
import com.sankuai.android.diagnostics.library.i18n.module.DiagnoseResultModel;
import com.sankuai.sailor.infra.base.monitor.ExceptionReporter;
import com.sankuai.sailor.infra.commons.diagnose.NetDiagnose;
import com.sankuai.sailor.infra.commons.utils.NetworkStatusCheckUtil;
import com.sankuai.waimai.mach.utils.GsonUtils;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Mach网络诊断
 *
 */
public class DiagnoseModule extends MPModule {

    /**
     * Tag passed to every warning log in this class.
     */
    private static final String TAG = "DiagnoseModule";

    public DiagnoseModule(MPContext context) {
        super(context);
    }

    /**
     * A null callback drops the reply. Off the main thread the invoke is posted to a new
     * main-looper Handler; on the main thread it runs directly. The map is passed by reference, so
     * changes made before a posted run executes are visible to JS.
     */
    private void jsCallback(MachMap result, MPJSCallBack callback) {
        if (callback == null) {
            return;
        }
        //判断callback是UI线程不然渲染UI线程
        if (Looper.myLooper() != Looper.getMainLooper()) {
            (new Handler(Looper.getMainLooper())).post(new Runnable() {
                public void run() {
                    callback.invoke(result);
                }
            });
        } else {
            callback.invoke(result);
        }
    }

    @JSMethod(methodName = "baseNetworkDiagnose")
    public void baseNetworkDiagnose(MPJSCallBack jsCallback) {

        // Shared by the synchronous checks, the zip combiner and the subscriber. It is filled with
        // six fields here, and the zip adds two more later.
        MachMap overseaMachMap = new MachMap();

        final Context context = PushLogger.getContext();

        boolean internetAvailable = NetworkStatusCheckUtil.isInternetAvailable(context);
        boolean isWifiConnected = NetworkStatusCheckUtil.isWifiConnected(context);
        boolean isMobileDataConnected = NetworkStatusCheckUtil.isMobileDataConnected(context);
        boolean vpnActive = NetworkStatusCheckUtil.isVpnActive(context);
        boolean proxyIsSet = NetworkStatusCheckUtil.isProxySet(context);
        int wifiSignalLevel = NetworkStatusCheckUtil.getWifiSignalLevel(context);

        overseaMachMap.put("internetAvailable", internetAvailable);
        overseaMachMap.put("isWifiConnected", isWifiConnected);
        overseaMachMap.put("isMobileDataConnected", isMobileDataConnected);
        overseaMachMap.put("vpnActive", vpnActive);
        overseaMachMap.put("isProxySet", proxyIsSet);
        overseaMachMap.put("wifiSignalLevel", wifiSignalLevel);
        // 获取移动信号强度失败时使用 -1
        int DEFAULT_MOBILE_SIGNAL_LEVEL = -1;
        // zip waits for one item from each source. The combiner writes the signal level and the
        // reachability flag into the shared map and emits null, which RxJava 1 allows. If the
        // signal listener never fires, zip never emits and JS gets no reply.
        Observable.zip(
                Observable.create(new Observable.OnSubscribe<Integer>() {
                    @Override
                    public void call(final Subscriber<? super Integer> subscriber) {
                        // The first level reported both emits and completes this source, so only
                        // one reading is used.
                        NetworkStatusCheckUtil.listenMobileSignalLevel(context, new NetworkStatusCheckUtil.SignalStrengthListener() {
                            @Override
                            public void onSignalStrengthChanged(int level) {
                                subscriber.onNext(level);
                                subscriber.onCompleted();
                            }
                        });
                    }
                }).onErrorReturn(new Func1<Throwable, Integer>() {
                    @Override
                    public Integer call(Throwable throwable) {
                        SailorUtils.logWarnFormattedThrowable(TAG, "getMobileSignalLevel error", throwable);
                        return DEFAULT_MOBILE_SIGNAL_LEVEL;
                    }
                }),
                NetworkStatusCheckUtil.probeInternetReachability(),
                new Func2<Integer, Boolean, Void>() {
                    @Override
                    public Void call(Integer t1, Boolean t2) {
                        overseaMachMap.put("mobileSignalLevel", t1);
                        overseaMachMap.put("globalInternet", t2);
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onError(Throwable e) {
                        // On error JS still receives the map. It carries the six synchronous
                        // fields and lacks mobileSignalLevel and globalInternet unless the
                        // combiner had already run.
                        jsCallback(overseaMachMap, jsCallback);
                        SailorUtils.logWarnFormattedThrowable(TAG, "onError " + GsonUtils.newGson().toJson(overseaMachMap), e);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        // JS is answered first. Afterwards the same map is serialized to JSON,
                        // logged, and reported through ExceptionReporter with 10 as the level
                        // argument.
                        jsCallback(overseaMachMap, jsCallback);
                        String data = GsonUtils.newGson().toJson(overseaMachMap);
                        androidx.camera.video.EncoderFactoryAndStringSteps.logJoined("onNext ", data, TAG);
                        ExceptionReporter.reportErrorCode(data, 10, DiagnoseModule.class);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });

    }

    @JSMethod(methodName = "diagnoseNetEnv")
    public void diagnoseNetEnv(final MPJSCallBack callBack) {
        // The NetDiagnose run uses the "user" argument. Its outcome is not part of the reply to
        // JS.
        NetDiagnose.getInstance().diagnose(PushLogger.getContext(), "user");
        // On failure the reply carries the given code as resultCode and an empty result string. On
        // success it carries 0 and the result model serialized as JSON.
        I18nDiagnoser.getInstance().checkNetwork(PushLogger.getContext(), new DiagnoseCallback() {
            @Override
            public void onFailure(int i) {
                final MPJSCallBack diagnoseCallBack = callBack;
                final MachMap diagnoseInfo = new MachMap();
                diagnoseInfo.put("resultCode", i);
                diagnoseInfo.put("result", "");
                if (diagnoseCallBack != null) {
                    jsCallback(diagnoseInfo, diagnoseCallBack);
                }
            }

            @Override
            public void onSuccess(DiagnoseResultModel diagnoseResultModel) {
                final MPJSCallBack diagnoseCallBack = callBack;
                final MachMap diagnoseInfo = new MachMap();
                diagnoseInfo.put("resultCode", 0);
                diagnoseInfo.put("result", GsonUtils.newGson().toJson(diagnoseResultModel));
                if (diagnoseCallBack != null) {
                    jsCallback(diagnoseInfo, diagnoseCallBack);
                }
            }
        });
    }

    @JSMethod(methodName = "diagnoseNetLib")
    public void diagnoseNetLib(final MPJSCallBack callBack) {
        // Same reply shape as diagnoseNetEnv, but it runs checkTools.
        I18nDiagnoser.getInstance().checkTools(PushLogger.getContext(), new DiagnoseCallback() {
            @Override
            public void onFailure(int i) {
                final MPJSCallBack diagnoseCallBack = callBack;
                final MachMap diagnoseInfo = new MachMap();
                diagnoseInfo.put("resultCode", i);
                diagnoseInfo.put("result", "");
                if (diagnoseCallBack != null) {
                    jsCallback(diagnoseInfo, diagnoseCallBack);
                }
            }

            @Override
            public void onSuccess(DiagnoseResultModel diagnoseResultModel) {
                final MPJSCallBack diagnoseCallBack = callBack;
                final MachMap diagnoseInfo = new MachMap();
                diagnoseInfo.put("resultCode", 0);
                diagnoseInfo.put("result", GsonUtils.newGson().toJson(diagnoseResultModel));
                if (diagnoseCallBack != null) {
                    jsCallback(diagnoseInfo, diagnoseCallBack);
                }
            }
        });
    }

    @JSMethod(methodName = "diagnosePhotoLib")
    public void diagnosePhotoLib(final MPJSCallBack callBack) {
        // Same reply shape as diagnoseNetEnv, but it runs checkOkHttp.
        I18nDiagnoser.getInstance().checkOkHttp(PushLogger.getContext(), new DiagnoseCallback() {
            @Override
            public void onFailure(int i) {
                final MPJSCallBack diagnoseCallBack = callBack;
                final MachMap diagnoseInfo = new MachMap();
                diagnoseInfo.put("resultCode", i);
                diagnoseInfo.put("result", "");
                if (diagnoseCallBack != null) {
                    jsCallback(diagnoseInfo, diagnoseCallBack);
                }
            }

            @Override
            public void onSuccess(DiagnoseResultModel diagnoseResultModel) {
                final MPJSCallBack diagnoseCallBack = callBack;
                final MachMap diagnoseInfo = new MachMap();
                diagnoseInfo.put("resultCode", 0);
                diagnoseInfo.put("result", GsonUtils.newGson().toJson(diagnoseResultModel));
                if (diagnoseCallBack != null) {
                    jsCallback(diagnoseInfo, diagnoseCallBack);
                }
            }
        });
    }

    @JSMethod(methodName = "encryptionBase64Text")
    public String encryptionBase64Text(String text) {
        // getBytes uses the platform default charset. Base64.DEFAULT wraps lines and appends a
        // newline, so "ab" encodes to "YWI=" followed by "\n". A null text throws here.
        return Base64.encodeToString(text.getBytes(), Base64.DEFAULT);
    }

    /**
     * This and the following settings and email methods each delegate straight to
     * NetworkStatusCheckUtil with PushLogger's context and return nothing to JS.
     */
    @JSMethod(methodName = "gotoNetworkRestrictPage")
    public void gotoNetworkRestrictPage() {
        NetworkStatusCheckUtil.openNetworkRestrictSettings(PushLogger.getContext());
    }

    @JSMethod(methodName = "openMobileDataSetting")
    public void openMobileDataSetting() {
        NetworkStatusCheckUtil.openMobileDataSetting(PushLogger.getContext());
    }

    @JSMethod(methodName = "openVpnSetting")
    public void openVpnSetting() {
        NetworkStatusCheckUtil.openVpnSetting(PushLogger.getContext());
    }

    @JSMethod(methodName = "openWifiSetting")
    public void openWifiSetting() {
        NetworkStatusCheckUtil.openWifiSetting(PushLogger.getContext());
    }

    @JSMethod(methodName = "sendEmail")
    public void sendEmail(String TargetEmail, String subject, String content) {
        NetworkStatusCheckUtil.sendEmail(PushLogger.getContext(), TargetEmail, subject, content);
    }

}
