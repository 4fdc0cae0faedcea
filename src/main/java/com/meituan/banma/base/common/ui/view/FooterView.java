/*
 * Builds a vertical, centered footer for lists, made of a status icon, a small spinner, a main
 * text, a tip text and a retry button, in that order. The constructors read sizes and paddings
 * from attributes, create the child views and then apply styling; the remaining methods switch
 * between a loading state with the spinner visible and result states that show text with or
 * without the icon and tip. Loading is judged by the spinner's visibility, so every state method
 * sets it.
 */
package com.meituan.banma.base.common.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.ui.R;
import com.meituan.banma.base.common.ui.UiUtils;

/**
 * 用于加载列表时列表底部显示
 */
public class FooterView extends LinearLayout {

    /**
     * Top and bottom padding of the main text, in pixels, read from attributes; 7 px when not set.
     */
    private int dimensionTop;
    private int dimensionBottom;
    /**
     * Main text size in sp, used by setViewAttrs; 16 when not set.
     */
    private int size;
    /**
     * Optional initial text from attributes; when empty, the default load-more string is shown
     * instead.
     */
    private String text;
    private TextView showText;
    private TextView showTextTip;
    private ImageView statusImg;
    private ProgressBar progressBar;
    private TextView btnRetry;

    // 图标paddingTop
    private int iconPaddingTop;
    // 图标paddingBottom
    private int iconPaddingBottom;

    /**
     * Attributes are never read here, so text is null, size takes the 16 sp default and all paddings stay 0.
     * setViewAttrs runs last, so its text size, color and padding replace the ones set just above.
     */
    public FooterView(Context context) {
        super(context);
        initView(context);
        showResultText(R.string.base_click_load_more);
        showText.setTextSize(2, 16.0F);
        showText.setTextColor(getResources().getColor(R.color.base_gray_light));
        this.size = 16;
        setViewAttrs();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Must run before initView, because initView uses iconPaddingTop as the footer's top
        // padding.
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.BaseAmayaTextView);
        this.text = typeArray.getString(R.styleable.BaseAmayaTextView_text);
        this.size = typeArray.getInt(R.styleable.BaseAmayaTextView_bmTextSize, 16);
        // getDimension returns pixels, so the 7f default is 7 px, not 7 dp.
        this.dimensionTop = (int) typeArray.getDimension(R.styleable.BaseAmayaTextView_paddingTop, 7f);
        this.dimensionBottom = (int) typeArray.getDimension(R.styleable.BaseAmayaTextView_paddingBottom, 7f);
        // Defaults are converted from dp: 110 dp above the footer content and 20 dp below the
        // icon.
        this.iconPaddingTop = (int) typeArray.getDimension(R.styleable.BaseAmayaTextView_iconPaddingTop, UiUtils
                .dip2px(110));
        this.iconPaddingBottom = (int) typeArray.getDimension(R.styleable.BaseAmayaTextView_iconPaddingBottom,
                UiUtils.dip2px(20));
        // Recycling the TypedArray returns it to the system, so no value can be read from it after
        // this line.
        typeArray.recycle();
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(VERTICAL);
        // Sides get 20 dp; the top uses iconPaddingTop, which is 0 when the one-argument
        // constructor is used.
        setPadding(UiUtils.dip2px(20), iconPaddingTop, UiUtils.dip2px(20), 0);
        setBackgroundColor(context.getResources().getColor(R.color.base_item_list_bg));

        //图标
        statusImg = new ImageView(context);
        addView(statusImg);

        //旋转图
        progressBar = new ProgressBar(context);
        // If the spinner drawable cannot be found, the error is logged and the default
        // indeterminate drawable stays.
        try {
            Drawable d = context.getResources().getDrawable(R.drawable.base_abs__progress_medium_holo);
            progressBar.setIndeterminateDrawable(d);
        } catch (Resources.NotFoundException e) {
            LogUtils.e("FooterView", "load drawable base_abs__progress_medium_holo error." + e.toString());
        }
        // The spinner is fixed at 15 dp square.
        int progressSize = UiUtils.dip2px(15);
        LinearLayout.LayoutParams progressParams = new LayoutParams(progressSize, progressSize);
        addView(progressBar, progressParams);

