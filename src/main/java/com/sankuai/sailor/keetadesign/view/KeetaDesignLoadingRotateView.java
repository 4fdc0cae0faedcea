/*
 * Shows a ProgressBar with a title text, set up from the loadingDesc attribute. A stored
 * description is shown as the title. Without one, the title is filled from
 * ChatMediaUtils.getLoadingText() in the constructor and again on every attach, so the fallback
 * text is refreshed each time the view returns to a window.
 */
package com.sankuai.sailor.keetadesign.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dianping.video.template.audio.ChatMediaUtils;
import com.sankuai.sailor.infra.LayoutResources;
import com.sankuai.sailor.infra.StyleableRes2;
import com.sankuai.sailor.infra.ViewIds;
import com.sankuai.sailor.infra.commons.typeface.TypefaceUtil;

public class KeetaDesignLoadingRotateView extends FrameLayout {

    public final ProgressBar progressBar;
    public final TextView titleView;

    public CharSequence description;

    public KeetaDesignLoadingRotateView(@NonNull Context context) {
        this(context, null);
    }

    public KeetaDesignLoadingRotateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeetaDesignLoadingRotateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableRes2.KeetaDesignLoadingView, defStyleAttr, 0);
        String description = ta.getString(StyleableRes2.KeetaDesignLoadingView_loadingDesc);
        ta.recycle();
        inflate(context, LayoutResources.keeta_design_loading_rotate, this);
        progressBar = findViewById(ViewIds.keeta_progress_view);
        titleView = findViewById(ViewIds.keeta_title);
        titleView.setTypeface(TypefaceUtil.getTypeface("KeeTa-Regular"));
        // The local description shadows the field. The text from ChatMediaUtils.getLoadingText() is shown, but the field
        // stays null, so onAttachedToWindow rewrites the title on each attach.
        if (TextUtils.isEmpty(description)) {
            description = ChatMediaUtils.getLoadingText();
            titleView.setVisibility(VISIBLE);
            titleView.setText(description);
        } else {
            setDescription(description);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The field is empty unless setDescription stored text, so this rewrites only the
        // fallback. A title hidden by an empty setDescription call gets the text but stays GONE.
        if (TextUtils.isEmpty(description)) {
            String loadingTest = ChatMediaUtils.getLoadingText();
            titleView.setText(loadingTest);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Any view animation on the progress bar is cleared before the view leaves the window.
        progressBar.clearAnimation();
        super.onDetachedFromWindow();
    }

    public void setDescription(CharSequence description) {
        // Null and empty both hide the title with GONE. Any other value is shown and kept, which
        // stops later attaches from replacing it.
        this.description = description;
        if (!TextUtils.isEmpty(description)) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(description);
        } else {
            titleView.setVisibility(GONE);
        }
    }

}
