/*
 * Confirm button drawn as a text view whose look switches between an enabled and a disabled style
 * through applyStyle. Each constructor runs init, which centers bold text at size 16, in sp as
 * TextView.setTextSize uses by default, and starts in the gray disabled style. In the enabled
 * style the colors come from fixed resources when RollbackHornUtils.isLoginTypeSwitchingDisabled()
 * returns true, and otherwise from PassportSdkManager's button and text colors.
 */
package com.meituan.passport.oversea.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.load.engine.f;
import com.meituan.passport.oversea.library.R;
import com.meituan.passport.oversea.plugin.PassportSdkManager;
import com.meituan.passport.oversea.utils.RollbackHornUtils;
import com.sankuai.common.utils.ColorUtils;

public class PassportConfirmButton extends AppCompatTextView {
    public PassportConfirmButton(Context context) {
        super(context);
        init();
    }


    /**
     * true selects the enabled look and false the gray one; only background and text color change,
     * not whether the view is enabled or clickable.
     */
    private void setButtonStyle(boolean status) {
        if (status) {

            if (RollbackHornUtils.isLoginTypeSwitchingDisabled()) {
                this.setBackgroundResource(R.drawable.passport_confirm_yellow_bg);
                this.setTextColor(getResources().getColor(R.color.passport_confirm_black_color));
            } else {
                // The generated background is a rectangle whose corner radius comes from
                // f.dpToPx(getContext(), 22), replacing any earlier background.
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable.setColor(ColorUtils.parseColor(PassportSdkManager.getInstance().getButtonColor(), Color.parseColor("#FFE41F")));
                gradientDrawable.setCornerRadius(f.dpToPx(getContext(), 22));
                this.setBackground(gradientDrawable);

                this.setTextColor(ColorUtils.parseColor(PassportSdkManager.getInstance().getTextColor(), Color.parseColor("#1A1A1A")));
            }
        } else {
            this.setBackgroundResource(R.drawable.passport_confirm_gray_bg);
            this.setTextColor(getResources().getColor(R.color.passport_confirm_white_color));
        }
    }


    /**
     * Can be called any number of times after construction; each call replaces both background and
     * text color.
     */
    public final void applyStyle(boolean status) {
        setButtonStyle(status);
    }

    public final void init() {
        this.setGravity(Gravity.CENTER);
        // Starting in the disabled look means a freshly inflated button stays gray until
        // applyStyle(true) is called.
        setButtonStyle(false);

        //粗体
        this.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        //文字大小
        this.setTextSize(16);
    }

    public PassportConfirmButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PassportConfirmButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
