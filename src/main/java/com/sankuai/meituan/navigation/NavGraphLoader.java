/*
 * Turns navigation graph resource IDs into NavGraph objects through one NavGraphInflater. The
 * constructor builds that inflater and gives it the context and navigator provider before any
 * inflate call. The graph ID comes either from the caller or from the application meta-data.
 */
package com.sankuai.meituan.navigation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.BaseBundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sankuai.meituan.navigation.common.NavGraph;

public final class NavGraphLoader {

    public final NavGraphInflater inflater;

    public NavGraphLoader(@NonNull Context context, @NonNull NavController.NavigatorProvider navigatorProvider) {
        inflater = new NavGraphInflater();
        inflater.context = context;
        inflater.navigatorProvider = navigatorProvider;
    }

    @SuppressLint("ResourceType")
    @NonNull
    public final NavGraph inflateGraph(int i) {
        return inflater.inflate(i);
    }

    /**
     * Inflates the graph referenced by the "android.nav.graph" application meta-data, or
     * returns null if there is none.
     */
    @Nullable
    public final NavGraph getGraphFromMetadata() {
        NavGraphInflater inflater = this.inflater;
        BaseBundle metaData = inflater.context.getApplicationInfo().metaData;
        if (metaData != null) {
            // getInt returns 0 when the key is absent or not an int, so 0 means there is no graph
            // and the method returns null.
            int i = metaData.getInt("android.nav.graph");
            if (i != 0) {
                return inflater.inflate(i);
            }
        }
        return null;
    }
}
