/*
 * Singleton that drives the new-waybill overlays while the app is in the background. fetchNewTasks
 * requests the task list; NewTasksCallback hands the JSON to refreshWaybills, which either shows a
 * NewWaybillContainer card or tears every overlay down and can open the order list. acceptWaybill
 * and declineWaybill send the courier's choice and always end by fetching the list again; an
 * income-change answer opens an IncomeChangeView whose listener is this object, and
 * dismissAndAccept re-sends the accept with the confirmed amounts. All windows are added and
 * removed through OverlayManager, and returning to the foreground removes both.
 */
package com.sankuai.sailor.overlay;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.google.gson.Gson;
import com.sankuai.sailor.baseadapter.extension.courier.locate.CourierLocationService;
import com.sankuai.sailor.baseadapter.extension.courier.locate.bean.LocationInfo;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.baseadapter.extension.courier.system.ForegroundSwitchManager;
import com.sankuai.sailor.homepage.CourierMainActivity;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.homepage.api.model.NewTaskModel;
import com.sankuai.sailor.homepage.api.service.NewTaskApi;
import com.sankuai.sailor.homepage.orderlist.CourierOrderListActivity;
import com.sankuai.sailor.homepage.util.VoiceUtils;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;
import com.sankuai.sailor.overlay.component.IncomeChangeView;
import com.sankuai.sailor.overlay.component.NewWaybillContainer;
import com.sankuai.sailor.overlay.model.AcceptRequestBody;
import com.sankuai.sailor.overlay.model.DeliveryAssignResponse;
import com.sankuai.sailor.overlay.model.IncomeSummary;

import java.util.HashMap;
import java.util.List;
import rx.functions.Action1;

public final class WaybillOverlayManager implements NewWaybillContainer.WaybillActionListener, IncomeChangeView.IncomeChangeListener {
    private static final String TAG = "Overlay";
    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built object.
     */
    public static volatile WaybillOverlayManager instance;
    /**
     * Created on the first income-change answer, then reused and rebound for each record.
     */
    public IncomeChangeView componentView;
    /**
     * Created on the first non-empty list and kept for reuse; hiding it detaches the window but
     * keeps the object.
     */
    public NewWaybillContainer waybillContainer;

    public WaybillOverlayManager() {
        // The event value is cast to Boolean; a refetch happens only when it is true and
        // NewTasksCallback has already stored a non-empty response.
        ForegroundSwitchManager.observeBackground().subscribe(new Action1() {
            public final void call(Object obj) {
                if (((Boolean) obj) && !TextUtils.isEmpty(NewTaskModel.getInstance().lastResponse)) {
                    WaybillOverlayManager.fetchNewTasks(WaybillOverlayManager.this, false);
                }
            }
        });
        // Hides the card, stops its countdown and removes the income dialog, keeping both objects
        // for the next background period.
        ForegroundSwitchManager.observeForeground().subscribe(new Action1() {
            public final void call(Object obj) {
                if (WaybillOverlayManager.this.waybillContainer != null) {
                    OverlayManager.getInstance().hideView(WaybillOverlayManager.this.waybillContainer);
                    WaybillOverlayManager.this.waybillContainer.stopCountdown();
                }
                if (WaybillOverlayManager.this.componentView != null && WaybillOverlayManager.this.componentView.getView() != null) {
                    OverlayManager.getInstance().removeOverlayView(WaybillOverlayManager.this.componentView.getView());
                }
            }
        });
    }

    /**
     * Static and taking the manager explicitly so the subscribers can call it; openOrderList
     * reaches refreshWaybills through NewTasksCallback.
     */
    public static void fetchNewTasks(WaybillOverlayManager waybillOverlayManager, boolean openOrderList) {
        double latitude;
        double longitude;
        LocationInfo locationInfo = CourierLocationService.getInstance().getLocationOrCached();
        if (locationInfo != null) {
            longitude = locationInfo.getLongitude();
            latitude = locationInfo.getLatitude();
        } else {
            // Without any location, 0.0 and 0.0 are sent rather than skipping the request.
            longitude = 0.0d;
            latitude = 0.0d;
        }
        // Note the order latitude then longitude; the "", 1 and 3 arguments are passed as they
        // stand.
        RequestManager.subscribe(RequestManager.create(NewTaskApi.class).getNewTaskList(latitude, longitude, "", 1, 3), new NewTasksCallback(waybillOverlayManager, openOrderList), "");
    }

