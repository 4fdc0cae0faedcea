/*
 * Callback interface that receives the activity, the URL being loaded and a possibly null blankRet
 * map.
 */
package com.meituan.android.common.weaver.interfaces.blank;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public interface IKNBBlankPluginO {

    void onLoadUrl(@NonNull Activity activity, @NonNull String url, @Nullable Map<String, Object> blankRet);
}
