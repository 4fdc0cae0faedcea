package com.sankuai.waimai.mach.manager_new.gundam;

/**
 * Whether a Gundam bundle is in use by a page: not used, about to be used, or in use.
 */
public enum GundamBundleStatus {
    NO_USING,
    TO_BE_USING,
    IN_USING
}