    public static WaybillOverlayManager getInstance() {
        if (instance == null) {
            synchronized (WaybillOverlayManager.class) {
                if (instance == null) {
                    instance = new WaybillOverlayManager();
                }
            }
        }
        return instance;
    }

    /**
     * Sends one count per non-null task, tagged with its taskId and fixed style tags; a record
     * with two tasks yields two reports, and a null record or list yields none.
     */
    public static void reportWaybillEvent(String code, DeliveryAssignResponse.AssignRecord assignRecord) {
        if (assignRecord != null && assignRecord.deliveryTaskList != null) {
            for (DeliveryAssignResponse.DeliveryTask deliveryTask : assignRecord.deliveryTaskList) {
                if (deliveryTask != null) {
                    HashMap<String, String> tags = new HashMap<>();
                    tags.put("waybillId", String.valueOf(deliveryTask.taskId));
                    tags.put("style2", "true");
                    tags.put("isFloat", "1");
                    CourierMonitor.getInstance().reportCount(code, tags);
                }
            }
        }
    }

    /**
     * Builds the accept body from the record's own income on a first accept, or from the
     * IncomeSummary the courier confirmed after an income change, and sends it. Without a
     * location, lat and lng stay empty strings, unlike fetchNewTasks, which sends 0.0.
     */
    public final void acceptWaybill(final DeliveryAssignResponse.AssignRecord assignRecord, IncomeSummary updatedIncomeSummary) {
        if (assignRecord == null) {
            return;
        }
        NewTaskApi newTaskApi = RequestManager.create(NewTaskApi.class);
        String lng = "";
        String lat = "";
        LocationInfo locationInfo = CourierLocationService.getInstance().getLocationOrCached();
        if (locationInfo != null) {
            double longitude = locationInfo.getLongitude();
            lng = String.valueOf(longitude);
            double latitude = locationInfo.getLatitude();
            lat = String.valueOf(latitude);
        }
        AcceptRequestBody input;
        if (updatedIncomeSummary == null) {
            AcceptRequestBody with = new AcceptRequestBody();
            with.deliveryAssignRecordId = assignRecord.assignRecordId;
            // Requires totalIncomeVO and its totalIncome to be non-null.
            with.totalIncome = String.valueOf(assignRecord.totalIncomeVO.totalIncome.amount);
            with.currency = assignRecord.totalIncomeVO.totalIncome.currency;
            with.onTimeAward = OverlayUtils.findItemCode(assignRecord, 206);
            with.onTimeAwardPlus = OverlayUtils.findItemCode(assignRecord, 210);
            // bigOrderAward is filled only for a known courier whose sailorBizType is 1; otherwise
            // it keeps the AcceptRequestBody default.
            if (CourierManageModel.getInstance().getCourier() != null && CourierManageModel.getInstance().getCourier().sailorBizType == 1) {
                with.bigOrderAward = OverlayUtils.findItemCode(assignRecord, 211);
            }
            with.acceptReturnInfo = assignRecord.acceptReturnInfo;
            DeliveryAssignResponse.Money absoluteTotalIncome = assignRecord.absoluteTotalIncome;
            if (absoluteTotalIncome != null) {
                with.absoluteTotalIncome = String.valueOf(absoluteTotalIncome.amount);
            }
            input = with;
        } else {
            AcceptRequestBody with = new AcceptRequestBody();
            with.deliveryAssignRecordId = assignRecord.assignRecordId;
            // This branch needs latestTotalIncome, latestOnTimeAward and latestOnTimeAwardPlus
            // non-null, plus latestBigOrderAward when sailorBizType is 1;
            // latestAbsoluteTotalIncome alone may be missing.
            with.totalIncome = String.valueOf(updatedIncomeSummary.latestTotalIncome.amount);
            with.currency = updatedIncomeSummary.latestTotalIncome.currency;
            with.onTimeAward = updatedIncomeSummary.latestOnTimeAward.amount;
            with.onTimeAwardPlus = updatedIncomeSummary.latestOnTimeAwardPlus.amount;
            if (CourierManageModel.getInstance().getCourier() != null && CourierManageModel.getInstance().getCourier().sailorBizType == 1) {
                with.bigOrderAward = updatedIncomeSummary.latestBigOrderAward.amount;
            }
            with.acceptReturnInfo = assignRecord.acceptReturnInfo;
            IncomeSummary.Amount updated = updatedIncomeSummary.latestAbsoluteTotalIncome;
            if (updated != null) {
                with.absoluteTotalIncome = String.valueOf(updated.amount);
            }
            input = with;
        }
        // Progress is shown before the request and hidden again in both onError and onNext.
        if (this.waybillContainer != null) {
            this.waybillContainer.showProgress();
        }
        reportWaybillEvent("WaybillAcceptStart", assignRecord);
        RequestManager.QuietSubscriber subscriber = new RequestManager.QuietSubscriber() {
            public final void onError(Throwable th) {
                if (WaybillOverlayManager.this.waybillContainer != null) {
                    WaybillOverlayManager.this.waybillContainer.hideProgress();
                }
            }

            public final void onNext(Object obj) {
                BaseResponse2 response = (BaseResponse2) obj;
                if (WaybillOverlayManager.this.waybillContainer != null) {
                    WaybillOverlayManager.this.waybillContainer.hideProgress();
                }
                // Success refetches with openOrderList true, so if no assignments remain the order
                // list opens.
                if (response.code == 0) {
                    WaybillOverlayManager.fetchNewTasks(WaybillOverlayManager.this, true);
                    reportWaybillEvent("WaybillAcceptSuccess", assignRecord);
                    return;
                }
                // The income changed since the waybill was shown: let the courier confirm the new amounts.
                if (response.code == 111400004) {
                    try {
                        // The error's data carries the new amounts as JSON; a parse or view
                        // failure is swallowed and the refetch below still runs.
                        IncomeSummary model = new Gson().fromJson((String) response.data, IncomeSummary.class);
                        if (WaybillOverlayManager.this.componentView == null) {
                            WaybillOverlayManager.this.componentView = new IncomeChangeView(PushLogger.getContext());
                            WaybillOverlayManager.this.componentView.setListener(WaybillOverlayManager.this);
                        }
                        WaybillOverlayManager.this.componentView.bind(assignRecord, model);
                        // addOverlayView ignores a view that is already attached, so a second
                        // income change only rebinds the open dialog.
                        OverlayManager.getInstance().addOverlayView(WaybillOverlayManager.this.componentView.getView());
                    } catch (Exception exception) {
                    }
                    WaybillOverlayManager.fetchNewTasks(WaybillOverlayManager.this, false);
                } else {
                    // Duration 1 is Toast.LENGTH_LONG; the message text comes straight from the
                    // server response.
                    Toast.makeText(PushLogger.getContext(), response.msg, 1).show();
                    WaybillOverlayManager.fetchNewTasks(WaybillOverlayManager.this, false);
                }
                // Reached by both non-zero branches, so every failed accept is reported once.
                reportWaybillEvent("WaybillAcceptFail", assignRecord);
            }
        };
        // lat comes before lng here, and optional fields left unset are sent as whatever the body
        // holds.
        RequestManager.subscribe(newTaskApi.courierAccept(lat, lng, input.deliveryAssignRecordId, input.totalIncome, input.currency, input.onTimeAward, input.onTimeAwardPlus, input.bigOrderAward, input.acceptReturnInfo, input.absoluteTotalIncome), subscriber, "");
    }

