/*
 * Hosts the courier order-list page, a SailorMPFragment whose bundle name depends on region and
 * the current courier, and connects it to native parts of the screen. onCreate builds the fragment
 * and wires the side drawer, sidebar subscriptions, alert receiver, network listener and
 * white-screen detection. onDestroy undoes the registrations. Activity results and the back key
 * are passed on to the fragment's render delegate. Across recreation, the order id from a
 * "start_camera" event is saved. On restore, the newest recent TITANS_ picture is cached for
 * OrderRenderListener to send once rendering completes.
 */
package com.sankuai.sailor.homepage.orderlist;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.nvnetwork.shark.monitor.NetStatusHolder;
import com.dianping.nvnetwork.tnold.zip.hpack.MenuAction;
import com.dianping.titans.utils.LocalIdUtils;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.common.weaver.interfaces.ffp.FFPTags;
import com.meituan.android.common.weaver.interfaces.ffp.IFFPPageDaltaVo;
import com.meituan.android.loader.impl.control.LogUtils2;
import com.meituan.android.mrn.util.MrnUtils;
import com.meituan.msi.provider.PathProviderAdapter;
import com.meituan.metrics.MetricsNameProvider;
import com.sankuai.sailor.base.BaseMatrixActivity;
import com.sankuai.sailor.baseadapter.commons.mach.module.EventCenter;
import com.sankuai.sailor.baseadapter.commons.mach.module.WMRouterModule;
import com.sankuai.sailor.baseadapter.extension.courier.mach.component.MPComponentUtil;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.baseadapter.extension.courier.router.MachPageStack;
import com.sankuai.sailor.baseadapter.extension.courier.utils.WhiteScreenUtils;
import com.sankuai.sailor.homepage.ViewIds;
import com.sankuai.sailor.homepage.LayoutIds;
import com.sankuai.sailor.homepage.api.bean.CourierInfo;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.homepage.api.model.SidebarManager;
import com.sankuai.sailor.homepage.util.AlertReceiverRegistry;
import com.sankuai.sailor.homepage.util.CourierAlertReceiver;
import com.sankuai.sailor.homepage.util.MachPresetIntentHelper;
import com.sankuai.sailor.homepage.view.dialog.OverTimeRemindPushDialog;
import com.sankuai.sailor.homepage.view.fragment.DrawFragment;
import com.sankuai.sailor.infra.base.monitor.ExceptionReporter;
import com.sankuai.sailor.infra.contianer.mach.container.SailorMPFragment;
import com.sankuai.waimai.machpro.EventListener2;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.module.builtin.MPBackPressModule;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description: 骑手订单列表页
 */
public class CourierOrderListActivity extends BaseMatrixActivity implements EventListener2, MachPageStack.BundleNameProvider, MetricsNameProvider, FFPTags, IFFPPageDaltaVo {

    /**
     * Fallback resultCode used when the returned intent has no "resultCode" extra.
     */
    public static final int DEFAULT_INT = 0;

    /**
     * Set in onCreate and read in onResume, so onCreate must run before any resume.
     */
    public DrawerLayout drawerLayout;
    /**
     * Kept so onDestroy unregisters the same receiver that onCreate registered.
     */
    public CourierAlertReceiver pageHandle;
    /**
     * The same instance is added to NetStatusHolder in onCreate and removed in onDestroy.
     */
    public NetStatusLogger netMonitorListener;
    /**
     * The page fragment. Every access also checks getRenderDelegate() for null, because the
     * delegate may not exist yet.
     */
    public SailorMPFragment mpFragment;

    /**
     * Rebuilt on each onActivityResult. It stays an empty object when the result intent is null.
     */
    @Nullable
    public JSONObject resultJson;

    /**
     * Set by a "start_camera" event with a String order_id and cleared by "choose_image_end". A
     * non-empty value is saved under "order_id" for recreation.
     */
    public String cameraOrderId;

    /**
     * Filled in onCreate only on recreation. OrderRenderListener sends it once the delegate exists
     * and then nulls it, so it is delivered at most once.
     */
    public MachMap deliveryImageCache = null;

