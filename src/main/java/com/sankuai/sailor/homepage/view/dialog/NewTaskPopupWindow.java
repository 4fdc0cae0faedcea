/*
 * A popup with two choices, single order and stacked order, for creating a simulated new delivery
 * task. showAtAnchor sets the translated labels and places the window centred under an anchor. A
 * click on either label goes to SingleTaskClickListener or GroupTaskClickListener, which dismiss
 * the popup and call createVirtualOrder2. That method may show a loading dialog and sends the
 * request on the io scheduler, and results come back on the main thread to
 * CreateVirtualOrderSubscriber.
 */
package com.sankuai.sailor.homepage.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.sankuai.sailor.baseadapter.extension.courier.system.MyActivityManager;
import com.sankuai.sailor.homepage.CourierMainActivity;
import com.sankuai.sailor.homepage.LayoutIds;
import com.sankuai.sailor.homepage.ViewIds;
import com.sankuai.sailor.homepage.api.service.NewTaskApi;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;
import com.sankuai.sailor.infra.commons.widget.LoadingDialogs;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 在线模拟新派单 弹窗
 */
public final class NewTaskPopupWindow extends PopupWindow {

    public final View contentView;
    /**
     * Set by createVirtualOrder2 for each request and read by CreateVirtualOrderSubscriber to
     * dismiss it. It is null when no activity could host the dialog.
     */
    public AlertDialog loadingDialog;
    public TextView groupTaskText;
    public TextView singleTaskText;
    /**
     * Source of the label and toast texts; CreateVirtualOrderSubscriber reads it too.
     */
    public final TextPackageManager i18nClient = I18nFacade.getProductClient("7", "I18N_PROJECT_KEY");


    public NewTaskPopupWindow(CourierMainActivity context) {
        super(context);
        this.contentView = LayoutInflater.from(context).inflate(LayoutIds.view_online_select_layout, null, false);
        // If inflation returns null, all setup is skipped, including sizing and listeners, and
        // both text fields stay null.
        if (this.contentView != null) {
            this.setContentView(this.contentView);
            this.setWidth(com.bumptech.glide.load.model.a_2.dpToPx(context, 150.0f));
            this.setHeight(com.bumptech.glide.load.model.a_2.dpToPx(context, 113.0f));
            this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.setOutsideTouchable(false);
            this.setFocusable(true);
            singleTaskText = contentView.findViewById(ViewIds.tv_single_task);
            DataServiceUtils.applyRegularTypeface(singleTaskText);
            groupTaskText = contentView.findViewById(ViewIds.tv_group_task);
            DataServiceUtils.applyRegularTypeface(groupTaskText);
            singleTaskText.setOnClickListener(new SingleTaskClickListener(this));

            groupTaskText.setOnClickListener(new GroupTaskClickListener(this));
        }
    }

    public static void createVirtualOrder2(NewTaskPopupWindow window, boolean isDoubleDelivery) {
        Activity activity = MyActivityManager.INSTANCE.getCurrentActivity();
        // A loading dialog is shown only when the current activity exists and is neither finishing
        // nor destroyed. Otherwise loadingDialog becomes null and the subscriber skips dismissing
        // it.
        window.loadingDialog = (null == activity || activity.isFinishing() || activity.isDestroyed()) ?
                null : LoadingDialogs.show(activity);
        RequestManager.create(NewTaskApi.class).createVirtualOrder(isDoubleDelivery)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CreateVirtualOrderSubscriber(window, 0));
    }


    public final void showAtAnchor(View anchor) {

        singleTaskText.setText(i18nClient.translateOrDefault("mock_order_add_new_single_order", ""));
        groupTaskText.setText(i18nClient.translateOrDefault("mock_order_add_new_stacked_order", ""));

        int[] offsetLocation = new int[2];
        anchor.getLocationOnScreen(offsetLocation);
        // Centres the popup on the anchor horizontally and puts it 2 dp below the anchor's bottom
        // edge. For example, an anchor at x=100 that is 80 px wide, with a 300 px popup, gives 100
        // + 40 - 150 = -10.
        int offset_x = (offsetLocation[0] + (anchor.getWidth() / 2)) - (this.getWidth() / 2);
        int offset_y = offsetLocation[1] + (anchor.getHeight()) + com.bumptech.glide.load.model.a_2.dpToPx(anchor.getContext(), 2.0f);
        this.showAtLocation(anchor, Gravity.NO_GRAVITY, offset_x, offset_y);
    }
}
