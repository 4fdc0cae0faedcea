/*
 * Clickable text span that, when tapped, opens its url as an H5 page through BanmaRouter, and
 * draws the linked text in a blue color without underline. The route is a JSON string built from
 * the app's package name, the url and the innerLink flag.
 */
package com.meituan.banma.base.common.ui.dialog;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.meituan.banma.base.common.ui.R;
import com.meituan.banma.router.base.BanmaRouter;

/**
 * @description URL span class that defines click and text format.
 */
public class DynDialogUrlClickSpan extends ClickableSpan {

    private Context context;
    private String url;
    private String webViewTitle;
    private boolean innerLink;

    public DynDialogUrlClickSpan(Context context, String url, String webViewTitle, boolean innerLink) {
        this.context = context;
        this.url = url;
        this.webViewTitle = webViewTitle;
        this.innerLink = innerLink;
    }

    private String makeH5Protocol(Context context) {

        StringBuilder sb = new StringBuilder();
        sb.append("{\"target\": \"");
        sb.append("banma://");
        String module = "homebrew";
        // The route module depends only on whether the package name contains "crowdsource"; any
        // other package uses homebrew.
        if (context.getPackageName().contains("crowdsource")) {
            module = "crowdsource";
        }

        sb.append(module);
        sb.append("/h5\",");
        sb.append("\"pageType\": 2,");
        sb.append("\"data\":{");
        sb.append("\"url\":\"");
        sb.append(url);
        sb.append("\",\"");


        sb.append("innerLink\":\"");
        sb.append(innerLink ? "1" : "0");

        sb.append("\"}}");

        return sb.toString();
    }

    @Override
    public void onClick(View widget) {
        BanmaRouter.jump(makeH5Protocol(context));
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The color is read from resources on every draw, and the underline is turned off.
        ds.setColor(context.getResources().getColor(R.color.base_blue_light));
        ds.setUnderlineText(false);
    }
}
