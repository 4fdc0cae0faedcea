/*
 * Hosts a Mach Pro page whose bundle and parameters come from the launching intent's URI and
 * extras. onCreate checks the URI and bundle name, copies the query parameters and extras, picks a
 * page adapter, and builds the render delegate and root view. Each later lifecycle event is passed
 * on to the delegate. Loading and error views are laid over the root view. reload tears the
 * delegate down and rebuilds it from the saved environment, data and minimum version. Bundle-load
 * callbacks keep the main bundle and any sub-bundles, and the metrics and first-frame tag methods
 * describe the page by its bundle name.
 */
package com.sankuai.waimai.machpro.container;

import com.sankuai.waimai.daltavo.container.MPPageAdapter;
import com.sankuai.waimai.daltavo.container.MPPageAdapterDefault;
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
import androidx.fragment.app.FragmentActivity;

import com.meituan.android.common.weaver.interfaces.ffp.FFPTags;
import com.meituan.android.common.weaver.interfaces.ffp.IFFPPageDaltaVo;
import com.meituan.android.loader.impl.control.LogUtils2;
import com.meituan.metrics.MetricsNameProvider;
import com.meituan.metrics.MetricsTagsProvider;
import com.meituan.metrics.MetricsTechStackProvider;
import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.sankuai.waimai.mach.DrawableResources;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.mach.manager_new.gundam.store.MPGundamStoreManager;
import com.sankuai.waimai.mach.manager_new.BundleLoader;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.DaltaVoManager;
import com.sankuai.waimai.daltavo.debug.MPDebugReporter;
import com.sankuai.waimai.machpro.i18n.MPI18nSupport;
import com.sankuai.waimai.machpro.instance.MPInstance;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.module.builtin.MPBackPressModule;
import com.sankuai.waimai.daltavo.util.StatusBarUtils;
import com.sankuai.waimai.machpro.util.ConvertUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Acts as the scene for the render delegate, which is created with this activity, and also as the
 * metrics and first-frame provider that labels the page.
 */
