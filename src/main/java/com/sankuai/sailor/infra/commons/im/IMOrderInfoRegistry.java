package com.sankuai.sailor.infra.commons.im;

/**
 * Holds the IM module's order store once it registers itself, so the waybill side can hand it
 * the current orders without depending on IM.
 */
public final class IMOrderInfoRegistry {

    private volatile IMOrderInfoProvider provider;

    public static final class Holder {
        public static final IMOrderInfoRegistry INSTANCE = new IMOrderInfoRegistry();
    }

    public void register(IMOrderInfoProvider provider) {
        this.provider = provider;
    }

    /** The registered store, or null before the IM module started. */
    public IMOrderInfoProvider get() {
        return provider;
    }
}
