/*
 * Shows an overtime-reminder popup filled from a PushExtra payload. The constructor inflates the
 * layout, sets the window width and looks up every view. One bind* variant then sets the
 * background (Lottie animation or static image), title, content, action button and, in some
 * variants, the performance button and a dismiss listener that stops vibration. A static list of
 * soft references, filled by registerDialog, lets dismissAll close every open dialog. dismiss
 * prunes that list and stops any running countdown. bindReassign starts a
 * ProgressAnimationController countdown whose nested CountdownCallback dismisses the dialog when
 * time runs out.
 */
package com.sankuai.sailor.homepage.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.meituan.android.time.ServerClock;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.baseadapter.extension.courier.push.PushExtra;
import com.sankuai.sailor.baseconfig.AppUrls;
import com.sankuai.sailor.homepage.ColorRes2;
import com.sankuai.sailor.homepage.HomepageDrawables;
import com.sankuai.sailor.homepage.LayoutIds;
import com.sankuai.sailor.homepage.ViewIds;
import com.sankuai.sailor.homepage.api.model.ProgressAnimationController;
import com.sankuai.sailor.homepage.util.PermissionDialogHelper;
import com.sankuai.sailor.homepage.util.PushStatistics;
import com.sankuai.sailor.homepage.util.VoiceUtils;
import com.sankuai.sailor.homepage.view.ProgressButton;
import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.sankuai.sailor.shell.aop.WindowInsetsHelper;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;

public class OverTimeRemindPushDialog extends Dialog {

    public final TextView titleView;
    public final ProgressButton progressButton;
    public final TextView highlightView;
    public final TextView contentView;
    public final TextView restaurantView;
    public final TextView shopSeqView;
    public final View separatorView;
    public final TextView actionButton;
    public final TextView performanceButton;
    public final LottieAnimationView lottieView;
    public final FrameLayout closeButton;
    public final ImageView bgImage;
    public final TextPackageManager i18n;
    /**
     * Holds SoftReference entries so a dialog with no other holders can be reclaimed; dismiss
     * removes this dialog's entries along with cleared ones.
     */
    public static final ArrayList openDialogs = new ArrayList();

    /**
     * Set only by bindReassign; dismiss stops it and sets it back to null.
     */
    public ProgressAnimationController countdown;
    /**
     * The payload from the last bind* call; the close listener in bindReassign reads it for
     * statistics.
     */
    public PushExtra extra;

    /**
     * Registering the same dialog twice adds two entries; dismiss removes both because it matches
     * every entry that points to this dialog.
     */
    public static void registerDialog(OverTimeRemindPushDialog dialog) {
        openDialogs.add(new SoftReference(dialog));
    }

