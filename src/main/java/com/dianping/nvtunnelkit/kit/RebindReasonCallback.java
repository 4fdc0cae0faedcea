package com.dianping.nvtunnelkit.kit;

/** What the helmet rebind sheet hands its chosen reason to: the same callback as ValueCallback. */
public interface RebindReasonCallback extends ValueCallback {
}