    /**
     * The constant 2 is sent as it stands; NewTasksFallbackCallback refetches whatever the
     * outcome, which keeps the card in step with the server.
     */
    public final void declineWaybill(String recordId) {
        NewTaskApi newTaskApi = RequestManager.create(NewTaskApi.class);
        String lng = "";
        String lat = "";
        LocationInfo locationInfo = CourierLocationService.getInstance().getLocationOrCached();
        if (locationInfo != null) {
            double longitude = locationInfo.getLongitude();
            lng = String.valueOf(longitude);
            double latitude = locationInfo.getLatitude();
            lat = String.valueOf(latitude);
        }
        RequestManager.subscribe(newTaskApi.courierDecline(lat, lng, recordId, 2), new NewTasksFallbackCallback(this), "");
    }

    /**
     * A null summary selects the branch that reads the income from the record itself.
     */
    public final void acceptWaybillSimple(DeliveryAssignResponse.AssignRecord assignRecord) {
        acceptWaybill(assignRecord, (IncomeSummary) null);
    }

    /**
     * Removes only the income dialog and expects componentView to have been created already.
     */
    public final void dismissOverlay() {
        OverlayManager.getInstance().removeOverlayView(this.componentView.getView());
    }

    /**
     * The dialog is removed first, then the accept is re-sent using the confirmed IncomeSummary
     * branch.
     */
    public final void dismissAndAccept(DeliveryAssignResponse.AssignRecord assignRecord, IncomeSummary incomeSummary) {
        OverlayManager.getInstance().removeOverlayView(this.componentView.getView());
        acceptWaybill(assignRecord, incomeSummary);
    }

