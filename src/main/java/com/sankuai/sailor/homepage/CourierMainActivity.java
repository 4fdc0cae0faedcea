package com.sankuai.sailor.homepage;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dianping.codelog.Utils.SailorUtils;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;
import com.sankuai.sailor.base.BaseMatrixActivity;
import com.sankuai.sailor.baseadapter.extension.courier.matrix.MatrixPermissionUtils;
import com.sankuai.sailor.baseadapter.extension.courier.matrix.manager.InaccuratePositionManager;
import com.sankuai.sailor.baseadapter.extension.courier.statics.SailorAppStatics;
import com.sankuai.sailor.baseconfig.AppUrls;
import com.meituan.android.privacy.interfaces.Privacy;
import com.sankuai.sailor.baseadapter.extension.courier.locate.CourierLocationService;
import com.sankuai.sailor.baseadapter.extension.courier.locate.bean.LocationInfo;
import com.sankuai.sailor.infra.middleware.upgrade.UpdateHelper;
import com.sankuai.sailor.homepage.api.bean.CourierInfo;
import com.sankuai.sailor.homepage.api.bean.HomepageAreaInfo;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.homepage.api.model.CourierSubsidyModel;
import com.sankuai.sailor.homepage.api.model.CourierViewModel;
import com.sankuai.sailor.homepage.api.model.HeatMapModel;
import com.sankuai.sailor.homepage.logic.CourierHomeController;
import com.sankuai.sailor.homepage.view.HomeOfflineGuidePopup;
import com.sankuai.sailor.homepage.view.HomeReturnOrderPopup;
import com.sankuai.sailor.homepage.view.HomeSlideView;
import com.sankuai.sailor.homepage.view.HomeSubsidyView;
import com.sankuai.sailor.homepage.view.LoadingView;
import com.sankuai.sailor.homepage.view.dialog.NewTaskPopupWindow;
import com.sankuai.sailor.homepage.view.fragment.DrawFragment;
import com.sankuai.sailor.homepage.view.fragment.HomeBannerFragment;
import com.sankuai.sailor.homepage.view.mapview.CourierMapView;
import com.sankuai.waimai.router.Router;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The main screen (router /main_page): the map, the operation area that slides over it, the drawer with the side
 * bar, and the courier's status. The helpers of this package bind it: observers of the view models, click
 * listeners of its views, the location callbacks and the home broadcasts.
 */
public class CourierMainActivity extends BaseMatrixActivity {

    /** The work status reported while no courier is known. */
    public static final int DEFAULT_VALUE = -1;

    public final TextPackageManager i18nClient = I18nFacade.getProductClient("7", "zte7ghmmjk");
    public CourierViewModel viewModel;
    public CourierHomeController homeLogic;
    public DrawerLayout drawerLayout;
    public CourierMapView mapView;
    public HomeSlideView operationAreaView;
    public HomeSubsidyView subsidyView;
    public HomeOfflineGuidePopup offlineGuidePopup;
    public HomeReturnOrderPopup returnOrderPopup;
    public NewTaskPopupWindow offlineDialog;
    public LoadingView loadingView;
    public AlertDialog locationDialog;
    public View locateButton;
    public View messageUnreadView;
    public View unfinishedInspectionView;
    public View virtualWaybillIcon;
    public View bannerView;
    public Subscription bannerSubscription;
    public Subscription tipSubscription;
    public Subscription courierSubscription;
    public Subscription returnOrderSubscription;
    /** The block that stops work while the courier's equipment is not compliant. */
    public View equipmentBlock;
    public HomeBroadcastReceiver homeReceiver;
    /** The next location fix moves the map to it (set by the locate button). */
    public boolean locateRequested;
    public boolean loadingInProgress;
    /** The subsidy areas are drawn once the first data and the view model are ready. */
    public boolean firstLoadPending = true;
    public long lastWorkInfoTime;
    public int lastImUnreadCount;

