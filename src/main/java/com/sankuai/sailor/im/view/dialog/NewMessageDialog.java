/*
 * Shows a bottom-anchored, full-width dialog telling the courier that a customer sent a new
 * message, with a close icon and a reply button that routes to the stored IM page URL. Callers use
 * showWithPageUrl and dismissIfAlive, which check the held Activity before touching the window,
 * while onCreate builds the views and wires the clicks. Show, close and reply each record a
 * monitor event and send an analytics event keyed by this dialog's page-info key, carrying the
 * courier id or an empty string. Dismissal clears the weak Activity reference, so after the first
 * dismiss both guarded methods return without acting.
 */
package com.sankuai.sailor.im.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.sankuai.sailor.baseadapter.commons.judas.JudasManualManager;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.homepage.ViewIds;
import com.sankuai.sailor.homepage.LayoutIds;
import com.sankuai.sailor.homepage.StyleIds;
import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.sankuai.sailor.shell.aop.WindowInsetsHelper;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class NewMessageDialog extends Dialog {

    /**
     * Held weakly so that a caller keeping this dialog does not keep the Activity reachable; it is
     * cleared by the dismiss listener set in onCreate.
     */
    public final WeakReference<Context> contextRef;
    /**
     * Set by showWithPageUrl just before show and read by the reply click; it stays null until the
     * first accepted show.
     */
    public String imPageUrl;

    /**
     * Source of the title, description and button text; each lookup passes an English default that
     * is used when no translation is returned.
     */
    public final TextPackageManager i18nStrings;

    public NewMessageDialog(@NonNull Activity activity) {
        super(activity, StyleIds.FullScreenDialog);
        contextRef = new WeakReference<>(activity);
        i18nStrings = I18nFacade.getProductClient(
                "7",
                "zte7ghmmjk"
        );
    }

    // 仅当上下文存活时dismiss
    public final void dismissIfAlive() {
        Context context = contextRef.get();
        // Returns without dismissing when the reference is cleared, holds a non-Activity, or the
        // Activity is finishing or destroyed, so dismiss only runs while the owner is still
        // active.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity == null || activity.isFinishing() || activity.isDestroyed()){
               return ;
            }
            dismiss();
        }
    }

    // 仅当上下文存活时显示并更新URL
    public final void showWithPageUrl(String newPageUrl) {
        Context context = contextRef.get();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity == null || activity.isFinishing() || activity.isDestroyed()){
                return ;
            }
            // The URL is replaced only after the Activity check passes, so a rejected call leaves
            // the previous URL in place.
            this.imPageUrl = newPageUrl;
            show();

            // Exposure is recorded only for shows that got past the guard.
            CourierMonitor.getInstance().recordEvent("new_message_dialog_show");

            //弹窗曝光
            Map<String, Object> params = new HashMap<>();
            // A missing courier is reported as an empty id instead of dropping the key.
            params.put("courier_id", CourierManageModel.getInstance().getCourier() == null ? "" : CourierManageModel.getInstance().getCourier().id);
            String pageInfoKey = AppUtil.generatePageInfoKey(NewMessageDialog.this);
            Statistics.getChannel("sailor_d").writePageView(pageInfoKey, "c_sailor_d_qvbjpso5", params);
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the findViewById calls below, which all look up
        // views from this layout.
        WindowInsetsHelper.setDialogContentViewWithInsets(this, LayoutIds.dialog_im_new_message);

        Window window = getWindow();
        if (window != null) {
            // Anchors the dialog to the bottom edge and sets its width from the context before
            // applying the changed attributes.
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = com.bumptech.glide.load.model.a_2.screenWidth(getContext());
            window.setAttributes(layoutParams);
        }

        ((ImageView) findViewById(ViewIds.iv_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AopHelper.onViewClick(v);
                // Dismissing here also fires the dismiss listener, which clears contextRef.
                dismiss();

                CourierMonitor.getInstance().recordEvent("new_message_dialog_close_click");

                Map<String, Object> params = new HashMap<>();
                params.put("courier_id", CourierManageModel.getInstance().getCourier() == null ? "" : CourierManageModel.getInstance().getCourier().id);
                JudasManualManager.EventBuilder eventBuilder = JudasManualManager.createClickEvent("b_sailor_d_4g76rehq_mc",
                        "c_sailor_d_qvbjpso5",
                        AppUtil.generatePageInfoKey(NewMessageDialog.this));
                eventBuilder.sendWithParams(params);
                eventBuilder.send();
            }
        });

        TextView titleTV = findViewById(ViewIds.tv_title);
        DataServiceUtils.applyBoldTypeface(titleTV);
        titleTV.setText(i18nStrings.translateOrDefault("Keeta_rider_2_IM_pop_up_title", "New message from the customer"));

        TextView descTV = findViewById(ViewIds.tv_desc);
        DataServiceUtils.applyRegularTypeface(descTV);
        descTV.setText(i18nStrings.translateOrDefault("Keeta_rider_2_IM_pop_up_description", "Please view customer's message and reply ASAP to convenience your delivery "));

        TextView replyNowTV = findViewById(ViewIds.tv_button);
        DataServiceUtils.applyBoldTypeface(replyNowTV);
        replyNowTV.setText(i18nStrings.translateOrDefault("Keeta_rider_2_IM_pop_up_reply", "Reply now"));
        replyNowTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AopHelper.onViewClick(v);
                SailorUtils.logWarnFormattedDefault("imPageUrl=" + imPageUrl);
                // Read before dismiss, because dismissing clears the reference; if it is already
                // gone the click returns early and the dialog stays open.
                Context context = contextRef.get();
                if (context == null) {
                    return;
                }
                // Navigates with the URL stored by the last accepted showWithPageUrl call.
                com.sankuai.waimai.router.Router.startUri(context, imPageUrl);
                dismiss();

                CourierMonitor.getInstance().recordEvent("new_message_dialog_reply_click");

                Map<String, Object> params = new HashMap<>();
                params.put("courier_id", CourierManageModel.getInstance().getCourier() == null ? "" : CourierManageModel.getInstance().getCourier().id);
                JudasManualManager.EventBuilder eventBuilder = JudasManualManager.createClickEvent("b_sailor_d_wda7ndad_mc",
                        "c_sailor_d_qvbjpso5",
                        AppUtil.generatePageInfoKey(NewMessageDialog.this));
                eventBuilder.sendWithParams(params);
                eventBuilder.send();
            }
        });

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) replyNowTV.getLayoutParams();
        // The reply button's bottom margin is 16dp converted to pixels plus the navigation bar
        // height, keeping it above the bar.
        int navigationBarHeight = com.bumptech.glide.load.model.a_2.navigationBarHeight(getContext());
        layoutParams.bottomMargin = com.bumptech.glide.load.model.a_2.dpToPx(getContext(), 16.0F) + navigationBarHeight;
        replyNowTV.setLayoutParams(layoutParams);

        // 当对话框关闭时清理弱引用
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                contextRef.clear();
            }
        });
    }


}
