/*
 * Holds a flat table of named int values, one public static field per name, with no methods and
 * nothing computed beyond the field initializers. Callers read a value by its name, such as
 * AttrIds.actionBarStyle. The fields are static but not final, so all readers in one class loader
 * share a single mutable copy, and Java runs all 469 initializers together when the class is first
 * initialized. Names are declared in ASCII order, and the values climb down the list from
 * 2130968579 to 2130970299, with holes between some neighbours.
 */
package com.meituan.roodesign;

/**
 * Being final, the class cannot be subclassed. No constructor is declared, so Java supplies a
 * public no-argument one, but an instance carries no state because every field is static.
 */
public final class AttrIds {
    /**
     * actionBarDivider holds the smallest value, 2130968579, and windowNoTitle at the end holds
     * the largest, 2130970299. That span covers 1721 ints but only 469 fields, so a lookup from
     * value back to name misses for most numbers in the range, and its callers must handle the
     * miss.
     */
    public static int actionBarDivider = 2130968579;
    /**
     * These fields lack final, so they are not compile-time constants. Other classes read the
     * current value at run time instead of having the literal copied in when they compile, so a
     * reassignment anywhere is seen by every later reader. For the same reason, none of these
     * names may appear as a case label in a switch.
     */
    public static int actionBarItemBackground = 2130968580;
    /**
     * The fields are not volatile either. A write to one of them on one thread is guaranteed
     * visible to another thread only after a happens-before edge, such as both threads
     * synchronizing on the same lock.
     */
    public static int actionBarPopupTheme = 2130968581;
    public static int actionBarSize = 2130968582;
    public static int actionBarSplitStyle = 2130968583;
    /**
     * The initializers run in declaration order, once, when the class is first initialized, for
     * example on the first read of any field here. Before that step, no reader can observe these
     * fields.
     */
    public static int actionBarStyle = 2130968584;
    public static int actionBarTabBarStyle = 2130968585;
    public static int actionBarTabStyle = 2130968586;
    public static int actionBarTabTextStyle = 2130968587;
    public static int actionBarTheme = 2130968588;
    public static int actionBarWidgetTheme = 2130968589;
    public static int actionButtonStyle = 2130968590;
    public static int actionDropDownStyle = 2130968591;
    public static int actionLayout = 2130968592;
    public static int actionMenuTextAppearance = 2130968593;
    public static int actionMenuTextColor = 2130968594;
    public static int actionModeBackground = 2130968595;
    public static int actionModeCloseButtonStyle = 2130968596;
    /**
     * actionModeCloseButtonStyle is 2130968596 and this field is 2130968598, so 2130968597 belongs
     * to no field. Values are not dense, and outside runs that happen to be consecutive, a field's
     * position cannot be found from its value by subtraction.
     */
    public static int actionModeCloseDrawable = 2130968598;
    public static int actionModeCopyDrawable = 2130968599;
    public static int actionModeCutDrawable = 2130968600;
    public static int actionModeFindDrawable = 2130968601;
    public static int actionModePasteDrawable = 2130968602;
    public static int actionModePopupWindowStyle = 2130968603;
    public static int actionModeSelectAllDrawable = 2130968604;
    public static int actionModeShareDrawable = 2130968605;
    public static int actionModeSplitBackground = 2130968606;
    public static int actionModeStyle = 2130968607;
    public static int actionModeWebSearchDrawable = 2130968609;
    public static int actionOverflowButtonStyle = 2130968610;
    public static int actionOverflowMenuStyle = 2130968611;
    public static int actionProviderClass = 2130968612;
    public static int actionViewClass = 2130968614;
    public static int activityChooserViewStyle = 2130968615;
    public static int alertDialogButtonGroupStyle = 2130968616;
    public static int alertDialogCenterButtons = 2130968617;
    public static int alertDialogStyle = 2130968618;
    public static int alertDialogTheme = 2130968619;
    /**
     * Names and values climb together: allowStacking at 2130968621 follows alertDialogTheme at
     * 2130968619. A new entry whose name sorts between those two would need 2130968620 to keep
     * both orders intact.
     */
    public static int allowStacking = 2130968621;
    public static int alpha = 2130968622;
    public static int alphabeticModifiers = 2130968624;
    /**
     * arrowHeadLength jumps from 2130968624 to 2130968634, leaving nine unused values, the first
     * of several wider gaps further down.
     */
    public static int arrowHeadLength = 2130968634;
    public static int arrowShaftLength = 2130968635;
    public static int autoCompleteTextViewStyle = 2130968641;
    public static int autoSizeMaxTextSize = 2130968642;
    public static int autoSizeMinTextSize = 2130968643;
    public static int autoSizePresetSizes = 2130968644;
    public static int autoSizeStepGranularity = 2130968645;
    public static int autoSizeTextType = 2130968646;
    public static int background = 2130968648;
    public static int backgroundColor = 2130968649;
    public static int backgroundHeight = 2130968650;
    public static int backgroundName = 2130968655;
    public static int backgroundSplit = 2130968657;
    public static int backgroundStacked = 2130968658;
    public static int backgroundStrokeColor = 2130968659;
    public static int backgroundStrokeWidth = 2130968660;
    public static int backgroundTint = 2130968661;
    public static int backgroundTintMode = 2130968662;
    public static int backgroundWidth = 2130968663;
    public static int barLength = 2130968670;
    public static int behavior_autoHide = 2130968697;
    public static int behavior_hideable = 2130968703;
    public static int behavior_overlapTop = 2130968704;
    public static int behavior_peekHeight = 2130968705;
    public static int behavior_skipCollapsed = 2130968707;
    public static int borderWidth = 2130968718;
    /**
     * Ordering is by character code, not case-insensitive. borderWidth (2130968718) comes before
     * borderlessButtonStyle (2130968719) because uppercase W sorts ahead of lowercase l; a
     * case-insensitive sort would swap the pair and break the climb of values.
     */
    public static int borderlessButtonStyle = 2130968719;
    public static int bottomLeftLabelText = 2130968724;
    public static int bottomLeftLabelType = 2130968725;
    public static int bottomSheetDialogTheme = 2130968728;
    public static int bottomSheetStyle = 2130968729;
    public static int buttonBarButtonStyle = 2130968742;
    public static int buttonBarNegativeButtonStyle = 2130968743;
    public static int buttonBarNeutralButtonStyle = 2130968744;
    public static int buttonBarPositiveButtonStyle = 2130968745;
    public static int buttonBarStyle = 2130968746;
    public static int buttonGravity = 2130968749;
    public static int buttonPanelSideLayout = 2130968751;
    public static int buttonStyle = 2130968753;
    public static int buttonStyleSmall = 2130968754;
    public static int buttonTint = 2130968756;
    public static int buttonTintMode = 2130968757;
    /**
     * checkboxStyle at 2130968839 sits 82 above buttonTintMode at 2130968757, the widest jump up
     * to this point in the list.
     */
    public static int checkboxStyle = 2130968839;
    public static int checkedIcon = 2130968842;
    public static int checkedTextViewStyle = 2130968849;
    public static int closeIcon = 2130968886;
    public static int closeItemLayout = 2130968893;
    public static int collapseContentDescription = 2130968894;
    public static int collapseIcon = 2130968895;
    public static int collapsedTitleGravity = 2130968898;
    public static int collapsedTitleTextAppearance = 2130968899;
    public static int collapsible = 2130968901;
    /**
     * color (2130968907) and colorAccent (2130968908) are neighbours because a bare name sorts
     * before any longer name it prefixes. The same holds for icon and iconColor, title and
     * titleEnabled (2130970178, 2130970182), and rooGray and rooGrayBase.
     */
    public static int color = 2130968907;
    public static int colorAccent = 2130968908;
    public static int colorBackgroundFloating = 2130968909;
    public static int colorButtonNormal = 2130968910;
    public static int colorControlActivated = 2130968912;
    public static int colorControlHighlight = 2130968913;
    public static int colorControlNormal = 2130968914;
    public static int colorError = 2130968915;
    public static int colorOnBackground = 2130968919;
    public static int colorOnPrimary = 2130968923;
    public static int colorOnPrimarySurface = 2130968925;
    public static int colorOnSecondary = 2130968926;
    public static int colorOnSurface = 2130968928;
    public static int colorPrimary = 2130968934;
    public static int colorPrimaryDark = 2130968936;
    public static int colorPrimarySurface = 2130968938;
    public static int colorPrimaryVariant = 2130968939;
    public static int colorSecondary = 2130968941;
    public static int colorSecondaryVariant = 2130968943;
    public static int colorSurface = 2130968944;
    public static int colorSwitchThumbNormal = 2130968947;
    public static int commitIcon = 2130968958;
    public static int contentDescription = 2130968968;
    public static int contentInsetEnd = 2130968969;
    public static int contentInsetEndWithActions = 2130968970;
    public static int contentInsetLeft = 2130968971;
    public static int contentInsetRight = 2130968972;
    public static int contentInsetStart = 2130968973;
    public static int contentInsetStartWithNavigation = 2130968974;
    public static int contentScrim = 2130968983;
    public static int controlBackground = 2130968987;
    public static int cornerRadius = 2130969014;
    public static int cornerRadiusBottomEnd = 2130969015;
    public static int cornerRadiusBottomStart = 2130969016;
    public static int cornerRadiusTopEnd = 2130969017;
    public static int cornerRadiusTopStart = 2130969018;
    public static int counterEnabled = 2130969025;
    public static int counterMaxLength = 2130969026;
    public static int counterOverflowTextAppearance = 2130969027;
    public static int counterTextAppearance = 2130969029;
    public static int customNavigationLayout = 2130969054;
    public static int defaultQueryHint = 2130969067;
    public static int descriptionLabelText = 2130969075;
    public static int dialogPreferredPadding = 2130969078;
    public static int dialogTheme = 2130969079;
    /**
     * discountColor, discountPrice and discountTextSize take the consecutive values 2130969080 to
     * 2130969082. This matches the originPrice, originPriceColor and originPriceTextSize trio at
     * 2130969680 to 2130969682 further down.
     */
    public static int discountColor = 2130969080;
    public static int discountPrice = 2130969081;
    public static int discountTextSize = 2130969082;
    public static int displayOptions = 2130969083;
    public static int divider = 2130969084;
    public static int dividerHorizontal = 2130969086;
    public static int dividerPadding = 2130969089;
    public static int dividerVertical = 2130969091;
    public static int drawableSize = 2130969120;
    public static int drawerArrowStyle = 2130969129;
    /**
     * dropDownListViewStyle (2130969132) precedes dropdownListPreferredItemHeight (2130969133)
     * because uppercase D sorts before lowercase d, another place where character order, not
     * dictionary order, fixes the position.
     */
    public static int dropDownListViewStyle = 2130969132;
    public static int dropdownListPreferredItemHeight = 2130969133;
    public static int editTextBackground = 2130969136;
    public static int editTextColor = 2130969137;
    public static int editTextStyle = 2130969138;
    public static int elevation = 2130969145;
    public static int ensureMinTouchTargetSize = 2130969168;
    public static int errorEnabled = 2130969172;
    public static int errorTextAppearance = 2130969177;
    public static int expandActivityOverflowButtonDrawable = 2130969183;
    public static int expanded = 2130969185;
    public static int expandedTitleGravity = 2130969187;
    public static int expandedTitleMargin = 2130969188;
    public static int expandedTitleMarginBottom = 2130969189;
    public static int expandedTitleMarginEnd = 2130969190;
    public static int expandedTitleMarginStart = 2130969191;
    public static int expandedTitleMarginTop = 2130969192;
    public static int expandedTitleTextAppearance = 2130969193;
    public static int fabSize = 2130969208;
    public static int fastScrollEnabled = 2130969209;
    public static int fastScrollHorizontalThumbDrawable = 2130969210;
    public static int fastScrollHorizontalTrackDrawable = 2130969211;
    public static int fastScrollVerticalThumbDrawable = 2130969212;
    public static int fastScrollVerticalTrackDrawable = 2130969213;
    public static int font = 2130969252;
    public static int fontFamily = 2130969253;
    /**
     * The six fontProvider names run without holes from 2130969254 to 2130969259. Within this run,
     * the value minus 2130969254 gives the field's index, from 0 for fontProviderAuthority to 5
     * for fontProviderQuery.
     */
    public static int fontProviderAuthority = 2130969254;
    public static int fontProviderCerts = 2130969255;
    public static int fontProviderFetchStrategy = 2130969256;
    public static int fontProviderFetchTimeout = 2130969257;
    public static int fontProviderPackage = 2130969258;
    public static int fontProviderQuery = 2130969259;
    public static int fontStyle = 2130969261;
    public static int fontWeight = 2130969263;
    public static int foregroundInsidePadding = 2130969265;
    public static int gapBetweenBars = 2130969267;
    public static int goIcon = 2130969269;
    public static int headerLayout = 2130969274;
    public static int height = 2130969276;
    public static int hideOnContentScroll = 2130969283;
    public static int hintAnimationEnabled = 2130969285;
    public static int hintEnabled = 2130969286;
    public static int hintTextAppearance = 2130969287;
    public static int homeAsUpIndicator = 2130969289;
    public static int homeLayout = 2130969290;
    /**
     * icon through iconDrawableTop take 2130969295 to 2130969302 with no hole, and iconGravitation
     * then skips to 2130969304.
     */
    public static int icon = 2130969295;
    public static int iconColor = 2130969296;
    public static int iconDpSize = 2130969297;
    public static int iconDrawableBottom = 2130969298;
    public static int iconDrawableColor = 2130969299;
    public static int iconDrawableLeft = 2130969300;
    public static int iconDrawableRight = 2130969301;
    public static int iconDrawableTop = 2130969302;
    public static int iconGravitation = 2130969304;
    public static int iconHeight = 2130969306;
    public static int iconPadding = 2130969307;
    public static int iconSize = 2130969310;
    public static int iconTint = 2130969312;
    public static int iconTintMode = 2130969313;
    public static int iconWidth = 2130969314;
    /**
     * iconifiedByDefault (2130969315) follows iconWidth (2130969314) because uppercase W has a
     * lower character code than lowercase i.
     */
    public static int iconifiedByDefault = 2130969315;
    public static int imageButtonStyle = 2130969320;
    public static int indeterminateProgressStyle = 2130969333;
    public static int initialActivityCount = 2130969344;
    public static int insetForeground = 2130969345;
    public static int isLightTheme = 2130969348;
    public static int isMaterialTheme = 2130969350;
    public static int itemBackground = 2130969354;
    public static int itemIconTint = 2130969363;
    public static int itemPadding = 2130969370;
    public static int itemShapeAppearance = 2130969374;
    public static int itemShapeAppearanceOverlay = 2130969375;
    public static int itemSpacing = 2130969382;
    public static int itemTextAppearance = 2130969387;
    public static int itemTextColor = 2130969390;
    public static int keylines = 2130969399;
    public static int layout = 2130969411;
    /**
     * layoutManager (2130969414) comes before layout_anchor (2130969416) because M sorts ahead of
     * the underscore. The underscore names then run on to layout_scrollInterpolator at 2130969483.
     */
    public static int layoutManager = 2130969414;
    public static int layout_anchor = 2130969416;
    public static int layout_anchorGravity = 2130969417;
    public static int layout_behavior = 2130969418;
    public static int layout_collapseMode = 2130969419;
    public static int layout_collapseParallaxMultiplier = 2130969420;
    /**
     * layout_dodgeInsetEdges jumps 47 past layout_collapseParallaxMultiplier, from 2130969420 to
     * 2130969467.
     */
    public static int layout_dodgeInsetEdges = 2130969467;
    public static int layout_insetEdge = 2130969477;
    public static int layout_keyline = 2130969478;
    public static int layout_scrollFlags = 2130969482;
    public static int layout_scrollInterpolator = 2130969483;
    public static int lineSpacing = 2130969493;
    public static int listChoiceBackgroundIndicator = 2130969497;
    public static int listDividerAlertDialog = 2130969500;
    public static int listItemLayout = 2130969501;
    public static int listLayout = 2130969502;
    public static int listMenuViewStyle = 2130969503;
    public static int listPopupWindowStyle = 2130969504;
    public static int listPreferredItemHeight = 2130969505;
    public static int listPreferredItemHeightLarge = 2130969506;
    public static int listPreferredItemHeightSmall = 2130969507;
    public static int listPreferredItemPaddingLeft = 2130969509;
    public static int listPreferredItemPaddingRight = 2130969510;
    public static int logo = 2130969515;
    public static int logoDescription = 2130969517;
    public static int maskColor = 2130969540;
    public static int maxActionInlineWidth = 2130969579;
    public static int maxButtonHeight = 2130969580;
    public static int maxHeightPercent = 2130969583;
    public static int measureWithLargestChild = 2130969592;
    public static int menu = 2130969593;
    public static int minHeightPercent = 2130969598;
    public static int minTouchTargetSize = 2130969601;
    public static int multiChoiceItemLayout = 2130969647;
    public static int navigationContentDescription = 2130969653;
    public static int navigationIcon = 2130969654;
    public static int navigationMode = 2130969656;
    public static int needMiddleButton = 2130969659;
    public static int needOutlinedStyle = 2130969660;
    public static int numericModifiers = 2130969672;
    public static int originPrice = 2130969680;
    public static int originPriceColor = 2130969681;
    public static int originPriceTextSize = 2130969682;
    public static int overlapAnchor = 2130969683;
    public static int paddingBottomNoButtons = 2130969686;
    public static int paddingEnd = 2130969688;
    public static int paddingStart = 2130969691;
    public static int paddingTopNoTitle = 2130969693;
    public static int panelBackground = 2130969699;
    public static int panelMenuListTheme = 2130969700;
    public static int panelMenuListWidth = 2130969701;
    public static int passwordToggleContentDescription = 2130969703;
    public static int passwordToggleDrawable = 2130969704;
    public static int passwordToggleEnabled = 2130969705;
    public static int passwordToggleTint = 2130969706;
    public static int passwordToggleTintMode = 2130969707;
    public static int picDrawableBottom = 2130969717;
    public static int picDrawableLeft = 2130969718;
    public static int picDrawableRight = 2130969719;
    public static int picDrawableTop = 2130969720;
    public static int popupMenuStyle = 2130969741;
    public static int popupTheme = 2130969742;
    public static int popupWindowStyle = 2130969743;
    public static int preserveIconSpacing = 2130969747;
    public static int pressedTranslationZ = 2130969748;
    public static int progressBarPadding = 2130969756;
    public static int progressBarStyle = 2130969757;
    public static int project = 2130969764;
    public static int queryBackground = 2130969784;
    public static int queryHint = 2130969785;
    public static int radioButtonStyle = 2130969787;
    public static int ratingBarStyle = 2130969790;
    public static int ratingBarStyleIndicator = 2130969791;
    public static int ratingBarStyleSmall = 2130969792;
    public static int reverseLayout = 2130969805;
    public static int rippleColor = 2130969813;
    /**
     * rooAlertDialogCenterButtons through rooTipsStyle form the longest gap-free run in the table:
     * 50 fields holding exactly the 50 values 2130969830 to 2130969879. Subtracting 2130969830
     * gives a field's offset; for example, rooGray at 2130969849 is offset 19. An entry inserted
     * inside this run would push every later value in it along by one.
     */
    public static int rooAlertDialogCenterButtons = 2130969830;
    public static int rooAlertDialogStyle = 2130969831;
    public static int rooAlertDialogTheme = 2130969832;
    public static int rooBottomSheetDialogStyle = 2130969833;
    public static int rooBottomSheetDialogTheme = 2130969834;
    public static int rooBrandDanger = 2130969835;
    public static int rooBrandPrice = 2130969836;
    public static int rooBrandPrimary = 2130969837;
    public static int rooBrandPrimaryDark = 2130969838;
    public static int rooBrandSuccess = 2130969839;
    public static int rooBrandWarning = 2130969840;
    public static int rooButtonBarButtonStyle = 2130969841;
    public static int rooButtonBarNegativeButtonStyle = 2130969842;
    public static int rooButtonBarNeutralButtonStyle = 2130969843;
    public static int rooButtonBarPositiveButtonStyle = 2130969844;
    public static int rooButtonOutlinedStyle = 2130969845;
    public static int rooButtonStyle = 2130969846;
    public static int rooCheckBoxStyle = 2130969847;
    public static int rooColorOnError = 2130969848;
    public static int rooGray = 2130969849;
    public static int rooGrayBase = 2130969850;
    public static int rooGrayDark = 2130969851;
    public static int rooGrayDarker = 2130969852;
    public static int rooGrayDim = 2130969853;
    public static int rooGrayLight = 2130969854;
    public static int rooGrayLighter = 2130969855;
    public static int rooGrayLightest = 2130969856;
    public static int rooIconFontStyle = 2130969857;
    public static int rooLabelImageStyle = 2130969858;
    public static int rooLabelStyle = 2130969859;
    public static int rooPriceGroupStyle = 2130969860;
    public static int rooRadioButtonStyle = 2130969861;
    public static int rooRatingBarStyle = 2130969862;
    public static int rooRatingBarStyleIndicator = 2130969863;
    public static int rooRatingBarStyleSmall = 2130969864;
    public static int rooStepperStyle = 2130969865;
    public static int rooSwitchStyle = 2130969866;
    /**
     * The twelve rooTextAppearance fields occupy 2130969867 to 2130969878, ordered Body, Button,
     * Caption, Headline, Subtitle. Headline1 to Headline6 hold 2130969871 to 2130969876, so
     * HeadlineN equals 2130969870 plus N.
     */
    public static int rooTextAppearanceBody1 = 2130969867;
    public static int rooTextAppearanceBody2 = 2130969868;
    public static int rooTextAppearanceButton = 2130969869;
    public static int rooTextAppearanceCaption = 2130969870;
    public static int rooTextAppearanceHeadline1 = 2130969871;
    public static int rooTextAppearanceHeadline2 = 2130969872;
    public static int rooTextAppearanceHeadline3 = 2130969873;
    public static int rooTextAppearanceHeadline4 = 2130969874;
    public static int rooTextAppearanceHeadline5 = 2130969875;
    public static int rooTextAppearanceHeadline6 = 2130969876;
    public static int rooTextAppearanceSubtitle1 = 2130969877;
    public static int rooTextAppearanceSubtitle2 = 2130969878;
    public static int rooTipsStyle = 2130969879;
    public static int scrimAnimationDuration = 2130969899;
    public static int scrimBackground = 2130969900;
    public static int scrimVisibleHeightTrigger = 2130969901;
    public static int searchHintIcon = 2130969904;
    public static int searchIcon = 2130969905;
    public static int searchViewStyle = 2130969906;
    public static int seekBarStyle = 2130969909;
    public static int selectableItemBackground = 2130969912;
    public static int selectableItemBackgroundBorderless = 2130969913;
    public static int showAsAction = 2130969925;
    public static int showDividers = 2130969927;
    public static int showText = 2130969931;
    public static int showTitle = 2130969932;
    public static int singleChoiceItemLayout = 2130969937;
    public static int singleSelection = 2130969939;
    public static int spanCount = 2130969947;
    public static int spinBars = 2130969949;
    public static int spinnerDropDownItemStyle = 2130969950;
    public static int spinnerStyle = 2130969951;
    public static int splitTrack = 2130969952;
    public static int srcCompat = 2130969959;
    public static int srcName = 2130969960;
    public static int stackFromEnd = 2130969961;
    public static int state_above_anchor = 2130969970;
    public static int state_collapsed = 2130969971;
    public static int state_collapsible = 2130969972;
    public static int statusBarBackground = 2130969976;
    public static int statusBarScrim = 2130969978;
    public static int strokeColor = 2130969979;
    public static int strokeWidth = 2130969980;
    public static int subMenuArrow = 2130969981;
    public static int submitBackground = 2130969988;
    public static int subtitle = 2130969989;
    public static int subtitleTextAppearance = 2130969992;
    public static int subtitleTextColor = 2130969993;
    public static int subtitleTextStyle = 2130969994;
    public static int suggestionRowLayout = 2130969998;
    public static int switchMinWidth = 2130970011;
    public static int switchPadding = 2130970012;
    public static int switchStyle = 2130970013;
    public static int switchTextAppearance = 2130970014;
    /**
     * tabBackground, tabContentStart and tabGravity take 2130970019 to 2130970021, and then the
     * tab run skips to tabIndicatorColor at 2130970027.
     */
    public static int tabBackground = 2130970019;
    public static int tabContentStart = 2130970020;
    public static int tabGravity = 2130970021;
    public static int tabIndicatorColor = 2130970027;
    public static int tabIndicatorHeight = 2130970030;
    public static int tabMaxWidth = 2130970032;
    public static int tabMinWidth = 2130970033;
    public static int tabMode = 2130970034;
    public static int tabPadding = 2130970035;
    public static int tabPaddingBottom = 2130970036;
    public static int tabPaddingEnd = 2130970037;
    public static int tabPaddingStart = 2130970038;
    public static int tabPaddingTop = 2130970039;
    public static int tabSelectedTextColor = 2130970042;
    public static int tabTextAppearance = 2130970044;
    public static int tabTextColor = 2130970045;
    public static int textAllCaps = 2130970080;
    public static int textAppearanceLargePopupMenu = 2130970103;
    public static int textAppearanceListItem = 2130970105;
    public static int textAppearanceListItemSecondary = 2130970106;
    public static int textAppearanceListItemSmall = 2130970107;
    public static int textAppearancePopupMenuHeader = 2130970109;
    public static int textAppearanceSearchResultSubtitle = 2130970110;
    public static int textAppearanceSearchResultTitle = 2130970111;
    public static int textAppearanceSmallPopupMenu = 2130970112;
    public static int textColorAlertDialogListItem = 2130970124;
    public static int textColorSearchUrl = 2130970125;
    /**
     * theme at 2130970154 sits 29 above textColorSearchUrl at 2130970125, another wide hole where
     * a value lookup finds no field.
     */
    public static int theme = 2130970154;
    public static int thickness = 2130970156;
    public static int thumbTextPadding = 2130970162;
    public static int thumbTint = 2130970163;
    public static int thumbTintMode = 2130970164;
    public static int tickMark = 2130970168;
    public static int tickMarkTint = 2130970169;
    public static int tickMarkTintMode = 2130970170;
    public static int tint = 2130970173;
    public static int tintMode = 2130970174;
    public static int tipsButtonText = 2130970175;
    public static int tipsLeftIcon = 2130970176;
    public static int tipsRightIcon = 2130970177;
    public static int title = 2130970178;
    public static int titleEnabled = 2130970182;
    public static int titleMargin = 2130970183;
    public static int titleMarginBottom = 2130970184;
    public static int titleMarginEnd = 2130970185;
    public static int titleMarginStart = 2130970186;
    public static int titleMarginTop = 2130970187;
    /**
     * titleMargins (2130970188) follows titleMarginTop (2130970187) because uppercase T sorts
     * before lowercase s. The plural therefore lands after the four side-specific margins rather
     * than next to titleMargin.
     */
    public static int titleMargins = 2130970188;
    public static int titleTextAppearance = 2130970192;
    public static int titleTextColor = 2130970193;
    public static int titleTextStyle = 2130970194;
    public static int toolbarId = 2130970201;
    public static int toolbarNavigationButtonStyle = 2130970202;
    public static int toolbarStyle = 2130970203;
    public static int tooltipForegroundColor = 2130970205;
    public static int tooltipFrameBackground = 2130970206;
    public static int tooltipText = 2130970208;
    public static int topLeftLabelText = 2130970212;
    public static int topLeftLabelType = 2130970213;
    public static int topRightLabelText = 2130970215;
    public static int topRightLabelType = 2130970216;
    public static int track = 2130970220;
    public static int trackTint = 2130970227;
    public static int trackTintMode = 2130970228;
    public static int useCompatPadding = 2130970252;
    public static int useMaterialThemeColors = 2130970253;
    public static int voiceIcon = 2130970275;
    /**
     * The window fields close the class with ten consecutive values, 2130970290 to 2130970299. A
     * range check against this table can test a value against 2130968579 and 2130970299, but
     * values inside that range may still match no field.
     */
    public static int windowActionBar = 2130970290;
    public static int windowActionBarOverlay = 2130970291;
    public static int windowActionModeOverlay = 2130970292;
    public static int windowFixedHeightMajor = 2130970293;
    public static int windowFixedHeightMinor = 2130970294;
    public static int windowFixedWidthMajor = 2130970295;
    public static int windowFixedWidthMinor = 2130970296;
    public static int windowMinWidthMajor = 2130970297;
    public static int windowMinWidthMinor = 2130970298;
    public static int windowNoTitle = 2130970299;
}
