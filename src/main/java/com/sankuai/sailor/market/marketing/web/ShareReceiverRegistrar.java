/*
 * Registers a new ShareReceiver for the "share_link_message" broadcast action on the context held
 * by PushLogger; from API 33 (TIRAMISU) the registration goes through MarketingReceiverRegistrar,
 * on older releases straight through Context.registerReceiver.
 */
package com.sankuai.sailor.market.marketing.web;

import android.content.IntentFilter;
import android.os.Build;

import androidx.core.app.MarketingReceiverRegistrar;

import com.dianping.base.push.pushservice.PushLogger;

public final class ShareReceiverRegistrar {
    public static void registerShareReceiver() {
        IntentFilter filter = new IntentFilter("share_link_message");
        ShareReceiver receiver = new ShareReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            MarketingReceiverRegistrar.register(PushLogger.getContext(), receiver, filter);
        } else {
            PushLogger.getContext().registerReceiver(receiver, filter);
        }
    }
}
