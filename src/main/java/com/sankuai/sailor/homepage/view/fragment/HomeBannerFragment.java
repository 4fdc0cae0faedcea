/*
 * Hosts the home banner bundle in the MPBaseFragment container and wires its show and hide events
 * to HomeBannerEventListener.
 */
package com.sankuai.sailor.homepage.view.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.sankuai.waimai.machpro.container.AbstractRenderDelegate;
import com.sankuai.waimai.machpro.container.MPBaseFragment;

// 首页 Banner 的 DaltaVo 页面
public class HomeBannerFragment extends MPBaseFragment {
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        Bundle arguments = new Bundle();
        arguments.putString("bundle_name", "mach_pro_sailor_d_homeBanner");
        setArguments(arguments);
        super.onCreate(savedInstanceState);
        // The delegate is fetched only after super.onCreate; if it is null, no listener is
        // registered and banner events go unhandled, and each onCreate call registers a fresh
        // listener.
        AbstractRenderDelegate delegate = getRenderDelegate();
        if (delegate != null) {
            delegate.addJSEventListener(new HomeBannerEventListener());
        }
    }
}
