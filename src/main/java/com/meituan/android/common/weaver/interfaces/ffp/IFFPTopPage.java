package com.meituan.android.common.weaver.interfaces.ffp;

import androidx.annotation.Nullable;

/**
 * The page at the top of the app for the first-frame monitor, served through ServiceLoader under "ffp".
 */
public interface IFFPTopPage {
    @Nullable
    String pagePath();
}
