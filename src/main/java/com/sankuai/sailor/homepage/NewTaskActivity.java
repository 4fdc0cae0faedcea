/*
 * Full-screen host for the new-task bundle. It embeds a SailorMPFragment, closes itself when
 * NewTaskModel signals a refresh, and blocks the back key. One bundle name from getBundleName is
 * passed to the fragment and to white-screen detection. The same name is reported through ffpTags,
 * getDaltaVoBundleName and getName. A static counter, raised in onCreate and lowered in onDestroy,
 * lets other code ask whether any instance exists.
 */
package com.sankuai.sailor.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.networklog.Logan;
import com.meituan.android.common.weaver.interfaces.ffp.FFPTags;
import com.meituan.android.common.weaver.interfaces.ffp.IFFPPageDaltaVo;
import com.meituan.android.mrn.util.MrnUtils;
import com.meituan.metrics.MetricsNameProvider;
import com.sankuai.sailor.base.BaseActivity;
import com.sankuai.sailor.baseadapter.extension.courier.mach.component.MPComponentUtil;
import com.sankuai.sailor.baseadapter.extension.courier.router.MachPageStack;
import com.sankuai.sailor.baseadapter.extension.courier.utils.WhiteScreenUtils;
import com.sankuai.sailor.homepage.api.bean.CourierInfo;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.homepage.api.model.NewTaskModel;
import com.sankuai.sailor.homepage.util.MachPresetIntentHelper;
import com.sankuai.sailor.infra.contianer.mach.container.SailorMPFragment;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

public class NewTaskActivity extends BaseActivity implements MachPageStack.BundleNameProvider, MetricsNameProvider, FFPTags, IFFPPageDaltaVo {

    /**
     * Number of live instances. It counts up in onCreate and down in onDestroy, so recreated
     * instances are counted too.
     */
    public static int activeInstances = 0;

    public static boolean isActive() {
        // True while at least one instance sits between onCreate and onDestroy.
        return activeInstances != 0;
    }

    public static void launch() {
        Intent intent = new Intent(PushLogger.getContext(), NewTaskActivity.class);
        // NEW_TASK is needed because the start uses a plain context rather than an activity.
        // SINGLE_TOP with CLEAR_TOP reuses an existing instance and removes activities above it,
        // instead of stacking a second page.
        intent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PushLogger.getContext().startActivity(intent);
    }

    @NonNull
    @Override
    public final Map<String, Object> ffpTags() {
        Map<String, Object> tags = new HashMap<>();
        tags.put("__ffpbundle", getBundleName());
        return tags;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, so the intent is already adjusted before any later step in
        // onCreate.
        MachPresetIntentHelper.applyPresetToIntent(this, getIntent(), getBundleName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_task);

        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        // A fresh fragment is added only on a first create; a restored one is kept otherwise.
        // commitAllowingStateLoss avoids the exception a plain commit throws once state has been saved.
        if (savedInstanceState == null) {
            final SailorMPFragment fragment = SailorMPFragment.newInstance(getBundleName());
            ft.add(R.id.fragment_container, fragment);
            ft.commitAllowingStateLoss();
        }
        // Counted on every create, including recreation; onDestroy balances it.
        activeInstances++;

        // Any emission, whatever its value, finishes the page.
        addSubscription(NewTaskModel.getInstance().getRefreshObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object obj) {
                Logan.w("observeClosePage", 3);
                finish();
            }
        }));

        final View container = findViewById(R.id.fragment_container);
        if (container != null) {
            // Posting delays the marker and virtual-waybill views until after onCreate returns,
            // when the container is attached.
            container.post(new Runnable() {
                @Override
                public void run() {
                    MPComponentUtil.addMarkerView(NewTaskActivity.this, (ViewGroup) container);
                    MPComponentUtil.addVirtualWaybillView(NewTaskActivity.this, (ViewGroup) container);
                }
            });
        }
        WhiteScreenUtils.getInstance().startDetection(this, getBundleName());
    }

    @Override
    public final void onDestroy() {
        // Lowered before super.onDestroy so isActive turns false as teardown begins.
        activeInstances--;
        super.onDestroy();
        WhiteScreenUtils.getInstance().releaseThread();
    }

    @Override
    public final void onBackPressed() {
        // Back navigation is disabled on this page.
    }

    @Nullable
    @Override
    public final String getDaltaVoBundleName() {
        return getBundleName();
    }

    @Override
    public final String getBundleName() {
        // For example, a Hong Kong courier with isVersion2Route false, or with no courier loaded,
        // gets "mach_pro_sailor_d_waybill_newWaybill". A version-2 Hong Kong courier, or any other
        // region, gets "mach_pro_sailor_d_new_delivery_task". The value is recomputed on each
        // call, so a courier change between calls can yield different names.
        if (MrnUtils.isHongKongRegion()) {
            CourierInfo courierInfo = CourierManageModel.getInstance().getCourier();
            if (courierInfo != null && courierInfo.isVersion2Route) {
                return "mach_pro_sailor_d_new_delivery_task";
            } else {
                return "mach_pro_sailor_d_waybill_newWaybill";
            }
        }
        return "mach_pro_sailor_d_new_delivery_task";
    }

    @Override
    public final String getName() {
        return getBundleName();
    }
}