    /** The work info's answer (HeatMapModel.requestWorkInfo). */
    public interface HeatMapLoadListener {
        void onLoadSuccess(HomepageAreaInfo info);

        void onLoadError(Throwable throwable);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_main);
        drawerLayout = findViewById(ViewIds.drawer_layout);
        mapView = findViewById(ViewIds.courier_map_view);
        operationAreaView = findViewById(R.id.home_slide_view);
        subsidyView = findViewById(ViewIds.home_subsidy_view);
        offlineGuidePopup = findViewById(ViewIds.view_home_offline_guide_popup);
        returnOrderPopup = findViewById(ViewIds.view_home_return_order_popup);
        loadingView = findViewById(ViewIds.loading_view);
        locateButton = mapView.locateButton;
        messageUnreadView = findViewById(ViewIds.message_unread);
        unfinishedInspectionView = findViewById(ViewIds.view_unFinished_inspection);
        virtualWaybillIcon = findViewById(ViewIds.iv_virtual_waybill);

        viewModel = ViewModelProviders.of(this).get(CourierViewModel.class);
        offlineDialog = new NewTaskPopupWindow(this);
        drawerLayout.addDrawerListener(new SideBarDrawerListener(this));
        findViewById(ViewIds.rl_sidebar).setOnClickListener(new DrawerOpenClickListener(this));
        // The offline guide points at the side bar: a tap on it opens the drawer as the side bar button does.
        offlineGuidePopup.setOnClickListener(new DrawerOpenRetryClickListener(this));
        findViewById(ViewIds.cl_block_signup).setOnClickListener(new MainClickListener(this));
        // The inaccurate-location tip shows while the Matrix reports it: its close icon closes it, "how" opens the
        // GPS self-rescue page.
        View inaccurateTip = findViewById(ViewIds.ll_inaccurate_location_tip);
        ((TextView) findViewById(ViewIds.tv_inaccurate_location_tip_text)).setText(
                i18nClient.translateOrDefault("Keeta_D_display_the_current_RzDX", "The location is not accurate?"));
        findViewById(ViewIds.iv_inaccurate_location_tip_close).setOnClickListener(new MatrixClickListener());
        findViewById(ViewIds.tv_inaccurate_location_tip_how).setOnClickListener(new GpsSelfRescueClickListener(this));
        tipSubscription = InaccuratePositionManager.getInstance().observeTipState()
                .subscribe(show -> inaccurateTip.setVisibility(show ? View.VISIBLE : View.GONE));
        loadingView.setListener(new StatusClickListener(this));
        virtualWaybillIcon.setOnClickListener(new MockOrderToggleClickListener(this));
        findViewById(ViewIds.view_im_unread).setOnClickListener(new ImSessionListClickListener(this));
        findViewById(ViewIds.rl_inspection_list).setOnClickListener(new InspectionTasksClickListener(this));
        operationAreaView.setOnDeliveryOrderClickListener(new OrderListClickListener(this));
        operationAreaView.setOnGoOnlineClickListener(new BackgroundLocationClickListener(this));
        operationAreaView.setHomeBottomViewMoveListener(new HeaderSlideListener(this));
        operationAreaView.init(this);
        DrawFragment drawFragment = new DrawFragment();
        drawFragment.setFrom("main_page");
        getSupportFragmentManager().beginTransaction().replace(ViewIds.navigation_drawer, drawFragment).commitAllowingStateLoss();
        // The banner page shows or hides its own frame through its events (HomeBannerEventListener).
        bannerView = findViewById(ViewIds.home_banner_view);
        getSupportFragmentManager().beginTransaction().replace(ViewIds.home_banner_view, new HomeBannerFragment())
                .commitAllowingStateLoss();
        bannerSubscription = CourierManageModel.getInstance().stateChangeSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(show -> bannerView.setVisibility(show ? View.VISIBLE : View.GONE));

