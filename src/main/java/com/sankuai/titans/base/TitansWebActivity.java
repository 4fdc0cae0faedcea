package com.sankuai.titans.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.dianping.titans.js.JsHost;
import com.sankuai.titans.protocol.context.ITitansContainerContext;
import com.sankuai.titans.protocol.services.IContainerProvider;
import com.sankuai.titans.protocol.webcompat.IWebView;
import com.sankuai.titans.protocol.webcompat.elements.ITitleBar;
import com.sankuai.titans.protocol.webcompat.jshost.OnActivityFinishListener;
import com.sankuai.titans.result.TitansPermissionUtil;

/**
 * The web container page: it hosts one TitansFragment, whose arguments are the query parameters of
 * the page's scheme url and its string extras (the web url under the container adapter's parameter
 * name, switches such as "notitlebar"). A page that is an IContainerProvider makes its own choices.
 */
public class TitansWebActivity extends FragmentActivity implements ITitansContainerContext, JsHost {

    private TitansFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = new Bundle();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String) {
                    args.putString(key, (String) value);
                }
            }
        }
        Uri data = getIntent().getData();
        if (data != null && data.isHierarchical()) {
            for (String name : data.getQueryParameterNames()) {
                args.putString(name, data.getQueryParameter(name));
            }
        }
        FrameLayout root = new FrameLayout(this);
        fragment = (TitansFragment) getSupportFragmentManager().findFragmentByTag("titans_fragment");
        root.setId(fragment != null ? fragment.getId() : View.generateViewId());
        setContentView(root);
        if (fragment == null) {
            fragment = TitansFragment.newInstance(args,
                    this instanceof IContainerProvider ? ((IContainerProvider) this).getIContainerAdapter() : null);
            getSupportFragmentManager().beginTransaction().add(root.getId(), fragment, "titans_fragment").commitNow();
        }
    }

    @Override
    public void dismissLoading() {
        fragment.dismissLoading();
    }

    @Override
    public IWebView getWebView() {
        return fragment.getWebView();
    }

    @Override
    public ITitleBar getTitleBar() {
        return fragment.getTitleBar();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getUrl() {
        return fragment.getUrl();
    }

    @Override
    public void loadUrl(String url) {
        fragment.loadUrl(url);
    }

    @Override
    public void loadJs(String js) {
        fragment.loadJs(js);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TitansPermissionUtil.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A JS handler started the request through this page (its host): the page's bridge takes it.
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (fragment == null || !fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        OnActivityFinishListener listener = fragment == null ? null : fragment.getActivityFinishListener();
        if (listener != null) {
            listener.onActivityFinish(this);
        }
        super.finish();
    }
}
