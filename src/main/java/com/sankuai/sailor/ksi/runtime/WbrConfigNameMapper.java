package com.sankuai.sailor.ksi.runtime;

import com.meituan.msi.util.h;

public final class WbrConfigNameMapper implements h {
    @Override
    public final String a(final String s) {
        // Renames only "msi_wbr_config"; every other key, null included, is returned unchanged.
        return "msi_wbr_config".equals(s) ? "ksi_wbr_config" : s;
    }
}
