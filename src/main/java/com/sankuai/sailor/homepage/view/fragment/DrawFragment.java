/*
 * Hosts the sidebar page in the MPBaseFragment container and picks its bundle by name in onCreate.
 * Each successful bundle load schedules one runnable a second later. That runnable sends a
 * sideBarDidAppear event carrying the from value, but only if from is non-empty and a render
 * delegate exists. The handler and runnable are created once and reused across loads.
 */
package com.sankuai.sailor.homepage.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.container.AbstractRenderDelegate;
import com.sankuai.waimai.machpro.container.MPBaseFragment;

// 侧边栏 DaltaVo 页面
public class DrawFragment extends MPBaseFragment {
    public String from;
    public Handler handler;
    /**
     * Built on the first load and reused, so removeCallbacks on later loads can find the pending
     * post.
     */
    public Runnable sideBarRunnable;

    public final void setFrom(String from) {
        this.from = from;
    }

    @Override
    public final void onBundleLoadSuccess(MPBundle mpBundle) {
        super.onBundleLoadSuccess(mpBundle);
        if (handler == null) {
            handler = new Handler();
        } else {
            // Drops a post still pending from an earlier load, so two loads within a second yield
            // one event rather than two.
            handler.removeCallbacks(sideBarRunnable);
        }
        if (sideBarRunnable == null) {
            // 延迟通知页面侧边栏已展示
            sideBarRunnable = new Runnable() {
                @Override
                public final void run() {
                    // from is read when the runnable runs, not when it is posted, so a setFrom
                    // call within the delay still takes effect; a null or empty value sends
                    // nothing.
                    if (!TextUtils.isEmpty(from)) {
                        MachMap machMap = new MachMap();
                        machMap.put("from", from);
                        AbstractRenderDelegate delegate = getRenderDelegate();
                        if (delegate != null) {
                            delegate.sendEvent("sideBarDidAppear", machMap);
                        }
                    }
                }
            };
        }
        handler.postDelayed(sideBarRunnable, 1000);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        // The new Bundle replaces any arguments already set, and it is set before super.onCreate
        // so the bundle name is in place when the base class's onCreate runs.
        Bundle arguments = new Bundle();
        arguments.putString("bundle_name", "mach_pro_sailor_d_sidebar");
        setArguments(arguments);
        super.onCreate(savedInstanceState);
    }
}
