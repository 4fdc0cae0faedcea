/*
 * Clickable text span for one user protocol. A tap reports the protocol to the handler and then
 * opens its protocol string as a scheme with no title bar. Drawing keeps the paint's link color
 * and drops the underline.
 */
package com.meituan.passport.oversea.utils;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.dianping.nvnetwork.tunnel2.CallbackHolder;
import com.meituan.passport.pojo.UserProtocol;

import java.util.HashMap;
import java.util.Map;

public final class ProtocolClickableSpan extends ClickableSpan {
    public final UserProtocol protocol;
    public final CallbackHolder handler;
    public final Context context;

    public ProtocolClickableSpan(CallbackHolder handler, UserProtocol protocol, Context context) {
        this.handler = handler;
        this.protocol = protocol;
        this.context = context;
    }

    @Override
    public final void onClick(@NonNull View widget) {
        // The handler is told first, and only then does the page open; the extras ask for no title
        // bar.
        handler.showUserProtocol(protocol);
        final HashMap<String, String> extras = new HashMap<>();
        extras.put("noTitleBar", "true");
        SchemeJumpUtil.openScheme(context, protocol.protocol, extras);
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        // A null paint is skipped; otherwise the text takes the paint's own linkColor rather than
        // a fixed color.
        if (ds != null) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }
}
