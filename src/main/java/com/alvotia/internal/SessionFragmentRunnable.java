package com.alvotia.internal;

import com.sankuai.sailor.oversea.im.ui.adapter.IMTitleBarAdapter;
import com.sankuai.sailor.oversea.im.ui.view.IMSessionFragment;
import com.sankuai.sailor.oversea.im.utils.ActivityUtil;

/**
 * 会话片段 Runnable
 *
 * run：重新调度 ConfigStore 的任务
 * onBackPressed：标题栏存在时交给 IMTitleBarAdapter 处理返回
 */
public final class SessionFragmentRunnable implements JsonAction, ActivityUtil.BackAction {
    public final Object fragment;

    public SessionFragmentRunnable(Object simpleClass) {
        this.fragment = simpleClass;
    }

    @Override
    public void onBackPressed() {
        // For a back press the held object must be an IMSessionFragment; for run() it must be a
        // ConfigStore.
        final IMSessionFragment fragment = (IMSessionFragment) this.fragment;
        // Without a title bar adapter, the back press does nothing here.
        if (fragment.titleBarAdapter != null) {
            IMTitleBarAdapter.hideAndFinish(null, fragment.getActivity());
        }
    }

    @Override
    public void run() {
        ((ConfigStore) fragment).rescheduleJob();
    }
}
