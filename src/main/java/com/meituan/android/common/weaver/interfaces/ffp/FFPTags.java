package com.meituan.android.common.weaver.interfaces.ffp;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * A page or listener that adds its own tags to the first-frame report.
 */
public interface FFPTags {
    @NonNull
    Map<String, Object> ffpTags();
}
