/*
 * Relays two broadcast actions to the home fragment's render delegate as script events. A scroll
 * request becomes scrollToOffset, carrying its x, y and businessType string extras. A refresh
 * request becomes refreshHomePage with an empty map. Broadcasts are dropped, with a warning, when
 * the fragment has no context or its activity is missing, finishing or destroyed.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.container;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.waimai.machpro.base.MachMap;

/**
 * 首页 Receiver
 */
public final class HomeReceiver extends BroadcastReceiver {
    public final SailorHomeMPFragment fragment;

    public HomeReceiver(SailorHomeMPFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        // Checked before any action so no event reaches a delegate whose host activity is going
        // away; null context or intent is ignored without logging.
        if (fragment.getContext() == null || fragment.getActivity() == null || fragment.getActivity().isFinishing() || fragment.getActivity().isDestroyed()) {
            SailorUtils.logWarnFormatted("SailorCourier", "SailorHomeMPFragment onReceive() activity is finished");
            return;
        }
        if (TextUtils.equals(intent.getAction(), "scroll_to_offset")) {
            // An intent with no extras sends nothing; an absent key yields a null value in the
            // map.
            if (intent.getExtras() != null) {
                MachMap propMap = new MachMap();
                propMap.put("y", intent.getStringExtra("y"));
                propMap.put("x", intent.getStringExtra("x"));
                propMap.put("businessType", intent.getStringExtra("businessType"));
                fragment.getRenderDelegate().sendEvent("scrollToOffset", propMap);
            }
        } else if (TextUtils.equals(intent.getAction(), "refresh_home_action")) {
            fragment.getRenderDelegate().sendEvent("refreshHomePage", new MachMap());
        }
    }
}
