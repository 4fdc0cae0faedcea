/*
 * Inflates layouts while substituting translated text into TextView widgets. Layouts whose names
 * carry the "xm_sdk_" prefix go through this inflater, where onCreateView and a wrapped Factory2
 * both call applyI18nText after each view is built. All other layouts, and any that fail here, are
 * inflated by the original inflater.
 */
package com.sankuai.xm.integration.i18n;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.AppHelpers;
import com.sankuai.xm.base.service.ServiceLocator2;
import com.sankuai.xm.base.util.locale.II18n;

public final class I18nLayoutInflater extends LayoutInflater {

    /**
     * Prefixes tried in order for unqualified tag names such as TextView.
     */
    public static final String[] WIDGET_PACKAGES = { "android.widget.", "android.webkit.", "android.app." };

    public final II18n i18n;

    public final LayoutInflater baseInflater;

    public I18nLayoutInflater(final LayoutInflater original, final Context newContext) {
        super(original, newContext);
        baseInflater = original;
        i18n = ServiceLocator2.getService(II18n.class);
        // The existing Factory2 is wrapped only when an II18n service exists, so without one,
        // factory-created views keep their inflated text.
        if (i18n != null && getFactory2() != null) {
            setFactory2(new FactoryWrapper(getFactory2()));
        }
    }

    public final void applyI18nText(final View view, @NonNull AttributeSet attributeSet) {
        if (!(view instanceof TextView)) {
            return;
        }

        TextView textView = (TextView) view;
        // Views with empty text are skipped before any attribute lookup.
        if (TextUtils.isEmpty(textView.getText())) {
            return;
        }

        final TypedArray ta = getContext().obtainStyledAttributes(attributeSet, new int[] { android.R.attr.text });
        final int resId = ta.getResourceId(0, 0);
        ta.recycle();

        // Re-setting by id sends the lookup through the context's resources. An id of 0 means
        // android:text was a literal or absent, so the text is left as inflated.
        if (resId != 0) {
            textView.setText(resId);
        }
    }

    @Override
    public final LayoutInflater cloneInContext(Context newContext) {
        // Clones from the original inflater rather than this one, so wrappers do not stack up on
        // each clone.
        return new I18nLayoutInflater(this.baseInflater, newContext);
    }

    @Override
    public final View inflate(int resource, @Nullable ViewGroup root, boolean attachToRoot) {
        String idString = baseInflater.getContext().getResources().getResourceEntryName(resource);
        AppHelpers.info("I18nLayoutInflater inflate name:" + idString);
        if (idString != null && idString.toString().startsWith("xm_sdk_")) {
            try {
                // Failures here are swallowed, and the layout is retried below with the original
                // inflater, without translation.
                return super.inflate(resource, root, attachToRoot);
            } catch (Exception ignore) {
            }
        }
        try {
            return baseInflater.inflate(resource, root, attachToRoot);
        } catch (Exception e) {
            AppHelpers.exception("I18nLayoutInflater inflate name:" + idString, e);
            // For this one layout name, a failed inflation returns an empty RelativeLayout; every
            // other failure is rethrown after logging.
            if (idString != null && idString.toString().contains("sem_floating_popup_menu_intelli_default")) {
                return new RelativeLayout(baseInflater.getContext());
            }
            throw e;
        }
    }

    @Override
    public final View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
        View view = null;
        for (String prefix : WIDGET_PACKAGES) {
            try {
                // The first prefix that loads a class wins. A ClassNotFoundException moves on to
                // the next prefix, and if none succeeds the base implementation decides.
                view = createView(name, prefix, attrs);
                if (view != null) {
                    break;
                }
            } catch (ClassNotFoundException ignore) {
            }
        }

        if (view == null) {
            view = super.onCreateView(name, attrs);
        }
        applyI18nText(view, attrs);
        return view;
    }

    public final class FactoryWrapper implements Factory2 {

        public final Factory2 delegate;

        public FactoryWrapper(@NonNull Factory2 delegate) {
            this.delegate = delegate;
        }

        @Override
        @Nullable
        public final View onCreateView(@Nullable View parent, @NonNull String name,
                                    @NonNull Context context, @NonNull AttributeSet attrs) {
            final View view = delegate.onCreateView(parent, name, context, attrs);
            applyI18nText(view, attrs);
            return view;
        }

        @Override
        @Nullable
        public final View onCreateView(@NonNull String name, @NonNull Context context,
                                    @NonNull AttributeSet attrs) {
            final View view = delegate.onCreateView(name, context, attrs);
            applyI18nText(view, attrs);
            return view;
        }
    }
}