    /**
     * Closes every registered dialog that is still showing. Cleared references and hidden dialogs
     * are skipped. Entries leave the list when their dialog is dismissed.
     */
    public static void dismissAll() {
        if (openDialogs != null && !openDialogs.isEmpty()) {
            // The loop walks a copy because each dialog.dismiss() removes entries from
            // openDialogs, which would break an iterator over the live list.
            Iterator iterator = new ArrayList(openDialogs).iterator();

            while (iterator.hasNext()) {
                SoftReference reference = (SoftReference) iterator.next();
                if (reference != null) {
                    OverTimeRemindPushDialog dialog = (OverTimeRemindPushDialog) reference.get();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        }
    }

    /**
     * Builds the fixed view tree. The content view is set first because every findViewById below
     * depends on it. The performance and progress buttons start hidden, and only
     * bindPerformanceButton and bindReassign make them visible again.
     */
    public OverTimeRemindPushDialog(@NonNull Activity activity) {
        super(activity);

        i18n = I18nFacade.getProductClient("7", "zte7ghmmjk");
        WindowInsetsHelper.setDialogContentViewWithInsets(this, LayoutIds.dialog_overtime_remind_push);

        WindowManager.LayoutParams attr = getWindow().getAttributes();
        // The width is the screenWidth result minus the dpToPx result for 48f; it takes effect
        // only when setAttributes runs below.
        int widthParams = com.bumptech.glide.load.model.a_2.screenWidth(getContext())
                - com.bumptech.glide.load.model.a_2.dpToPx(getContext(), 48f);
        attr.width = widthParams;
        getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(android.R.color.transparent)));
        getWindow().setAttributes(attr);
        // Taps outside do not close the dialog, so only the close button or an action dismisses
        // it.
        this.setCanceledOnTouchOutside(false);
        this.bgImage = findViewById(ViewIds.iv_overtime_remind_bg);
        this.lottieView = findViewById(ViewIds.iv_overtime_remind_lottie);
        this.closeButton = findViewById(ViewIds.fl_overtime_remind_close);
        // This default close listener stays in place unless bindReassign replaces it with one that
        // also stops alerts and records statistics.
        this.closeButton.setOnClickListener(new OverTimeRemindConfirmListener(this));

        this.titleView = this.findViewById(ViewIds.tv_overtime_remind_title);
        DataServiceUtils.applyBoldTypeface(titleView);
        this.highlightView = this.findViewById(ViewIds.tv_overtime_remind_highlight_content);
        DataServiceUtils.applyRegularTypeface(highlightView);
        this.contentView = this.findViewById(ViewIds.tv_overtime_remind_content);
        DataServiceUtils.applyRegularTypeface(contentView);
        this.restaurantView = this.findViewById(ViewIds.tv_overtime_remind_restaurant);
        DataServiceUtils.applyBoldTypeface(restaurantView);
        this.shopSeqView = this.findViewById(ViewIds.tv_shop_seq);
        DataServiceUtils.applyBoldTypeface(shopSeqView);
        this.separatorView = this.findViewById(ViewIds.v_sep_line);
        this.actionButton = this.findViewById(ViewIds.tv_overtime_remind_button);
        DataServiceUtils.applyBoldTypeface(actionButton);
        this.performanceButton = this.findViewById(ViewIds.tv_performance_button);
        DataServiceUtils.applyBoldTypeface(performanceButton);
        this.performanceButton.setVisibility(View.GONE);
        this.progressButton = this.findViewById(ViewIds.pb_button);
        this.progressButton.setVisibility(View.GONE);
    }

    /**
     * Default layout: looping animation, red highlight, and an action button that opens the order
     * detail through ReturnOrderDetailClickListener. It also adds the vibrate-stopping dismiss
     * listener when the payload asks for vibration.
     */
    public final void bindDefault(PushExtra extra) {
        this.extra = extra;
        showLottie();
        bindTitle(extra);
        bindContent(extra);
        this.highlightView.setTextColor(ContextCompat.getColor(getContext(), ColorRes2.color_FF1500));
        bindButton(extra, i18n.translate("popupwindow_timeout_view_1"), new ReturnOrderDetailClickListener(this, extra));
        bindDismissListener(extra);
    }

    /**
     * Setting the repeat count to Integer.MAX_VALUE keeps the animation looping; the static image
     * is hidden so only one background shows. showImage does the reverse.
     */
    public final void showLottie() {
        this.lottieView.setVisibility(View.VISIBLE);
        this.lottieView.setRepeatCount(Integer.MAX_VALUE);
        this.lottieView.playAnimation();
        this.bgImage.setVisibility(View.GONE);
    }

    public final void showImage(int resId) {
        this.bgImage.setVisibility(View.VISIBLE);
        this.bgImage.setImageResource(resId);
        this.lottieView.setVisibility(View.GONE);
    }

    /**
     * Besides hiding these views, this changes the layout of bindPerformanceButton, which keeps
     * the performance button's top margin only when the action button is GONE.
     */
    public final void hideActions() {
        this.separatorView.setVisibility(View.GONE);
        this.restaurantView.setVisibility(View.GONE);
        this.shopSeqView.setVisibility(View.GONE);
        this.actionButton.setVisibility(View.GONE);
    }

