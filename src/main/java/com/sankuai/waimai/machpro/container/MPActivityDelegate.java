/*
 * Hosts a Mach Pro page inside an Activity. The host must call onPreCreate first, which reads the
 * bundle name and query parameters from the launch URI, and then onCreate, which picks a page
 * adapter, builds the render delegate and root view, and starts rendering. After that, lifecycle,
 * key and activity-result calls are forwarded to the render delegate. The render delegate is
 * created with this object as its scene, so it reports bundle loads and asks for loading and error
 * views through this object; those views are laid over the root view. reload swaps in a new render
 * delegate on the main thread and keeps the previous environment and data.
 */
package com.sankuai.waimai.machpro.container;

import com.sankuai.waimai.daltavo.container.MPPageAdapter;
import com.sankuai.waimai.daltavo.container.MPPageAdapterDefault;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.common.weaver.interfaces.Weaver;
import com.meituan.android.common.weaver.interfaces.ffp.FFPReportListener;
import com.meituan.android.loader.impl.control.LogUtils2;
import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.sankuai.waimai.mach.DrawableResources;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.daltavo.debug.MPDebugReporter;
import com.sankuai.waimai.machpro.DaltaVoManager;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.module.builtin.MPBackPressModule;
import com.sankuai.waimai.machpro.util.ConvertUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

/**
 * Implements the scene callbacks that MPRenderDelegate uses, because initRenderDelegate passes
 * this object into its constructor.
 */
public class MPActivityDelegate implements IMPScene, ITestEnv {
    /**
     * Query parameter key that onPreCreate reads; if its value is empty, the page finishes.
     */
    public static final String MP_BUNDLE_NAME = "mach_bundle_name";
    /**
     * Query parameter key that onCreate reads and passes to the render delegate with
     * setMinVersion, before the delegate's onCreate.
     */
    public static final String MP_MIN_VERSION = "mach_min_version";

    /**
     * Registered in onCreate and unregistered in onDestroy. The null check is needed because the
     * delegate is set to null during reload and teardown.
     */
    private final FFPReportListener mFFPReportListener = new FFPReportListener() {
        @Override
        public void onFFPReport(@NonNull IReportEvent iReportEvent) {
            if (mRenderDelegate != null) {
                mRenderDelegate.reportFFP(iReportEvent);
            }
        }
    };
    private Activity mActivity;
    private MPPageAdapter mPageAdapter;
    /**
     * Intent extras converted once in initParams; reload passes the same map to the new delegate.
     */
    private MachMap mRenderData;
    /**
     * Stays null when the URI has no query parameters, so initRenderDelegate then leaves out the
     * "schemeParams" entry.
     */
    private MachMap mSchemeParams;
    /**
     * Null until onCreate succeeds; showLoadingView and showErrorView use this to do nothing
     * before then.
     */
    @Nullable
    private FrameLayout mRootView;
    /**
     * Same object as mRootView outside debug mode. In debug mode it is a full-size child of
     * mRootView, and getRootView returns it instead of the root.
     */
    private FrameLayout mContainerView;
    private MPBundle mBundle;
    private String mBundleName;
    @Nullable
    private AbstractRenderDelegate mRenderDelegate;
    /**
     * Created on first sub-bundle success and keyed by bundle name; reload clears it.
     */
    @Nullable
    private HashMap<String, MPBundle> mSubBundleMap;
    private View mLoadingView, mErrorView;

    public MPActivityDelegate(Activity activity) {
        mActivity = activity;
    }

