/*
 * Plain WebView screen that loads the page named by the url query parameter of its launch URI,
 * shows an optional title and reports the outcome to FoodDeliveryMonitor. onCreate binds the views
 * and installs a WebViewClient that retries main-frame failures and shows the error view. It also
 * installs a WebChromeClient that drives the progress bar and reports the first full load. The
 * host, path and url fields filled from the launch URI serve as report tags in all these
 * callbacks. The lifecycle overrides forward pause, resume and destroy to webView, and back steps
 * through web history before leaving.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.knb;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.baseadapter.Id;
import com.sankuai.sailor.baseadapter.Layout2;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.monitor.FoodDeliveryMonitor;
import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

public class WebViewActivity extends FragmentActivity {
  /**
   * Makes the success report go out once per activity, even when progress reaches 100 again after
   * a reload or navigation.
   */
  public boolean pageLoaded = false;
  /**
   * host, path and url start empty and are filled only when the launch URI has a url parameter.
   */
  public String host = "";
  public String path = "";
  public String url = "";
  public WebView webView;
  public View errorView;
  public ProgressBar progressBar;
  public ImageView backImage;
  public TextView titleView;
  /**
   * Counts main-frame error reloads; it goes back to 0 only when the limit is hit and the error
   * view is shown.
   */
  public int retryCount = 0;
  public Button containerButton;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(Layout2.activity_web_view);
    SailorUtils.logWithTag("WebViewActivity", "WebViewActivity onCreate");
    webView = findViewById(Id.web_view);
    errorView = findViewById(Id.error_view);
    containerButton = findViewById(Id.container_button);
    errorView.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        AopHelper.onViewClicked(v);
        // With no url the tap does nothing and the error view stays visible.
        if (!TextUtils.isEmpty(url)) {
          webView.loadUrl(url);
          errorView.setVisibility(View.GONE);
        }
      }
    });
    final TextPackageManager textPackageManager = I18nFacade.getProductClient(
            "7",
            "zte7ghmmjk"
    );
    // The button keeps its layout text unless the client exists and has a non-empty translation
    // for the key.
    if(textPackageManager!=null && !TextUtils.isEmpty(textPackageManager.translate("basic_address_refreshbutton"))) {
      final String text = textPackageManager.translate("basic_address_refreshbutton");
      containerButton.setText(text);
    }
    progressBar = findViewById(Id.progress);
    backImage = findViewById(Id.image_back);
    titleView = findViewById(Id.title_tv);
    backImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        AopHelper.onViewClicked(v);
        WebViewActivity.this.finish();
      }
    });
    WebSettings webSettings = webView.getSettings();
    //打开js功能
    webSettings.setJavaScriptEnabled(true);
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Only main-frame errors are handled; a failing image or script triggers neither a retry
        // nor the error view.
        if (request.isForMainFrame()) {
          if (!TextUtils.isEmpty(url)) {
            // Errors 1 to 20 each raise retryCount and reload silently; the 21st sees 20 and falls
            // through to show the error view and send a type 3 report with the error code.
            if (retryCount < 20) {
              ++retryCount;
              webView.loadUrl(url);
              androidx.activity.LogStrings.logAppended(new StringBuilder("webView.loadUrl "), url, "WebViewActivity");
              return;
            }
          }
          retryCount = 0;
          errorView.setVisibility(View.VISIBLE);
          SailorUtils.logWarnWithTag("WebViewActivity", "webView.loadUrl error " + url);
          HashMap<String, String> tags = new HashMap<>();
          tags.put("type", "3");
          tags.put("errorInfo", "" + error.getErrorCode());
          tags.put("status", "0");
          tags.put("host", host);
          tags.put("path", path);
          tags.put("url", url);
          FoodDeliveryMonitor.getInstance().report("outsidelinksWebSucOrErrorCount", 1.0F, tags);
        }
      }

      @Override
      public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        int statusCode = errorResponse.getStatusCode();
        // This callback does not check isForMainFrame, so a 404 or 500 on any resource shows the
        // error view and sends a type 4 report; other status codes are only logged.
        if (404 == statusCode || 500 == statusCode) {
          errorView.setVisibility(View.VISIBLE);
          HashMap<String, String> tags = new HashMap<>();
          tags.put("type", "4");
          tags.put("errorInfo", "" + statusCode);
          tags.put("status", "0");
          tags.put("host", host);
          tags.put("path", path);
          tags.put("url", url);
          FoodDeliveryMonitor.getInstance().report("outsidelinksWebSucOrErrorCount", 1.0F, tags);
        }
        SailorUtils.logWithTag("WebViewActivity", "Http Status code=" + errorResponse.getStatusCode());
      }
    });
    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public final void onProgressChanged(WebView view, int newProgress) {
        progressBar.setProgress(newProgress);
        // At 100 the bar hides; any lower value shows it again, so a later navigation brings it
        // back.
        if (newProgress == 100) {
          progressBar.setVisibility(View.GONE);
          SailorUtils.logWithTag("WebViewActivity", "WebViewActivity loadUrl success");
          if (!pageLoaded) {
            pageLoaded = true;
            // status 1 marks success on the same metric where failures carry status 0 and a type
            // code.
            HashMap<String, String> tags = com.alibaba.android.bindingx.core.internal.b.mapOf("status", "1");
            tags.put("host", host);
            tags.put("path", path);
            tags.put("url", url);
            FoodDeliveryMonitor.getInstance().report("outsidelinksWebSucOrErrorCount", 1.0F, tags);
          }
        } else {
          progressBar.setVisibility(View.VISIBLE);
        }
      }
    });
    Intent intent = getIntent();
    Uri data = intent.getData();
    // Without data or a non-empty url parameter the screen sends a type 1 report and closes
    // itself.
    if (data != null && !TextUtils.isEmpty(data.getQueryParameter("url"))) {
      url = data.getQueryParameter("url");
      String title = data.getQueryParameter("title");
      // host and path come from url as returned by getQueryParameter, which is decoded once; for
      // ?url=https%3A%2F%2Fa.com%2Fp this gives host a.com and path /p.
      Uri uri = Uri.parse(url);
      host = uri.getHost();
      path = uri.getPath();
      try {
        if (!TextUtils.isEmpty(title)) {
          String titleUe = URLDecoder.decode(title, "UTF-8");
          titleView.setText(titleUe);
        }
        // A second decode runs before loading, so a plus sign still in url turns into a space: a+b
        // is loaded as a b.
        String urlUe = URLDecoder.decode(url, "UTF-8");
        webView.loadUrl(urlUe);
        SailorUtils.logWithTag("WebViewActivity", "WebViewActivity loadUrl url=" + urlUe);
        HashMap<String, String> tags = new HashMap<>();
        tags.put("host", host);
        tags.put("path", path);
        tags.put("url", url);
        // slOutsidelinksCount counts every load attempt, apart from the success or failure metric.
        FoodDeliveryMonitor.getInstance().report("slOutsidelinksCount", 1.0F, tags);
      } catch (UnsupportedEncodingException e) {
        SailorUtils.logWithTag("WebViewActivity", "WebViewActivity loadUrl error");
        HashMap<String, String> tags = new HashMap<>();
        tags.put("type", "2");
        tags.put("errorInfo", e.getLocalizedMessage());
        tags.put("status", "0");
        tags.put("host", host);
        tags.put("path", path);
        tags.put("url", url);
        FoodDeliveryMonitor.getInstance().report("outsidelinksWebSucOrErrorCount", 1.0F, tags);
      }
    } else {
      SailorUtils.logWithTag("WebViewActivity", "WebViewActivity loadUrl data=null");
      HashMap<String, String> tags = new HashMap<>();
      tags.put("type", "1");
      tags.put("errorInfo", "data=null");
      tags.put("status", "0");
      tags.put("host", host);
      tags.put("path", path);
      tags.put("url", url);
      FoodDeliveryMonitor.getInstance().report("outsidelinksWebSucOrErrorCount", 1.0F, tags);
      finish();
    }
  }

  @Override
  public final void onBackPressed() {
    // Back steps through the page's own history first and leaves the screen only from the first
    // page.
    if(webView.canGoBack()) {
      webView.goBack();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    // destroy runs after super.onDestroy and releases the WebView once the activity is gone.
    if (webView != null) {
      webView.destroy();
    }
  }

  @Override
  public final void onPause() {
    super.onPause();
    // Forwarding pause and resume lets the WebView suspend and restart its page processing along
    // with the activity.
    webView.onPause();
  }

  @Override
  public final void onResume() {
    super.onResume();
    webView.onResume();
  }
}
