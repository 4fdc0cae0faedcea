package com.dianping.titans.js;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The web page a JS handler runs for.
 */
public interface JsHost {

    Activity getActivity();

    Context getContext();

    String getUrl();

    void loadUrl(String url);

    void loadJs(String js);

    void startActivityForResult(Intent intent, int requestCode);
}