    /**
     * Each text view is shown only when its field is non-empty, so null or "" hides it; extra
     * itself must not be null because its fields are read directly.
     */
    public final void bindContent(PushExtra extra) {
        if (!TextUtils.isEmpty(extra.contentHighlight)) {
            this.highlightView.setVisibility(View.VISIBLE);
            this.highlightView.setText(extra.contentHighlight);
        } else {
            this.highlightView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(extra.contentNormal)) {
            this.contentView.setVisibility(View.VISIBLE);
            this.contentView.setText(extra.contentNormal);
        } else {
            this.contentView.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike hideActions, the action button stays visible, showing new-order text and closing
     * through OverTimeRemindCloseListener.
     */
    public final void bindNewOrderAction() {
        this.separatorView.setVisibility(View.GONE);
        this.restaurantView.setVisibility(View.GONE);
        this.shopSeqView.setVisibility(View.GONE);
        this.actionButton.setText(i18n.translate("popupwindow_timeout_view_neworder"));
        this.actionButton.setOnClickListener(new OverTimeRemindCloseListener(this));
    }

    /**
     * When the action button is not GONE, the top margin is set to 0; otherwise the layout margin
     * stays. The config switch, true by default, selects either a button that opens the
     * performance page and dismisses, or a new-order button that only dismisses.
     */
    public final void bindPerformanceButton() {
        this.performanceButton.setVisibility(View.VISIBLE);
        if (this.actionButton.getVisibility() != View.GONE) {
            // The cast requires the button's parent to supply MarginLayoutParams.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.performanceButton.getLayoutParams();
            layoutParams.topMargin = 0;
            this.performanceButton.setLayoutParams(layoutParams);
        }

        final boolean showPerformanceBtn = CourierConfig.getInstance().getBoolean("showPerformanceBtnOnInterventionSwitch", true);
        SailorUtils.log("OverTimeRemindPushDialog", "setPerformanceBtn, showPerformanceBtn: " + showPerformanceBtn);
        if (showPerformanceBtn) {
            this.performanceButton.setText(i18n.translateOrDefault("app_view_performance_button", "View performance"));
            this.performanceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    AopHelper.onViewClicked(view);
                    com.sankuai.waimai.router.Router.startUri(OverTimeRemindPushDialog.this.getContext(),
                            AppUrls.machUrl + "?mach_bundle_name=mach_pro_sailor_d_performance");
                    OverTimeRemindPushDialog.this.dismiss();
                }
            });
        } else {
            this.performanceButton.setText(i18n.translate("popupwindow_timeout_view_neworder"));
            this.performanceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    AopHelper.onViewClicked(view);
                    OverTimeRemindPushDialog.this.dismiss();
                }
            });
        }

    }

    /**
     * The action button gets the order-list listener and the popupwindow_timeout_view_1 label.
     */
    public final void bindRemindAction(PushExtra extra) {
        this.bindButton(extra, i18n.translate("popupwindow_timeout_view_1"), new OrderListClickListener(this, extra));
    }

    /**
     * Fills the restaurant and shop-sequence row and wires the action button; a shopSeq of "12"
     * displays as "#12".
     */
    public final void bindButton(PushExtra extra, String action, View.OnClickListener listener) {
        this.restaurantView.setText(extra.senderName);
        this.shopSeqView.setText("#" + extra.shopSeq);
        this.actionButton.setText(action);
        this.actionButton.setOnClickListener(listener);
    }

    /**
     * The listener is added only when the payload's vibrate value is nonzero, and it replaces any
     * dismiss listener set earlier. A null payload adds nothing.
     */
    public final void bindDismissListener(PushExtra extra) {
        if (extra != null && extra.vibrate != 0) {
            SailorUtils.log(OverTimeRemindPushDialog.class.getSimpleName(), "setStopVibrateOnDismiss");
            this.setOnDismissListener(new StopVibrateListener());
        }

    }

    /**
     * The highlighted title wins over the normal one and is drawn red; the normal title is drawn
     * in the darker color; with neither, the title is hidden. Every call reports a dialog show, so
     * each bind* variant that calls this reports once per call.
     */
    public final void bindTitle(PushExtra extra) {

        if (!TextUtils.isEmpty(extra.titleHighlight)) {
            this.titleView.setVisibility(View.VISIBLE);
            this.titleView.setText(extra.titleHighlight);
            this.titleView.setTextColor(ContextCompat.getColor(this.getContext(), ColorRes2.color_FF1500));
        } else if (!TextUtils.isEmpty(extra.titleNormal)) {
            this.titleView.setVisibility(View.VISIBLE);
            this.titleView.setText(extra.titleNormal);
            this.titleView.setTextColor(ContextCompat.getColor(this.getContext(), ColorRes2.color_1A1A1A));
        } else {
            this.titleView.setVisibility(View.GONE);
        }
        PermissionDialogHelper.reportPushDialogShow(extra);
    }

    /**
     * The order row and action button appear only when both shopSeq and senderName are non-empty;
     * otherwise hideActions runs, and the performance button added next keeps its layout top
     * margin.
     */
    public final void bindShopRemind(PushExtra extra) {
        this.extra = extra;
        showImage(HomepageDrawables.ic_overtime_dialog_remind);
        bindTitle(extra);
        bindContent(extra);
        highlightView.setTextColor(ContextCompat.getColor(getContext(), ColorRes2.color_FF1500));
        if (!TextUtils.isEmpty(extra.shopSeq) && !TextUtils.isEmpty(extra.senderName)) {
            bindRemindAction(extra);
        } else {
            hideActions();
        }

        this.bindPerformanceButton();
        bindDismissListener(extra);
    }

    /**
     * Static remind image with a new-order action that closes the dialog, plus the
     * vibrate-stopping dismiss listener.
     */
    public final void bindNewOrder(PushExtra extra) {
        this.extra = extra;
        this.showImage(HomepageDrawables.ic_overtime_dialog_remind);
        bindTitle(extra);
        bindContent(extra);
        highlightView.setTextColor(ContextCompat.getColor(getContext(), ColorRes2.color_FF1500));
        this.bindNewOrderAction();
        bindDismissListener(extra);
    }

    /**
     * Hides the order row and action button and shows only the performance button;
     * bindRemindWithPerformance and bindRemindWithFooter run the same steps.
     */
    public final void bindRemindWithButtons(PushExtra extra) {
        this.extra = extra;
        showImage(HomepageDrawables.ic_overtime_dialog_remind);
        bindTitle(extra);
        bindContent(extra);
        this.highlightView.setTextColor(ContextCompat.getColor(this.getContext(), ColorRes2.color_FF1500));
        this.hideActions();
        this.bindPerformanceButton();
        bindDismissListener(extra);
    }

    public final void bindRemindWithPerformance(PushExtra extra) {
        this.extra = extra;
        showImage(HomepageDrawables.ic_overtime_dialog_remind);
        bindTitle(extra);
        bindContent(extra);
        this.highlightView.setTextColor(ContextCompat.getColor(this.getContext(), ColorRes2.color_FF1500));
        this.hideActions();
        this.bindPerformanceButton();
        bindDismissListener(extra);
    }

    /**
     * Uses the meal-done image and a gray highlight. No dismiss listener is set, so dismissing
     * does not stop vibration through this dialog.
     */
    public final void bindMealDone(PushExtra extra) {
        this.extra = extra;
        showImage(HomepageDrawables.ic_overtime_meal_done);
        bindTitle(extra);
        bindContent(extra);
        this.highlightView.setTextColor(ContextCompat.getColor(this.getContext(), ColorRes2.color_666666));
        this.bindRemindAction(extra);
    }

    /**
     * Runs the same steps as bindNewOrder.
     */
    public final void bindNewOrderAlt(PushExtra extra) {
        this.extra = extra;
        showImage(HomepageDrawables.ic_overtime_dialog_remind);
        bindTitle(extra);
        bindContent(extra);
        this.highlightView.setTextColor(ContextCompat.getColor(this.getContext(), ColorRes2.color_FF1500));
        this.bindNewOrderAction();
        bindDismissListener(extra);
    }

    public final void bindRemindWithFooter(PushExtra extra) {
        this.extra = extra;
        showImage(HomepageDrawables.ic_overtime_dialog_remind);
        bindTitle(extra);
        bindContent(extra);
        highlightView.setTextColor(ContextCompat.getColor(getContext(), ColorRes2.color_FF1500));
        hideActions();
        bindPerformanceButton();
        bindDismissListener(extra);
    }

    /**
     * Looping animation with the order-list action but no dismiss listener; bindTimedRemindDismiss
     * adds one.
     */
    public final void bindTimedRemind(PushExtra extra) {
        this.extra = extra;
        showLottie();
        bindTitle(extra);
        bindContent(extra);
        highlightView.setTextColor(ContextCompat.getColor(getContext(), ColorRes2.color_FF1500));
        bindRemindAction(extra);
    }

    public final void bindTimedRemindDismiss(PushExtra extra) {
        this.extra = extra;
        showLottie();
        bindTitle(extra);
        bindContent(extra);
        highlightView.setTextColor(ContextCompat.getColor(getContext(), ColorRes2.color_FF1500));
        bindRemindAction(extra);
        bindDismissListener(extra);
    }

    @Override
    public final void show() {
        // Gravity is set on every show, so the window is centered regardless of earlier settings.
        getWindow().setGravity(Gravity.CENTER);
        super.show();
    }

    @Override
    public void dismiss() {
        // Removes entries that are null, cleared by the collector, or point to this dialog, so the
        // list shrinks as dialogs close.
        Iterator iterator = openDialogs.iterator();
        while (iterator.hasNext()) {
            SoftReference reference = (SoftReference) iterator.next();
            if (reference == null || reference.get() == null || reference.get() == this) {
                iterator.remove();
            }
        }
        // The countdown is stopped and cleared before the window goes away, so it cannot fire on a
        // closed dialog.
        if (this.countdown != null) {
            this.countdown.stop();
            this.countdown = null;
        }
        super.dismiss();
    }

    /**
     * Reassign layout: the progress button replaces the action and performance buttons and counts
     * down to extra.expireTime. Tapping it opens the order list for the task and records a
     * positive action. Closing stops the countdown and alerts and records a negative one.
     */
    public final void bindReassign(PushExtra extra) {
        this.extra = extra;
        // The animation file is set before showLottie starts playback, so the reassign animation
        // is the one that loops.
        this.lottieView.setAnimation("reassign_lottie.json");
        this.showLottie();
        bindTitle(extra);
        bindContent(extra);
        highlightView.setTextColor(ContextCompat.getColor(getContext(), ColorRes2.color_FF1500));
        this.restaurantView.setText(extra.senderName);
        this.actionButton.setVisibility(View.GONE);
        this.performanceButton.setVisibility(View.GONE);
        this.progressButton.setVisibility(View.VISIBLE);
        this.shopSeqView.setText("#" + extra.shopSeq);
        this.progressButton.setText(this.i18n.translate("popupwindow_timeout_view_7"));
        this.progressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AopHelper.onViewClicked(view);
                com.sankuai.waimai.router.Router.startUri(OverTimeRemindPushDialog.this.getContext(),
                        AppUrls.scheme + "/order_list?deliveryTaskId=" + extra.deliveryTaskId);
                OverTimeRemindPushDialog.this.dismiss();
                if (OverTimeRemindPushDialog.this.countdown != null) {
                    OverTimeRemindPushDialog.this.countdown.stop();
                }

                VoiceUtils.stopAllVoiceAndVibrate();
                PushStatistics.trackPushAction(OverTimeRemindPushDialog.this, extra, true);
            }
        });
        // Times are milliseconds. With reassignTime 0, expireTime 60000 and server time 15000,
        // leftTime is 45000 and totalTime 60000, so the countdown starts three quarters full.
        long leftTime = extra.expireTime - ServerClock.currentTimeMillis();
        long totalTime = extra.expireTime - extra.reassignTime;
        this.countdown = new ProgressAnimationController(this.progressButton);
        // Inside this class the name resolves to the nested CountdownCallback, not the
        // package-level one, so expiry dismisses the dialog and stops voice and vibration.
        this.countdown.start(leftTime, totalTime, new CountdownCallback(this));
        // This replaces the constructor's close listener so closing also stops alerts and reports
        // false to trackPushAction.
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AopHelper.onViewClicked(view);
                OverTimeRemindPushDialog.this.dismiss();
                if (OverTimeRemindPushDialog.this.countdown != null) {
                    OverTimeRemindPushDialog.this.countdown.stop();
                }

                VoiceUtils.stopAllVoiceAndVibrate();
                PushStatistics.trackPushAction(OverTimeRemindPushDialog.this, OverTimeRemindPushDialog.this.extra, false);
            }
        });
    }

    /**
     * Reassign animation with a new-order button that only closes the dialog and records a
     * positive action; no countdown is started and no dismiss listener is added.
     */
    public final void bindReassignNewOrder(PushExtra extra) {
        this.extra = extra;
        this.lottieView.setAnimation("reassign_lottie.json");
        this.showLottie();
        bindTitle(extra);
        bindContent(extra);
        highlightView.setTextColor(ContextCompat.getColor(getContext(), ColorRes2.color_FF1500));
        this.bindButton(extra, this.i18n.translate("popupwindow_timeout_view_neworder"), new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AopHelper.onViewClicked(view);
                OverTimeRemindPushDialog.this.dismiss();
                PushStatistics.trackPushAction(OverTimeRemindPushDialog.this, extra, true);
            }
        });
    }

    /**
     * The button opens the waybill detail page. For example, deliveryTaskId 42 and groupId 7 end
     * the URL with "&deliveryTaskId=42&groupId=7".
     */
    public final void bindReassignFallback(PushExtra extra) {
        this.extra = extra;
        this.lottieView.setAnimation("reassign_lottie.json");
        this.showLottie();
        bindTitle(extra);
        bindContent(extra);
        highlightView.setTextColor(ContextCompat.getColor(getContext(), ColorRes2.color_FF1500));
        this.bindButton(extra, this.i18n.translate("popupwindow_timeout_reassignorder_fallback_button_1"), new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AopHelper.onViewClicked(view);
                String scheme = AppUrls.machUrl + "?mach_bundle_name=mach_pro_sailor_d_waybill_waybillDetail&deliveryTaskId="
                        + extra.deliveryTaskId + "&groupId=" + extra.groupId;
                com.sankuai.waimai.router.Router.startUri(OverTimeRemindPushDialog.this.getContext(), scheme);
                OverTimeRemindPushDialog.this.dismiss();
                PushStatistics.trackPushAction(OverTimeRemindPushDialog.this, extra, true);
            }
        });
    }

    /**
     * Static image with the order-list action and no dismiss listener; bindSimpleRemindDismiss
     * adds one.
     */
    public final void bindSimpleRemind(PushExtra extra) {
        this.extra = extra;
        this.showImage(HomepageDrawables.ic_overtime_dialog_remind);
        bindTitle(extra);
        bindContent(extra);
        this.highlightView.setTextColor(ContextCompat.getColor(this.getContext(), ColorRes2.color_FF1500));
        this.bindRemindAction(extra);
    }

    public final void bindSimpleRemindDismiss(PushExtra extra) {
        this.extra = extra;
        this.showImage(HomepageDrawables.ic_overtime_dialog_remind);
        bindTitle(extra);
        bindContent(extra);
        this.highlightView.setTextColor(ContextCompat.getColor(this.getContext(), ColorRes2.color_FF1500));
        this.bindRemindAction(extra);
        bindDismissListener(extra);
    }

    /**
     * Runs the same steps as bindTimedRemindDismiss; bindTimedOrder does too.
     */
    public final void bindTimedRemindNoButton(PushExtra extra) {
        this.extra = extra;
        this.showLottie();
        bindTitle(extra);
        bindContent(extra);
        this.highlightView.setTextColor(ContextCompat.getColor(this.getContext(), ColorRes2.color_FF1500));
        this.bindRemindAction(extra);
        bindDismissListener(extra);
    }

    public final void bindTimedOrder(PushExtra extra) {
        this.extra = extra;
        this.showLottie();
        bindTitle(extra);
        bindContent(extra);
        this.highlightView.setTextColor(ContextCompat.getColor(this.getContext(), ColorRes2.color_FF1500));
        this.bindRemindAction(extra);
        bindDismissListener(extra);
    }


    /** The countdown ran out: the dialog closes and its alerts stop. */
    public static final class CountdownCallback {
        public final OverTimeRemindPushDialog dialog;

        public CountdownCallback(OverTimeRemindPushDialog dialog) {
            this.dialog = dialog;
        }

        /**
         * dismiss already stops and clears the dialog's countdown, so no showing or host check is
         * done here, unlike the package-level CountdownCallback.
         */
        public void onCountdownFinished() {
            dialog.dismiss();
            VoiceUtils.stopAllVoiceAndVibrate();
        }
    }
}
