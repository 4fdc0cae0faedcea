package com.sankuai.sailor.baseadapter.commons.mach.component;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sankuai.sailor.infra.commons.widget.pullrefresh.PullRefreshTarget;
import com.sankuai.sailor.infra.commons.widget.pullrefresh.SimplePullRefreshListener;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.component.list.LoadMoreListener;
import com.sankuai.waimai.machpro.component.view.ViewComponent;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.util.ConvertUtils;

/**
 * The Mach-Pro "refresh" component (ServiceLoader names it so): a view container with pull-to-refresh on
 * MPRefreshView, the page's children after its pull header. Each pull reaches the page's JS as a
 * "refresh" event; the page ends it by setting "refreshing" to false. Whether a list inside preloads is
 * asked of the mediator that MediatorRegistry registers.
 */
public class MPRefreshComponent extends ViewComponent {

    public MPRefreshComponent(MPContext context) {
        super(context);
    }

    @Override
    public MPRefreshView createView() {
        MPRefreshView view = new MPRefreshView(mMachContext.getContext(), mYogaNode);
        view.initPullHeaderView();
        view.setRefreshListener(new SimplePullRefreshListener() {
            @Override
            public void onRefresh(PullRefreshTarget target) {
                dispatchEvent("refresh", null);
            }
        });
        return view;
    }

    /** A list the page puts in the container is the one whose top lets a pull start. */
    @Override
    public void onAppendChild(MPComponent child, MPComponent anchor) {
        super.onAppendChild(child, anchor);
        if (child.getView() instanceof RecyclerView) {
            ((MPRefreshView) getView()).setRecyclerView((RecyclerView) child.getView());
        }
    }

    @Override
    public void updateAttribute(String key, Object value) {
        if ("refreshing".equals(key)) {
            if (!ConvertUtils.toBoolean(value)) {
                ((MPRefreshView) getView()).onRefreshComplete();
            }
        } else {
            super.updateAttribute(key, value);
        }
    }

    public abstract static class IMPRefreshComponentMediator {
        public abstract boolean preload(RecyclerView recyclerView, LinearLayoutManager layoutManager,
                int visibleItemCount, LoadMoreListener loadMoreListener, int preloadCount, int dataSize);
    }
}
