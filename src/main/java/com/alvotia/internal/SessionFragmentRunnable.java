package com.alvotia.internal;

import com.sankuai.sailor.oversea.im.ui.adapter.IMTitleBarAdapter;
import com.sankuai.sailor.oversea.im.ui.view.IMSessionFragment;
import com.sankuai.sailor.oversea.im.utils.ActivityUtil;

/**
 * 会话片段 Runnable
 *
 * run：ConfigStore 的一种已删去（没有代码以 ConfigStore 创建它）
 * onBackPressed：标题栏存在时交给 IMTitleBarAdapter 处理返回
 */
public final class SessionFragmentRunnable implements JsonAction, ActivityUtil.BackAction {
    public final Object fragment;

    public SessionFragmentRunnable(Object simpleClass) {
        this.fragment = simpleClass;
    }

    @Override
    public void onBackPressed() {
        // The held object is the IMSessionFragment that created this action.
        final IMSessionFragment fragment = (IMSessionFragment) this.fragment;
        // Without a title bar adapter, the back press does nothing here.
        if (fragment.titleBarAdapter != null) {
            IMTitleBarAdapter.hideAndFinish(null, fragment.getActivity());
        }
    }

    /**
     * The ConfigStore kind is cut: nothing creates this class over a ConfigStore (the store posts
     * its own rescheduling action), so only the session page's back kind is made.
     */
    @Override
    public void run() {
        throw new UnsupportedOperationException("SessionFragmentRunnable holds an IMSessionFragment, not a ConfigStore");
    }
}
