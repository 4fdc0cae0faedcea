/*
 * Holds a flat table of 640 named int values as public static fields, with no methods and no
 * instance state; callers read a value by its qualified name, such as AttributeIds.color. Each
 * field is assigned once, in written order, when the class is first initialized, and the first
 * access to any of the fields triggers that. The fields are not final, so any code may later
 * reassign one, and all later readers then see the new number. Names are listed in character-code
 * order and the values rise with them, from 2130968579 at the top to 2130970384 at the bottom,
 * with gaps between some neighbours.
 */
package com.sankuai.xm.imui;

/**
 * Being final, the class cannot be subclassed. With no constructor written, Java supplies a public
 * no-argument one, but an instance would hold nothing, since all 640 members are static. Because
 * the fields are static but not final, none is a compile-time constant. A caller cannot use one as
 * a switch case label or an annotation value. Compiled callers read the field at run time instead
 * of copying the number into their own code, so a value changed here reaches them without
 * recompiling them.
 */
public final class AttributeIds {
    /**
     * Lowest value in the table. From here down to actionModeCloseButtonStyle the numbers rise by
     * exactly one per field, 2130968579 through 2130968596: eighteen fields in a row with no gap.
     */
    public static int actionBarDivider = 2130968579;
    public static int actionBarItemBackground = 2130968580;
    public static int actionBarPopupTheme = 2130968581;
    public static int actionBarSize = 2130968582;
    public static int actionBarSplitStyle = 2130968583;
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
     * The run breaks here. actionModeCloseButtonStyle holds 2130968596 and this field holds
     * 2130968598, so 2130968597 has no name in this table. A value therefore cannot be computed
     * from a neighbour by adding an offset; read each number from its own field.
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
    /**
     * Another one-value gap: actionModeStyle is 2130968607 and this field is 2130968609, leaving
     * 2130968608 unnamed. actionViewClass below skips 2130968613 the same way.
     */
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
     * align_msg_content sorts after alertDialogTheme because the third characters compare e before
     * i, not because of the underscore. Its value, 2130968620, follows alertDialogTheme's
     * 2130968619 directly.
     */
    public static int align_msg_content = 2130968620;
    public static int allowStacking = 2130968621;
    public static int alpha = 2130968622;
    public static int alphabetPadding = 2130968623;
    public static int alphabeticModifiers = 2130968624;
    /**
     * Ten apart from alphabeticModifiers above: 2130968634 minus 2130968624 is 10, so nine values
     * between them belong to no field here.
     */
    public static int arrowHeadLength = 2130968634;
    public static int arrowShaftLength = 2130968635;
    public static int aspectRatioHeight = 2130968636;
    public static int aspectRatioWidth = 2130968637;
    public static int assetName = 2130968638;
    public static int autoCompleteTextViewStyle = 2130968641;
    public static int autoSizeMaxTextSize = 2130968642;
    public static int autoSizeMinTextSize = 2130968643;
    public static int autoSizePresetSizes = 2130968644;
    public static int autoSizeStepGranularity = 2130968645;
    public static int autoSizeTextType = 2130968646;
    /**
     * background is 2130968648, while backgroundSplit, the next name, jumps to 2130968657. A
     * shared prefix does not mean consecutive numbers, and backgroundTint at 2130968661 skips
     * again.
     */
    public static int background = 2130968648;
    public static int backgroundSplit = 2130968657;
    public static int backgroundStacked = 2130968658;
    public static int backgroundTint = 2130968661;
    public static int backgroundTintMode = 2130968662;
    public static int barLength = 2130968670;
    /**
     * The behavior_ names are spread out rather than packed: 2130968697, 2130968703, 2130968704,
     * 2130968705 and 2130968707. Their values follow their order down the list, but not with a
     * fixed step.
     */
    public static int behavior_autoHide = 2130968697;
    public static int behavior_hideable = 2130968703;
    public static int behavior_overlapTop = 2130968704;
    public static int behavior_peekHeight = 2130968705;
    public static int behavior_skipCollapsed = 2130968707;
    public static int borderRadius = 2130968713;
    public static int borderWidth = 2130968718;
    public static int borderlessButtonStyle = 2130968719;
    public static int bottomSheetDialogTheme = 2130968728;
    public static int bottomSheetStyle = 2130968729;
    public static int buttonBarButtonStyle = 2130968742;
    public static int buttonBarNegativeButtonStyle = 2130968743;
    public static int buttonBarNeutralButtonStyle = 2130968744;
    public static int buttonBarPositiveButtonStyle = 2130968745;
    public static int buttonBarStyle = 2130968746;
    public static int buttonGravity = 2130968749;
    public static int buttonIconDimen = 2130968750;
    public static int buttonPanelSideLayout = 2130968751;
    public static int buttonStyle = 2130968753;
    public static int buttonStyleSmall = 2130968754;
    public static int buttonText = 2130968755;
    public static int buttonTint = 2130968756;
    public static int buttonTintMode = 2130968757;
    /**
     * Sorted after buttonTintMode because the underscore, character code 95, comes after the
     * uppercase letters (65 to 90) and before the lowercase ones (97 to 122). The same rule places
     * column_count after columnPadding and tab_background after tabTextColor.
     */
    public static int button_icon_padding = 2130968758;
    /**
     * centered and chat_centered just below are separate entries, 2130968805 and 2130968807, so
     * swapping one name for the other changes which number a caller gets. The same holds for
     * fillColor, pageColor, radius, snap, strokeColor and strokeWidth against their chat_
     * counterparts.
     */
    public static int centered = 2130968805;
    /**
     * From here through checkboxStyle the values climb by one with no gap, 2130968807 to
     * 2130968839: thirty-three fields in a row.
     */
    public static int chat_centered = 2130968807;
    public static int chat_fillColor = 2130968808;
    public static int chat_pageColor = 2130968809;
    public static int chat_ptrAdapterViewBackground = 2130968810;
    public static int chat_ptrAnimationStyle = 2130968811;
    public static int chat_ptrDrawable = 2130968812;
    public static int chat_ptrDrawableBottom = 2130968813;
    public static int chat_ptrDrawableEnd = 2130968814;
    public static int chat_ptrDrawableStart = 2130968815;
    public static int chat_ptrDrawableTop = 2130968816;
    public static int chat_ptrHeaderBackground = 2130968817;
    public static int chat_ptrHeaderSubTextColor = 2130968818;
    public static int chat_ptrHeaderTextAppearance = 2130968819;
    public static int chat_ptrHeaderTextColor = 2130968820;
    public static int chat_ptrListViewExtrasEnabled = 2130968821;
    /**
     * chat_ptrMode, 2130968822, is a different entry from ptrMode further down, 2130969771. The
     * two differ by 949, so reading one in place of the other gives an unrelated number.
     */
    public static int chat_ptrMode = 2130968822;
    public static int chat_ptrOverScroll = 2130968823;
    public static int chat_ptrRefreshableViewBackground = 2130968824;
    public static int chat_ptrRotateDrawableWhilePulling = 2130968825;
    public static int chat_ptrScrollingWhileRefreshingEnabled = 2130968826;
    public static int chat_ptrShowIndicator = 2130968827;
    public static int chat_ptrSubHeaderTextAppearance = 2130968828;
    public static int chat_radius = 2130968829;
    public static int chat_snap = 2130968830;
    public static int chat_strokeColor = 2130968831;
    public static int chat_strokeWidth = 2130968832;
    /**
     * Each chat_vpi name has a counterpart without the prefix near the end of the table. For
     * example, chat_vpiCirclePageIndicatorStyle is 2130968833 and vpiCirclePageIndicatorStyle is
     * 2130970276.
     */
    public static int chat_vpiCirclePageIndicatorStyle = 2130968833;
    public static int chat_vpiIconPageIndicatorStyle = 2130968834;
    public static int chat_vpiLinePageIndicatorStyle = 2130968835;
    public static int chat_vpiTabPageIndicatorStyle = 2130968836;
    public static int chat_vpiTitlePageIndicatorStyle = 2130968837;
    public static int chat_vpiUnderlinePageIndicatorStyle = 2130968838;
    public static int checkboxStyle = 2130968839;
    public static int checkedTextViewStyle = 2130968849;
    public static int closeIcon = 2130968886;
    public static int closeItemLayout = 2130968893;
    public static int collapseContentDescription = 2130968894;
    public static int collapseIcon = 2130968895;
    public static int collapse_height = 2130968896;
    public static int collapsedTitleGravity = 2130968898;
    public static int collapsedTitleTextAppearance = 2130968899;
    /**
     * color is a field in its own right, 2130968907, and each color-prefixed name below holds its
     * own value. colorAccent is the next number up, 2130968908.
     */
    public static int color = 2130968907;
    public static int colorAccent = 2130968908;
    public static int colorBackgroundFloating = 2130968909;
    public static int colorButtonNormal = 2130968910;
    /**
     * colorButtonNormal is 2130968910 and colorControlActivated is 2130968912, so 2130968911 is
     * unnamed. colorLineDefault below skips 2130968916 in the same way.
     */
    public static int colorControlActivated = 2130968912;
    public static int colorControlHighlight = 2130968913;
    public static int colorControlNormal = 2130968914;
    public static int colorError = 2130968915;
    public static int colorLineDefault = 2130968917;
    public static int colorLineSelected = 2130968918;
    /**
     * colorLineSelected ends at 2130968918 and colorPrimary starts at 2130968934, a step of 16.
     * colorPrimaryDark then skips 2130968935.
     */
    public static int colorPrimary = 2130968934;
    public static int colorPrimaryDark = 2130968936;
    public static int colorSwitchThumbNormal = 2130968947;
    public static int colorTextDefault = 2130968950;
    public static int colorTextSelected = 2130968951;
    public static int column = 2130968952;
    public static int columnPadding = 2130968953;
    /**
     * column_count follows columnPadding in the listing for the underscore reason noted at
     * button_icon_padding. The column_ run, 2130968954 to 2130968957, is consecutive.
     */
    public static int column_count = 2130968954;
    public static int column_divider = 2130968955;
    public static int column_divider_size = 2130968956;
    public static int column_span = 2130968957;
    public static int commitIcon = 2130968958;
    public static int contentColor = 2130968967;
    public static int contentDescription = 2130968968;
    public static int contentInsetEnd = 2130968969;
    public static int contentInsetEndWithActions = 2130968970;
    public static int contentInsetLeft = 2130968971;
    public static int contentInsetRight = 2130968972;
    public static int contentInsetStart = 2130968973;
    public static int contentInsetStartWithNavigation = 2130968974;
    public static int contentPaddingMenuView = 2130968979;
    public static int contentScrim = 2130968983;
    public static int contentSize = 2130968984;
    public static int contentView = 2130968985;
    public static int controlBackground = 2130968987;
    public static int coordinatorLayoutStyle = 2130968988;
    /**
     * counterEnabled sits 37 above coordinatorLayoutStyle (2130969025 against 2130968988). The
     * counter names then run from 2130969025 to 2130969027 and skip 2130969028 before
     * counterTextAppearance.
     */
    public static int counterEnabled = 2130969025;
    public static int counterMaxLength = 2130969026;
    public static int counterOverflowTextAppearance = 2130969027;
    public static int counterTextAppearance = 2130969029;
    public static int customNavigationLayout = 2130969054;
    public static int defaultQueryHint = 2130969067;
    public static int dialogPreferredPadding = 2130969078;
    public static int dialogTheme = 2130969079;
    public static int displayOptions = 2130969083;
    public static int divider = 2130969084;
    public static int dividerHorizontal = 2130969086;
    public static int dividerPadding = 2130969089;
    public static int dividerVertical = 2130969091;
    /**
     * drawable0 to drawable6 are seven separate fields, 2130969097 to 2130969103, not an array.
     * Within this run drawable0 plus n equals drawableN for n from 0 to 6, since 2130969097 + 6 =
     * 2130969103. The pattern ends there: drawableExtend is 2130969106, not 2130969104. A caller
     * that picks one of these by index needs its own array or switch rather than arithmetic past
     * drawable6.
     */
    public static int drawable0 = 2130969097;
    public static int drawable1 = 2130969098;
    public static int drawable2 = 2130969099;
    public static int drawable3 = 2130969100;
    public static int drawable4 = 2130969101;
    public static int drawable5 = 2130969102;
    public static int drawable6 = 2130969103;
    public static int drawableExtend = 2130969106;
    public static int drawableExtendBack = 2130969107;
    public static int drawableExtendSelect = 2130969108;
    public static int drawableExtendSelectBack = 2130969109;
    public static int drawableIndicator = 2130969110;
    public static int drawableLine = 2130969112;
    /**
     * A trailing digit names a distinct entry: drawableLine is 2130969112 and drawableLine1 is
     * 2130969113. The Node, Thumb and ThumbPressed names pair up the same way.
     */
    public static int drawableLine1 = 2130969113;
    public static int drawableLineSelected = 2130969114;
    public static int drawableLineSelected1 = 2130969115;
    public static int drawableNode = 2130969116;
    public static int drawableNode1 = 2130969117;
    public static int drawableSize = 2130969120;
    public static int drawableThumb = 2130969122;
    public static int drawableThumb1 = 2130969123;
    public static int drawableThumbPressed = 2130969124;
    public static int drawableThumbPressed1 = 2130969125;
    public static int drawerArrowStyle = 2130969129;
    public static int dropDownListViewStyle = 2130969132;
    public static int dropdownListPreferredItemHeight = 2130969133;
    public static int editTextBackground = 2130969136;
    public static int editTextColor = 2130969137;
    public static int editTextStyle = 2130969138;
    /**
     * edittexttype follows editTextStyle because lowercase t (116) sorts after uppercase T (84) at
     * the fifth character.
     */
    public static int edittexttype = 2130969139;
    public static int elementBackgroundColor = 2130969140;
    public static int elementDrawable = 2130969141;
    public static int elementHeight = 2130969142;
    public static int elementPadding = 2130969143;
    public static int elementWidth = 2130969144;
    public static int elevation = 2130969145;
    /**
     * The eight emotion_ fields run from 2130969149 through 2130969156 without a gap, just after
     * elevation at 2130969145.
     */
    public static int emotion_icon_array = 2130969149;
    public static int emotion_item_margin = 2130969150;
    public static int emotion_page_col = 2130969151;
    public static int emotion_page_row = 2130969152;
    public static int emotion_show_name = 2130969153;
    public static int emotion_tab_icon = 2130969154;
    public static int emotion_text_array = 2130969155;
    public static int emotion_type = 2130969156;
    public static int endColor = 2130969159;
    public static int errorEnabled = 2130969172;
    public static int errorTextAppearance = 2130969177;
    public static int expandActivityOverflowButtonDrawable = 2130969183;
    public static int expand_height = 2130969184;
    public static int expanded = 2130969185;
    /**
     * expandedTitleGravity through expandedTitleTextAppearance form a seven-field consecutive run,
     * 2130969187 to 2130969193. expanded itself, 2130969185, is a separate name one gap above.
     */
    public static int expandedTitleGravity = 2130969187;
    public static int expandedTitleMargin = 2130969188;
    public static int expandedTitleMarginBottom = 2130969189;
    public static int expandedTitleMarginEnd = 2130969190;
    public static int expandedTitleMarginStart = 2130969191;
    public static int expandedTitleMarginTop = 2130969192;
    public static int expandedTitleTextAppearance = 2130969193;
    public static int fabCustomSize = 2130969207;
    public static int fabSize = 2130969208;
    public static int fastScrollEnabled = 2130969209;
    public static int fastScrollHorizontalThumbDrawable = 2130969210;
    public static int fastScrollHorizontalTrackDrawable = 2130969211;
    public static int fastScrollVerticalThumbDrawable = 2130969212;
    public static int fastScrollVerticalTrackDrawable = 2130969213;
    public static int fillColor = 2130969214;
    public static int fixedAspectRatioImage = 2130969217;
    /**
     * font opens the font group at 2130969252, 35 above fixedAspectRatioImage's 2130969217. The
     * provider names that follow are consecutive through fontProviderQuery, 2130969259, and then
     * fontStyle skips 2130969260.
     */
    public static int font = 2130969252;
    public static int fontFamily = 2130969253;
    public static int fontProviderAuthority = 2130969254;
    public static int fontProviderCerts = 2130969255;
    public static int fontProviderFetchStrategy = 2130969256;
    public static int fontProviderFetchTimeout = 2130969257;
    public static int fontProviderPackage = 2130969258;
    public static int fontProviderQuery = 2130969259;
    public static int fontStyle = 2130969261;
    public static int fontVariationSettings = 2130969262;
    public static int fontWeight = 2130969263;
    public static int foregroundInsidePadding = 2130969265;
    public static int gapBetweenBars = 2130969267;
    public static int goIcon = 2130969269;
    public static int headerLayout = 2130969274;
    public static int headerView = 2130969275;
    public static int height = 2130969276;
    public static int hideOnContentScroll = 2130969283;
    public static int hintAnimationEnabled = 2130969285;
    public static int hintEnabled = 2130969286;
    public static int hintTextAppearance = 2130969287;
    public static int homeAsUpIndicator = 2130969289;
    public static int homeLayout = 2130969290;
    public static int horizontalSpace = 2130969293;
    /**
     * icon is 2130969295, but iconTint jumps to 2130969312. A prefix shared by names says nothing
     * about how close their numbers are.
     */
    public static int icon = 2130969295;
    public static int iconTint = 2130969312;
    public static int iconTintMode = 2130969313;
    public static int iconifiedByDefault = 2130969315;
    public static int imageButtonStyle = 2130969320;
    public static int indeterminateProgressStyle = 2130969333;
    public static int indicatorCount = 2130969337;
    public static int indicatorDrawable = 2130969340;
    public static int indicatorPadding = 2130969342;
    public static int initialActivityCount = 2130969344;
    public static int insetForeground = 2130969345;
    public static int isHeaderParallax = 2130969347;
    public static int isLightTheme = 2130969348;
    /**
     * The item names mix consecutive stretches with skips. itemBackground through
     * itemDescriptionColorStyle run from 2130969354 to 2130969357, then itemIconTint jumps to
     * 2130969363.
     */
    public static int itemBackground = 2130969354;
    public static int itemDescription = 2130969355;
    public static int itemDescription2 = 2130969356;
    public static int itemDescriptionColorStyle = 2130969357;
    public static int itemIconTint = 2130969363;
    public static int itemImage = 2130969364;
    public static int itemImageStyle = 2130969365;
    public static int itemMainTag = 2130969366;
    public static int itemMainTitle = 2130969367;
    public static int itemPadding = 2130969370;
    public static int itemShowMoreStyle = 2130969381;
    public static int itemStyle = 2130969385;
    public static int itemTagColor = 2130969386;
    public static int itemTextAppearance = 2130969387;
    public static int itemTextColor = 2130969390;
    public static int itemTitleColor = 2130969391;
    /**
     * item_background and its three neighbours, 2130969393 to 2130969396, sort after
     * itemTitleColor because of the underscore.
     */
    public static int item_background = 2130969393;
    public static int item_size = 2130969394;
    public static int item_textColorStateList = 2130969395;
    public static int item_textSize = 2130969396;
    public static int keylines = 2130969399;
    public static int layout = 2130969411;
    public static int layoutManager = 2130969414;
    /**
     * layout_collapseParallaxMultiplier, 2130969420, and layout_dodgeInsetEdges, 2130969467, are
     * 47 apart, the widest step inside the layout_ group.
     */
    public static int layout_anchor = 2130969416;
    public static int layout_anchorGravity = 2130969417;
    public static int layout_behavior = 2130969418;
    public static int layout_collapseMode = 2130969419;
    public static int layout_collapseParallaxMultiplier = 2130969420;
    public static int layout_dodgeInsetEdges = 2130969467;
    public static int layout_insetEdge = 2130969477;
    public static int layout_keyline = 2130969478;
    public static int layout_scrollFlags = 2130969482;
    public static int layout_scrollInterpolator = 2130969483;
    /**
     * lineHeight and lineHeight1 are adjacent names with adjacent values, 2130969491 and
     * 2130969492, yet they are separate entries.
     */
    public static int lineHeight = 2130969491;
    public static int lineHeight1 = 2130969492;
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
    /**
     * mainMessage, 2130969531, and maxActionInlineWidth, 2130969579, are 48 apart.
     */
    public static int mainMessage = 2130969531;
    public static int maxActionInlineWidth = 2130969579;
    public static int maxButtonHeight = 2130969580;
    public static int maxRowCount = 2130969586;
    public static int maxStarsCount = 2130969587;
    public static int maxWidthScale = 2130969590;
    public static int measureWithLargestChild = 2130969592;
    public static int menu = 2130969593;
    public static int menuTitlePadding = 2130969595;
    public static int msgContentWidthRatio = 2130969638;
    /**
     * The mt-prefixed names run from 2130969639 to 2130969646 with one gap, at 2130969641 between
     * mtCenter_vertical and mtMenuViewStyle.
     */
    public static int mtAlphabetViewStyle = 2130969639;
    public static int mtCenter_vertical = 2130969640;
    public static int mtMenuViewStyle = 2130969642;
    public static int mtRangeSeekBarStyle = 2130969643;
    public static int mtText_distance = 2130969644;
    public static int mtText_size = 2130969645;
    public static int mtUserGrowthViewStyle = 2130969646;
    public static int multiChoiceItemLayout = 2130969647;
    public static int navPaddingLeft = 2130969650;
    public static int navPaddingRight = 2130969651;
    public static int navUseTitle = 2130969652;
    /**
     * navigationContentDescription follows navUseTitle because uppercase U (85) sorts before
     * lowercase i (105) at the fourth character.
     */
    public static int navigationContentDescription = 2130969653;
    public static int navigationIcon = 2130969654;
    public static int navigationMode = 2130969656;
    public static int nopadding_text = 2130969663;
    public static int nopadding_text_color = 2130969664;
    public static int nopadding_text_size = 2130969665;
    public static int normal_color_end = 2130969666;
    public static int normal_color_start = 2130969667;
    public static int normal_tab_width = 2130969668;
    public static int numStarsCount = 2130969670;
    public static int numericModifiers = 2130969672;
    public static int overlapAnchor = 2130969683;
    public static int paddingBottomNoButtons = 2130969686;
    public static int paddingEnd = 2130969688;
    public static int paddingStart = 2130969691;
    public static int paddingTopNoTitle = 2130969693;
    public static int pageColor = 2130969695;
    public static int pageImage = 2130969696;
    public static int panEnabled = 2130969698;
    public static int panelBackground = 2130969699;
    public static int panelMenuListTheme = 2130969700;
    public static int panelMenuListWidth = 2130969701;
    public static int passwordToggleContentDescription = 2130969703;
    public static int passwordToggleDrawable = 2130969704;
    public static int passwordToggleEnabled = 2130969705;
    public static int passwordToggleTint = 2130969706;
    public static int passwordToggleTintMode = 2130969707;
    public static int pathColor = 2130969708;
    public static int pathRadius = 2130969710;
    /**
     * The nine plugin_ fields are consecutive, 2130969726 through 2130969734, following pathRadius
     * at 2130969710.
     */
    public static int plugin_click_closable = 2130969726;
    public static int plugin_default_focused = 2130969727;
    public static int plugin_focusable = 2130969728;
    public static int plugin_icon = 2130969729;
    public static int plugin_name = 2130969730;
    public static int plugin_next_focus = 2130969731;
    public static int plugin_option_view_config = 2130969732;
    public static int plugin_option_view_layout = 2130969733;
    public static int plugin_use_keyboard_height = 2130969734;
    public static int popupMenuStyle = 2130969741;
    public static int popupTheme = 2130969742;
    public static int popupWindowStyle = 2130969743;
    public static int preserveIconSpacing = 2130969747;
    public static int pressedTranslationZ = 2130969748;
    public static int pricePadding = 2130969749;
    public static int priority = 2130969753;
    public static int priority_layout_gravity = 2130969754;
    public static int progressBarPadding = 2130969756;
    public static int progressBarStyle = 2130969757;
    public static int progressDrawable = 2130969759;
    public static int progressDrawablePadding = 2130969760;
    /**
     * The unprefixed ptr names are consecutive, 2130969766 through 2130969772, and their values
     * are unrelated to their chat_ptr counterparts. ptrDrawable here is 2130969767, while
     * chat_ptrDrawable is 2130968812.
     */
    public static int ptrAdapterViewBackground = 2130969766;
    public static int ptrDrawable = 2130969767;
    public static int ptrHeaderBackground = 2130969768;
    public static int ptrHeaderSubTextColor = 2130969769;
    public static int ptrHeaderTextColor = 2130969770;
    public static int ptrMode = 2130969771;
    public static int ptrShowIndicator = 2130969772;
    public static int queryBackground = 2130969784;
    public static int queryHint = 2130969785;
    public static int quickScaleEnabled = 2130969786;
    public static int radioButtonStyle = 2130969787;
    public static int radius = 2130969788;
    public static int ratingBarStyle = 2130969790;
    public static int ratingBarStyleIndicator = 2130969791;
    public static int ratingBarStyleSmall = 2130969792;
    public static int recommendGridLayout = 2130969798;
    public static int reverseLayout = 2130969805;
    /**
     * The rfl_ and riv_ groups repeat the same four suffixes with different numbers: rfl_radius is
     * 2130969809 and riv_radius is 2130969826.
     */
    public static int rfl_border = 2130969806;
    public static int rfl_borderColor = 2130969807;
    public static int rfl_borderWidth = 2130969808;
    public static int rfl_radius = 2130969809;
    public static int rippleColor = 2130969813;
    public static int riv_border = 2130969814;
    public static int riv_borderColor = 2130969815;
    public static int riv_borderWidth = 2130969816;
    /**
     * riv_radius skips from riv_borderWidth's 2130969816 to 2130969826, ten apart, while its rfl_
     * counterpart sits directly after rfl_borderWidth.
     */
    public static int riv_radius = 2130969826;
    /**
     * row, 2130969885, sits 59 above riv_radius. From here the ten row names run consecutively to
     * row_span, 2130969894.
     */
    public static int row = 2130969885;
    public static int rowAlign = 2130969886;
    public static int rowGravity = 2130969887;
    public static int rowPadding = 2130969888;
    public static int rowSplitParts = 2130969889;
    public static int row_count = 2130969890;
    public static int row_divider = 2130969891;
    public static int row_divider_size = 2130969892;
    public static int row_height = 2130969893;
    public static int row_span = 2130969894;
    public static int scrimAnimationDuration = 2130969899;
    public static int scrimVisibleHeightTrigger = 2130969901;
    public static int searchHintIcon = 2130969904;
    public static int searchIcon = 2130969905;
    public static int searchViewStyle = 2130969906;
    public static int secondaryProgressDrawable = 2130969908;
    public static int seekBarStyle = 2130969909;
    public static int select_color_end = 2130969910;
    public static int select_color_start = 2130969911;
    public static int selectableItemBackground = 2130969912;
    public static int selectableItemBackgroundBorderless = 2130969913;
    public static int selectedColor = 2130969914;
    public static int sepPadding = 2130969917;
    public static int showAsAction = 2130969925;
    public static int showDividers = 2130969927;
    public static int showRightArrow = 2130969930;
    public static int showText = 2130969931;
    public static int showTitle = 2130969932;
    public static int singleChoiceItemLayout = 2130969937;
    public static int snap = 2130969945;
    public static int spanCount = 2130969947;
    public static int spannablegrid_column_count = 2130969948;
    public static int spinBars = 2130969949;
    public static int spinnerDropDownItemStyle = 2130969950;
    public static int spinnerStyle = 2130969951;
    public static int splitTrack = 2130969952;
    public static int src = 2130969958;
    public static int srcCompat = 2130969959;
    public static int stackFromEnd = 2130969961;
    public static int startColor = 2130969963;
    public static int state_above_anchor = 2130969970;
    public static int state_collapsed = 2130969971;
    public static int state_collapsible = 2130969972;
    public static int statusBarBackground = 2130969976;
    public static int statusBarScrim = 2130969978;
    public static int strokeColor = 2130969979;
    public static int strokeWidth = 2130969980;
    public static int subMenuArrow = 2130969981;
    public static int subMessage = 2130969982;
    public static int submitBackground = 2130969988;
    public static int subtitle = 2130969989;
    public static int subtitleTextAppearance = 2130969992;
    public static int subtitleTextColor = 2130969993;
    public static int subtitleTextStyle = 2130969994;
    public static int suggestionRowLayout = 2130969998;
    /**
     * The twelve swipe fields run without a gap from 2130969999 to 2130970010, crossing into the
     * next thousand between swipeActionLeft and swipeActionRight.
     */
    public static int swipeActionLeft = 2130969999;
    public static int swipeActionRight = 2130970000;
    public static int swipeAnimationTime = 2130970001;
    public static int swipeBackView = 2130970002;
    public static int swipeCloseAllItemsWhenMoveList = 2130970003;
    public static int swipeDrawableChecked = 2130970004;
    public static int swipeDrawableUnchecked = 2130970005;
    public static int swipeFrontView = 2130970006;
    public static int swipeMode = 2130970007;
    public static int swipeOffsetLeft = 2130970008;
    public static int swipeOffsetRight = 2130970009;
    public static int swipeOpenOnLongPress = 2130970010;
    public static int switchMinWidth = 2130970011;
    public static int switchPadding = 2130970012;
    public static int switchStyle = 2130970013;
    public static int switchTextAppearance = 2130970014;
    /**
     * tabBackground and tab_background further down are different fields, 2130970019 and
     * 2130970047. So are tabIndicatorColor, 2130970027, and tab_indicatorColor, 2130970054; the
     * separator in the name picks the number.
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
    /**
     * From tab_background through tagMultipleMax the values climb by one with no gap, 2130970047
     * to 2130970073: twenty-seven fields in a row.
     */
    public static int tab_background = 2130970047;
    public static int tab_bottomlineColor = 2130970048;
    public static int tab_bottomlineHeight = 2130970049;
    public static int tab_bottomlineVisiable = 2130970050;
    public static int tab_gap = 2130970051;
    public static int tab_iconMode = 2130970052;
    public static int tab_icon_internal = 2130970053;
    public static int tab_indicatorColor = 2130970054;
    public static int tab_indicatorHeight = 2130970055;
    public static int tab_indicatorMode = 2130970056;
    public static int tab_indicatorVisiable = 2130970057;
    public static int tab_indicatorWidth = 2130970058;
    public static int tab_layout_mode = 2130970059;
    public static int tab_maxWidth = 2130970060;
    public static int tab_minWidth = 2130970061;
    public static int tab_paddingLeft = 2130970062;
    public static int tab_paddingRight = 2130970063;
    public static int tab_popupColumnNumber = 2130970064;
    public static int tab_popupColumnWidth = 2130970065;
    public static int tab_popupDrawable = 2130970066;
    public static int tab_popupHeight = 2130970067;
    public static int tab_popupRowHeight = 2130970068;
    public static int tab_textColorStateList = 2130970069;
    public static int tab_textSize = 2130970070;
    public static int tab_width = 2130970071;
    public static int tagMaxWidth = 2130970072;
    public static int tagMultipleMax = 2130970073;
    /**
     * textAllCaps is 2130970080, and textAppearanceLargePopupMenu jumps to 2130970103, 23 higher.
     */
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
    public static int textGrayColor1 = 2130970129;
    public static int textViewDefaultColor = 2130970146;
    public static int textViewFocusColor = 2130970147;
    public static int theme = 2130970154;
    public static int thickness = 2130970156;
    public static int thumbTextPadding = 2130970162;
    public static int thumbTint = 2130970163;
    public static int thumbTintMode = 2130970164;
    public static int tickMark = 2130970168;
    public static int tickMarkTint = 2130970169;
    public static int tickMarkTintMode = 2130970170;
    public static int tileBackgroundColor = 2130970172;
    public static int tint = 2130970173;
    public static int tintMode = 2130970174;
    public static int title = 2130970178;
    public static int titleColor = 2130970181;
    public static int titleEnabled = 2130970182;
    public static int titleMargin = 2130970183;
    public static int titleMarginBottom = 2130970184;
    public static int titleMarginEnd = 2130970185;
    public static int titleMarginStart = 2130970186;
    public static int titleMarginTop = 2130970187;
    /**
     * titleMargins sorts after titleMarginTop because lowercase s (115) follows uppercase T (84).
     * Its value, 2130970188, is one above titleMarginTop's.
     */
    public static int titleMargins = 2130970188;
    public static int titleSize = 2130970190;
    public static int titleTextAppearance = 2130970192;
    public static int titleTextColor = 2130970193;
    public static int titleTextStyle = 2130970194;
    /**
     * title_color and title_textSize, 2130970197 and 2130970198, sort after titleTextStyle because
     * of the underscore. They are separate from titleColor, 2130970181.
     */
    public static int title_color = 2130970197;
    public static int title_textSize = 2130970198;
    public static int toolbarActionPaddingLeft = 2130970199;
    public static int toolbarActionPaddingRight = 2130970200;
    public static int toolbarId = 2130970201;
    public static int toolbarNavigationButtonStyle = 2130970202;
    public static int toolbarStyle = 2130970203;
    public static int tooltipForegroundColor = 2130970205;
    public static int tooltipFrameBackground = 2130970206;
    public static int tooltipText = 2130970208;
    public static int track = 2130970220;
    public static int trackTint = 2130970227;
    public static int trackTintMode = 2130970228;
    public static int ttcIndex = 2130970238;
    public static int unselectedColor = 2130970249;
    public static int useCompatPadding = 2130970252;
    public static int verticalSpace = 2130970258;
    /**
     * The nine video_ fields are consecutive, 2130970259 through 2130970267.
     */
    public static int video_progressColor = 2130970259;
    public static int video_progress_max = 2130970260;
    public static int video_roundColor = 2130970261;
    public static int video_roundMargin = 2130970262;
    public static int video_roundWidth = 2130970263;
    public static int video_style = 2130970264;
    public static int video_textColor = 2130970265;
    public static int video_textIsDisplayable = 2130970266;
    public static int video_textSize = 2130970267;
    public static int viewInflaterClass = 2130970269;
    public static int voiceIcon = 2130970275;
    /**
     * The six vpi names are consecutive, 2130970276 through 2130970281, and each differs from its
     * chat_vpi counterpart by 1443. For example, 2130970276 minus 2130968833 is 1443 for the
     * CirclePageIndicatorStyle pair.
     */
    public static int vpiCirclePageIndicatorStyle = 2130970276;
    public static int vpiIconPageIndicatorStyle = 2130970277;
    public static int vpiLinePageIndicatorStyle = 2130970278;
    public static int vpiTabPageIndicatorStyle = 2130970279;
    public static int vpiTitlePageIndicatorStyle = 2130970280;
    public static int vpiUnderlinePageIndicatorStyle = 2130970281;
    /**
     * The ten window fields run consecutively from 2130970290 to 2130970299.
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
    /**
     * The xm_sdk_ fields form the last long run: eighteen values from 2130970301 to 2130970318
     * with no gap. They follow windowNoTitle's 2130970299 with only 2130970300 unnamed between
     * them.
     */
    public static int xm_sdk_content_area_background = 2130970301;
    public static int xm_sdk_default_focus_plugin_id = 2130970302;
    public static int xm_sdk_divider_between_title_bar_and_content = 2130970303;
    public static int xm_sdk_msg_default_avatar = 2130970304;
    public static int xm_sdk_msg_left_bubble_background = 2130970305;
    public static int xm_sdk_msg_recording_window_background = 2130970306;
    public static int xm_sdk_msg_right_bubble_background = 2130970307;
    public static int xm_sdk_msg_send_btn_background = 2130970308;
    public static int xm_sdk_msg_send_btn_text_color = 2130970309;
    public static int xm_sdk_page_background = 2130970310;
    public static int xm_sdk_send_panel_background = 2130970311;
    public static int xm_sdk_sys_status_bar_color = 2130970312;
    public static int xm_sdk_title_bar_background = 2130970313;
    public static int xm_sdk_title_bar_left_back_image = 2130970314;
    public static int xm_sdk_title_bar_left_text_size = 2130970315;
    public static int xm_sdk_title_bar_middle_text_size = 2130970316;
    public static int xm_sdk_title_bar_right_text_size = 2130970317;
    public static int xm_sdk_title_bar_text_color = 2130970318;
    /**
     * zoomEnabled, 2130970383, sits 65 above xm_sdk_title_bar_text_color, the widest gap between
     * neighbours in the table.
     */
    public static int zoomEnabled = 2130970383;
    /**
     * Highest value, 2130970384. The 640 fields are spread over 1806 possible numbers from
     * 2130968579 upward, which leaves 1166 unnamed. The top value stays 16513263 below the int
     * maximum of 2147483647, so every value is positive.
     */
    public static int zoomView = 2130970384;
}
