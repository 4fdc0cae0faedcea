/*
 * Holds the home screen's state for the billboard entry, the safety shield and related dialogs.
 * The listener, observer and receiver classes read and write its public fields directly. init()
 * must run first to bind the views, get the view model, register the local refresh receiver and
 * attach the observers and click listeners. refreshShield() then reloads training courses,
 * requests activity info for an idle courier and sets shield visibility. release() dismisses the
 * go-online dialog and unregisters the receiver, while the static helpers log the go-online choice
 * and animate the billboard label.
 */
package com.sankuai.sailor.homepage.logic;

import android.app.AlertDialog;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.parser.f;
import com.bumptech.glide.load.model.a_2;
import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.sankuai.sailor.baseadapter.commons.judas.JudasManualManager;
import com.sankuai.sailor.baseadapter.extension.courier.locate.CourierLocationService;
import com.sankuai.sailor.baseadapter.extension.courier.locate.bean.LocationInfo;
import com.sankuai.sailor.homepage.CourierMainActivity;
import com.sankuai.sailor.homepage.ViewIds;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.homepage.api.model.CourierViewModel;
import com.sankuai.sailor.homepage.api.service.InfraHomeApi;
import com.sankuai.sailor.homepage.util.PermissionDialogHelper;
import com.sankuai.sailor.homepage.view.dialog.CourierAlertDialog;
import com.sankuai.sailor.infra.base.network.retrofit.LocaleRetrofitCreator;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;
import com.sankuai.sailor.infra.base.network.retrofit.RetrofitManager2;
import com.sankuai.sailor.overlay.OverlayManager;
import com.sankuai.sailor.overlay.component.OverlayDialog;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc 首页presenter
 */
public final class CourierHomeController {

    public CourierMainActivity activity;
    public CourierViewModel viewModel;
    /**
     * Created on the first offline billboard tap by BillboardClickListener and cleared by
     * release().
     */
    public CourierAlertDialog goOnlineDialog;
    /**
     * The null check in init() keeps repeated init calls from registering a second receiver.
     */
    public BillboardRefreshReceiver refreshReceiver;
    public RelativeLayout billboardLayout;
    public ImageView billboardImage;
    public LottieAnimationView billboardAnimation;
    public TextView newTagText;
    public View shieldView;
    /**
     * Created on the first shield tap and reused by ShieldClickListener afterwards.
     */
    public AlertDialog loadingDialog;
    /**
     * Source of every translated label shown by this controller and the classes that share it.
     */
    public final TextPackageManager i18n = I18nFacade.getProductClient("7", "zte7ghmmjk");

    public void init(@NonNull final CourierMainActivity context) {
        activity = context;
        // Registers the API with a locale-aware Retrofit creator before refreshShield() makes
        // requests through InfraHomeApi.
        RetrofitManager2.getInstance().register(InfraHomeApi.class,
                new LocaleRetrofitCreator(RetrofitManager2.getInstance().getPlugins()));
        if (activity != null) {
            billboardLayout = activity.findViewById(ViewIds.rl_billboard);
            billboardImage = activity.findViewById(ViewIds.iv_billboard);
            billboardAnimation = activity.findViewById(ViewIds.lottie_billboard);
            newTagText = activity.findViewById(ViewIds.img_tag_new);
            newTagText.setText(i18n.translateOrDefault("courier_sidebar_menu_tag_tutorial_center", "New"));
            DataServiceUtils.applyRegularTypeface(newTagText);
            shieldView = activity.findViewById(ViewIds.iv_shield);
            // Only the shield view is null-checked here; the click listener is attached only when
            // the layout has it.
            if (shieldView != null) {
                shieldView.setOnClickListener(new ShieldClickListener(this));
            }
        }
        if (activity != null) {
            if (viewModel == null) {
                // The view model is scoped to the activity, so other users of that activity share
                // the same instance.
                viewModel = ViewModelProviders.of(activity).get(CourierViewModel.class);
            }
            if (refreshReceiver == null) {
                refreshReceiver = new BillboardRefreshReceiver(this);
                IntentFilter filter = new IntentFilter("com.billboard.tag.refresh");
                // Registration uses LocalBroadcastManager, so only in-process broadcasts with this
                // action reach the receiver; release() unregisters it.
                LocalBroadcastManager.getInstance(activity).registerReceiver(refreshReceiver, filter);
            }
            // These observers are bound to the activity lifecycle and receive updates only while
            // it is active.
            viewModel.getTrainingCourses2().observe(activity, new TrainInterceptObserver(this));
            viewModel.getBillboardTask().observe(activity, new BillboardObserver(this));
            billboardLayout.setOnClickListener(new BillboardClickListener(this));
            viewModel.getInterimLicenses().observe(activity, new ExpiringPopoverObserver(this));
        }
    }

