/*
 * Connects the Matrix engine to the app and forwards app events to it. init4 must run first. It
 * stores the application context that ColdAreaSubscriber uses, initializes Matrix with a
 * MatrixAdapter, and subscribes to the engine's "abnormalStay" and "inaccuratePosition" report
 * events. The login, logout and rider status methods then send named MatrixAlgEvents through
 * WaybillClient. riderProvider, which MatrixAdapter reads, is set through setRiderProvider.
 */
package com.sankuai.sailor.baseadapter.extension.courier.matrix;

import android.app.Application;
import android.content.Context;


import com.dianping.codelog.Utils.SLLogger;
import com.meituan.banma.base.common.utils.ProcessUtil;
import com.meituan.banma.matrix.Matrix;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.base.event.MatrixReportEvent;
import com.meituan.banma.matrix.waybill.WaybillClient;
import com.meituan.banma.matrix.waybill.event.MatrixAlgEvent;
import com.sankuai.sailor.baseadapter.extension.courier.matrix.api.MatrixRequestApi;
import com.sankuai.sailor.baseadapter.extension.courier.matrix.manager.InaccuratePositionManager;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;

import java.util.ArrayList;

import rx.Observable;

public final class MatrixManager {

    public static CourierManageModel riderProvider;

    public static Context appContext;

    public static void init4(Application application) {
        appContext = application.getApplicationContext();
        SLLogger.warn("Matrix", "init: " + ProcessUtil.myShortProcessName(application));
        Matrix.getInstance().init(application, new MatrixAdapter(application));
        Observable abnormalStayObservable = MatrixEventBus.getInstance()
            .getWriteObservable(MatrixReportEvent.class, "abnormalStay");
        // The bus may return no observable, in which case that event is not subscribed; errors on
        // a subscription are only logged.
        if (abnormalStayObservable != null) {
            abnormalStayObservable.subscribe(event -> MatrixWaybillManager.reportAbnormalStay((MatrixReportEvent) event),
                    error -> SLLogger.error("Matrix", (Throwable) error, "abnormalStay"));
        }
        InaccuratePositionManager.getInstance().registerListener();
        Observable inaccuratePositionObservable = MatrixEventBus.getInstance()
            .getWriteObservable(MatrixReportEvent.class, "inaccuratePosition");
        if (inaccuratePositionObservable != null) {
            inaccuratePositionObservable.subscribe(event -> InaccuratePositionManager.getInstance().receiveEvent((MatrixReportEvent) event),
                    error -> SLLogger.error("Matrix", (Throwable) error, "inaccuratePosition"));
        }
    }

    public static void onLoginSuccess() {
        MatrixAlgEvent event = new MatrixAlgEvent("loginSuccess", null);
        WaybillClient.getInstance().sendEvent(event);
    }

    public static void onLogout() {
        // Both waybill lists, types 10 and 20, are replaced with empty lists before the logout
        // event is sent.
        WaybillClient.getInstance().notifyWaybillListChange(10, new ArrayList<>());
        WaybillClient.getInstance().notifyWaybillListChange(20, new ArrayList<>());
        MatrixAlgEvent event = new MatrixAlgEvent("logout", null);
        WaybillClient.getInstance().sendEvent(event);
    }

    /**
     * Read on each call by MatrixAdapter.riderInfo and workStatus; null makes both fall back to
     * stored values.
     */
    public static void setRiderProvider(CourierManageModel riderProvider) {
        MatrixManager.riderProvider = riderProvider;
    }

    public static void onRiderStatusChange(int onlineStatus) {
        // Only 1 counts as online: it sends the on event and requests the "cold_region" offline
        // data, which ColdAreaSubscriber handles. Any other value sends the off event.
        if (onlineStatus == 1) {
            MatrixAlgEvent event = new MatrixAlgEvent("riderStatusOn", null);
            WaybillClient.getInstance().sendEvent(event);
            RequestManager.subscribe(
                    RequestManager.create(MatrixRequestApi.class).getAlgorithmModelOfflineData("cold_region"),
                    new ColdAreaSubscriber(),
                    "");
        } else {
            MatrixAlgEvent event = new MatrixAlgEvent("riderStatusOff", null);
            WaybillClient.getInstance().sendEvent(event);
        }
    }
}
