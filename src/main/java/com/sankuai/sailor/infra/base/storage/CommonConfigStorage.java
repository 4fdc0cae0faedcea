/*
 * Provides one process-wide BaseStorage over the "sailor_infra_common_config_storage" space.
 */
package com.sankuai.sailor.infra.base.storage;

public final class CommonConfigStorage extends BaseStorage {
    /**
     * The holder class defers creating the instance until getInstance first touches it.
     */
    public static final class CommonConfigHolder {
        public static final CommonConfigStorage instance = new CommonConfigStorage("sailor_infra_common_config_storage");
    }

    public static CommonConfigStorage getInstance() {
        return CommonConfigHolder.instance;
    }

    public CommonConfigStorage(String spaceName) {
        super(spaceName);
    }
}
