/*
 * Base activity that records page-load timing steps, gives each instance a page id, carries the
 * shared courier model through save and restore, and owns Rx subscriptions that are released in
 * onDestroy. Create, start and resume steps are each recorded once per instance, even though
 * onStart and onResume run again on every return to the page. On Android 8.0, translucent
 * activities get their orientation reset in onCreate, and later orientation requests are dropped.
 */
package com.sankuai.sailor.base;

import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.dianping.nvtunnelkit.utils.MiscUtils;
import com.meituan.metrics.speedmeter.MetricsSpeedMeterTask;
import com.sankuai.sailor.base.utils.StatusBarUtils;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BaseActivity extends FragmentActivity implements LifecycleOwner {
    public String pageId;
    public CompositeSubscription subscriptions;
    /**
     * Named after the concrete subclass, so each page type reports its own timings.
     */
    public final MetricsSpeedMeterTask speedMeter = new MetricsSpeedMeterTask(getClass().getName());
    public boolean startReported;
    public boolean resumeReported;

    /**
     * The composite is created lazily on first add; every added subscription is unsubscribed
     * together in onDestroy.
     */
    public final void addSubscription(Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        speedMeter.recordStep("page_load_create");
        // Runs before super.onCreate, so the orientation is reset before the framework sets up the
        // activity.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O &&
                MiscUtils.isActivityTranslucent(this)) {
            MiscUtils.resetOrientation(this);
        }
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // 本页被回收之后，恢复时使用保存的参数
            CourierManageModel.getInstance().restoreFromBundle(savedInstanceState);
        }
        // Simple class name plus current milliseconds; two instances of one class created in the
        // same millisecond would share an id.
        pageId = getClass().getSimpleName() + System.currentTimeMillis();
        StatusBarUtils.setTransparentStatusBar(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }

    @Override
    public void onResume() {
        // The flag makes this step fire only on the first resume of this instance.
        if (!resumeReported) {
            speedMeter.recordStep("page_load_resume");
            resumeReported = true;
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Paired with restoreFromBundle in onCreate, so the model survives the activity being
        // recreated.
        CourierManageModel.getInstance().saveToBundle(outState);
    }

    @Override
    public void onStart() {
        if (!startReported) {
            // The flag makes this step fire only on the first start of this instance.
            speedMeter.recordStep("page_load_start");
            startReported = true;
        }
        super.onStart();
    }

    @Override
    public final void setRequestedOrientation(int requestedOrientation) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O &&
                MiscUtils.isActivityTranslucent(this)) {
            // Android 8.0 上此类页面不设置屏幕方向
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    public final String getPageId() {
        return pageId;
    }
}
