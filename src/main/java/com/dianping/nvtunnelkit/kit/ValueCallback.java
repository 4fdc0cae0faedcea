package com.dianping.nvtunnelkit.kit;

/** Takes one text value from a view that asked for it (the helmet rebind sheet's chosen reason). */
public interface ValueCallback {
    void onValue(String value);
}
