package com.meituan.passport.oversea.library;

/**
 * The styleable attributes of the sign-in views, as aapt numbers them from res/values/im_passport_attrs.xml.
 */
public final class StyleableIds {
    public static final int[] PassportVerificationInputView = R.styleable.PassportVerificationInputView;
    public static final int PassportVerificationInputView_pvi_maxLength = R.styleable.PassportVerificationInputView_pvi_maxLength;
    public static final int PassportVerificationInputView_pvi_borderColor = R.styleable.PassportVerificationInputView_pvi_borderColor;
    public static final int PassportVerificationInputView_pvi_pwdColor = R.styleable.PassportVerificationInputView_pvi_pwdColor;
    public static final int PassportVerificationInputView_pvi_haveInputBorderColor = R.styleable.PassportVerificationInputView_pvi_haveInputBorderColor;
    public static final int PassportVerificationInputView_pvi_radius = R.styleable.PassportVerificationInputView_pvi_radius;
    public static final int PassportVerificationInputView_pvi_box_width = R.styleable.PassportVerificationInputView_pvi_box_width;
    public static final int PassportVerificationInputView_pvi_strokeWidth = R.styleable.PassportVerificationInputView_pvi_strokeWidth;
    public static final int PassportVerificationInputView_pvi_spacing = R.styleable.PassportVerificationInputView_pvi_spacing;
}