        showText = new TextView(context);
        showText.setGravity(Gravity.CENTER_HORIZONTAL);

        showTextTip = new TextView(context);
        showTextTip.setGravity(Gravity.CENTER_HORIZONTAL);

        addView(showText);
        addView(showTextTip);

        btnRetry = new TextView(context);
        // These layout params are replaced in setViewAttrs by a copy of the same size that adds a
        // 20 dp top margin.
        LinearLayout.LayoutParams btnParams = new LayoutParams(UiUtils.dip2px(157), UiUtils.dip2px(44));
        addView(btnRetry, btnParams);

    }

    /**
     * Unit 2 in setTextSize is TypedValue.COMPLEX_UNIT_SP, so sizes here are in sp.
     */
    private void setViewAttrs() {
        // setTextSize
        this.showText.setTextSize(2, this.size);
        // setColor
        this.showText.setTextColor(getResources().getColor(R.color.base_text_dark_gray));
        // setPadding
        this.showText.setPadding(0, dimensionTop, 0, dimensionBottom);

        this.showTextTip.setTextSize(2, 14f);
        this.showTextTip.setTextColor(getResources().getColor(R.color.base_text_primary_gray));
        this.showTextTip.setPadding(0, dimensionTop, 0, 0);

        statusImg.setPadding(0, 0, 0, iconPaddingBottom);

        btnRetry.setBackgroundResource(R.drawable.base_white_round_bg);
        btnRetry.setTextColor(getResources().getColor(R.color.base_button_light_gray));
        btnRetry.setTextSize(2, 16f);
        btnRetry.setText(R.string.base_error_retry);
        // The retry button starts hidden and appears only through setRetryBtnVisibility.
        btnRetry.setVisibility(GONE);

        LinearLayout.LayoutParams p = new LayoutParams(UiUtils.dip2px(157), UiUtils.dip2px(44));
        p.setMargins(0, UiUtils.dip2px(20), 0, 0);
        btnRetry.setLayoutParams(p);
        btnRetry.setGravity(Gravity.CENTER);

        // Ends in the plain-text state, with the spinner, icon and tip hidden.
        if (TextUtils.isEmpty(this.text)) {
            showResultText(R.string.base_click_load_more);
        } else {
            showResultText(this.text);
        }
    }

    public boolean isLoading() {
        // True only while the spinner is VISIBLE, as set by startLoading and cleared by each
        // showResultText variant.
        return progressBar.getVisibility() == VISIBLE;
    }

    public void setPaddingTop(int height) {
        // Replaces all four paddings, so the 20 dp side padding from initView becomes 0.
        setPadding(0, height, 0, 0);
    }

    public void setRetryBtnBackground(@DrawableRes int resId) {
        btnRetry.setBackgroundResource(resId);
    }

    public void setRetryBtnOnClickListener(OnClickListener onClickListener) {
        btnRetry.setOnClickListener(onClickListener);
    }

    public void setRetryBtnText(CharSequence text) {
        btnRetry.setText(text);
    }

    public void setRetryBtnTextColor(@ColorRes int colorRes) {
        btnRetry.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setRetryBtnVisibility(int visibility) {
        btnRetry.setVisibility(visibility);
    }

    public void showResultText(String text) {
        progressBar.setVisibility(GONE);
        statusImg.setVisibility(GONE);
        showTextTip.setVisibility(GONE);
        // An empty or null text hides the spinner, icon and tip but keeps the text shown before.
        if (!TextUtils.isEmpty(text)) {
            showText.setText(text);
        }
    }

    public void startLoading() {
        progressBar.setVisibility(VISIBLE);
        showText.setText(R.string.base_loading_text);
        statusImg.setVisibility(GONE);
        showTextTip.setVisibility(GONE);
        // Also hides the retry button; startLoading(int) leaves it as it is.
        btnRetry.setVisibility(GONE);
    }

    //加载更多结果文案
    public void showResultText(String result, String tip, int iconRes) {
        progressBar.setVisibility(GONE);
        statusImg.setVisibility(VISIBLE);
        // Does not change the main text's visibility, so a text hidden earlier stays hidden.
        showTextTip.setVisibility(VISIBLE);


        statusImg.setImageResource(iconRes);
        showText.setText(result);
        showTextTip.setText(tip);
    }

    //加载更多结果文案
    public void showResultText(int result, int tip, int iconRes) {
        // The two string resources are resolved and passed to the String overload, so it behaves
        // the same way.
        showResultText(getContext().getString(result), getContext().getString(tip), iconRes);
    }

    //加载更多结果文案
    public void showResultText(int result, int tip, int iconRes, boolean isShowImg) {
        // Unlike the three-argument overload, this one also forces the main text visible and can
        // hide the icon.
        progressBar.setVisibility(GONE);
        showTextTip.setVisibility(VISIBLE);
        showText.setVisibility(VISIBLE);
        if (isShowImg) {
            statusImg.setVisibility(VISIBLE);
            statusImg.setImageResource(iconRes);
        } else {
            statusImg.setVisibility(GONE);
        }

        showText.setText(result);
        showTextTip.setText(tip);
    }

    //显示文案和图标
    public void showResultText(int result, int iconRes) {
        progressBar.setVisibility(GONE);
        statusImg.setVisibility(VISIBLE);
        showText.setVisibility(VISIBLE);
        showTextTip.setVisibility(GONE);

        statusImg.setImageResource(iconRes);
        showText.setText(result);
    }

    //显示文案和图标
    public void showResultText(String result, int iconRes) {
        progressBar.setVisibility(GONE);
        statusImg.setVisibility(VISIBLE);
        showText.setVisibility(VISIBLE);
        showTextTip.setVisibility(GONE);

        statusImg.setImageResource(iconRes);
        showText.setText(result);
    }

    /**
     * Shows only the main text from a string resource, hiding the spinner, icon and tip.
     */
    public void showResultText(int result) {
        progressBar.setVisibility(GONE);
        statusImg.setVisibility(GONE);
        showText.setVisibility(VISIBLE);
        showTextTip.setVisibility(GONE);
        showText.setText(result);
    }

    /**
     * Tip visibility is left unchanged by this overload.
     */
    public void showResultText(Spanned spanned, int iconRes, boolean isShowImg) {
        progressBar.setVisibility(GONE);
        if (isShowImg) {
            statusImg.setVisibility(VISIBLE);
            statusImg.setImageResource(iconRes);
        } else {
            statusImg.setVisibility(GONE);
        }

        // For an empty Spanned only the spinner and icon are updated and the text keeps its
        // previous content.
        if (!TextUtils.isEmpty(spanned)) {
            LayoutParams lp = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            // The 20 is raw pixels, and the one-argument setTextSize treats 16 as sp.
            lp.topMargin = 20;
            showText.setLayoutParams(lp);
            showText.setText(spanned);
            showText.setTextSize(16.0F);
        }
    }

    public void startLoading(int resId) {
        progressBar.setVisibility(VISIBLE);
        showText.setText(resId);
        statusImg.setVisibility(GONE);
        showTextTip.setVisibility(GONE);
    }

    /**
     * Used when inflated from XML, so the attribute values set in the layout apply.
     */
    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        initView(context);
        setViewAttrs();
    }

    /**
     * Same order of steps as the two-argument constructor: attributes first, then child views,
     * then styling.
     */
    public FooterView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        initAttrs(context, attrs);
        initView(context);
        setViewAttrs();
    }
}
