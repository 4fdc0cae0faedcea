/*
 * Shows a looping GIF, loaded with Glide, above a description text, with the GIF's running state
 * tied to the view's visibility and attach state. The constructor starts the load, and when Glide
 * delivers the GIF the drawable is kept and started or stopped to match visibility. Detaching
 * clears the request and drops the drawable; the next attach loads it again. The description falls
 * back to the ChatMediaUtils.getLoadingText() text whenever none has been stored.
 */
package com.sankuai.sailor.keetadesign.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dianping.video.template.audio.ChatMediaUtils;
import com.sankuai.sailor.infra.DrawableIds;
import com.sankuai.sailor.infra.LayoutResources;
import com.sankuai.sailor.infra.StyleableRes2;
import com.sankuai.sailor.infra.ViewIds;
import com.sankuai.sailor.infra.commons.typeface.TypefaceUtil;
import com.sankuai.xm.imui.common.util.DensityUtils2;

public class KeetaDesignLoadingIPView extends FrameLayout {

    public final ImageView loadingImageView;
    public final TextView descriptionView;

    /**
     * This is null until Glide delivers the GIF and again after detach, so setVisibility only
     * starts or stops a drawable that is actually held.
     */
    public GifDrawable loadingDrawable;
    public CharSequence loadingDescription;

    /**
     * Set on detach so that the next attach reloads the GIF. It is false on the first attach
     * because the constructor has already started a load.
     */
    private boolean gifCleared;

    public int specType = 0;

    public KeetaDesignLoadingIPView(@NonNull Context context) {
        this(context, null);
    }

    public KeetaDesignLoadingIPView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeetaDesignLoadingIPView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableRes2.KeetaDesignLoadingView, defStyleAttr, 0);
        int loadingSpec = ta.getInt(StyleableRes2.KeetaDesignLoadingView_loadingSpec, 0);
        String description = ta.getString(StyleableRes2.KeetaDesignLoadingView_loadingDesc);
        ta.recycle();

        inflate(context, LayoutResources.keeta_design_loading_ip_normal, this);
        descriptionView = findViewById(ViewIds.keeta_title);
        descriptionView.setTypeface(TypefaceUtil.getTypeface("KeeTa-Regular"));
        loadingImageView = findViewById(ViewIds.keeta_loading_view);

        // Without a description attribute, the text from ChatMediaUtils.getLoadingText() is shown but loadingDescription
        // stays null. onAttachedToWindow then sets that text again on every attach.
        if (TextUtils.isEmpty(description)) {
            description = ChatMediaUtils.getLoadingText();
            descriptionView.setVisibility(VISIBLE);
            descriptionView.setText(description);
        } else {
            setLoadingDescription(description);
        }
        setSpecType(loadingSpec);

        // The animation is kept so that setVisibility can start and stop it; it starts at once
        // when the view is visible.
        loadGif();
    }

    private void loadGif() {
        Glide.with(getContext()).asGif().load(DrawableIds.keeta_design_loading_ip).listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                loadingDrawable = resource;
                // Re-applying the current visibility passes the newly arrived drawable through
                // setVisibility, which starts it if the view is VISIBLE and stops it otherwise.
                setVisibility(getVisibility());
                // Returning false lets Glide still place the GIF in loadingImageView.
                return false;
            }
        }).into(loadingImageView);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (gifCleared) {
            gifCleared = false;
            loadGif();
        }
        // Only the text is reset here. If an empty description hid the view with GONE, it stays
        // hidden.
        if (TextUtils.isEmpty(loadingDescription)) {
            String loadingTest = ChatMediaUtils.getLoadingText();
            descriptionView.setText(loadingTest);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the request frees the GIF while the view is detached. The drawable is dropped
        // so that setVisibility cannot touch a cleared resource.
        Glide.with(loadingImageView).clear(loadingImageView);
        loadingDrawable = null;
        gifCleared = true;
    }

    public void setLoadingDescription(CharSequence description) {
        this.loadingDescription = description;
        if (descriptionView != null) {
            // The description is stored first, so a non-empty value stops later attaches from
            // replacing it, while null or empty hides the text with GONE.
            if (TextUtils.isEmpty(description)) {
                descriptionView.setVisibility(GONE);
            } else {
                descriptionView.setVisibility(VISIBLE);
                descriptionView.setText(description);
            }
        }
    }

    public void setSpecType(@IntRange(from = 0, to = 1) int specType) {
        // The equality check runs before the range check. Because specType starts at 0, a spec of
        // 0 keeps the inflated size; spec 1 gives a 50dp square, and 0 set later gives 85dp.
        if (this.specType == specType) return;
        if (specType > 1 || specType < 0) return;
        this.specType = specType;
        ViewGroup.LayoutParams layoutParams = loadingImageView.getLayoutParams();
        int d = specType == 1 ? DensityUtils2.dip2px(getContext(), 50) : DensityUtils2.dip2px(getContext(), 85);
        layoutParams.height = d;
        layoutParams.width = d;
        loadingImageView.setLayoutParams(layoutParams);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Start and stop are guarded by isRunning, so repeated calls with the same visibility
        // change nothing.
        if (loadingDrawable != null) {
            if (visibility == VISIBLE) {
                if (!loadingDrawable.isRunning()) loadingDrawable.start();
            } else {
                if (loadingDrawable.isRunning()) loadingDrawable.stop();
            }
        }
    }

}