public class MPActivity extends FragmentActivity implements IMPScene, MPI18nSupport, MetricsNameProvider, FFPTags,
    MetricsTechStackProvider, MetricsTagsProvider, IFFPPageDaltaVo, ITestEnv {
    /**
     * Query-parameter keys; the bundle-name and min-version keys match the literal strings that
     * onCreate reads.
     */
    public static final String MP_GUNDAM_ID = "gundam_id";
    public static final String SPECIAL_SCENE = "specialScene";
    public static final String MP_BUNDLE_NAME = "mach_bundle_name";
    public static final String MP_MIN_VERSION = "mach_min_version";
    /**
     * Replaced with a fresh object on every onActivityResult, so it is an empty object when that
     * call had a null intent.
     */
    private JSONObject mActivityResult;
    /**
     * Set only while still null, so the first URI seen by onCreate is the one kept.
     */
    private Uri mUri;
    private String mBundleName;
    /**
     * Intent extras converted once by initParams and handed to the new delegate again on each
     * reload.
     */
    private MachMap mRenderData;
    /**
     * Stays null when the URI has no query parameters.
     */
    private MachMap mSchemeParams;
    private String minVersion;
    private MachMap mPageInfo;
    /**
     * Null before onCreate builds it, after the task posted by onDestroy runs, and briefly during
     * reload, so every caller checks for null first.
     */
    private AbstractRenderDelegate mRenderDelegate;
    private MPPageAdapter mPageAdapter;
    /**
     * In debug mode mRootView wraps mContainerView; otherwise both fields hold the same
     * FrameLayout.
     */
    private FrameLayout mRootView;
    private FrameLayout mContainerView;
    /**
     * Both overlay views are created lazily on first show and then reused; hiding only detaches
     * them.
     */
    private View mErrorView;
    private View mLoadingView;
    private MPBundle mBundle;
    /**
     * Created on the first sub-bundle success; a later bundle with the same name replaces the
     * earlier entry.
     */
    private HashMap<String, MPBundle> mSubBundleMap;


    /**
     * Builds a title bar that is dp2px(48) plus the status-bar height tall. It holds a centred
     * bold title, a 1px bottom divider and a 20dp back icon, placed 12dp from the left and 14dp
     * below the status bar, that finishes the activity. The adapter's own error view, if any,
     * fills the space below the bar.
     */
    private View createErrorView() {
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        FrameLayout errorView = new FrameLayout(this);
        errorView.setBackgroundColor(Color.WHITE);
        TextView textTitle = new TextView(this);
        textTitle.setText("出错了");
        textTitle.setGravity(Gravity.CENTER);
        textTitle.setTextColor(Color.BLACK);
        Paint textPaint = textTitle.getPaint();
        if (textPaint != null) {
            textPaint.setFakeBoldText(true);
        }
        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Pushes the title below the status bar so it is centred within the visible part of the
        // bar.
        lp1.topMargin = statusBarHeight;
        errorView.addView(textTitle, lp1);

        View bottomLine = new View(this);
        bottomLine.setBackgroundColor(ConvertUtils.parseColor("#333333"));
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lp2.gravity = Gravity.BOTTOM;
        errorView.addView(bottomLine, lp2);

        ImageView icon = new ImageView(this);
        icon.setImageResource(DrawableResources.daltavo_back_icon);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AopHelper.trackClick(v);
                finish();
            }
        });
        FrameLayout.LayoutParams backParams = new FrameLayout.LayoutParams((int) ConvertUtils.dp2px(20), (int) ConvertUtils.dp2px(20));
        backParams.topMargin = statusBarHeight + (int) ConvertUtils.dp2px(14);
        backParams.gravity = Gravity.LEFT;
        backParams.leftMargin = (int) ConvertUtils.dp2px(12);
        errorView.addView(icon, backParams);

        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ConvertUtils.dp2px(48) + statusBarHeight));
        // Needs mPageAdapter, which onCreate sets, so showErrorView must not run before onCreate
        // has chosen an adapter.
        View errorView2 = mPageAdapter.createErrorView(this, this.mRenderDelegate);
        if (errorView2 != null) {
            // The adapter may hand back a view that is still attached elsewhere; addView would
            // throw IllegalStateException for a view that already has a parent.
            if (errorView2.getParent() instanceof ViewGroup) {
                ((ViewGroup) errorView2.getParent()).removeView(errorView2);
            }
            rootLayout.addView(errorView2, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return rootLayout;
    }

    private View createLoadingView() {
        // May return null, in which case showLoadingView adds nothing.
        return this.mPageAdapter.createLoadingView(this);
    }

    @Override
    public JSONObject getActivityResult() {
        return mActivityResult;
    }

    @Override
    public final String getBiz() {
        // Business name derived from the bundle name, so it is only meaningful after onCreate has
        // read mach_bundle_name.
        return ConvertUtils.getBizName(mBundleName);
    }

    @Override
    public MPBundle getBundle() {
        return this.mBundle;
    }

    @Override
    public Context getSceneContext() {
        return this;
    }

    @Override
    public String getBundleName() {
        return this.mBundleName;
    }

    @Override
    public MachMap getMachData() {
        return this.mRenderData;
    }

    @Nullable
    @Override
    public String getDaltaVoBundleName() {
        return this.mBundleName;
    }

    @Override
    public String getName() {
        return this.mBundleName;
    }

    public MachMap getPageInfo() {
        return mPageInfo;
    }

    public AbstractRenderDelegate getRenderDelegate() {
        return mRenderDelegate;
    }

    @Override
    public FrameLayout getRootView() {
        // Returns the content container, not mRootView; in debug mode these differ and the
        // overlays go on mRootView.
        return this.mContainerView;
    }

    public MachMap getSchemeParams() {
        return this.mSchemeParams;
    }

    @Override
    public Map<String, MPBundle> getSubBundleMap() {
        return this.mSubBundleMap;
    }

    @Override
    public Map<String, Object> getTags(String page) {
        // The page argument is not used; every page reports the class name, with the bundle name
        // as both nickname and bundle.
        HashMap tags = new HashMap();
        tags.put("pageName", getClass().getName());
        tags.put("pageNickname", this.mBundleName);
        tags.put("pageBundle", this.mBundleName);
        return tags;
    }

    @Override
    public String getTechStack() {
        return "mach";
    }

    @Override
    public Uri getUri() {
        return mUri;
    }

    @Override
    public void hideErrorView() {
        // Detaches but keeps the instance so the next showErrorView reuses it.
        View view = this.mErrorView;
        if (view != null && (view.getParent() instanceof ViewGroup)) {
            ((ViewGroup) this.mErrorView.getParent()).removeView(this.mErrorView);
        }
    }

    @Override
    public void hideLoadingView() {
        View view = this.mLoadingView;
        if (view != null && (view.getParent() instanceof ViewGroup)) {
            ((ViewGroup) this.mLoadingView.getParent()).removeView(this.mLoadingView);
        }
    }

    public void initTheme() {
    }

    /**
     * Returns false whenever the delegate or its instance is missing; otherwise the instance
     * decides for the current bundle.
     */
    @Override
    public boolean isJsThread() {
        AbstractRenderDelegate abstractRenderDelegate = this.mRenderDelegate;
        if (abstractRenderDelegate != null) {
            MPInstance instance = abstractRenderDelegate.mInstance;
            if (instance != null) {
                return instance.isJsThread(getBundle());
            }
        }
        return false;
    }

    /**
     * Records resultCode (default 0) and resultData from the intent extras, not from the
     * resultCode argument, then reflectively calls onActivityResult(Intent) on the Router module.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        try {
            this.mActivityResult = new JSONObject();
            if (intent != null) {
                this.mActivityResult.put("resultCode", intent.getIntExtra("resultCode", 0));
                this.mActivityResult.put("resultData", intent.getStringExtra("resultData"));
                MPModule module = this.mRenderDelegate.getModule("Router");
                Method method = module.getClass().getDeclaredMethod("onActivityResult", Intent.class);
                method.invoke(module, intent);
            }
        } catch (Exception e) {
            LogUtils2.logDaltavoSdk("onActivityResult数据异常！");
        }
        AbstractRenderDelegate abstractRenderDelegate = this.mRenderDelegate;
        if (abstractRenderDelegate != null) {
            abstractRenderDelegate.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onBundleLoadFailed(CacheException cacheException) {
    }

    @Override
    public void onBundleLoadSuccess(MPBundle mPBundle) {
        this.mBundle = mPBundle;
    }

    /**
     * Setup order: parameters, super.onCreate, adapter, environment check, delegate, theme, root
     * view, content view, then min version and delegate onCreate. The early exits still call
     * super.onCreate before finish, because Activity requires super.onCreate on every path.
     */
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (getIntent() == null || getIntent().getData() == null) {
            LogUtils2.logDaltavoSdk("Uri参数为空 | Mach Pro页面启动失败！");
            super.onCreate(bundle);
            finish();
            return;
        }
        Uri data = getIntent().getData();
        if (this.mUri == null) {
            this.mUri = data;
        }
        String queryParameter = data.getQueryParameter("mach_bundle_name");
        this.mBundleName = queryParameter;
        // isEmpty rejects both a missing parameter and an empty value.
        if (TextUtils.isEmpty(queryParameter)) {
            LogUtils2.logDaltavoSdk("BundleName参数为空 | Mach Pro页面启动失败！");
            super.onCreate(bundle);
            finish();
            return;
        }
        // Runs before super.onCreate so the scheme params and render data are ready before any
        // fragment restore or later step reads them.
        initParams(data);
        super.onCreate(bundle);
        StatusBarUtils.setStatusBarDarkMode(this, true);
        MPPageAdapter createPageAdapter = DaltaVoManager.getInstance().createPageAdapter(data.toString());
        this.mPageAdapter = createPageAdapter;
        // Falls back to the default adapter so the loading and error view builders always have an
        // adapter.
        if (createPageAdapter == null) {
            this.mPageAdapter = new MPPageAdapterDefault();
        }
        // Checked here because initRootView reads the debug flag from this environment info and
        // would fail without it.
        if (DaltaVoManager.getInstance().getEnvInfo() == null) {
            LogUtils2.logDaltavoSdk("环境变量为空 | Mach Pro页面启动失败！");
            finish();
            return;
        }
        // The delegate is built before the root view, so its scheme params already include the
        // query parameters copied by initParams.
        initRenderDelegate();
        initTheme();
        initRootView();
        setContentView(this.mRootView);
        String queryParameter2 = data.getQueryParameter("mach_min_version");
        this.minVersion = queryParameter2;
        AbstractRenderDelegate abstractRenderDelegate = this.mRenderDelegate;
        if (abstractRenderDelegate != null) {
            // Set before delegate onCreate so the minimum version is known when the delegate
            // starts its work.
            abstractRenderDelegate.setMinVersion(queryParameter2);
            this.mRenderDelegate.onCreate();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown is posted to the main handler, so it runs after the current message; nulling
        // the delegate afterwards makes the later null checks skip it.
        ConvertUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                AbstractRenderDelegate abstractRenderDelegate = MPActivity.this.mRenderDelegate;
                if (abstractRenderDelegate != null) {
                    abstractRenderDelegate.onDestroy();
                    MPActivity.this.mRenderDelegate = null;
                }
            }
        });
    }

    @Override
    public void onJSError(Throwable error) {
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AbstractRenderDelegate abstractRenderDelegate = this.mRenderDelegate;
            if (abstractRenderDelegate != null) {
                // A back key is consumed only when the page's BackPressModule reports it handled
                // the press; otherwise normal back handling, usually finishing, applies.
                MPModule backPressModule = abstractRenderDelegate
                    .getModule("BackPressModule");
                if (backPressModule instanceof MPBackPressModule) {
                    if (((MPBackPressModule) backPressModule).onBackPress()) {
                        return true;
                    }
                }
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.mRenderDelegate != null) {
            this.mRenderDelegate.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.mRenderDelegate != null) {
            this.mRenderDelegate.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.mRenderDelegate != null) {
            this.mRenderDelegate.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.mRenderDelegate != null) {
            this.mRenderDelegate.onStop();
        }
    }

    @Override
    public void onSubBundleLoadFailed(String bundleName, CacheException cacheException) {
    }

    @Override
    public void onSubBundleLoadSuccess(MPBundle bundle) {
        // Null bundles are ignored, so the map never gains a null entry.
        if (bundle == null) {
            return;
        }
        if (this.mSubBundleMap == null) {
            this.mSubBundleMap = new HashMap<>();
        }
        this.mSubBundleMap.put(bundle.getBundleName(), bundle);
    }

    @Override
    public void onTrimMemory(int level) {
        // Clears the bundle loader cache and the loaded gundam bundles at every trim level, not
        // only at severe ones.
        super.onTrimMemory(level);
        BundleLoader.getInstance().trimMemory();
        MPGundamStoreManager.getInstance().clearLoadedBundles();
    }

    @Override
    public void reload() {
        // When the root holds three children, the one at index 2, the last added and topmost, is
        // removed before rebuilding.
        if (this.mRootView.getChildCount() == 3) {
            this.mRootView.removeViewAt(2);
        }
        ConvertUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                MachMap machMap = null;
                if (MPActivity.this.mRenderDelegate != null) {
                    // Copies the current environment before the old delegate is destroyed so the
                    // new delegate starts with the same environment; the copy stays null if there
                    // was no delegate.
                    machMap = new MachMap(MPActivity.this.mRenderDelegate.getCurrentEnv());
                    if (MPActivity.this.mSubBundleMap != null) {
                        MPActivity.this.mSubBundleMap.clear();
                    }
                    MPActivity.this.mRenderDelegate.onDestroy();
                    MPActivity.this.mRenderDelegate = null;
                }
                // initRenderDelegate always assigns a new delegate, so the block below always runs
                // and drives create, start and resume to match a page that is already showing.
                MPActivity.this.initRenderDelegate();
                if (MPActivity.this.mRenderDelegate != null) {
                    MPActivity.this.mRenderDelegate.setCurrentEnv(machMap);
                    MPActivity.this.mRenderDelegate.setCurrentData(MPActivity.this.mRenderData);
                    MPActivity.this.mRenderDelegate.setMinVersion(MPActivity.this.minVersion);
                    MPActivity.this.mRenderDelegate.onCreate();
                    MPActivity.this.mRenderDelegate.onStart();
                    MPActivity.this.mRenderDelegate.onResume();
                }
            }
        });
    }

    public void setPageInfo(MachMap machMap) {
        this.mPageInfo = machMap;
    }

    @Override
    public void showErrorView() {
        // Lazy creation needs mPageAdapter, which onCreate sets.
        if (this.mErrorView == null) {
            this.mErrorView = createErrorView();
        }
        View view = this.mErrorView;
        if (view != null) {
            // Detaching first means repeated calls re-add one instance on top of the root instead
            // of adding duplicates.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) this.mErrorView.getParent()).removeView(this.mErrorView);
            }
            this.mRootView.addView(this.mErrorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void showLoadingView() {
        if (this.mLoadingView == null) {
            // Lazy creation needs mPageAdapter, which onCreate sets.
            this.mLoadingView = createLoadingView();
        }
        View view = this.mLoadingView;
        if (view != null) {
            // Same detach-then-add pattern as showErrorView; the loading view ends up above
            // earlier children.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) this.mLoadingView.getParent()).removeView(this.mLoadingView);
            }
            this.mRootView.addView(this.mLoadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Copies every query parameter into mSchemeParams as strings. For a repeated key,
     * getQueryParameter returns only its first value, so ?a=1&a=2 stores a as "1".
     */
    private void initParams(Uri uri) {
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        if (queryParameterNames != null && queryParameterNames.size() > 0) {
            this.mSchemeParams = new MachMap();
            for (String key : queryParameterNames) {
                this.mSchemeParams.put(key, uri.getQueryParameter(key));
            }
        }
        if (getIntent() != null) {
            // Extras become the render data even when there are none; whatever the converter
            // returns for null extras is stored as is.
            this.mRenderData = ConvertUtils.toMachMap(getIntent().getExtras());
        }
    }

    /**
     * Each call makes a new delegate whose scheme params hold the full URI under "scheme" and,
     * when present, the query map under "schemeParams".
     */
    private void initRenderDelegate() {
        this.mRenderDelegate = new MPRenderDelegate(this);
        MachMap machMap = new MachMap();
        Uri data = getIntent().getData();
        machMap.put("scheme", data == null ? null : data.toString());
        if (this.mSchemeParams != null) {
            machMap.put("schemeParams", this.mSchemeParams);
        }
        this.mRenderDelegate.setSchemeParams(machMap);
    }

    /**
     * In debug mode the page content goes into an inner container and the debug reporter is bound
     * to the outer root; otherwise content and overlays share one FrameLayout.
     */
    private void initRootView() {
        this.mRootView = new FrameLayout(this);
        if (DaltaVoManager.getInstance().getEnvInfo().debug) {
            this.mContainerView = new FrameLayout(this);
            this.mRootView.addView(this.mContainerView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
            MPDebugReporter.bindTestEnv(this, this.mRootView, this.mBundleName);
            return;
        }
        this.mContainerView = this.mRootView;
    }

    /**
     * Always tags the bundle name. For a gundam bundle with a gundam_id parameter, ffp_business
     * becomes "gundam_" plus the id, so gundam_id=12 gives "gundam_12". For the channel-list
     * bundle, a non-empty specialScene value is used as is.
     */
    @Override
    @NonNull
    public Map<String, Object> ffpTags() {
        Map<String, Object> tags = new HashMap<>();
        tags.put("__ffpbundle", mBundleName);
        if (mBundleName.startsWith("mach_pro_sailor_gundam_") && mSchemeParams.containsKey(MP_GUNDAM_ID)) {
            String gundamId = String.valueOf(mSchemeParams.get(MP_GUNDAM_ID));
            if (!TextUtils.isEmpty(gundamId)) {
                tags.put("ffp_business", "gundam_" + gundamId);
            }
        } else if (mBundleName.startsWith("mach_pro_sailor_c_channel_list_main")) {
            if (mSchemeParams.containsKey(SPECIAL_SCENE)) {
                String specialScene = String.valueOf(mSchemeParams.get(SPECIAL_SCENE));
                if (!TextUtils.isEmpty(specialScene)) {
                    tags.put("ffp_business", specialScene);
                }
            }
        }
        return tags;
    }
}
