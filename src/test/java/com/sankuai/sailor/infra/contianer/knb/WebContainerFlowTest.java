package com.sankuai.sailor.infra.contianer.knb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.sankuai.sailor.infra.contianer.knb.scheme.BrowserSchemeHandler;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sankuai.waimai.router.core.UriCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A web address the app routes goes to its browser page: BrowserSchemeHandler wraps it in
 * sailord://app.example/browser?inner_url=..., the manifest gives that to BaseKNBWebViewActivity, and the
 * page loads the address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class WebContainerFlowTest {

    @Test
    public void webAddressOpensInTheBrowserPage() {
        Application app = RuntimeEnvironment.getApplication();
        int[] code = new int[1];
        new BrowserSchemeHandler().handle(new DefaultUriRequest(app, "https://courier.example/help?id=7"),
                new UriCallback() {
                    @Override
                    public void onNext() {
                    }

                    @Override
                    public void onComplete(int resultCode) {
                        code[0] = resultCode;
                    }
                });
        assertEquals(200, code[0]);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ResolveInfo page = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(BaseKNBWebViewActivity.class.getName(), page.activityInfo.name);

        BaseKNBWebViewActivity activity = Robolectric.buildActivity(BaseKNBWebViewActivity.class, intent).setup().get();
        WebView webView = (WebView) activity.getWebView().getView();
        assertEquals("https://courier.example/help?id=7", shadowOf(webView).getLastLoadedUrl());
        assertEquals("https://courier.example/help", activity.innerUrl);
    }

    @Test
    public void pageWithoutTitleBarShowsLoadingUntilLoaded() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sailord://app.example/browser?notitlebar=1&inner_url="
                + Uri.encode("https://courier.example/help")));
        BaseKNBWebViewActivity activity = Robolectric.buildActivity(BaseKNBWebViewActivity.class, intent).setup().get();
        WebView webView = (WebView) activity.getWebView().getView();
        ViewGroup content = (ViewGroup) webView.getParent();
        assertEquals(2, content.getChildCount());
        assertTrue(((ViewGroup) content.getChildAt(1)).getChildAt(0) instanceof ProgressBar);

        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://courier.example/help");
        assertEquals(1, content.getChildCount());
    }
}