    /**
     * Kept in a field so onDestroy removes the same listener object that onCreate added.
     */
    public OrderRenderListener renderListener;

    /**
     * Builds a new map on each call, so the tag follows whatever getBundleName returns at that
     * moment.
     */
    @NonNull
    @Override
    public final Map<String, Object> ffpTags() {
        Map<String, Object> tags = new HashMap<>();
        tags.put("__ffpbundle", getBundleName());
        return tags;
    }

    /**
     * In the Hong Kong region, v2 is used only when the current courier has isVersion2Route; every
     * other region always uses v2. The FFP tags, metrics name, DaltaVo bundle and white-screen
     * detection all read this, so the result can change if the courier changes between calls.
     */
    @Override
    public final String getBundleName() {
        if (MrnUtils.isHongKongRegion()) {
            final CourierInfo info = CourierManageModel.getInstance().getCourier();
            if (info != null && info.isVersion2Route) {
                return "mach_pro_sailor_d_waybill_waybillList_v2";
            } else {
                return "mach_pro_sailor_d_waybill_waybillList";
            }
        } else {
            return "mach_pro_sailor_d_waybill_waybillList_v2";
        }
    }

    /**
     * The DaltaVo bundle name and the metrics name below both follow the same region and courier
     * rule as getBundleName.
     */
    @Nullable
    @Override
    public final String getDaltaVoBundleName() {
        return getBundleName();
    }

    @Override
    public final String getName() {
        return getBundleName();
    }