        equipmentBlock = findViewById(ViewIds.cl_home_block);
        findViewById(ViewIds.tv_home_block_cancel).setOnClickListener(new PayLaterClickListener(this));
        courierSubscription = CourierManageModel.getInstance().observeCourierInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onCourierLoaded());

        viewModel.getCourierStatus().observe(this, new OnlineStateObserver(this));
        viewModel.getUnFinishedTasksCount().observe(this, new OngoingOrderCountObserver(this));
        viewModel.getLoading().observe(this, new LoadingObserver(this));
        viewModel.getInspectionInfo().observe(this, new InspectionObserver(this));
        viewModel.getRestrictOrderArea2().observe(this, new LocationObserver(this));
        viewModel.getInRestrictOrderArea().observe(this, new RestrictOrderAreaObserver(this));
        CourierManageModel.getInstance().getCourierLiveData().observe(this, new WorkStatusObserver(this));
        returnOrderSubscription = CourierManageModel.getInstance().observeReturnOrderCount()
                .subscribe(new ReturnOrderCountSubscriber(this));
        HeatMapModel.getInstance().observeHeatPoints(this, new MainActivityListObserver(this));
        HeatMapModel.getInstance().observeHeatState(this, new ProgressDialogObserver(this));
        CourierSubsidyModel.getInstance().observeCourierSubsidy(this, new CourierSubsidyObserver(this));
        CourierSubsidyModel.getInstance().observePopupViewCourierSubsidy(this, new PopupSubsidyObserver(this));

        homeLogic = new CourierHomeController();
        homeLogic.init(this);
        homeReceiver = new HomeBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter("refreshHomePage");
        filter.addAction("bidOpenSwitch");
        filter.addAction("courier_billboard_accept");
        LocalBroadcastManager.getInstance(this).registerReceiver(homeReceiver, filter);
        Privacy.createPermissionGuard().checkPermissionAsync(this, "Locate.once", "sailor_d_privacy_token",
                new LocatePermissionCallback(this));
        syncWorkStatus();
        // A notification tapped while the app was closed opens this screen with its target (PushNotifyTransActivity).
        String redirectUri = getIntent().getStringExtra("redirect_uri");
        if (!TextUtils.isEmpty(redirectUri)) {
            Router.startUri(this, redirectUri);
        }
        SailorAppStatics.recordFirstInstallIfNeeded(this);
        MatrixPermissionUtils.reportPermissionStatuses(this);
        Looper.myQueue().addIdleHandler(new BundleDownloadIdleHandler());
        // The home screen runs the update check; a newer version shows its dialog here (metric HomePageShowDialog).
        UpdateHelper.checkUpgrade();
    }

    /** The screen shown again loads the courier again, and with it what the screen shows of it. */
    @Override
    public void onRestart() {
        super.onRestart();
        syncWorkStatus();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(homeReceiver);
        homeLogic.release();
        bannerSubscription.unsubscribe();
        tipSubscription.unsubscribe();
        courierSubscription.unsubscribe();
        returnOrderSubscription.unsubscribe();
        super.onDestroy();
    }

    public HomeSlideView getOperationAreaView() {
        return operationAreaView;
    }

    /**
     * Fetches the courier's info again, as the home broadcast and the work status ask. It only loads: going online
     * (CourierViewModel.refreshWithLoading) is the courier's tap on Go Online.
     */
    public void syncWorkStatus() {
        CourierManageModel.getInstance().fetchCourierInfo();
        CourierManageModel.getInstance().fetchReturnOrderCount();
    }

    /**
     * The loaded courier's work status shows on the screen, and its equipment decides the block. The screen asks for
     * what else it shows of the courier: the ongoing-order count, the expiring licences, a forced inspection, the
     * restrict-order areas around the last location (whatever its distance from the last query) and, through the
     * home controller, the training courses, the activity modal and the shield.
     */
    public void onCourierLoaded() {
        CourierInfo courier = CourierManageModel.getInstance().getCourier();
        if (courier != null) {
            viewModel.courierStatus.setValue(getCourierWorkStatus());
            viewModel.fetchTasksCount(getPageId());
            viewModel.fetchInterimLicenses(courier.id, getPageId());
            viewModel.fetchNeedInspection(getPageId());
            viewModel.queryRestrictOrderArea(CourierLocationService.getInstance().getLastLocation(), true, getPageId());
        }
        homeLogic.refreshShield();
        updateEquipmentBlock();
    }

    /**
     * A courier whose equipment is not compliant (CourierManageModel.isEquipmentCompliant: 2 must get it, 3 may pay
     * later) sees the block: the equipment store at the courier's claim url, and for 3 paying later.
     */
    public void updateEquipmentBlock() {
        CourierInfo courier = CourierManageModel.getInstance().getCourier();
        boolean blocked = courier != null && !CourierManageModel.getInstance().isEquipmentCompliant();
        equipmentBlock.setVisibility(blocked ? View.VISIBLE : View.GONE);
        if (blocked) {
            findViewById(ViewIds.tv_home_block_confirm).setOnClickListener(
                    new StoreLinkClickListener(this, courier.equipmentPayUrl));
            findViewById(ViewIds.tv_home_block_cancel).setVisibility(
                    courier.equipmentCompliant == 3 ? View.VISIBLE : View.GONE);
        }
    }

    public void setLoadingVisible(boolean visible) {
        if (visible) {
            loadingView.showLoading();
        } else {
            loadingView.hide();
        }
    }

    /** The area the courier works in, around the last location. */
    public void fetchWorkInfo() {
        lastWorkInfoTime = System.currentTimeMillis();
        HeatMapModel.getInstance().requestWorkInfo(new HeatMapLoadListener() {
            @Override
            public void onLoadSuccess(HomepageAreaInfo info) {
                mapView.setWorkInfo(info);
            }

            @Override
            public void onLoadError(Throwable throwable) {
                SailorUtils.logWarnThrowable("CourierMainActivity fetchWorkInfo", throwable);
            }
        });
    }

    /** The courier's state, chosen as OnlineStateObserver and OngoingOrderCountObserver choose it. */
    public void refreshOperationArea() {
        if (viewModel.hasUnFinishedTasks()) {
            operationAreaView.showLoading();
        } else if (viewModel.isCourierOnline()) {
            operationAreaView.refresh();
        } else {
            operationAreaView.reset();
        }
    }

    /** The sign-up page of a courier whose registration is not finished (the Mach bundle of the same naming). */
    public void openSignup() {
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(AppUrls.machUrlWithBundleParam + "mach_pro_sailor_d_signup")).setPackage(getPackageName()));
    }

    public void updateImIcon() {
        messageUnreadView.setVisibility(lastImUnreadCount > 0 ? View.VISIBLE : View.GONE);
    }

    public void updateYellowTip() {
        unfinishedInspectionView.setVisibility(viewModel.isCourierOnline() ? View.VISIBLE : View.GONE);
    }

    public void reportDrawerPageView() {
        SailorUtils.logWarnWithTagCopy("CourierMainActivity", "drawer page view");
    }

    public static int getCourierWorkStatus() {
        return CourierManageModel.getInstance().getCourier() == null ? DEFAULT_VALUE
                : CourierManageModel.getInstance().getWorkStatus2();
    }

    public static void reportButtonClick(CourierMainActivity activity, int workStatus) {
        SailorUtils.logWarnWithTagCopy("CourierMainActivity", "drawer button click, work status " + workStatus);
    }

    /**
     * Each location fix: the view model asks for the restrict-order areas around it (under its switch and distance
     * rules) and checks whether the courier is in one.
     */
    public static void updateLocation(CourierMainActivity activity, LocationInfo locationInfo) {
        if (locationInfo == null) {
            return;
        }
        activity.viewModel.queryRestrictOrderArea(locationInfo, false, activity.getPageId());
        activity.viewModel.checkIsCourierInRestrictOrderArea(locationInfo);
    }
}
