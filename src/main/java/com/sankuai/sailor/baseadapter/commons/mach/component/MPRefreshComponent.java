package com.sankuai.sailor.baseadapter.commons.mach.component;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sankuai.sailor.infra.commons.widget.pullrefresh.PullRefreshTarget;
import com.sankuai.sailor.infra.commons.widget.pullrefresh.SimplePullRefreshListener;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.component.keyborad.KeyboardPopupView;
import com.sankuai.waimai.machpro.component.list.LoadMoreListener;
import com.sankuai.waimai.machpro.component.modal.MPModalComponent;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.util.ConvertUtils;

/**
 * The Mach-Pro "refresh" component (ServiceLoader names it so): a container with pull-to-refresh on
 * MPRefreshView. Each pull reaches the page's JS as a "refresh" event; the page ends it by setting
 * "refreshing" to false. Whether a list inside preloads is asked of the mediator that
 * MediatorRegistry registers.
 */
public class MPRefreshComponent extends MPComponent<MPRefreshView> {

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

    /** A page's children follow the pull header in the view and its node; a modal or popup has its own window. */
    @Override
    public void onAppendChild(MPComponent child, MPComponent anchor) {
        if (child instanceof MPModalComponent || child instanceof KeyboardPopupView) {
            return;
        }
        getView().addView(child.getView(), child.getYogaNode(), child, anchor == null ? null : anchor.getView());
    }

    @Override
    public void onRemoveChild(MPComponent child) {
        if (child instanceof MPModalComponent || child instanceof KeyboardPopupView) {
            return;
        }
        getView().removeView(child.getView(), child.getYogaNode());
    }

    @Override
    public void updateAttribute(String key, Object value) {
        if ("refreshing".equals(key)) {
            if (!ConvertUtils.toBoolean(value)) {
                getView().onRefreshComplete();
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
