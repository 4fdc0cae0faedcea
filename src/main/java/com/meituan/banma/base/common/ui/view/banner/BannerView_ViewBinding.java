/*
 * Binds the child views of a banner layout into a BannerView's fields, and clears them again. The
 * two-argument constructor looks up each view by resource id inside the given root and casts it to
 * the field's type. The one-argument form uses the banner itself as that root. unbind reverses the
 * binding once, so the expected use is one bind followed by a single unbind.
 */
package com.meituan.banma.base.common.ui.view.banner;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.banma.base.common.ui.R;

public class BannerView_ViewBinding implements Unbinder {
    /**
     * Holds the bound view until unbind; null afterwards marks the bindings as cleared.
     */
    private BannerView target;

    @UiThread
    public BannerView_ViewBinding(BannerView bannerView) {
        this(bannerView, bannerView);
    }

    /**
     * Every lookup is required. A missing id, or a view of another type, makes
     * findRequiredViewAsType throw with the field named in its message, so the layout must contain
     * all eight ids.
     */
    @UiThread
    public BannerView_ViewBinding(BannerView bannerView, View view) {
        this.target = bannerView;
        bannerView.viewPager = Utils.findRequiredViewAsType(view, R.id.bannerViewPager, "field 'viewPager'", BannerViewPager.class);
        bannerView.bannerTitle = Utils.findRequiredViewAsType(view, R.id.bannerTitle, "field 'bannerTitle'", TextView.class);
        bannerView.numIndicator = Utils.findRequiredViewAsType(view, R.id.numIndicator, "field 'numIndicator'", TextView.class);
        bannerView.numIndicatorInside = Utils.findRequiredViewAsType(view, R.id.numIndicatorInside, "field 'numIndicatorInside'", TextView.class);
        bannerView.titleView = Utils.findRequiredViewAsType(view, R.id.titleView, "field 'titleView'", LinearLayout.class);
        bannerView.indicator = Utils.findRequiredViewAsType(view, R.id.circleIndicator, "field 'indicator'", LinearLayout.class);
        bannerView.indicatorInside = Utils.findRequiredViewAsType(view, R.id.indicatorInside, "field 'indicatorInside'", LinearLayout.class);
        bannerView.bannerDefaultImage = Utils.findRequiredViewAsType(view, R.id.bannerDefaultImage, "field 'bannerDefaultImage'", ImageView.class);
    }

    /**
     * A second call finds target already null and throws instead of doing nothing.
     */
    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        BannerView bannerView = this.target;
        if (bannerView == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        bannerView.viewPager = null;
        bannerView.bannerTitle = null;
        bannerView.numIndicator = null;
        bannerView.numIndicatorInside = null;
        bannerView.titleView = null;
        bannerView.indicator = null;
        bannerView.indicatorInside = null;
        bannerView.bannerDefaultImage = null;
    }
}
