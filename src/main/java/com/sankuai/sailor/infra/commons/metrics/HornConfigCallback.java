/*
 * Change callback that ignores every update, so registered config changes trigger nothing here.
 */
package com.sankuai.sailor.infra.commons.metrics;

import com.meituan.android.common.horn.HornCallback;

public final class HornConfigCallback implements HornCallback {
    @Override
    public void onChanged(boolean exists, String config) {
    }
}
