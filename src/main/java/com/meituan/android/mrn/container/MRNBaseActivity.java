package com.meituan.android.mrn.container;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.facebook.react.MRNRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.meituan.android.common.weaver.interfaces.ffp.IFFPPageMRN;
import com.meituan.android.mrn.engine.BundleConfig;
import com.meituan.android.mrn.engine.BundleInstance;
import com.meituan.android.mrn.engine.BundlePreloadHelper;
import com.meituan.android.mrn.engine.InstanceState;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.engine.MRNInstanceManager;
import com.meituan.android.mrn.utils.LoganLogger;

import java.util.ArrayList;

/**
 * The React Native page container: its page is named by the query of the intent's URI (mrn_biz, mrn_entry,
 * mrn_component) and runs the installed bundle rn_&lt;biz&gt;_&lt;entry&gt;, on the instance pre-rendered for it when
 * one is alive, else on a new one. The instance ends with the last page that shows it.
 */
public class MRNBaseActivity extends FragmentActivity implements MRNContainer, IFFPPageMRN, DefaultHardwareBackBtnHandler {
    /** Read by the first-frame monitor's page stack to see that the container is there. */
    public static int r;

    private MRNRootView rootView;
    private BundleInstance instance;
    private BundleConfig bundleConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = new MRNRootView(this);
        setContentView(rootView);
        String bundleName = "rn_" + mrnBiz() + "_" + mrnEntry();
        bundleConfig = MRNBundleManager.createInstance(this).getBundle(bundleName, null);
        instance = BundlePreloadHelper.takeAliveInstance(bundleName);
        if (instance == null) {
            instance = BundlePreloadHelper.createInstance(this, bundleName);
            MRNInstanceManager.getInstance().addInstance(instance);
            reload();
        }
        instance.state = InstanceState.USED;
        instance.addContainer(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance != null) {
            instance.removeContainer(this);
            if (instance.getPageCount() == 0) {
                BundlePreloadHelper.releaseInstance(instance);
            }
        }
    }

    @Override
    public void reload() {
        if (bundleConfig == null || !instance.load(bundleConfig, null)) {
            LoganLogger.logWithArgs("[MRNBaseActivity@reload]", "bundle not loaded", getBundleUrl());
            showErrorView();
        }
    }

    private String query(String name) {
        Uri uri = getIntent() == null ? null : getIntent().getData();
        return uri == null || !uri.isHierarchical() ? null : uri.getQueryParameter(name);
    }

    @Override
    public boolean isMRNPage() {
        return true;
    }

    @Override
    public String mrnBiz() {
        return query("mrn_biz");
    }

    @Override
    public String mrnEntry() {
        return query("mrn_entry");
    }

    @Override
    public String mrnComponent() {
        return query("mrn_component");
    }

    @Override
    public String getPageName() {
        return mrnComponent();
    }

    /** The source URL of the script the page's instance runs; null before it ran one. */
    @Override
    public String getBundleUrl() {
        ReactContext context = instance == null ? null : instance.getReactContext();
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

    /** Hides the page (the first commit's error view, ErrorViewRunnable, waits on its resource tables). */
    @Override
    public void showErrorView() {
        rootView.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingView() {
        rootView.setVisibility(View.INVISIBLE);
    }
}
