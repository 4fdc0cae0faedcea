package com.meituan.android.mrn.container;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.facebook.react.MRNRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.meituan.android.common.weaver.interfaces.ffp.IFFPPageMRN;
import com.meituan.android.mrn.component.skeleton.SkeletonView;
import com.meituan.android.mrn.engine.BundleConfig;
import com.meituan.android.mrn.engine.BundleInstance;
import com.meituan.android.mrn.engine.BundlePreloadHelper;
import com.meituan.android.mrn.engine.InstanceState;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.engine.MRNInstanceManager;
import com.meituan.android.mrn.router.PathUtils;
import com.meituan.android.mrn.utils.LoganLogger;
import com.meituan.android.mrn.utils.StreamUtils;
import com.sankuai.sailor.infra.LayoutResources;

import java.util.ArrayList;

/**
 * The React Native page container: its page is named by the query of the intent's URI (mrn_biz, mrn_entry,
 * mrn_component) and runs the installed bundle rn_&lt;biz&gt;_&lt;entry&gt;, on the instance pre-rendered for it when
 * one is alive, else on a new one. The instance ends with the last page that shows it. While the bundle loads the
 * page shows its loading view; when it cannot run, its error view (ErrorViewRunnable), whose retry loads it again.
 * When it stops, it keeps its exit report (MRNPageMonitor).
 */
public class MRNBaseActivity extends FragmentActivity implements MRNContainer, IFFPPageMRN, DefaultHardwareBackBtnHandler {
    /** Read by the first-frame monitor's page stack to see that the container is there. */
    public static int r;

    /** The page's views, over its React root: the loading view, and the error view once a load failed. */
    public FrameLayout rootContainer;
    public View loadingView;
    public View errorView;
    /** No page of this app shows a skeleton. */
    public SkeletonView skeletonView;
    public long showStartTime;
    public PageController pageController;
    public int retryCount;
    /** The instance that runs the page's bundle. */
    public BundleInstance pageLoader;
    /** The page's state for its exit report, kept when the page stops. */
    public MRNPageMonitor pageMonitor;

    private MRNRootView rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootContainer = new FrameLayout(this);
        rootView = new MRNRootView(this);
        rootContainer.addView(rootView);
        loadingView = LayoutInflater.from(this).inflate(LayoutResources.mrn_common_loading_layout, rootContainer, false);
        rootContainer.addView(loadingView);
        setContentView(rootContainer);
        pageController = new PageController(this);
        pageMonitor = new MRNPageMonitor(this, bundleName(), mrnComponent());
        pageLoader = BundlePreloadHelper.takeAliveInstance(bundleName());
        if (pageLoader == null) {
            pageLoader = BundlePreloadHelper.createInstance(this, bundleName());
            MRNInstanceManager.getInstance().addInstance(pageLoader);
            reload();
        } else {
            runOnUiThread(new ErrorViewRunnable(this, 2));
        }
        pageLoader.state = InstanceState.USED;
        pageLoader.addContainer(this);
    }

    private String bundleName() {
        return getBundleName(getIntent() == null ? null : getIntent().getData());
    }

    /** The bundle that an MRN page's URL names: rn_&lt;mrn_biz&gt;_&lt;mrn_entry&gt;; null when it names none. */
    public static String getBundleName(Uri pageUri) {
        PathUtils path = new PathUtils(pageUri);
        if (TextUtils.isEmpty(path.getBiz()) || TextUtils.isEmpty(path.getEntry())) {
            return null;
        }
        return "rn_" + path.getBiz() + "_" + path.getEntry();
    }

    @Override
    protected void onStop() {
        super.onStop();
        pageMonitor.errorCode = pageController.getErrorCode();
        pageMonitor.appInBackground = StreamUtils.isAppInBackground(this);
        pageMonitor.recordPageInfoInBackgroundOnStop(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pageLoader != null) {
            pageLoader.removeContainer(this);
            if (pageLoader.getPageCount() == 0) {
                BundlePreloadHelper.releaseInstance(pageLoader);
            }
        }
    }

    /** Loads the newest installed bundle of the page (installed since a failed load, on a retry). */
    @Override
    public void reload() {
        showLoadingView();
        BundleConfig bundleConfig = MRNBundleManager.createInstance(this).getBundle(bundleName(), null);
        if (bundleConfig == null || !pageLoader.load(bundleConfig, null)) {
            pageController.setErrorCode(bundleConfig == null
                    ? PageController.ERROR_BUNDLE_MISSING : PageController.ERROR_BUNDLE_NOT_RUN);
            LoganLogger.logWithArgs("[MRNBaseActivity@reload]", "bundle not loaded", bundleName());
            showErrorView();
            return;
        }
        pageController.setErrorCode(0);
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        runOnUiThread(new ErrorViewRunnable(this, 2));
    }

    /** The page this container shows, named by its URL. */
    public ContainerDelegate getContainerDelegate() {
        return new ContainerDelegate(new PathUtils(getIntent() == null ? null : getIntent().getData()));
    }

    @Override
    public boolean isMRNPage() {
        return true;
    }

    @Override
    public String mrnBiz() {
        return getContainerDelegate().getPathUtils().getBiz();
    }

    @Override
    public String mrnEntry() {
        return getContainerDelegate().getPathUtils().getEntry();
    }

    @Override
    public String mrnComponent() {
        return getContainerDelegate().getPathUtils().getComponent();
    }

    @Override
    public String getPageName() {
        return mrnComponent();
    }

    /** The source URL of the script the page's instance runs; null before it ran one. */
    @Override
    public String getBundleUrl() {
        ReactContext context = pageLoader == null ? null : pageLoader.getReactContext();
        return context == null || !context.hasCatalystInstance() ? null : context.getCatalystInstance().getSourceURL();
    }

    @Override
    public MRNRootView getReactRootView() {
        return rootView;
    }

    @Override
    public DefaultHardwareBackBtnHandler getBackButtonHandler() {
        return this;
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public Bundle getLaunchOptions() {
        Bundle extras = getIntent() == null ? null : getIntent().getExtras();
        return extras == null ? new Bundle() : extras;
    }

    @Override
    public ArrayList getPageStack() {
        return new ArrayList();
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public void showErrorView() {
        runOnUiThread(new ErrorViewRunnable(this, 1));
    }

    @Override
    public void showLoadingView() {
        showStartTime = System.currentTimeMillis();
        runOnUiThread(new ErrorViewRunnable(this, 0));
    }
}
