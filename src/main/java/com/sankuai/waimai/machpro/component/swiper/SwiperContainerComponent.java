package com.sankuai.waimai.machpro.component.swiper;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sankuai.waimai.machpro.component.view.ViewComponent;
import com.sankuai.waimai.machpro.instance.MPContext;

/**
 * The "swiper-container" tag: one page of a swiper. The swiper asks JS for a page with a
 * "createCell" event; JS builds it while the event runs, and the swiper takes it with create().
 */
public class SwiperContainerComponent extends ViewComponent {
    private static SwiperContainerComponent pending;

    public SwiperContainerComponent(MPContext context) {
        super(context);
        pending = this;
    }

    /** The page JS built last, handed out once; null when JS built none since. */
    public static SwiperContainerComponent create() {
        SwiperContainerComponent created = pending;
        pending = null;
        return created;
    }

    /** A page fills the pager it is shown in. */
    public void attach(ViewGroup pager) {
        getView().setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