    /**
     * Only moves the shield while it is visible. The offset is 68 passed through a_2.dpToPx with the
     * activity.
     */
    public void updateShieldPosition(final float top) {
        if (shieldView != null && shieldView.getVisibility() == View.VISIBLE) {
            // Subtracting the offset places the shield above the given top coordinate.
            shieldView.setY(top - a_2.dpToPx(activity, 68.0F));
        }
    }

    public void refreshShield() {
        if (viewModel != null) {
            // With no activity, the fetch uses an empty page id.
            viewModel.fetchTrainingCourses(activity == null ? "" : activity.getPageId());
        }
        // Activity info is requested only for a loaded courier who is not working.
        if (CourierManageModel.getInstance().getCourier() != null && !CourierManageModel.getInstance().isWorking()) {
            HashMap<String, Object> map = new HashMap<>();
            final LocationInfo locationInfo = CourierLocationService.getInstance().getLocationOrCached();
            // Without a location, all four coordinates are sent as 0.0; the home-page and plain
            // coordinates always carry the same values.
            map.put("latitude", locationInfo != null ? locationInfo.getLatitude() : 0.0);
            map.put("homePageLatitude", locationInfo != null ? locationInfo.getLatitude() : 0.0);
            map.put("longitude", locationInfo != null ? locationInfo.getLongitude() : 0.0);
            map.put("homePageLongitude", locationInfo != null ? locationInfo.getLongitude() : 0.0);
            map.put("businessType", "2");
            map.put("commonChannelId", "d-home-pop-10002");
            // ActivityInfoCallback handles the reply and may open a popup on this activity.
            RequestManager.subscribe(RequestManager.<InfraHomeApi>create(InfraHomeApi.class).getActivityInfo(map), new ActivityInfoCallback(this), activity.getPageId());
        }
        // Shield visibility follows the courier's needSafetyShield flag and is hidden when no
        // courier is loaded.
        if (CourierManageModel.getInstance().getCourier() != null && CourierManageModel.getInstance().getCourier().needSafetyShield) {
            shieldView.setVisibility(View.VISIBLE);
        } else {
            shieldView.setVisibility(View.GONE);
        }
    }

    public void release() {
        if (goOnlineDialog != null) {
            goOnlineDialog.dismiss();
            // Clearing the field makes the next offline billboard tap build a new dialog.
            goOnlineDialog = null;
        }
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(refreshReceiver);
    }

    /**
     * Does nothing when the activity is unset or overlays are already allowed. f.recordOverlayPrompt() runs only
     * after the dialog is shown.
     */
    public void showOverlay() {
        if (activity == null) {
            return;
        }
        OverlayManager overlayManager = OverlayManager.getInstance();
        final CourierMainActivity courierMainActivity = activity;
        if (!overlayManager.canDrawOverlays(courierMainActivity) && f.isOverlayOn() && f.canPromptOverlay() && (f.isFirstOverlayPrompt() || f.isOverlayPromptDue())) {
            OverlayDialog dialog = new OverlayDialog(activity);
            dialog.show();
            f.recordOverlayPrompt();
        }
    }

    public void handleOnlineStatus() {
        PermissionDialogHelper.showLocationPermissionDialog(activity);
        // After the permission prompt, the view model refreshes with a loading indicator for this
        // page id.
        viewModel.refreshWithLoading(activity.getPageId());
    }

    /**
     * Logs the go-online dialog choice: button_name 1 for confirm and 2 for cancel, with the
     * courier id or an empty string.
     */
    public static void reportGoOnlineClick(final CourierHomeController t, final boolean value) {
        Map<String, Object> pvParams = new HashMap<>();
        pvParams.put("button_name", value ? 1 : 2);
        pvParams.put("courier_id", CourierManageModel.getInstance().getCourier() != null
                ? CourierManageModel.getInstance().getCourier().id : "");
        JudasManualManager.EventBuilder openPageEvent = JudasManualManager.createClickEvent(
                "b_sailor_d_839x1dzy_mc", "c_sailor_d_lzye19mk",
                AppUtil.generatePageInfoKey(t));
        openPageEvent.sendWithParams(pvParams);
        openPageEvent.send();
    }

    /**
     * Shows the label and changes its text inside a 300 ms auto transition on its parent, so the
     * change is animated; the parent must be a ViewGroup.
     */
    public static void showBillboardText(final CourierHomeController presenter, String text) {
        presenter.newTagText.setVisibility(View.VISIBLE);
        ViewGroup root = (ViewGroup) presenter.newTagText.getParent();
        TransitionSet transition = new AutoTransition();
        transition.setDuration(300L);
        TransitionManager.beginDelayedTransition(root, transition);
        presenter.newTagText.setText(text);
    }
}