    /**
     * Exceptions from the JSON puts or the reflective Router call are only logged. The render
     * delegate is still given the result afterwards, because that call sits outside the try block.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            resultJson = new JSONObject();
            if (data != null) {
                resultJson.put("resultCode", data.getIntExtra("resultCode", DEFAULT_INT));
                resultJson.put("resultData", data.getStringExtra("resultData"));
                // 将信息也传递到路由组件中
                if (mpFragment != null && mpFragment.getRenderDelegate() != null) {
                    MPModule routerModule = mpFragment.getRenderDelegate().getModule("Router");
                    Class<?> contextClass = WMRouterModule.class;
                    // Looks up onActivityResult(Intent) declared on WMRouterModule and invokes it
                    // on the module registered as "Router". If that module is not a
                    // WMRouterModule, invoke throws and the catch below logs it.
                    Method methodRef = contextClass.getDeclaredMethod("onActivityResult", Intent.class);
                    methodRef.invoke(routerModule, data);
                }
            }
        } catch (Exception e) {
            LogUtils2.logDaltavoSdk("onActivityResult数据异常！");
        }
        // Runs even when data is null, so the page still receives the request and result codes.
        if (mpFragment != null && mpFragment.getRenderDelegate() != null) {
            mpFragment.getRenderDelegate().onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        // Applied before super.onCreate, so the intent carries the preset before the base class's
        // creation runs.
        MachPresetIntentHelper.applyPresetToIntent(this, getIntent(), getBundleName());
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_order_list);
        // Only on recreation. This reports restore flags and tries to recover a photo taken while
        // the camera was open.
        if (savedInstanceState != null) {
            Map<String, String> params = new HashMap<>();
            String courierInfo = CourierManageModel.getInstance().getCourierInfoJson();
            // Each flag is "1" when the value is non-empty and "0" otherwise, including when no
            // courier info exists.
            params.put("isHasCourierInfo", TextUtils.isEmpty(courierInfo) ? "0" : "1");
            // Present only if onSaveInstanceState saw an active camera session.
            String orderId = savedInstanceState.getString("order_id", "");
            params.put("isHasOrderId", TextUtils.isEmpty(orderId) ? "0" : "1");
            if (!TextUtils.isEmpty(orderId)) {
                try {
                    if (!TextUtils.isEmpty(orderId)) {
                        File maxFile = null;
                        // Scans the public Pictures directory for TITANS_ files and keeps the
                        // newest by lastModified. For example, among files modified at 100 s and
                        // 120 s, the 120 s file wins.
                        File picDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                        if (picDir != null && picDir.exists()) {
                            File[] files = picDir.listFiles(new OrderImageFilter());
                            if (files != null && files.length > 0) {
                                for (File file : files) {
                                    if (maxFile == null || maxFile.lastModified() < file.lastModified()) {
                                        maxFile = file;
                                    }
                                }
                            }
                        }
                        if (maxFile != null) {
                            // Age of the newest file in milliseconds. For example, now = 125,000
                            // and modified = 120,000 give 5,000, which is accepted. An age of
                            // 40,000 or a zero or negative age from a future timestamp is
                            // rejected.
                            long time = System.currentTimeMillis() - maxFile.lastModified();
                            if (time > 0 && time < 30 * 1000) {
                                MachMap param = new MachMap();
                                param.put("order_id", orderId);
                                String token = "";
                                param.put("image_local_id", new LocalIdUtils.Builder(maxFile.getAbsolutePath()).appendToken(token).build());
                                // Held until rendering completes, because the DaltaVo page cannot
                                // receive events yet.
                                deliveryImageCache = param;
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failure here only drops the image recovery. The restore count below is
                    // still reported.
                    ExceptionReporter.reportException(CourierOrderListActivity.class, e);
                }
            }
            // Reported on every recreation, whether or not an image was found.
            CourierMonitor.getInstance().reportCount("OrderListPageRestore", params);
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // Taken from the launch URI's query. The fragment gets it as a parameter only when it is
        // non-empty.
        String deliveryTaskId = null;
        Uri uri = getIntent().getData();
        if (null != uri) {
            deliveryTaskId = uri.getQueryParameter("deliveryTaskId");
        }
        if (TextUtils.isEmpty(deliveryTaskId)) {
            mpFragment = SailorMPFragment.newInstance(getBundleName());
        } else {
            MachMap param = new MachMap();
            param.put("deliveryTaskId", deliveryTaskId);
            mpFragment = SailorMPFragment.newInstance(getBundleName(), param);
        }
        transaction.add(ViewIds.fragment_container, mpFragment);
        drawerLayout = findViewById(ViewIds.drawer_layout);
        // Opening the drawer asks the sidebar to refresh and logs a page view. The other callbacks
        // do nothing.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                EventCenter.notifyEvent("sideBarRefresh", null);
                reportPageView();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        // Allowing state loss keeps the commit from throwing if state has already been saved.
        transaction.commitAllowingStateLoss();

        // Both sidebar streams are tied to this activity through addSubscription, and each
        // callback receives this activity.
        addSubscription(SidebarManager.getInstance().observeMessageRead().subscribe(new PathProviderAdapter(this)));
        addSubscription(SidebarManager.getInstance().observeRefresh().subscribe(new MenuAction(this)));

        // The drawer fragment comes from the layout. Its source is set only when it is a
        // DrawFragment.
        Fragment drawFragment = fm.findFragmentById(ViewIds.new_drawer_fragment);
        if (drawFragment instanceof DrawFragment) {
            ((DrawFragment) drawFragment).setFrom("waybillList");
        }

        pageHandle = AlertReceiverRegistry.registerReceiver(this);
        netMonitorListener = new NetStatusLogger();
        NetStatusHolder.getInstance().addListener(netMonitorListener);

        // Created before the post so the deferred runnable can register it.
        renderListener = new OrderRenderListener(this);
        View contentView = findViewById(ViewIds.fragment_container);
        if (contentView != null) {
            // Deferred until after the current message. If the delegate is still null when this
            // runs, both listener registrations are skipped.
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    if (mpFragment != null && mpFragment.getRenderDelegate() != null) {
                        mpFragment.getRenderDelegate().addJSEventListener(CourierOrderListActivity.this);
                        if (renderListener != null) {
                            mpFragment.getRenderDelegate().addRenderListener(renderListener);
                        }
                    }
                    // Assumes fragment_container is a ViewGroup. The marker and virtual waybill
                    // views are added on top of the page inside it.
                    ViewGroup container = (ViewGroup) contentView;
                    MPComponentUtil.addMarkerView(CourierOrderListActivity.this, container);
                    MPComponentUtil.addVirtualWaybillView(CourierOrderListActivity.this, container);
                }
            });

        }

        // Uses the same bundle name as the fragment. Its thread is released in onDestroy.
        WhiteScreenUtils.getInstance().startDetection(this, getBundleName());

    }

    @Override
    public final void onDestroy() {
        // Dialogs are dismissed before super.onDestroy. The registrations made in onCreate are
        // then removed in reverse.
        OverTimeRemindPushDialog.dismissAll();
        super.onDestroy();
        if (mpFragment != null && mpFragment.getRenderDelegate() != null) {
            mpFragment.getRenderDelegate().removeJSEventListener(this);
            if (renderListener != null) {
                mpFragment.getRenderDelegate().removeRenderListener(renderListener);
            }
        }
        AlertReceiverRegistry.unregisterReceiver(this, pageHandle);
        NetStatusHolder.getInstance().removeListener(netMonitorListener);
        WhiteScreenUtils.getInstance().releaseThread();
    }

    /**
     * The DaltaVo page gets the first chance at the back key. The key is consumed only when its
     * BackPressModule returns true.
     */
    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the back key is offered to the page. All other keys, and back presses the page does
        // not handle, go to super.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (mpFragment != null && mpFragment.getRenderDelegate() != null) {
                MPModule module = mpFragment.getRenderDelegate().getModule("BackPressModule");
                if (module instanceof MPBackPressModule && ((MPBackPressModule) module).onBackPress()) {
                    return true;
                }
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * The existing fragment is reused. The page is told to refresh, with the new deliveryTaskId
     * when there is one, or with an empty map otherwise.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        String deliveryTaskId = "";
        Uri uri = intent.getData();
        if (uri != null) {
            deliveryTaskId = uri.getQueryParameter("deliveryTaskId");
        }
        MachMap param = new MachMap();
        // getQueryParameter may return null, and isEmpty treats null and "" alike, so neither adds
        // a key.
        if (!TextUtils.isEmpty(deliveryTaskId)) {
            param.put("deliveryTaskId", deliveryTaskId);
        }
        EventCenter.notifyEvent("courier_waybillList_refresh", param);
    }

    @Override
    public final void onReceiveEvent(String type, MachMap params) {
        // Only these two event types change state. All other events are ignored.
        switch (type) {
            case "choose_image_end":
                cameraOrderId = null;
                SailorUtils.logWarn("native: end_camera listener");
                break;
            case "start_camera":
                // A missing or non-String order_id leaves cameraOrderId unchanged.
                if (params.get("order_id") instanceof String) {
                    cameraOrderId = (String) params.get("order_id");
                    SailorUtils.logWarn("native: start_camera listener " + cameraOrderId);
                }
                break;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Logs the page view again when returning while the drawer is still open, because
        // onDrawerOpened does not fire a second time.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            reportPageView();
        }
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only saved while a camera session is open. This is what onCreate later checks for on
        // restore.
        if (!TextUtils.isEmpty(cameraOrderId)) {
            outState.putString("order_id", cameraOrderId);
        }
    }

    /**
     * Writes a page view on the "sailor_d" channel. courier_id is "" when no courier is set.
     * status is 0 when there is no courier or workStatus is 0, and 1 otherwise; for example,
     * workStatus 2 gives 1.
     */
    public final void reportPageView() {
        String pvCid = AppUtil.generatePageInfoKey(this);
        Map<String, Object> nvMap = new HashMap<>();
        Map<String, Object> custom = new HashMap<>();
        nvMap.put("custom", custom);
        custom.put("courier_id", CourierManageModel.getInstance().getCourier() != null ? CourierManageModel.getInstance().getCourier().id : "");
        CourierInfo courierInfo = CourierManageModel.getInstance().getCourier();
        int workStatus = courierInfo != null ? courierInfo.getWorkStatus() : 0;
        custom.put("status", workStatus == 0 ? 0 : 1);
        Statistics.getChannel("sailor_d").writePageView(pvCid, "c_sailor_d_fs54i6gs", nvMap);
    }
}
