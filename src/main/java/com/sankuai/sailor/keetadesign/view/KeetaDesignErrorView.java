/*
 * Shows an error state made of an icon, a title, a subtitle and a button. It is set up from XML
 * attributes and updated through setters afterwards. The constructor inflates the layout, reads
 * the spec, type and texts, and passes them through the same setters used at runtime. The icon
 * shows one shared drawable whose level follows the error type, until an image URL is set; then
 * Glide loads the URL instead. Button clicks reach whatever listener is current.
 */
package com.sankuai.sailor.keetadesign.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.sankuai.sailor.infra.DrawableIds;
import com.sankuai.sailor.infra.LayoutResources;
import com.sankuai.sailor.infra.StyleableRes2;
import com.sankuai.sailor.infra.ViewIds;
import com.sankuai.sailor.infra.commons.typeface.TypefaceUtil;
import com.sankuai.xm.imui.common.util.DensityUtils2;

public class KeetaDesignErrorView extends FrameLayout {

    public final Drawable errorDrawable;
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView buttonView;

    public View.OnClickListener onButtonClickListener;
    /**
     * errorType starts at -1 so that the constructor's call with 0, the attribute default, is not
     * skipped by the equality check in setErrorType. specType starts at 0, so spec 0 leaves the
     * inflated icon size untouched.
     */
    public int specType = 0, errorType = -1;

    /**
     * Once this is non-empty, setErrorType no longer swaps the icon back to the level drawable,
     * and detaching clears the Glide request.
     */
    public CharSequence imageUrl;

    public KeetaDesignErrorView(@NonNull Context context) {
        this(context, null);
    }

    public KeetaDesignErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeetaDesignErrorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableRes2.KeetaDesignErrorView, defStyleAttr, 0);
        int spec = ta.getInt(StyleableRes2.KeetaDesignErrorView_errorViewSpec, 0);
        int errorType = ta.getInt(StyleableRes2.KeetaDesignErrorView_errorViewType, 0);
        String title = ta.getString(StyleableRes2.KeetaDesignErrorView_errorTitle);
        String subtitle = ta.getString(StyleableRes2.KeetaDesignErrorView_errorSubtitle);
        String buttonTitle = ta.getString(StyleableRes2.KeetaDesignErrorView_errorButtonTitle);
        ta.recycle();

        View view = inflate(context, LayoutResources.keeta_design_error_view_normal, this);
        errorDrawable = ContextCompat.getDrawable(getContext(), DrawableIds.keeta_design_error_type_list_drawable);
        iconView = view.findViewById(ViewIds.keeta_state_icon);
        titleView = view.findViewById(ViewIds.keeta_state_title);
        subtitleView = view.findViewById(ViewIds.keeta_state_subtitle);
        buttonView = view.findViewById(ViewIds.keeta_state_button);
        buttonView.setOnClickListener(new ErrorViewClickListener(this));

        titleView.setTypeface(TypefaceUtil.getTypeface("KeeTa-SemiBold"));
        subtitleView.setTypeface(TypefaceUtil.getTypeface("KeeTa-Regular"));
        buttonView.setTypeface(TypefaceUtil.getTypeface("KeeTa-SemiBold"));

        setSpecType(spec);
        setErrorType(errorType);
        setTitle(title);
        setSubtitle(subtitle);
        setButtonTitle(buttonTitle);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only a view that was given an image URL clears its load on detach.
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(iconView).clear(iconView);
        }
    }

    /**
     * Null and empty text both hide the button with GONE; setTitle and setSubtitle follow the same
     * rule.
     */
    public void setButtonTitle(CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            buttonView.setVisibility(VISIBLE);
            buttonView.setText(title);
            return;
        }
        buttonView.setVisibility(GONE);
    }

    public void setErrorType(@IntRange(from = 0, to = 5) int errorType) {
        // Values outside 0..5 are ignored, so a bad type keeps the current icon; for example,
        // setErrorType(7) leaves errorType as it was.
        if (errorType < 0 || errorType > 5) return;
        if (this.errorType == errorType) return;
        this.errorType = errorType;
        if (errorDrawable != null) {
            // The level is set even while a URL image is shown, so the drawable already carries
            // the current type when Glide uses it as placeholder or error image.
            errorDrawable.setLevel(errorType);
            if (TextUtils.isEmpty(imageUrl) && iconView.getDrawable() != errorDrawable) {
                iconView.setImageDrawable(errorDrawable);
            }
        }
    }

    public void setErrorType(String errorType) {
        int level;
        // Switching on a null String throws NullPointerException. Known names map to levels, e.g.
        // "coupon" gives 4, while "default", "error" and any unknown name give 0.
        switch (errorType) {
            case "address":
                level = 1;
                break;
            case "empty":
                level = 2;
                break;
            case "order":
                level = 3;
                break;
            case "coupon":
                level = 4;
                break;
            case "outOfService":
                level = 5;
                break;
            case "default":
                level = 0;
                break;
            case "error":
                level = 0;
                break;
            default:
                level = 0;
                break;
        }
        setErrorType(level);
    }

    public void setImageUrl(CharSequence url) {
        // The check compares references. A different object with the same text starts a new load;
        // the same object does nothing.
        if (imageUrl == url) return;
        this.imageUrl = url;
        RequestBuilder<Drawable> request = Glide.with(getContext()).load(imageUrl);
        // The level drawable serves as both placeholder and error image, so the icon shows the
        // current error type while loading or after a failure.
        request.placeholder(errorDrawable);
        request.error(errorDrawable);
        request.listener(new ErrorViewLoadListener());
        request.into(iconView);
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        this.onButtonClickListener = listener;
    }

    public void setSpecType(@IntRange(from = 0, to = 1) int specType) {
        if (this.specType == specType) return;
        this.specType = specType;
        ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
        // Spec 1 gives a 100dp square icon and any other value gives 170dp, converted to pixels
        // for the density. No range check is made here.
        int d = specType == 1 ? DensityUtils2.dip2px(getContext(), 100) : DensityUtils2.dip2px(getContext(), 170);
        layoutParams.height = d;
        layoutParams.width = d;
        iconView.setLayoutParams(layoutParams);
    }

    public void setSubtitle(CharSequence subtitle) {
        if (!TextUtils.isEmpty(subtitle)) {
            subtitleView.setVisibility(VISIBLE);
            subtitleView.setText(subtitle);
            return;
        }
        subtitleView.setVisibility(GONE);
    }

    public void setTitle(CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
            return;
        }
        titleView.setVisibility(GONE);
    }

}
