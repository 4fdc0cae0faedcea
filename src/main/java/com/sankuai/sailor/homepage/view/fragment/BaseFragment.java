/*
 * Wraps the fragment's activity launches so any Exception from the platform call is caught and
 * dropped, and a failed launch leaves the caller with no result or error.
 */
package com.sankuai.sailor.homepage.view.fragment;

import android.content.Intent;

import androidx.fragment.app.Fragment;

// 启动页面失败时吞掉异常
public class BaseFragment extends Fragment {
    @Override
    public final void startActivity(Intent intent) {
        try {
            // Nothing is rethrown or logged, so callers cannot tell that a launch failed.
            super.startActivity(intent);
        } catch (Exception e) {
            // 忽略启动失败
        }
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            // 忽略启动失败
        }
    }
}
