/*
 * Wraps an Android context so that text lookups and layout inflation go through the II18n
 * translation service. getResources hands out one cached Resources subclass whose getText asks the
 * service first and falls back to the normal resource table. getSystemService swaps in an
 * I18nLayoutInflater bound to this context, so inflated views also resolve their text here.
 */
package com.sankuai.xm.integration.i18n;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import com.meituan.android.loader.impl.control.LogUtils2;
import com.sankuai.xm.base.service.ServiceLocator2;
import com.sankuai.xm.base.util.locale.II18n;

public class I18nContext extends ContextWrapper {

    public TextResources cachedResources;
    /**
     * May be null when no II18n is registered, in which case TextResources always uses the
     * platform lookup.
     */
    public final II18n i18n = ServiceLocator2.getService(II18n.class);

    public I18nContext(Context base) {
        super(base);
    }

    @Override
    public final Resources getResources() {
        // Built once, on the first call, from the base context's assets, metrics and
        // configuration, so configuration edits made through it persist for later calls.
        if (cachedResources == null) {
            Resources delegate = super.getResources();
            cachedResources = new TextResources(
                delegate.getAssets(),
                delegate.getDisplayMetrics(),
                delegate.getConfiguration());
        }
        return cachedResources;
    }

    @Override
    public final Object getSystemService(String name) {
        // A new wrapping inflater is created on every request for this service; all other services
        // pass through.
        if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
            return new I18nLayoutInflater((LayoutInflater) super.getSystemService(name), this);
        }
        return super.getSystemService(name);
    }

    private class TextResources extends Resources {

        public TextResources(
                final AssetManager assets,
                final DisplayMetrics metrics,
                final Configuration config) {
            super(assets, metrics, config);
        }

        @Override
        @NonNull
        public final CharSequence getText(int id) throws NotFoundException {
            if (i18n != null) {
                try {
                    String s = i18n.getString(id);
                    // An empty or null translation counts as missing, as does any thrown error,
                    // and both fall through to the resource table.
                    if (!TextUtils.isEmpty(s)) {
                        return s;
                    }
                } catch (Throwable e) {
                    LogUtils2.logThrowable(e);
                }

            }
            return super.getText(id);
        }
    }
}
