package com.dianping.sharkpush;

/**
 * The shark push client's identity: the union id the load-balancer refresh hands it (LbRefreshTask
 * mode 1), which the push tunnel identifies this device by.
 */
public final class SharkPushClient {

    private static final SharkPushClient INSTANCE = new SharkPushClient();

    private volatile String unionid;

    public static SharkPushClient getInstance() {
        return INSTANCE;
    }

    public void updateUnionid(String unionid) {
        this.unionid = unionid;
    }

    /** The union id last handed in, or null before the first refresh. */
    public String getUnionid() {
        return unionid;
    }
}
