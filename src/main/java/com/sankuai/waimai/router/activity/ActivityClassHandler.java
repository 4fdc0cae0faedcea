/*
 * Routes a request to one fixed Activity class by building an explicit Intent from the request's
 * context and that class, which passes the component check in AbstractActivityHandler.
 */
package com.sankuai.waimai.router.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.sankuai.waimai.router.core.UriRequest;

/**
 * 使用Activity.class作为目标的跳转处理器
 */
public final class ActivityClassHandler extends AbstractActivityHandler {

    @NonNull
    public final Class<? extends Activity> activityClass;

    public ActivityClassHandler(@NonNull Class<? extends Activity> activityClass) {
        this.activityClass = activityClass;
    }

    @NonNull
    @Override
    public final Intent createIntent(@NonNull UriRequest request) {
        return new Intent(request.getContext(), activityClass);
    }

    @Override
    public final String toString() {
        // Only the simple class name appears, so same-named classes in different packages print
        // alike.
        return "ActivityHandler (" + activityClass.getSimpleName() + ")";
    }
}
