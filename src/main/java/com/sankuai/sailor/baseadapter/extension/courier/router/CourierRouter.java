package com.sankuai.sailor.baseadapter.extension.courier.router;

/**
 * Names shared by the courier's routed pages.
 */
public final class CourierRouter {

    private CourierRouter() {
    }

    /** A page that hosts a Mach bundle and names it. */
    public interface BundleNameProvider {
        String getBundleName();
    }
}
