package com.dianping.nvtunnelkit.kit;

import com.sankuai.sailor.helmet.view.HelmetInfoActivity;

import java.util.HashMap;

/**
 * The helmet screen's answer to the rebind sheet: the courier's reason is reported, then the bound
 * helmet is unlinked, so that another one can be bound.
 */
public final class RebindReasonListener implements RebindReasonCallback {
    private final HelmetInfoActivity activity;

    public RebindReasonListener(HelmetInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValue(String value) {
        HashMap<String, String> params = new HashMap<>();
        params.put("reason", value);
        activity.reportEvent("helmet_rebind_reason", params);
        activity.onActionClick();
    }
}
