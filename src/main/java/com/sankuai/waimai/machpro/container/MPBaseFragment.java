package com.sankuai.waimai.machpro.container;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.util.ConvertUtils;

/**
 * The fragment twin of MPActivity: a Mach-Pro page embedded in a host screen. The bundle's name
 * comes from the "bundle_name" argument, and the page's data from the other arguments.
 */
public class MPBaseFragment extends Fragment implements IMPScene {
    public static final String BUNDLE_NAME = "bundle_name";
    protected AbstractRenderDelegate mRenderDelegate;
    private FrameLayout mRootView;
    private View mLoadingView;
    private View mErrorView;
    private MPBundle mBundle;
    private String mBundleName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        mBundleName = arguments == null ? null : arguments.getString(BUNDLE_NAME);
        // As MPActivity does, the page's render delegate is made here, so a subclass finds it once
        // super.onCreate returns; without a bundle name there is no page to load.
        if (mRenderDelegate == null && !TextUtils.isEmpty(mBundleName)) {
            mRenderDelegate = new MPRenderDelegate(this);
        }
        if (mRenderDelegate != null) {
            mRenderDelegate.onCreate();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = new FrameLayout(inflater.getContext());
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mRenderDelegate != null) {
            mRenderDelegate.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mRenderDelegate != null) {
            mRenderDelegate.onResume();
        }
    }

    /** Resumes the fragment without telling the page, for a fragment that is hidden. */
    public void superResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mRenderDelegate != null) {
            mRenderDelegate.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mRenderDelegate != null) {
            mRenderDelegate.onStop();
        }
    }

    /** Stops the fragment without telling the page, for a fragment that is hidden. */
    public void superStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRenderDelegate != null) {
            mRenderDelegate.onDestroy();
            mRenderDelegate = null;
        }
    }

    public AbstractRenderDelegate getRenderDelegate() {
        return mRenderDelegate;
    }

    public MPBundle getBundle() {
        return mBundle;
    }

    @Override
    public void onBundleLoadSuccess(MPBundle bundle) {
        mBundle = bundle;
    }

    @Override
    public void onBundleLoadFailed(CacheException exception) {
        showErrorView();
    }

    @Override
    public void onSubBundleLoadFailed(String bundleName, CacheException exception) {
    }

    @Override
    public void onSubBundleLoadSuccess(MPBundle bundle) {
    }

    @Override
    public void onJSError(Throwable throwable) {
    }

    @Override
    public void showLoadingView() {
        mLoadingView = showView(mLoadingView);
    }

    @Override
    public void hideLoadingView() {
        hideView(mLoadingView);
    }

    @Override
    public void showErrorView() {
        mErrorView = showView(mErrorView);
    }

    @Override
    public void hideErrorView() {
        hideView(mErrorView);
    }

    private View showView(View view) {
        if (mRootView == null) {
            return view;
        }
        if (view == null) {
            view = new FrameLayout(mRootView.getContext());
            mRootView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        view.setVisibility(View.VISIBLE);
        return view;
    }

    private void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public FrameLayout getRootView() {
        return mRootView;
    }

    @Override
    public MachMap getMachData() {
        return ConvertUtils.toMachMap(getArguments());
    }

    @Override
    public String getBundleName() {
        return mBundleName;
    }

    @Override
    public String getBiz() {
        return ConvertUtils.getBizName(mBundleName);
    }

    @Override
    public Context getSceneContext() {
        return getContext();
    }

    @Override
    public void reload() {
        hideErrorView();
        if (mRenderDelegate != null) {
            mRenderDelegate.reloadPage();
        }
    }
}
