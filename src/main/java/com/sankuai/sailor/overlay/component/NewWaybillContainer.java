/*
 * A card view that shows the first assign record of a DeliveryAssignResponse: its income, its
 * total distance, one AddressView per matching route point, and an action button with a countdown.
 * setData fills all of this in four passes, each guarded by the same non-empty check, and also
 * reports monitoring counts for every record. Two helpers share its fields: CountdownTask reads
 * countingDown, handler, textProvider, actionButton and actionListener, and WaybillClickListener
 * reads lastClickTime and actionListener. Both cast the action listener to WaybillOverlayManager.
 */
package com.sankuai.sailor.overlay.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.homepage.LauncherIcons;
import com.sankuai.sailor.homepage.LayoutIds;
import com.sankuai.sailor.homepage.ViewIds;
import com.sankuai.sailor.overlay.OverlayUtils;
import com.sankuai.sailor.overlay.model.DeliveryAssignResponse;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TemplateParams;
import com.rallavik.android.i18n.client.TextPackageManager;

import java.util.ArrayList;
import java.util.HashMap;

public class NewWaybillContainer extends RelativeLayout {
    /**
     * Field initializers run after super() and before the constructor body, so this is ready
     * before initViews runs.
     */
    public final TextPackageManager textProvider = I18nFacade.getProductClient("7", "zte7ghmmjk");
    public TextView priceText;
    public ImageView brandIcon;
    public TextView distanceText;
    public LinearLayout addressContainer;
    public TextView actionButton;
    public ImageView progressView;
    public DeliveryAssignResponse waybill;
    public WaybillActionListener actionListener;
    public Handler handler;
    /**
     * Loop flag: CountdownTask reposts only while this is true.
     */
    public boolean countingDown = false;
    /**
     * Time of the last accepted button click, used by WaybillClickListener for its 1500 ms
     * debounce; the starting 0 lets the first click through.
     */
    public long lastClickTime = 0;
    /**
     * The runnable currently posted, kept so that it can be removed from the handler.
     */
    public CountdownTask countdownTask;

    public NewWaybillContainer(Context context) {
        super(context);
        initViews();
    }

    /**
     * Static access to the private getTask for WaybillClickListener; the result may be null.
     */
    public static DeliveryAssignResponse.AssignRecord taskOf(NewWaybillContainer container) {
        return container.getTask();
    }

    private DeliveryAssignResponse.AssignRecord getTask() {
        // Only the first record is treated as the current one.
        if (waybill != null && waybill.deliveryAssignRecordList != null && !waybill.deliveryAssignRecordList.isEmpty()) {
            return waybill.deliveryAssignRecordList.get(0);
        }
        return null;
    }

    public final void hideProgress() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    public final void initViews() {
        setBackgroundColor(Color.TRANSPARENT);

        View rootView = LayoutInflater.from(getContext())
                .inflate(LayoutIds.layout_new_waybill_container, this, true);
        priceText = rootView.findViewById(ViewIds.tv_price);
        DataServiceUtils.applyBoldTypeface(priceText);
        brandIcon = rootView.findViewById(ViewIds.iv_brand);
        distanceText = rootView.findViewById(ViewIds.tv_distance);
        DataServiceUtils.applyBoldTypeface(distanceText);
        actionButton = rootView.findViewById(ViewIds.tv_action_button);
        DataServiceUtils.applyBoldTypeface(actionButton);
        addressContainer = rootView.findViewById(ViewIds.ll_address_container);
        progressView = rootView.findViewById(ViewIds.iv_progress);

        // Button clicks go through WaybillClickListener, which debounces them before calling the
        // listener.
        if (actionButton != null) {
            actionButton.setOnClickListener(new WaybillClickListener(this));
        }

        // A tap elsewhere on the card goes to TaskLaunchClickListener to open the task screen.
        View cardView = rootView.findViewById(ViewIds.card_view);
        cardView.setOnClickListener(new TaskLaunchClickListener());

        Drawable drawable = ContextCompat.getDrawable(getContext(), LauncherIcons.ic_launcher_courier);
        if (drawable != null) {
            brandIcon.setImageDrawable(drawable);
        }

        // Every constructor path creates this, so stopCountdown and setData can use it; callbacks
        // posted to it run on the main thread, where the views are updated.
        handler = new Handler(Looper.getMainLooper());
    }

    public final void stopCountdown() {
        // The flag is cleared first so a run already under way will not repost; then any pending
        // run is removed.
        countingDown = false;
        if (countdownTask != null) {
            handler.removeCallbacks(countdownTask);
            countdownTask = null;
        }
    }

