/*
 * A RelativeLayout that hosts a ViewPager at full width with a bottom-centered LinearLayout for
 * indicator points, and advances pages on its own. init, which every constructor runs, builds both
 * views and starts a Handler that ticks every 4000 ms. The handler holds only weak references to
 * the pager and the host, and it reschedules only from inside handleMessage, so the tick chain
 * ends once either object has been collected. Each tick moves one page forward with smooth
 * scrolling and wraps to START_INDEX after the last page. Subclasses supply the point view and its
 * layout params.
 */
package com.meituan.android.base.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;

public abstract class AutoPlayViewPager extends RelativeLayout implements
        ViewPager.OnPageChangeListener {
    public static final int START_INDEX = 0;
    public Context context;
    public LinearLayout pointLayout;
    public PlayConfig config;
    public ViewPager viewPager;

    public AutoPlayViewPager(Context paramContext) {
        super(paramContext);
        init(paramContext);
    }

    public AutoPlayViewPager(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        init(paramContext);
    }

    public AutoPlayViewPager(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        init(paramContext);
    }

    public final void init(Context paramContext) {
        context = paramContext;
        viewPager = new ViewPager(paramContext);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the pager fills the width and wraps its
        // height.
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
        viewPager.setLayoutParams(localLayoutParams);

        pointLayout = new LinearLayout(paramContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        pointLayout.setLayoutParams(params);

        addView(viewPager);
        addView(pointLayout);
        // The no-argument Handler binds to the Looper of the thread running the constructor, so
        // ticks are delivered on that thread.
        AutoPlayHandler handler = new AutoPlayHandler();
        handler.pagerRef = new WeakReference<>(viewPager);
        handler.hostRef = new WeakReference<>(this);
        config = new PlayConfig();
        // Only the first tick is sent from here; each later one is sent by handleMessage, so every
        // call to init starts its own chain.
        handler.sendEmptyMessageDelayed(1, 4000);
    }

    public abstract View getPointView();

    public abstract LinearLayout.LayoutParams getPointViewLayoutParams();

    public PlayConfig getmConfig() {
        return config;
    }

    public final void onPageScrollStateChanged(int state) {
    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public final void onPageSelected(int position) {
    }

    /**
     * viewPager is set by init in every constructor, so this guard returns early only if the
     * public field was cleared afterwards.
     */
    public void setPagerAdapter(PagerAdapter pagerAdapter) {
        if (viewPager == null) {
            return;
        }
        viewPager.setAdapter(pagerAdapter);
    }

    public final class PlayConfig {
    }

    public static final class AutoPlayHandler extends Handler {
        public WeakReference<AutoPlayViewPager> hostRef;
        public WeakReference<ViewPager> pagerRef;

        public final void handleMessage(Message paramMessage) {
            ViewPager localViewPager = pagerRef.get();
            AutoPlayViewPager auotoPlayViewPager = hostRef.get();
            // Ignores any message whose what is not 1, and returns without rescheduling once the
            // pager or the host has been collected, which ends the chain.
            if ((localViewPager == null) || (auotoPlayViewPager == null) || (paramMessage.what != 1)) {
                return;
            }
            // If no adapter is set when a tick fires, the next tick is still scheduled so autoplay
            // starts once an adapter arrives.
            if (localViewPager.getAdapter() == null) {
                sendEmptyMessageDelayed(1, 4000);
                return;
            }
            // The next tick is scheduled only while getmConfig returns non-null; with a null
            // config, this page move is the last one.
            if (auotoPlayViewPager.getmConfig() != null) {
                auotoPlayViewPager.getmConfig().getClass();
                sendEmptyMessageDelayed(1,4000);
            }
            // Wrap around to the first page after the last one
            if (localViewPager.getCurrentItem() == (localViewPager.getAdapter().getCount() - 1)) {
                localViewPager.setCurrentItem(START_INDEX, true);
                return;
            }
            localViewPager.getCurrentItem();
            // Example: with 5 pages and current item 2, the pager moves to 3; at item 4, the
            // branch above sends it back to 0.
            localViewPager.setCurrentItem(localViewPager.getCurrentItem() + 1, true);
        }
    }
}