    /**
     * Builds a vertical column: a white 48dp title bar with a bold centered title, a 1px dark
     * divider along its bottom, and a 20dp back icon at 12dp left and 14dp top that finishes the
     * activity. Below it comes the adapter's error view, filling the rest. It reads mPageAdapter
     * without a null check, so it is only called once mRootView exists, which is after onCreate
     * has set the adapter.
     */
    private View createErrorView() {
        DaltaVoManager.getInstance().getLoggerAdapter();
        final int statusBarHeight = (int) ConvertUtils.dp2px(0);
        FrameLayout titleBarContainer = new FrameLayout(mActivity);
        titleBarContainer.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(mActivity);
        title.setText("出错了");
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.BLACK);
        Paint paint = title.getPaint();
        if (paint != null) {
            paint.setFakeBoldText(true);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.topMargin = statusBarHeight;
        titleBarContainer.addView(title, params);
        View divide = new View(mActivity);
        divide.setBackgroundColor(ConvertUtils.parseColor("#333333"));
        FrameLayout.LayoutParams dParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        dParams.gravity = Gravity.BOTTOM;
        titleBarContainer.addView(divide, dParams);
        ImageView backImage = new ImageView(mActivity);
        backImage.setImageResource(DrawableResources.daltavo_back_icon);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AopHelper.onViewClick(v);
                mActivity.finish();
            }
        });
        FrameLayout.LayoutParams bParams = new FrameLayout.LayoutParams(
                (int) ConvertUtils.dp2px(20),
                (int) ConvertUtils.dp2px(20)
        );
        bParams.topMargin = statusBarHeight + (int) ConvertUtils.dp2px(14);
        bParams.gravity = Gravity.LEFT;
        bParams.leftMargin = (int) ConvertUtils.dp2px(12);
        titleBarContainer.addView(backImage, bParams);

        // The bar height includes the same statusBarHeight offset that is added to the title and
        // icon top margins, so they stay inside the bar.
        FrameLayout.LayoutParams cParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ConvertUtils.dp2px(48) + statusBarHeight);
        LinearLayout container = new LinearLayout(mActivity);
        container.setOrientation(LinearLayout.VERTICAL);
        container.addView(titleBarContainer, cParams);
        // A View can have only one parent, and addView throws if it already has one, so a view
        // returned from an earlier call is detached first.
        View errorView = mPageAdapter.createErrorView(mActivity, mRenderDelegate);
        if (errorView != null) {
            if (errorView.getParent() instanceof ViewGroup) {
                ((ViewGroup) (errorView.getParent())).removeView(errorView);
            }
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(errorView, p);
        }
        return container;
    }

    private View createLoadingView() {
        return mPageAdapter.createLoadingView(mActivity);
    }

    private Intent getIntent() {
        return mActivity.getIntent();
    }

    /**
     * Copies each query parameter name with its first value (what getQueryParameter returns). For
     * example, ?mach_bundle_name=a&x=1 gives {mach_bundle_name: a, x: 1}, and the bundle-name key
     * itself is included.
     */
    private void initParams(final Uri uri) {
        Set<String> names = uri.getQueryParameterNames();
        if (names != null && names.size() > 0) {
            mSchemeParams = new MachMap();
            Iterator<String> iterator = names.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                mSchemeParams.put(key, uri.getQueryParameter(key));
            }
        }
        if (getIntent() != null) {
            mRenderData = ConvertUtils.toMachMap(getIntent().getExtras());
        }
    }

    /**
     * Called from both onCreate and reload, so each delegate starts with the same map: "scheme"
     * holds the full URI string, or null when there is none.
     */
    private void initRenderDelegate() {
        mRenderDelegate = new MPRenderDelegate(this);
        MachMap schemeParam = new MachMap();
        Uri uri = getIntent().getData();
        schemeParam.put("scheme", uri == null ? null : uri.toString());
        if (mSchemeParams != null) {
            schemeParam.put("schemeParams", mSchemeParams);
        }
        mRenderDelegate.setSchemeParams(schemeParam);
    }

    private void initRootView() {
        mRootView = new FrameLayout(mActivity);
        if (DaltaVoManager.getInstance().getEnvInfo().debug) {
            mContainerView = new FrameLayout(mActivity);
            mRootView.addView(mContainerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Only in debug mode, the debug reporter is attached to the outer root, which leaves
            // the render container separate.
            MPDebugReporter.bindTestEnv(this, mRootView, mBundleName);
        } else {
            mContainerView = mRootView;
        }
    }

    /**
     * Returns null when no render delegate exists, either before onCreate or after the posted
     * teardown in onDestroy.
     */
    @Nullable
    public JSONObject getActivityResult() {
        if (mRenderDelegate != null) {
            return mRenderDelegate.getActivityResult();
        }
        return null;
    }

    @Override
    public final String getBiz() {
        return ConvertUtils.getBizName(mBundleName);
    }

    @Override
    public MPBundle getBundle() {
        return mBundle;
    }

    @Override
    public String getBundleName() {
        return mBundleName;
    }

    @Override
    public MachMap getMachData() {
        return mRenderData;
    }

    /**
     * Returns the inner container, not mRootView, so rendered content sits below the loading and
     * error overlays that are added to mRootView.
     */
    @Override
    public FrameLayout getRootView() {
        return mContainerView;
    }

    @Override
    public Context getSceneContext() {
        return mActivity;
    }

    public MachMap getSchemeParams() {
        return mSchemeParams;
    }

    @Override
    public Uri getUri() {
        return getIntent().getData();
    }

    @Override
    public HashMap<String, MPBundle> getSubBundleMap() {
        return mSubBundleMap;
    }

    /**
     * The adapter is told first, then the view is detached. Clearing the field makes the next
     * showErrorView build a new view.
     */
    @Override
    public void hideErrorView() {
        if (mPageAdapter != null) {
            mPageAdapter.hideErrorView();
        }
        if (mErrorView != null && mErrorView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mErrorView.getParent()).removeView(mErrorView);
        }
        mErrorView = null;
    }

    @Override
    public void hideLoadingView() {
        if (mPageAdapter != null) {
            mPageAdapter.hideLoadingView();
        }
        if (mLoadingView != null && mLoadingView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mLoadingView.getParent()).removeView(mLoadingView);
        }
        mLoadingView = null;
    }

    @Override
    public void onBundleLoadFailed(CacheException e) {
    }

    @Override
    public void onBundleLoadSuccess(MPBundle bundle) {
        mBundle = bundle;
    }

    @Override
    public void onJSError(Throwable throwable) {
    }

    @Override
    public void onSubBundleLoadFailed(String bundleName, CacheException e) {

    }

    /**
     * A null bundle is ignored. A second bundle with the same name replaces the first.
     */
    @Override
    public void onSubBundleLoadSuccess(MPBundle subBundle) {
        if (subBundle == null) {
            return;
        }
        if (mSubBundleMap == null) {
            mSubBundleMap = new HashMap<>();
        }
        mSubBundleMap.put(subBundle.getBundleName(), subBundle);
    }

    /**
     * Posted to the main handler, so the swap happens later on the main thread, not inside the
     * caller.
     */
    @Override
    public void reload() {
        ConvertUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                MachMap lastEnv = null;
                if (mRenderDelegate != null) {
                    // Copied before onDestroy so the old environment survives the old delegate's
                    // teardown and can be given to the new one.
                    lastEnv = new MachMap(mRenderDelegate.getCurrentEnv());
                    if (mSubBundleMap != null) {
                        mSubBundleMap.clear();
                    }
                    mRenderDelegate.onDestroy();
                    mRenderDelegate = null;
                }
                // initRenderDelegate leaves mRenderDelegate non-null, so the new delegate is
                // always taken through onCreate, onStart and onResume to reach the running state.
                initRenderDelegate();
                if (mRenderDelegate != null) {
                    mRenderDelegate.setCurrentEnv(lastEnv);
                    mRenderDelegate.setCurrentData(mRenderData);
                    mRenderDelegate.onCreate();
                    mRenderDelegate.onStart();
                    mRenderDelegate.onResume();
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mRenderDelegate != null) {
            mRenderDelegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns without doing anything when onPreCreate found no URI or no bundle name. In that case
     * mRootView stays null, so later show-view calls do nothing. The adapter is chosen by the full
     * URI string, with the default adapter as a fallback.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (getIntent() == null || getIntent().getData() == null || TextUtils.isEmpty(mBundleName)) {
            return;
        }
        Weaver.getWeaver().registerListener(mFFPReportListener, FFPReportListener.class);
        Uri uri = getIntent().getData();
        mPageAdapter = DaltaVoManager.getInstance().createPageAdapter(uri.toString());
        if (mPageAdapter == null) {
            mPageAdapter = new MPPageAdapterDefault();
        }
        initRenderDelegate();
        initRootView();
        // The root view becomes the activity content before the delegate's onCreate runs.
        mActivity.setContentView(mRootView);
        String minVersion = uri.getQueryParameter(MP_MIN_VERSION);
        if (mRenderDelegate != null) {
            mRenderDelegate.setMinVersion(minVersion);
            mRenderDelegate.onCreate();
        }
    }

    /**
     * The listener is unregistered right away, but the delegate's teardown is posted and runs
     * after this method returns. The null check in the runnable covers a delegate that was already
     * cleared.
     */
    public void onDestroy() {
        ConvertUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mRenderDelegate != null) {
                    mRenderDelegate.onDestroy();
                    mRenderDelegate = null;
                }
            }
        });
        Weaver.getWeaver().unregisterListener(mFFPReportListener, FFPReportListener.class);
    }

    /**
     * Only a back-key release that reaches a BackPressModule returns that module's answer. Every
     * other case returns false and leaves handling to the host.
     */
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mRenderDelegate != null) {
                MPModule mpModule = mRenderDelegate.getModule("BackPressModule");
                if (mpModule instanceof MPBackPressModule) {
                    return ((MPBackPressModule) mpModule).onBackPress();
                }
            }
        }
        return false;
    }

    public void onPause() {
        if (mRenderDelegate != null) {
            mRenderDelegate.onPause();
        }
    }

    /**
     * Finishes the activity when the intent has no URI or the bundle-name parameter is empty.
     * mBundleName stays empty in those cases, so onCreate returns early.
     */
    public void onPreCreate() {
        if (getIntent() == null || getIntent().getData() == null) {
            LogUtils2.logDaltavoSdk("Uri参数为空 | Mach Pro页面启动失败！");
            mActivity.finish();
            return;
        }
        Uri uri = getIntent().getData();
        mBundleName = uri.getQueryParameter(MP_BUNDLE_NAME);
        if (!TextUtils.isEmpty(mBundleName)) {
            initParams(uri);
        } else {
            LogUtils2.logDaltavoSdk("BundleName参数为空 | Mach Pro页面启动失败！");
            mActivity.finish();
        }
    }

    public void onResume() {
        if (mRenderDelegate != null) {
            mRenderDelegate.onResume();
        }
    }

    public void onStart() {
        if (mRenderDelegate != null) {
            mRenderDelegate.onStart();
        }
    }

    public void onStop() {
        if (mRenderDelegate != null) {
            mRenderDelegate.onStop();
        }
    }

    /**
     * The cached error view is reused across calls. It is detached and then added again as the
     * last child of mRootView, so it draws above the container and any loading view already there.
     */
    @Override
    public void showErrorView() {
        if (mRootView == null) {
            return;
        }
        if (mErrorView == null) {
            mErrorView = createErrorView();
        }
        if (mPageAdapter != null) {
            mPageAdapter.showErrorView();
        }
        if (mErrorView != null) {
            if (mErrorView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mErrorView.getParent()).removeView(mErrorView);
            }
            mRootView.addView(mErrorView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * createLoadingView may return null. In that case only the adapter is notified, and the next
     * call tries again because mLoadingView is still null.
     */
    @Override
    public void showLoadingView() {
        if (mRootView == null) {
            return;
        }
        if (mLoadingView == null) {
            mLoadingView = createLoadingView();
        }
        if (mPageAdapter != null) {
            mPageAdapter.showLoadingView();
        }
        if (mLoadingView != null) {
            if (mLoadingView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mLoadingView.getParent()).removeView(mLoadingView);
            }
            mRootView.addView(mLoadingView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Asks the current render delegate's instance, passing the bundle recorded by
     * onBundleLoadSuccess.
     */
    @Override
    public boolean isJsThread() {
        return mRenderDelegate.mInstance.isJsThread(getBundle());
    }

}
