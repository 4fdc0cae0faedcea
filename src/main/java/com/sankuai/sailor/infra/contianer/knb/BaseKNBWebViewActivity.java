/*
 * Web container activity built on TitansWebActivity. onCreate reads the inner_url, notitlebar and
 * noLoading query parameters from the launching intent's data URI into fields. The adapter from
 * getIContainerAdapter reads those fields to choose the loading view and supplies the URL
 * parameter name, the scheme and the title bar settings. Subclasses supply a title bar or loading
 * view by overriding the two factory methods, which return null here. getRouterUrl resolves a
 * title from the stored inner URL.
 */
package com.sankuai.sailor.infra.contianer.knb;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.infra.base.router.RouterTitles;
import com.sankuai.sailor.infra.provider.ServiceProvider;
import com.sankuai.titans.base.LoadingViewTemplate;
import com.sankuai.titans.base.TitansWebActivity;
import com.sankuai.titans.protocol.services.IContainerAdapter;
import com.sankuai.titans.protocol.services.IContainerProvider;
import com.sankuai.titans.protocol.webcompat.elements.ILoadingViewTemplate;
import com.sankuai.titans.protocol.webcompat.elements.ITitleBar;
import com.sankuai.titans.protocol.webcompat.elements.ITitleBarUISettings;
import com.sankuai.titans.protocol.webcompat.jshost.OnActivityFinishListener;

public class BaseKNBWebViewActivity extends TitansWebActivity implements IContainerProvider {
    private static final String TAG = "BaseKNBWebViewActivity";
    public String innerUrl;
    /**
     * "1" means hide the title bar. This becomes null when the parameter is absent, because
     * getQueryParameter returns null for a missing key.
     */
    public String noTitleBar = "";
    public String noLoading = "";

    @Override
    @NonNull
    public final IContainerAdapter getIContainerAdapter() {
        IContainerAdapter adapter = new IContainerAdapter() {

            @Override
            public ILoadingViewTemplate getLoadingViewTemplate() {
                // A custom loading view is used only when notitlebar is "1" and noLoading is not
                // "1". For example, notitlebar=1 alone yields the subclass template, or
                // DefaultLoadingViewTemplate when the subclass returns null.
                if (!"1".equals(noTitleBar)) {//如果有标题栏，使用titans默认的loading
                    return null;
                }
                if ("1".equals(noLoading)) {
                    return null;
                }
                LoadingViewTemplate template = createLoadingViewTemplate();
                return template != null ? template : new DefaultLoadingViewTemplate();
            }

            @Override
            public ITitleBarUISettings getTitansUISettings() {
                return new BaseKNBWebViewTitleBarSettings();
            }

            @Override
            public ITitleBar getTitleBar(Context context) {
                return createTitleBar();
            }

            @Override
            public String h5UrlParameterName() {
                // Same parameter name that onCreate reads the H5 URL from.
                return "inner_url";
            }

            @Override
            public String scheme() {
                ServiceProvider.getMonitor();
                return "sailord://app.example/browser";
            }

            @Override
            public OnActivityFinishListener getActivityFinishListener() {
                return null;
            }

            @Override
            public boolean isShowTitleBarOnReceivedError() {
                return true;
            }
        };
        return adapter;
    }

    /**
     * Subclass hook for the adapter's getTitleBar; null here.
     */
    public ITitleBar createTitleBar() {
        return null;
    }

    /**
     * Subclass hook; a null result makes the adapter fall back to DefaultLoadingViewTemplate.
     */
    public LoadingViewTemplate createLoadingViewTemplate() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.sankuai.sailor.infra.contianer.knb.utils.StatusBarHelper.setStatusBarStyle(this);
        try {
            String innerUrl = getIntent().getData().getQueryParameter("inner_url");
            // 去掉 inner_url 中的查询参数
            this.innerUrl = Uri.parse(innerUrl).buildUpon().clearQuery().build().toString();
        } catch (Exception e) {
            SailorUtils.logWithTag(TAG, "parse url error " + e.getMessage());
        }

        try {
            // Both values come from the same data URI; if it throws, both keep their earlier
            // values.
            this.noTitleBar = Uri.parse(getIntent().getData().toString()).getQueryParameter("notitlebar");
            this.noLoading = Uri.parse(getIntent().getData().toString()).getQueryParameter("noLoading");
        } catch (Exception e) {
            SailorUtils.logWithTag(TAG, "updateTitleBarValue " + e.getMessage());
        }
    }

    /**
     * innerUrl is null before onCreate or after a parse failure.
     */
    public final String getRouterUrl() {
        return RouterTitles.resolveTitle(this, innerUrl);
    }

}