    /**
     * Same as refreshWaybills, but an empty list never opens the order list.
     */
    public final void showWaybills(String jsonResponse) {
        refreshWaybills(jsonResponse, false);
    }

    /**
     * Null, blank or unparsable JSON and an empty record list all count as no waybills; non-empty
     * data shows the card and rebinds it.
     */
    public final void refreshWaybills(String jsonResponse, boolean openOrderListOnEmpty) {
        DeliveryAssignResponse response = null;
        if (jsonResponse != null && !jsonResponse.trim().isEmpty()) {
            try {
                response = new Gson().fromJson(jsonResponse, DeliveryAssignResponse.class);
            } catch (Exception ignored) {
            }
        }

        if (response == null || response.deliveryAssignRecordList == null || response.deliveryAssignRecordList.isEmpty()) {
            if (this.waybillContainer != null) {
                OverlayManager.getInstance().hideView(this.waybillContainer);
            }
            if (this.componentView != null && this.componentView.getView() != null) {
                OverlayManager.getInstance().removeOverlayView(this.componentView.getView());
            }
            if (this.waybillContainer != null) {
                this.waybillContainer.stopCountdown();
            }
            // Clearing the card also silences any voice prompt or vibration left running.
            VoiceUtils.stopAllVoiceAndVibrate();
            // Only a successful accept passes true, so the order list opens after the last waybill
            // is taken.
            if (openOrderListOnEmpty) {
                ActivityManager activityManager = (ActivityManager) PushLogger.getContext().getSystemService("activity");
                if (activityManager != null) {
                    List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
                    // No task left: go through the main activity so the order list opens on a fresh stack.
                    if (appTasks == null || appTasks.isEmpty()) {
                        Intent intent = new Intent(PushLogger.getContext().getApplicationContext(), CourierMainActivity.class);
                        intent.putExtra("OrderList", true);
                        intent.addFlags(268435456);
                        PushLogger.getContext().getApplicationContext().startActivity(intent);
                        SailorUtils.logInfoWithTag(TAG, "start OderListActivity by MainActivity");
                        return;
                    }
                }
                // Also taken when no ActivityManager is available; 268435456 is
                // Intent.FLAG_ACTIVITY_NEW_TASK.
                Intent intent = new Intent(PushLogger.getContext(), CourierOrderListActivity.class);
                intent.setFlags(268435456);
                PushLogger.getContext().startActivity(intent);
                SailorUtils.logInfoWithTag(TAG, "start OderListActivity");
            }
            return;
        }

        if (this.waybillContainer == null) {
            Context context = PushLogger.getContext();
            this.waybillContainer = new NewWaybillContainer(context);
        }
        // showView is a no-op when the card is already attached or the overlay permission is
        // missing, yet setData and the listener are still applied each time.
        OverlayManager.getInstance().showView(this.waybillContainer);
        this.waybillContainer.setData(response);
        this.waybillContainer.setOnWaybillActionListener(this);
    }
}