    public final void showProgress() {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    public void setOnWaybillActionListener(WaybillActionListener listener) {
        this.actionListener = listener;
    }

    public void setData(DeliveryAssignResponse waybill) {
        this.waybill = waybill;

        // When the response is null or has no records, none of the four passes runs, and the
        // previous price, rows and countdown stay as they were.
        if (waybill != null && waybill.deliveryAssignRecordList != null && !waybill.deliveryAssignRecordList.isEmpty()) {
            DeliveryAssignResponse.AssignRecord task = waybill.deliveryAssignRecordList.get(0);

            // absoluteTotalIncome is read without a check, so the first record must carry it.
            String priceStr = task.absoluteTotalIncome.displayText;
            setPrice(priceStr);

            // The formatted distance goes into the translated template as its "distance" value.
            String distanceStr = OverlayUtils.formatDistance(task.totalDistance);
            TemplateParams templateParams = new TemplateParams();
            templateParams.put(distanceStr, "distance");
            String distanceValue = textProvider.translate("Keeta_D_distance_total_H6tH", templateParams);

            setDistance(distanceValue);
        }

        if (waybill != null && waybill.deliveryAssignRecordList != null && !waybill.deliveryAssignRecordList.isEmpty()) {
            DeliveryAssignResponse.AssignRecord assignRecord = waybill.deliveryAssignRecordList.get(0);
            ArrayList list = OverlayUtils.filterMatchedTasks(assignRecord);

            // Old rows are removed first, so repeated setData calls replace rows rather than
            // stacking them; a null result from filterMatchedTasks adds no rows.
            addressContainer.removeAllViews();

            for (DeliveryAssignResponse.RoutePoint routePoint : (list != null)
                    ? (ArrayList<DeliveryAssignResponse.RoutePoint>) list
                    : new ArrayList<DeliveryAssignResponse.RoutePoint>()) {
                AddressView addressView = new AddressView(getContext());
                addressView.bind(routePoint, assignRecord);
                addressContainer.addView(addressView);
            }
        }

        if (waybill != null && waybill.deliveryAssignRecordList != null && !waybill.deliveryAssignRecordList.isEmpty()) {
            DeliveryAssignResponse.AssignRecord assignRecord = waybill.deliveryAssignRecordList.get(0);

            long finalTime = assignRecord.expireTime;
            // assign type 3 is a grab order
            boolean bl = assignRecord.assignType == 3;

            // These are the same steps as stopCountdown, so an earlier countdown cannot keep
            // running alongside the new one.
            countingDown = false;
            if (countdownTask != null) {
                handler.removeCallbacks(countdownTask);
                countdownTask = null;
            }
            countdownTask = new CountdownTask(this, finalTime, assignRecord, bl);
            countingDown = true;
            // Posted at once rather than delayed, so the button label updates immediately; the
            // task then reposts itself every second until expireTime.
            handler.post(countdownTask);
        }

        if (waybill != null && waybill.deliveryAssignRecordList != null && !waybill.deliveryAssignRecordList.isEmpty()) {
            // Unlike the passes above, this one reports every non-null record, not only the first,
            // and each non-null task of a record adds one task-level count.
            for (DeliveryAssignResponse.AssignRecord assignRecord : waybill.deliveryAssignRecordList) {
                if (assignRecord == null) {
                    continue;
                }

                HashMap<String, String> map = new HashMap<>();
                map.put("assignRecordId", assignRecord.assignRecordId);
                map.put("isFloat", "1");
                CourierMonitor.getInstance().reportCount(
                        "NewWaybillOpenSuccessNew", map);

                if (assignRecord.deliveryTaskList == null || assignRecord.deliveryTaskList.isEmpty()) {
                    continue;
                }
                for (DeliveryAssignResponse.DeliveryTask deliveryTask : assignRecord.deliveryTaskList) {
                    if (deliveryTask == null) {
                        continue;
                    }
                    HashMap<String, String> map1 = new HashMap<>();
                    map1.put("taskId", deliveryTask.taskId);
                    map1.put("isFloat", "1");
                    CourierMonitor.getInstance().reportCount(
                            "NewWaybillOpenTaskSuccess", map1);
                }
            }
        }
    }

    public void setDistance(String value) {
        if (distanceText != null) {
            distanceText.setText(value);
        }
    }

    public void setPrice(String price) {
        if (this.priceText != null) {
            this.priceText.setText(price);
        }
    }

    public NewWaybillContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public NewWaybillContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public interface WaybillActionListener {
    }
}
