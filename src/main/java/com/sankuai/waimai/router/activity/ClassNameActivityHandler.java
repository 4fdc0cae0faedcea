/*
 * Routes a request to an Activity named by string, so the target class need not be referenced at
 * compile time; the Intent's component pairs the request context's package with the given class
 * name.
 */
package com.sankuai.waimai.router.activity;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sankuai.waimai.router.core.Debugger;
import com.sankuai.waimai.router.core.UriRequest;

/**
 * 使用Activity名称作为目标的跳转处理器
 */
public final class ClassNameActivityHandler extends AbstractActivityHandler {

    @NonNull
    public final String className;

    /**
     * @param className Activity类的名字
     */
    public ClassNameActivityHandler(@NonNull String className) {
        if (TextUtils.isEmpty(className)) {
            // Reported through Debugger; if that call returns, the empty name is still stored and
            // createIntent will use it.
            Debugger.fatalException(new NullPointerException("className不应该为空"));
        }
        this.className = className;
    }

    @NonNull
    @Override
    public final Intent createIntent(@NonNull UriRequest request) {
        Intent intent = new Intent();
        intent.setClassName(request.getContext(), className);
        return intent;
    }

    @Override
    public final String toString() {
        return "ActivityHandler (" + className + ")";
    }
}
