package com.sankuai.sailor.infra;

import com.sankuai.sailor.R;

/**
 * Styleable tables of the infra and design views, from res/values/adapters_attrs.xml.
 */
public final class StyleableRes2 {
    public static final int[] AnimatedArcView = R.styleable.AnimatedArcView;
    public static final int AnimatedArcView_firstCircleColor = R.styleable.AnimatedArcView_firstCircleColor;
    public static final int AnimatedArcView_lineStoke = R.styleable.AnimatedArcView_lineStoke;
    public static final int AnimatedArcView_secondCircleColor = R.styleable.AnimatedArcView_secondCircleColor;
    public static final int[] I18nTextView = R.styleable.I18nTextView;
    public static final int I18nTextView_defaultText = R.styleable.I18nTextView_defaultText;
    public static final int I18nTextView_projectId = R.styleable.I18nTextView_projectId;
    public static final int I18nTextView_spaceId = R.styleable.I18nTextView_spaceId;
    public static final int I18nTextView_textKey = R.styleable.I18nTextView_textKey;
    public static final int[] KeetaDesignErrorView = R.styleable.KeetaDesignErrorView;
    public static final int KeetaDesignErrorView_errorButtonTitle = R.styleable.KeetaDesignErrorView_errorButtonTitle;
    public static final int KeetaDesignErrorView_errorSubtitle = R.styleable.KeetaDesignErrorView_errorSubtitle;
    public static final int KeetaDesignErrorView_errorTitle = R.styleable.KeetaDesignErrorView_errorTitle;
    public static final int KeetaDesignErrorView_errorViewSpec = R.styleable.KeetaDesignErrorView_errorViewSpec;
    public static final int KeetaDesignErrorView_errorViewType = R.styleable.KeetaDesignErrorView_errorViewType;
    public static final int[] KeetaDesignLoadingView = R.styleable.KeetaDesignLoadingView;
    public static final int KeetaDesignLoadingView_loadingDesc = R.styleable.KeetaDesignLoadingView_loadingDesc;
    public static final int KeetaDesignLoadingView_loadingSpec = R.styleable.KeetaDesignLoadingView_loadingSpec;
    public static final int[] RoundedCornerCompatLayout = R.styleable.RoundedCornerCompatLayout;
    public static final int RoundedCornerCompatLayout_borderColor = R.styleable.RoundedCornerCompatLayout_borderColor;
    public static final int RoundedCornerCompatLayout_borderWidth = R.styleable.RoundedCornerCompatLayout_borderWidth;
    public static final int RoundedCornerCompatLayout_cornerRadius = R.styleable.RoundedCornerCompatLayout_cornerRadius;
    public static final int RoundedCornerCompatLayout_ratio = R.styleable.RoundedCornerCompatLayout_ratio;
}
