/*
 * Holds a flat table of named integer values, one public static int field per style name, which
 * other code reads through the class name. There are no methods and no state beyond these fields;
 * because each field is static, all readers share one copy per loaded class, and because none is
 * final, any code can reassign a value at run time and later readers see the new number. Names run
 * in a mostly character-code order (uppercase, then underscore, then lowercase), while the numbers
 * follow their own sequence with gaps, so a field's place in the listing does not fix its value.
 */
package com.sankuai.sailor.infra;

/**
 * Marked final, so no subclass can be made. No constructor is declared, so Java supplies a public
 * no-argument one; an instance would carry no state, since every member is static. The first read
 * of any field here triggers class initialization, which runs these initializers in textual order
 * before the read completes, so no reader ever sees the default zero.
 */
public final class StyleResources {
    /**
     * No field here is final, so none is a constant variable: javac does not inline the number
     * into calling classes, and each read fetches the current value from this class. Editing a
     * number here therefore reaches callers without recompiling them. It also means these names
     * cannot be switch case labels or annotation element values, which Java requires to be
     * constant expressions. For example, ActionSheetDialog reads as 2132017153 until some code
     * assigns it.
     */
    public static int ActionSheetDialog = 2132017153;
    public static int AlertDialog_AppCompat = 2132017154;
    /**
     * Neighbouring names do not carry consecutive numbers: AlertDialog_AppCompat_Light holds
     * 2132017155 and the next field holds 2132017157, so no gap or offset can be computed from
     * listing position.
     */
    public static int AlertDialog_AppCompat_Light = 2132017155;
    public static int Animation_AppCompat_Dialog = 2132017157;
    public static int Animation_AppCompat_DropDownUp = 2132017158;
    public static int Animation_AppCompat_Tooltip = 2132017159;
    public static int Animation_Design_BottomSheetDialog = 2132017160;
    public static int Animation_RooDesign_BottomSheetDialog = 2132017162;
    /**
     * AppTheme holds 2132017163 and AppThemeNoActionBar holds 2132017166, three apart, so a
     * name-derived variant is not reached by adding one to its base.
     */
    public static int AppTheme = 2132017163;
    public static int AppThemeNoActionBar = 2132017166;
    public static int BackBtn = 2132017167;
    /**
     * BaseMapiYodaStyle (2132017439) and BaseUI_AppTheme_Translucent (2132017445) are listed
     * before every Base_ field because 'M' and 'U' come before '_' by character code, yet their
     * numbers sit far above the Base_ run that starts at 2132017168 on the next lines.
     */
    public static int BaseMapiYodaStyle = 2132017439;
    public static int BaseUI_AppTheme_Translucent = 2132017445;
    public static int Base_AlertDialog_AppCompat = 2132017168;
    public static int Base_AlertDialog_AppCompat_Light = 2132017169;
    public static int Base_Animation_AppCompat_Dialog = 2132017170;
    public static int Base_Animation_AppCompat_DropDownUp = 2132017171;
    public static int Base_Animation_AppCompat_Tooltip = 2132017172;
    public static int Base_CardView = 2132017173;
    /**
     * Here the listing and the numbering part ways: Base_DialogWindowTitleBackground_AppCompat
     * (2132017175) comes first because 'B' (code 66) sorts before '_' (code 95), while
     * Base_DialogWindowTitle_AppCompat on the next line holds the smaller 2132017174.
     */
    public static int Base_DialogWindowTitleBackground_AppCompat = 2132017175;
    public static int Base_DialogWindowTitle_AppCompat = 2132017174;
    public static int Base_TextAppearance_AppCompat = 2132017179;
    public static int Base_TextAppearance_AppCompat_Body1 = 2132017180;
    public static int Base_TextAppearance_AppCompat_Body2 = 2132017181;
    public static int Base_TextAppearance_AppCompat_Button = 2132017182;
    public static int Base_TextAppearance_AppCompat_Caption = 2132017183;
    public static int Base_TextAppearance_AppCompat_Display1 = 2132017184;
    public static int Base_TextAppearance_AppCompat_Display2 = 2132017185;
    public static int Base_TextAppearance_AppCompat_Display3 = 2132017186;
    public static int Base_TextAppearance_AppCompat_Display4 = 2132017187;
    public static int Base_TextAppearance_AppCompat_Headline = 2132017188;
    public static int Base_TextAppearance_AppCompat_Inverse = 2132017189;
    public static int Base_TextAppearance_AppCompat_Large = 2132017190;
    public static int Base_TextAppearance_AppCompat_Large_Inverse = 2132017191;
    public static int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2132017192;
    public static int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2132017193;
    public static int Base_TextAppearance_AppCompat_Medium = 2132017194;
    public static int Base_TextAppearance_AppCompat_Medium_Inverse = 2132017195;
    public static int Base_TextAppearance_AppCompat_Menu = 2132017196;
    public static int Base_TextAppearance_AppCompat_SearchResult = 2132017197;
    public static int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 2132017198;
    public static int Base_TextAppearance_AppCompat_SearchResult_Title = 2132017199;
    public static int Base_TextAppearance_AppCompat_Small = 2132017200;
    public static int Base_TextAppearance_AppCompat_Small_Inverse = 2132017201;
    public static int Base_TextAppearance_AppCompat_Subhead = 2132017202;
    public static int Base_TextAppearance_AppCompat_Subhead_Inverse = 2132017203;
    public static int Base_TextAppearance_AppCompat_Title = 2132017204;
    public static int Base_TextAppearance_AppCompat_Title_Inverse = 2132017205;
    public static int Base_TextAppearance_AppCompat_Tooltip = 2132017206;
    public static int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 2132017207;
    public static int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2132017208;
    public static int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2132017209;
    public static int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 2132017210;
    public static int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2132017211;
    public static int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2132017212;
    public static int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 2132017213;
    public static int Base_TextAppearance_AppCompat_Widget_Button = 2132017214;
    public static int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 2132017215;
    public static int Base_TextAppearance_AppCompat_Widget_Button_Colored = 2132017216;
    public static int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 2132017217;
    public static int Base_TextAppearance_AppCompat_Widget_DropDownItem = 2132017218;
    public static int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = 2132017219;
    public static int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 2132017220;
    public static int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 2132017221;
    public static int Base_TextAppearance_AppCompat_Widget_Switch = 2132017222;
    public static int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2132017223;
    /**
     * The numbers jump from 2132017223 on the line above to 2132017228 here, so the
     * Base_TextAppearance_AppCompat and Base_TextAppearance_Widget groups are not contiguous.
     */
    public static int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2132017228;
    public static int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2132017229;
    public static int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 2132017230;
    /**
     * The Base_ThemeOverlay group (2132017275 to 2132017292) is listed ahead of the Base_Theme_
     * group because "ThemeOverlay" has 'O' where "Theme_" has '_'; numerically the order is the
     * reverse, as the Base_Theme_ group opens at 2132017231 on the line after 2132017292.
     */
    public static int Base_ThemeOverlay_AppCompat = 2132017275;
    public static int Base_ThemeOverlay_AppCompat_ActionBar = 2132017276;
    public static int Base_ThemeOverlay_AppCompat_Dark = 2132017277;
    public static int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 2132017278;
    public static int Base_ThemeOverlay_AppCompat_Dialog = 2132017279;
    public static int Base_ThemeOverlay_AppCompat_Dialog_Alert = 2132017280;
    public static int Base_ThemeOverlay_AppCompat_Light = 2132017281;
    public static int Base_ThemeOverlay_MaterialComponents_Dialog = 2132017286;
    public static int Base_ThemeOverlay_MaterialComponents_Dialog_Alert = 2132017287;
    public static int Base_ThemeOverlay_RooDesign_Dialog = 2132017291;
    public static int Base_ThemeOverlay_RooDesign_Dialog_Alert = 2132017292;
    public static int Base_Theme_AppCompat = 2132017231;
    public static int Base_Theme_AppCompat_CompactMenu = 2132017232;
    public static int Base_Theme_AppCompat_Dialog = 2132017233;
    /**
     * Base_Theme_AppCompat_DialogWhenLarge takes 2132017237 although it is listed before
     * Dialog_Alert, Dialog_FixedSize and Dialog_MinWidth (2132017234 to 2132017236); the letter
     * 'W' of "DialogWhenLarge" sorts before '_' in the listing, but the numbering places the
     * underscore variants first.
     */
    public static int Base_Theme_AppCompat_DialogWhenLarge = 2132017237;
    public static int Base_Theme_AppCompat_Dialog_Alert = 2132017234;
    public static int Base_Theme_AppCompat_Dialog_FixedSize = 2132017235;
    public static int Base_Theme_AppCompat_Dialog_MinWidth = 2132017236;
    public static int Base_Theme_AppCompat_Light = 2132017238;
    public static int Base_Theme_AppCompat_Light_DarkActionBar = 2132017239;
    public static int Base_Theme_AppCompat_Light_Dialog = 2132017240;
    public static int Base_Theme_AppCompat_Light_DialogWhenLarge = 2132017244;
    public static int Base_Theme_AppCompat_Light_Dialog_Alert = 2132017241;
    public static int Base_Theme_AppCompat_Light_Dialog_FixedSize = 2132017242;
    public static int Base_Theme_AppCompat_Light_Dialog_MinWidth = 2132017243;
    /**
     * The Base_Theme_MaterialComponents group starts at 2132017251 after
     * Base_Theme_AppCompat_Light_Dialog_MinWidth at 2132017243, skipping the numbers between them.
     */
    public static int Base_Theme_MaterialComponents = 2132017251;
    public static int Base_Theme_MaterialComponents_Bridge = 2132017252;
    public static int Base_Theme_MaterialComponents_CompactMenu = 2132017253;
    public static int Base_Theme_MaterialComponents_Dialog = 2132017254;
    public static int Base_Theme_MaterialComponents_DialogWhenLarge = 2132017259;
    public static int Base_Theme_MaterialComponents_Dialog_Alert = 2132017255;
    /**
     * Base_Theme_MaterialComponents_Dialog_FixedSize holds 2132017257, two above Dialog_Alert's
     * 2132017255, so even siblings under one stem can be separated by an unlisted number.
     */
    public static int Base_Theme_MaterialComponents_Dialog_FixedSize = 2132017257;
    public static int Base_Theme_MaterialComponents_Dialog_MinWidth = 2132017258;
    public static int Base_Theme_MaterialComponents_Light = 2132017260;
    public static int Base_Theme_MaterialComponents_Light_Bridge = 2132017261;
    public static int Base_Theme_MaterialComponents_Light_DarkActionBar = 2132017262;
    public static int Base_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 2132017263;
    public static int Base_Theme_MaterialComponents_Light_Dialog = 2132017264;
    public static int Base_Theme_MaterialComponents_Light_DialogWhenLarge = 2132017269;
    public static int Base_Theme_MaterialComponents_Light_Dialog_Alert = 2132017265;
    public static int Base_Theme_MaterialComponents_Light_Dialog_FixedSize = 2132017267;
    public static int Base_Theme_MaterialComponents_Light_Dialog_MinWidth = 2132017268;
    public static int Base_Theme_RooDesign = 2132017270;
    public static int Base_Theme_RooDesign_Dialog = 2132017271;
    public static int Base_Theme_RooDesign_Light = 2132017272;
    public static int Base_Theme_RooDesign_Light_DarkActionBar = 2132017273;
    public static int Base_Theme_RooDesign_Light_Dialog = 2132017274;
    /**
     * As with the non-versioned names, the V14 overlay pair (2132017310, 2132017311) is listed
     * before the V14 theme fields, whose numbers start lower at 2132017299.
     */
    public static int Base_V14_ThemeOverlay_MaterialComponents_Dialog = 2132017310;
    public static int Base_V14_ThemeOverlay_MaterialComponents_Dialog_Alert = 2132017311;
    public static int Base_V14_Theme_MaterialComponents = 2132017299;
    public static int Base_V14_Theme_MaterialComponents_Bridge = 2132017300;
    public static int Base_V14_Theme_MaterialComponents_Dialog = 2132017301;
    public static int Base_V14_Theme_MaterialComponents_Light = 2132017303;
    public static int Base_V14_Theme_MaterialComponents_Light_Bridge = 2132017304;
    public static int Base_V14_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 2132017305;
    public static int Base_V14_Theme_MaterialComponents_Light_Dialog = 2132017306;
    /**
     * Base_V21_ThemeOverlay_AppCompat_Dialog holds 2132017321, above the four V21 theme fields
     * after it (2132017313 to 2132017316), for the same overlay-before-theme listing rule.
     */
    public static int Base_V21_ThemeOverlay_AppCompat_Dialog = 2132017321;
    public static int Base_V21_Theme_AppCompat = 2132017313;
    public static int Base_V21_Theme_AppCompat_Dialog = 2132017314;
    public static int Base_V21_Theme_AppCompat_Light = 2132017315;
    public static int Base_V21_Theme_AppCompat_Light_Dialog = 2132017316;
    public static int Base_V22_Theme_AppCompat = 2132017324;
    public static int Base_V22_Theme_AppCompat_Light = 2132017325;
    public static int Base_V23_Theme_AppCompat = 2132017326;
    public static int Base_V23_Theme_AppCompat_Light = 2132017327;
    public static int Base_V26_Theme_AppCompat = 2132017332;
    public static int Base_V26_Theme_AppCompat_Light = 2132017333;
    public static int Base_V26_Widget_AppCompat_Toolbar = 2132017334;
    public static int Base_V28_Theme_AppCompat = 2132017335;
    public static int Base_V28_Theme_AppCompat_Light = 2132017336;
    /**
     * The V7 fields come after V28 because the names are compared character by character, not as
     * numbers: '7' sorts after '2' in "V28". Here listing and numbering agree, continuing from
     * 2132017336 on the line above to 2132017337 for Base_V7_Theme_AppCompat.
     */
    public static int Base_V7_ThemeOverlay_AppCompat_Dialog = 2132017341;
    public static int Base_V7_Theme_AppCompat = 2132017337;
    public static int Base_V7_Theme_AppCompat_Dialog = 2132017338;
    public static int Base_V7_Theme_AppCompat_Light = 2132017339;
    public static int Base_V7_Theme_AppCompat_Light_Dialog = 2132017340;
    public static int Base_V7_Widget_AppCompat_AutoCompleteTextView = 2132017342;
    public static int Base_V7_Widget_AppCompat_EditText = 2132017343;
    public static int Base_V7_Widget_AppCompat_Toolbar = 2132017344;
    public static int Base_Widget_AppCompat_ActionBar = 2132017345;
    public static int Base_Widget_AppCompat_ActionBar_Solid = 2132017346;
    public static int Base_Widget_AppCompat_ActionBar_TabBar = 2132017347;
    public static int Base_Widget_AppCompat_ActionBar_TabText = 2132017348;
    public static int Base_Widget_AppCompat_ActionBar_TabView = 2132017349;
    public static int Base_Widget_AppCompat_ActionButton = 2132017350;
    public static int Base_Widget_AppCompat_ActionButton_CloseMode = 2132017351;
    public static int Base_Widget_AppCompat_ActionButton_Overflow = 2132017352;
    public static int Base_Widget_AppCompat_ActionMode = 2132017353;
    public static int Base_Widget_AppCompat_ActivityChooserView = 2132017354;
    public static int Base_Widget_AppCompat_AutoCompleteTextView = 2132017355;
    public static int Base_Widget_AppCompat_Button = 2132017356;
    /**
     * Base_Widget_AppCompat_ButtonBar (2132017362) is listed before Button_Borderless (2132017357)
     * because 'B' of "ButtonBar" sorts before '_' of "Button_", while the five Button_ variants
     * take the lower numbers 2132017357 to 2132017361.
     */
    public static int Base_Widget_AppCompat_ButtonBar = 2132017362;
    public static int Base_Widget_AppCompat_ButtonBar_AlertDialog = 2132017363;
    public static int Base_Widget_AppCompat_Button_Borderless = 2132017357;
    public static int Base_Widget_AppCompat_Button_Borderless_Colored = 2132017358;
    public static int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 2132017359;
    public static int Base_Widget_AppCompat_Button_Colored = 2132017360;
    public static int Base_Widget_AppCompat_Button_Small = 2132017361;
    public static int Base_Widget_AppCompat_CompoundButton_CheckBox = 2132017364;
    public static int Base_Widget_AppCompat_CompoundButton_RadioButton = 2132017365;
    public static int Base_Widget_AppCompat_CompoundButton_Switch = 2132017366;
    /**
     * The two DrawerArrowToggle fields are consecutive in both listing and number (2132017367,
     * 2132017368), unlike the interleaved groups above.
     */
    public static int Base_Widget_AppCompat_DrawerArrowToggle = 2132017367;
    public static int Base_Widget_AppCompat_DrawerArrowToggle_Common = 2132017368;
    public static int Base_Widget_AppCompat_DropDownItem_Spinner = 2132017369;
    public static int Base_Widget_AppCompat_EditText = 2132017370;
    public static int Base_Widget_AppCompat_ImageButton = 2132017371;
    public static int Base_Widget_AppCompat_Light_ActionBar = 2132017372;
    public static int Base_Widget_AppCompat_Light_ActionBar_Solid = 2132017373;
    public static int Base_Widget_AppCompat_Light_ActionBar_TabBar = 2132017374;
    public static int Base_Widget_AppCompat_Light_ActionBar_TabText = 2132017375;
    public static int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2132017376;
    public static int Base_Widget_AppCompat_Light_ActionBar_TabView = 2132017377;
    public static int Base_Widget_AppCompat_Light_PopupMenu = 2132017378;
    public static int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 2132017379;
    public static int Base_Widget_AppCompat_ListMenuView = 2132017380;
    public static int Base_Widget_AppCompat_ListPopupWindow = 2132017381;
    public static int Base_Widget_AppCompat_ListView = 2132017382;
    public static int Base_Widget_AppCompat_ListView_DropDown = 2132017383;
    public static int Base_Widget_AppCompat_ListView_Menu = 2132017384;
    public static int Base_Widget_AppCompat_PopupMenu = 2132017385;
    public static int Base_Widget_AppCompat_PopupMenu_Overflow = 2132017386;
    public static int Base_Widget_AppCompat_PopupWindow = 2132017387;
    public static int Base_Widget_AppCompat_ProgressBar = 2132017388;
    public static int Base_Widget_AppCompat_ProgressBar_Horizontal = 2132017389;
    public static int Base_Widget_AppCompat_RatingBar = 2132017390;
    public static int Base_Widget_AppCompat_RatingBar_Indicator = 2132017391;
    public static int Base_Widget_AppCompat_RatingBar_Small = 2132017392;
    public static int Base_Widget_AppCompat_SearchView = 2132017393;
    public static int Base_Widget_AppCompat_SearchView_ActionBar = 2132017394;
    public static int Base_Widget_AppCompat_SeekBar = 2132017395;
    public static int Base_Widget_AppCompat_SeekBar_Discrete = 2132017396;
    public static int Base_Widget_AppCompat_Spinner = 2132017397;
    public static int Base_Widget_AppCompat_Spinner_Underlined = 2132017398;
    public static int Base_Widget_AppCompat_TextView = 2132017399;
    public static int Base_Widget_AppCompat_TextView_SpinnerItem = 2132017400;
    public static int Base_Widget_AppCompat_Toolbar = 2132017401;
    public static int Base_Widget_AppCompat_Toolbar_Button_Navigation = 2132017402;
    public static int Base_Widget_Design_TabLayout = 2132017403;
    /**
     * After Base_Widget_Design_TabLayout at 2132017403 the next number is 2132017424, a step of
     * 21, so the Base_Widget_MaterialComponents fields form a separate, sparser run ending at
     * 2132017434.
     */
    public static int Base_Widget_MaterialComponents_Chip = 2132017424;
    public static int Base_Widget_MaterialComponents_TextInputEditText = 2132017433;
    public static int Base_Widget_MaterialComponents_TextInputLayout = 2132017434;
    /**
     * BottomSheetDialogTheme holds 2132017449; fields from here on again rise with the listing
     * through the C and D names.
     */
    public static int BottomSheetDialogTheme = 2132017449;
    public static int CalendarDatePickerDialog = 2132017451;
    public static int CalendarDatePickerStyle = 2132017452;
    public static int CardView = 2132017453;
    public static int CardView_Dark = 2132017454;
    public static int CardView_Light = 2132017455;
    public static int ClockTimePickerDialog = 2132017456;
    public static int ClockTimePickerStyle = 2132017457;
    public static int CommonTextStyle = 2132017461;
    public static int Component_RooDesign_RooPriceGroup = 2132017462;
    public static int DialogAnimationFade = 2132017466;
    public static int DialogAnimationSlide = 2132017467;
    public static int DialogFullScreen = 2132017468;
    public static int DialogTheme = 2132017469;
    public static int EditTextStyle = 2132017470;
    public static int FullScreenDialog = 2132017472;
    public static int KeyboardAnim = 2132017476;
    public static int MMPDialogShowAnimation = 2132017477;
    public static int MSIBackgroundSelectedDialog = 2132017478;
    public static int MSISelectedDialog = 2132017479;
    public static int MSIWifiProgress = 2132017480;
    /**
     * DaltaVoDialogTheme is placed by its number, not its name: 2132017481 is one past
     * MSIWifiProgress's 2132017480, so a search of the listing by name will not find it among the
     * D entries.
     */
    public static int DaltaVoDialogTheme = 2132017481;
    /**
     * MessageDialog jumps to 2132017502 from 2132017481 on the line above, a step of 21.
     */
    public static int MessageDialog = 2132017502;
    public static int ModalDialog = 2132017503;
    public static int MongoliaPopupWindowAnimation = 2132017504;
    public static int MrnSwitchCompatStyle = 2132017505;
    public static int Mrn_CommonNavigationButtonStyle = 2132017506;
    public static int Mrn_CommonToolBarStyle = 2132017507;
    public static int Mrn_CommonToolbarMenuTextSize = 2132017508;
    public static int MtBarBottomButtonStyle1 = 2132017509;
    public static int MtBarBottomButtonStyle2 = 2132017510;
    public static int MtDefaultButton = 2132017511;
    /**
     * Within each Mt*Button family the listing and the numbering disagree. For MtDefaultButton the
     * numbers run 2132017511 for the plain name, 2132017512 to 2132017515 for Gray, Green, Red and
     * Yellow, then 2132017516 for LineType, yet LineType is listed before the colour variants
     * because 'L' sorts before '_'.
     */
    public static int MtDefaultButtonLineType = 2132017516;
    public static int MtDefaultButton_Gray = 2132017512;
    public static int MtDefaultButton_Green = 2132017513;
    public static int MtDefaultButton_Red = 2132017514;
    public static int MtDefaultButton_Yellow = 2132017515;
    public static int MtDialogButtonStyle = 2132017517;
    public static int MtDialogStyle = 2132017518;
    /**
     * The MtFaceTypeBannerButton colour variants (2132017519 to 2132017521) are listed before
     * MtFacetypeBannerButton (2132017522) because the comparison is case-sensitive: uppercase 'T'
     * (code 84) sorts before lowercase 't' (code 116).
     */
    public static int MtFaceTypeBannerButton_Green = 2132017519;
    public static int MtFaceTypeBannerButton_Red = 2132017520;
    public static int MtFaceTypeBannerButton_Yellow = 2132017521;
    public static int MtFacetypeBannerButton = 2132017522;
    public static int MtLargeButton = 2132017523;
    /**
     * MtLargeButtonLineType follows the same pattern as the default button family: 2132017528 sits
     * after the colour variants' 2132017524 to 2132017527 in number but ahead of them in the
     * listing.
     */
    public static int MtLargeButtonLineType = 2132017528;
    public static int MtLargeButton_Gray = 2132017524;
    public static int MtLargeButton_Green = 2132017525;
    public static int MtLargeButton_Red = 2132017526;
    public static int MtLargeButton_Yellow = 2132017527;
    public static int MtLineTypeBannerButton = 2132017529;
    public static int MtLineTypeBannerButton_Type1 = 2132017530;
    public static int MtLineTypeBannerButton_Type2 = 2132017531;
    public static int MtLineTypeBannerButton_Type3 = 2132017532;
    public static int MtPopupMenuAnimation = 2132017533;
    public static int MtSmallButton = 2132017534;
    /**
     * MtSmallButtonLineType again takes the last number of its family, 2132017539, after the
     * colour variants' 2132017535 to 2132017538.
     */
    public static int MtSmallButtonLineType = 2132017539;
    public static int MtSmallButton_Gray = 2132017535;
    public static int MtSmallButton_Green = 2132017536;
    public static int MtSmallButton_Red = 2132017537;
    public static int MtSmallButton_Yellow = 2132017538;
    /**
     * The Mtmapsdk_ fields follow the Mt*Button fields because lowercase 'm' sorts after every
     * uppercase second letter used above; their numbers continue without a gap from 2132017539 to
     * 2132017540.
     */
    public static int Mtmapsdk_Bubble_TextAppearance_Dark = 2132017540;
    public static int Mtmapsdk_Bubble_TextAppearance_Light = 2132017541;
    public static int Mtmapsdk_ClusterIcon_TextAppearance = 2132017542;
    public static int MyLTRAnimationStyle = 2132017543;
    public static int MyRTLAnimationStyle = 2132017544;
    public static int OfflineDialogTheme = 2132017545;
    public static int PassportDialogFragment = 2132017546;
    public static int PassportLoadingDialog = 2132017547;
    public static int PassportTheme = 2132017549;
    public static int PermissionTransparentActivity = 2132017550;
    public static int Platform_AppCompat = 2132017551;
    public static int Platform_AppCompat_Light = 2132017552;
    public static int Platform_MaterialComponents = 2132017553;
    public static int Platform_MaterialComponents_Dialog = 2132017554;
    public static int Platform_MaterialComponents_Light = 2132017555;
    public static int Platform_MaterialComponents_Light_Dialog = 2132017556;
    /**
     * The Platform_ThemeOverlay fields (2132017562 to 2132017566) are listed before the
     * Platform_Theme_ fields (2132017557 to 2132017561), matching the overlay-before-theme listing
     * seen in the Base_ groups.
     */
    public static int Platform_ThemeOverlay_AppCompat = 2132017562;
    public static int Platform_ThemeOverlay_AppCompat_Dark = 2132017563;
    public static int Platform_ThemeOverlay_AppCompat_Light = 2132017564;
    public static int Platform_ThemeOverlay_RooDesign_Dialog = 2132017565;
    public static int Platform_ThemeOverlay_RooDesign_Dialog_Alert = 2132017566;
    public static int Platform_Theme_RooDesign = 2132017557;
    public static int Platform_Theme_RooDesign_Dialog = 2132017558;
    public static int Platform_Theme_RooDesign_Light = 2132017559;
    public static int Platform_Theme_RooDesign_Light_DarkActionBar = 2132017560;
    public static int Platform_Theme_RooDesign_Light_Dialog = 2132017561;
    /**
     * Platform_V21 precedes Platform_V25 by character comparison, and the numbers agree,
     * 2132017567 through 2132017570.
     */
    public static int Platform_V21_AppCompat = 2132017567;
    public static int Platform_V21_AppCompat_Light = 2132017568;
    public static int Platform_V25_AppCompat = 2132017569;
    public static int Platform_V25_AppCompat_Light = 2132017570;
    public static int Platform_Widget_AppCompat_Spinner = 2132017571;
    public static int RooAlertDialog_RooDesign = 2132017572;
    public static int RooAlertDialog_RooDesign_Light = 2132017573;
    public static int RooBottomSheet_RooDesign = 2132017574;
    public static int RooBottomSheet_RooDesign_Light = 2132017575;
    public static int RtlOverlay_DialogWindowTitle_AppCompat = 2132017576;
    public static int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 2132017577;
    public static int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 2132017578;
    public static int RtlOverlay_Widget_AppCompat_PopupMenuItem = 2132017579;
    public static int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 2132017580;
    public static int RtlOverlay_Widget_AppCompat_PopupMenuItem_Shortcut = 2132017581;
    public static int RtlOverlay_Widget_AppCompat_PopupMenuItem_SubmenuArrow = 2132017582;
    public static int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 2132017583;
    public static int RtlOverlay_Widget_AppCompat_PopupMenuItem_Title = 2132017584;
    /**
     * RtlOverlay_Widget_AppCompat_SearchView_MagIcon holds 2132017590 but is listed before the
     * Search_DropDown fields (2132017585 to 2132017589), because 'V' of "SearchView" sorts before
     * '_' of "Search_".
     */
    public static int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 2132017590;
    public static int RtlOverlay_Widget_AppCompat_Search_DropDown = 2132017585;
    public static int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 2132017586;
    public static int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 2132017587;
    public static int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 2132017588;
    public static int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 2132017589;
    public static int RtlUnderlay_Widget_AppCompat_ActionButton = 2132017591;
    public static int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 2132017592;
    /**
     * SafeModeTheme_Fullscreen holds 2132017612, a step of 20 from RtlUnderlay's 2132017592 above.
     */
    public static int SafeModeTheme_Fullscreen = 2132017612;
    public static int SailorDialogAnimationStyle = 2132017613;
    public static int SailorDialogTheme = 2132017614;
    /**
     * The ShapeAppearance_MaterialComponents run (2132017640 to 2132017643) is separated by a step
     * of 26 from the SailorDialogTheme value 2132017614.
     */
    public static int ShapeAppearance_MaterialComponents = 2132017640;
    public static int ShapeAppearance_MaterialComponents_LargeComponent = 2132017641;
    public static int ShapeAppearance_MaterialComponents_MediumComponent = 2132017642;
    public static int ShapeAppearance_MaterialComponents_SmallComponent = 2132017643;
    public static int SpinnerDatePickerDialog = 2132017667;
    public static int SpinnerDatePickerStyle = 2132017668;
    public static int SpinnerTimePickerDialog = 2132017669;
    public static int SpinnerTimePickerStyle = 2132017670;
    /**
     * TMatrixMachDialogTheme and TMatrixWmDialog come before TextAppearance because uppercase 'M'
     * (code 77) sorts before lowercase 'e' (code 101) as the second character.
     */
    public static int TMatrixMachDialogTheme = 2132017671;
    public static int TMatrixWmDialog = 2132017672;
    public static int TMatrixWmDialog_AlphaAnimation = 2132017673;
    public static int TMatrixWmDialog_UpTranslateAnimation = 2132017674;
    /**
     * TextAppearance_AppCompat opens at 2132017694, a step of 20 from
     * TMatrixWmDialog_UpTranslateAnimation's 2132017674.
     */
    public static int TextAppearance_AppCompat = 2132017694;
    public static int TextAppearance_AppCompat_Body1 = 2132017695;
    public static int TextAppearance_AppCompat_Body2 = 2132017696;
    public static int TextAppearance_AppCompat_Button = 2132017697;
    public static int TextAppearance_AppCompat_Caption = 2132017698;
    public static int TextAppearance_AppCompat_Display1 = 2132017699;
    public static int TextAppearance_AppCompat_Display2 = 2132017700;
    public static int TextAppearance_AppCompat_Display3 = 2132017701;
    public static int TextAppearance_AppCompat_Display4 = 2132017702;
    public static int TextAppearance_AppCompat_Headline = 2132017703;
    public static int TextAppearance_AppCompat_Inverse = 2132017704;
    public static int TextAppearance_AppCompat_Large = 2132017705;
    public static int TextAppearance_AppCompat_Large_Inverse = 2132017706;
    public static int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 2132017707;
    public static int TextAppearance_AppCompat_Light_SearchResult_Title = 2132017708;
    public static int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2132017709;
    public static int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2132017710;
    public static int TextAppearance_AppCompat_Medium = 2132017711;
    public static int TextAppearance_AppCompat_Medium_Inverse = 2132017712;
    public static int TextAppearance_AppCompat_Menu = 2132017713;
    public static int TextAppearance_AppCompat_SearchResult_Subtitle = 2132017714;
    public static int TextAppearance_AppCompat_SearchResult_Title = 2132017715;
    public static int TextAppearance_AppCompat_Small = 2132017716;
    public static int TextAppearance_AppCompat_Small_Inverse = 2132017717;
    public static int TextAppearance_AppCompat_Subhead = 2132017718;
    public static int TextAppearance_AppCompat_Subhead_Inverse = 2132017719;
    public static int TextAppearance_AppCompat_Title = 2132017720;
    public static int TextAppearance_AppCompat_Title_Inverse = 2132017721;
    public static int TextAppearance_AppCompat_Tooltip = 2132017722;
    public static int TextAppearance_AppCompat_Widget_ActionBar_Menu = 2132017723;
    public static int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2132017724;
    public static int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2132017725;
    public static int TextAppearance_AppCompat_Widget_ActionBar_Title = 2132017726;
    public static int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2132017727;
    public static int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2132017728;
    public static int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 2132017729;
    public static int TextAppearance_AppCompat_Widget_ActionMode_Title = 2132017730;
    public static int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 2132017731;
    public static int TextAppearance_AppCompat_Widget_Button = 2132017732;
    public static int TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 2132017733;
    public static int TextAppearance_AppCompat_Widget_Button_Colored = 2132017734;
    public static int TextAppearance_AppCompat_Widget_Button_Inverse = 2132017735;
    /**
     * TextAppearance_AppCompat_Widget_Button_XmSdk sits inside the AppCompat button run with
     * 2132017736, so the entries on either side keep consecutive numbers with it.
     */
    public static int TextAppearance_AppCompat_Widget_Button_XmSdk = 2132017736;
    public static int TextAppearance_AppCompat_Widget_DropDownItem = 2132017737;
    public static int TextAppearance_AppCompat_Widget_PopupMenu_Header = 2132017738;
    public static int TextAppearance_AppCompat_Widget_PopupMenu_Large = 2132017739;
    public static int TextAppearance_AppCompat_Widget_PopupMenu_Small = 2132017740;
    public static int TextAppearance_AppCompat_Widget_Switch = 2132017741;
    public static int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2132017742;
    /**
     * The TextAppearance_Compat fields follow the AppCompat ones because 'C' sorts after 'A', and
     * their numbers continue from 2132017742 to 2132017743.
     */
    public static int TextAppearance_Compat_Notification = 2132017743;
    public static int TextAppearance_Compat_Notification_Info = 2132017744;
    public static int TextAppearance_Compat_Notification_Info_Media = 2132017745;
    public static int TextAppearance_Compat_Notification_Line2 = 2132017746;
    public static int TextAppearance_Compat_Notification_Line2_Media = 2132017747;
    public static int TextAppearance_Compat_Notification_Media = 2132017748;
    public static int TextAppearance_Compat_Notification_Time = 2132017749;
    public static int TextAppearance_Compat_Notification_Time_Media = 2132017750;
    public static int TextAppearance_Compat_Notification_Title = 2132017751;
    public static int TextAppearance_Compat_Notification_Title_Media = 2132017752;
    public static int TextAppearance_Design_CollapsingToolbar_Expanded = 2132017753;
    public static int TextAppearance_Design_Counter = 2132017754;
    public static int TextAppearance_Design_Counter_Overflow = 2132017755;
    public static int TextAppearance_Design_Error = 2132017756;
    public static int TextAppearance_Design_HelperText = 2132017757;
    public static int TextAppearance_Design_Hint = 2132017758;
    /**
     * TextAppearance_Design_Snackbar_Message holds 2132017761 and the next field 2132017763, so
     * this Design run has single gaps between some neighbours.
     */
    public static int TextAppearance_Design_Snackbar_Message = 2132017761;
    public static int TextAppearance_Design_Tab = 2132017763;
    /**
     * The TextAppearance_MaterialComponents run begins at 2132017798, a step of 35 from
     * TextAppearance_Design_Tab's 2132017763.
     */
    public static int TextAppearance_MaterialComponents_Body1 = 2132017798;
    public static int TextAppearance_MaterialComponents_Body2 = 2132017799;
    public static int TextAppearance_MaterialComponents_Button = 2132017800;
    public static int TextAppearance_MaterialComponents_Caption = 2132017801;
    public static int TextAppearance_MaterialComponents_Chip = 2132017802;
    public static int TextAppearance_MaterialComponents_Headline1 = 2132017803;
    public static int TextAppearance_MaterialComponents_Headline2 = 2132017804;
    public static int TextAppearance_MaterialComponents_Headline3 = 2132017805;
    public static int TextAppearance_MaterialComponents_Headline4 = 2132017806;
    public static int TextAppearance_MaterialComponents_Headline5 = 2132017807;
    public static int TextAppearance_MaterialComponents_Headline6 = 2132017808;
    public static int TextAppearance_MaterialComponents_Overline = 2132017809;
    public static int TextAppearance_MaterialComponents_Subtitle1 = 2132017810;
    public static int TextAppearance_MaterialComponents_Subtitle2 = 2132017811;
    public static int TextAppearance_RooDesign_Body1 = 2132017814;
    public static int TextAppearance_RooDesign_Body2 = 2132017815;
    public static int TextAppearance_RooDesign_Button = 2132017816;
    public static int TextAppearance_RooDesign_Caption = 2132017817;
    public static int TextAppearance_RooDesign_Headline1 = 2132017818;
    public static int TextAppearance_RooDesign_Headline2 = 2132017819;
    public static int TextAppearance_RooDesign_Headline3 = 2132017820;
    public static int TextAppearance_RooDesign_Headline4 = 2132017821;
    public static int TextAppearance_RooDesign_Headline5 = 2132017822;
    public static int TextAppearance_RooDesign_Headline6 = 2132017823;
    public static int TextAppearance_RooDesign_Subtitle1 = 2132017824;
    public static int TextAppearance_RooDesign_Subtitle2 = 2132017825;
    public static int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2132017829;
    public static int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2132017830;
    public static int TextAppearance_Widget_AppCompat_Toolbar_Title = 2132017831;
    /**
     * TextViewStyle (2132017832) and Theme (2132017833) are consecutive; the Theme_ fields listed
     * further down resume straight after, at 2132017834.
     */
    public static int TextViewStyle = 2132017832;
    public static int Theme = 2132017833;
    /**
     * The ThemeOverlay fields are listed before Theme_ by the 'O'-before-'_' rule but carry higher
     * numbers, 2132017951 to 2132018057, so all Theme_ values below are smaller than every
     * ThemeOverlay value above them in the listing.
     */
    public static int ThemeOverlay_AppCompat = 2132017951;
    public static int ThemeOverlay_AppCompat_ActionBar = 2132017952;
    public static int ThemeOverlay_AppCompat_Dark = 2132017953;
    public static int ThemeOverlay_AppCompat_Dark_ActionBar = 2132017954;
    public static int ThemeOverlay_AppCompat_DayNight = 2132017955;
    public static int ThemeOverlay_AppCompat_DayNight_ActionBar = 2132017956;
    public static int ThemeOverlay_AppCompat_Dialog = 2132017957;
    public static int ThemeOverlay_AppCompat_Dialog_Alert = 2132017958;
    public static int ThemeOverlay_AppCompat_Light = 2132017959;
    /**
     * ThemeOverlay_MaterialComponents starts at 2132018010, a step of 51 from
     * ThemeOverlay_AppCompat_Light's 2132017959.
     */
    public static int ThemeOverlay_MaterialComponents = 2132018010;
    public static int ThemeOverlay_MaterialComponents_ActionBar = 2132018011;
    public static int ThemeOverlay_MaterialComponents_Dark = 2132018022;
    public static int ThemeOverlay_MaterialComponents_Dark_ActionBar = 2132018023;
    public static int ThemeOverlay_MaterialComponents_Dialog = 2132018025;
    public static int ThemeOverlay_MaterialComponents_Dialog_Alert = 2132018026;
    public static int ThemeOverlay_MaterialComponents_Light = 2132018028;
    public static int ThemeOverlay_MaterialComponents_TextInputEditText = 2132018039;
    public static int ThemeOverlay_MaterialComponents_TextInputEditText_FilledBox = 2132018040;
    public static int ThemeOverlay_MaterialComponents_TextInputEditText_FilledBox_Dense = 2132018041;
    public static int ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox = 2132018042;
    public static int ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox_Dense = 2132018043;
    public static int ThemeOverlay_RooDesign = 2132018050;
    public static int ThemeOverlay_RooDesign_ActionBar = 2132018051;
    public static int ThemeOverlay_RooDesign_BottomSheetDialog = 2132018052;
    public static int ThemeOverlay_RooDesign_Dark = 2132018053;
    public static int ThemeOverlay_RooDesign_Dark_ActionBar = 2132018054;
    public static int ThemeOverlay_RooDesign_Dialog = 2132018055;
    public static int ThemeOverlay_RooDesign_Dialog_Alert = 2132018056;
    public static int ThemeOverlay_RooDesign_Light = 2132018057;
    /**
     * The Theme_ block returns to 2132017834, directly after the Theme field's 2132017833 in
     * number though far below it in the listing.
     */
    public static int Theme_AppCompat = 2132017834;
    public static int Theme_AppCompat_CompactMenu = 2132017835;
    public static int Theme_AppCompat_DayNight = 2132017836;
    public static int Theme_AppCompat_DayNight_DarkActionBar = 2132017837;
    public static int Theme_AppCompat_DayNight_Dialog = 2132017838;
    /**
     * Theme_AppCompat_DayNight_DialogWhenLarge holds 2132017841, above Dialog_Alert (2132017839)
     * and Dialog_MinWidth (2132017840) listed after it, the same letter-versus-underscore split as
     * in the Base_ themes.
     */
    public static int Theme_AppCompat_DayNight_DialogWhenLarge = 2132017841;
    public static int Theme_AppCompat_DayNight_Dialog_Alert = 2132017839;
    public static int Theme_AppCompat_DayNight_Dialog_MinWidth = 2132017840;
    public static int Theme_AppCompat_DayNight_NoActionBar = 2132017842;
    public static int Theme_AppCompat_Dialog = 2132017843;
    public static int Theme_AppCompat_DialogWhenLarge = 2132017846;
    public static int Theme_AppCompat_Dialog_Alert = 2132017844;
    public static int Theme_AppCompat_Dialog_MinWidth = 2132017845;
    public static int Theme_AppCompat_Empty = 2132017847;
    public static int Theme_AppCompat_Light = 2132017848;
    public static int Theme_AppCompat_Light_DarkActionBar = 2132017849;
    public static int Theme_AppCompat_Light_Dialog = 2132017850;
    public static int Theme_AppCompat_Light_DialogWhenLarge = 2132017853;
    public static int Theme_AppCompat_Light_Dialog_Alert = 2132017851;
    public static int Theme_AppCompat_Light_Dialog_MinWidth = 2132017852;
    public static int Theme_AppCompat_Light_NoActionBar = 2132017854;
    public static int Theme_AppCompat_NoActionBar = 2132017855;
    /**
     * Theme_Catalyst takes 2132017857 after Theme_AppCompat_NoActionBar's 2132017855, skipping one
     * number between adjacent fields.
     */
    public static int Theme_Catalyst = 2132017857;
    public static int Theme_Design = 2132017858;
    public static int Theme_Design_BottomSheetDialog = 2132017859;
    public static int Theme_Design_Light = 2132017860;
    public static int Theme_Design_Light_BottomSheetDialog = 2132017861;
    public static int Theme_Design_Light_NoActionBar = 2132017862;
    public static int Theme_Design_NoActionBar = 2132017863;
    public static int Theme_FullScreenDialog = 2132017864;
    public static int Theme_FullScreenDialogAnimatedFade = 2132017865;
    public static int Theme_FullScreenDialogAnimatedSlide = 2132017866;
    /**
     * Theme_MaterialComponents opens at 2132017891, a step of 25 from
     * Theme_FullScreenDialogAnimatedSlide's 2132017866.
     */
    public static int Theme_MaterialComponents = 2132017891;
    public static int Theme_MaterialComponents_BottomSheetDialog = 2132017892;
    public static int Theme_MaterialComponents_Bridge = 2132017893;
    public static int Theme_MaterialComponents_CompactMenu = 2132017894;
    /**
     * Theme_MaterialComponents_Dialog holds 2132017911, a step of 18 from CompactMenu's 2132017893
     * on the line above.
     */
    public static int Theme_MaterialComponents_Dialog = 2132017911;
    public static int Theme_MaterialComponents_DialogWhenLarge = 2132017919;
    public static int Theme_MaterialComponents_Dialog_Alert = 2132017912;
    public static int Theme_MaterialComponents_Dialog_MinWidth = 2132017917;
    public static int Theme_MaterialComponents_Light = 2132017920;
    public static int Theme_MaterialComponents_Light_BottomSheetDialog = 2132017922;
    public static int Theme_MaterialComponents_Light_Bridge = 2132017923;
    public static int Theme_MaterialComponents_Light_DarkActionBar = 2132017924;
    public static int Theme_MaterialComponents_Light_DarkActionBar_Bridge = 2132017925;
    public static int Theme_MaterialComponents_Light_Dialog = 2132017926;
    public static int Theme_MaterialComponents_Light_DialogWhenLarge = 2132017934;
    public static int Theme_MaterialComponents_Light_Dialog_Alert = 2132017927;
    public static int Theme_MaterialComponents_Light_Dialog_MinWidth = 2132017932;
    public static int Theme_MaterialComponents_Light_NoActionBar = 2132017936;
    public static int Theme_MaterialComponents_Light_NoActionBar_Bridge = 2132017937;
    public static int Theme_MaterialComponents_NoActionBar = 2132017938;
    public static int Theme_MaterialComponents_NoActionBar_Bridge = 2132017939;
    /**
     * Theme_PlayCore_Transparent holds 2132017941, one step past the skipped 2132017940 after
     * Theme_MaterialComponents_NoActionBar_Bridge's 2132017939.
     */
    public static int Theme_PlayCore_Transparent = 2132017941;
    public static int Theme_ReactNative_AppCompat_Light = 2132017942;
    public static int Theme_ReactNative_AppCompat_Light_NoActionBar_FullScreen = 2132017943;
    public static int Theme_RooDesign = 2132017944;
    public static int Theme_RooDesign_Dialog = 2132017945;
    public static int Theme_RooDesign_Light = 2132017946;
    public static int Theme_RooDesign_Light_DarkActionBar = 2132017947;
    public static int Theme_RooDesign_Light_Dialog = 2132017948;
    public static int Theme_RooDesign_Light_NoActionBar = 2132017949;
    public static int Theme_RooDesign_NoActionBar = 2132017950;
    /**
     * TitleBarTitleView holds 2132018059, numerically just after the ThemeOverlay run that ends at
     * 2132018057, which is listed far above.
     */
    public static int TitleBarTitleView = 2132018059;
    public static int ToastCompat = 2132018060;
    public static int ToastCompat_Animation = 2132018061;
    public static int UpgradeTransparentActivity = 2132018063;
    public static int UpgradeTransparentDialog = 2132018064;
    /**
     * Widget_AppCompat fields run from 2132018065 and mostly rise with the listing, except where a
     * letter-suffixed name is listed ahead of underscore variants.
     */
    public static int Widget_AppCompat_ActionBar = 2132018065;
    public static int Widget_AppCompat_ActionBar_Solid = 2132018066;
    public static int Widget_AppCompat_ActionBar_TabBar = 2132018067;
    public static int Widget_AppCompat_ActionBar_TabText = 2132018068;
    public static int Widget_AppCompat_ActionBar_TabView = 2132018069;
    public static int Widget_AppCompat_ActionButton = 2132018070;
    public static int Widget_AppCompat_ActionButton_CloseMode = 2132018071;
    public static int Widget_AppCompat_ActionButton_Overflow = 2132018072;
    public static int Widget_AppCompat_ActionMode = 2132018073;
    public static int Widget_AppCompat_ActivityChooserView = 2132018074;
    public static int Widget_AppCompat_AutoCompleteTextView = 2132018075;
    public static int Widget_AppCompat_Button = 2132018076;
    /**
     * Widget_AppCompat_ButtonBar (2132018083) is listed before the Button_ variants (2132018077 to
     * 2132018082), including Button_XmSdk's 2132018082, by the 'B'-before-'_' rule.
     */
    public static int Widget_AppCompat_ButtonBar = 2132018083;
    public static int Widget_AppCompat_ButtonBar_AlertDialog = 2132018084;
    public static int Widget_AppCompat_Button_Borderless = 2132018077;
    public static int Widget_AppCompat_Button_Borderless_Colored = 2132018078;
    public static int Widget_AppCompat_Button_ButtonBar_AlertDialog = 2132018079;
    public static int Widget_AppCompat_Button_Colored = 2132018080;
    public static int Widget_AppCompat_Button_Small = 2132018081;
    public static int Widget_AppCompat_Button_XmSdk = 2132018082;
    public static int Widget_AppCompat_CompoundButton_CheckBox = 2132018085;
    public static int Widget_AppCompat_CompoundButton_RadioButton = 2132018086;
    public static int Widget_AppCompat_CompoundButton_Switch = 2132018087;
    public static int Widget_AppCompat_DrawerArrowToggle = 2132018088;
    public static int Widget_AppCompat_DropDownItem_Spinner = 2132018089;
    public static int Widget_AppCompat_EditText = 2132018090;
    public static int Widget_AppCompat_ImageButton = 2132018091;
    public static int Widget_AppCompat_Light_ActionBar = 2132018092;
    public static int Widget_AppCompat_Light_ActionBar_Solid = 2132018093;
    public static int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 2132018094;
    public static int Widget_AppCompat_Light_ActionBar_TabBar = 2132018095;
    public static int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 2132018096;
    public static int Widget_AppCompat_Light_ActionBar_TabText = 2132018097;
    public static int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2132018098;
    public static int Widget_AppCompat_Light_ActionBar_TabView = 2132018099;
    public static int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 2132018100;
    public static int Widget_AppCompat_Light_ActionButton = 2132018101;
    public static int Widget_AppCompat_Light_ActionButton_CloseMode = 2132018102;
    public static int Widget_AppCompat_Light_ActionButton_Overflow = 2132018103;
    public static int Widget_AppCompat_Light_ActionMode_Inverse = 2132018104;
    public static int Widget_AppCompat_Light_ActivityChooserView = 2132018105;
    public static int Widget_AppCompat_Light_AutoCompleteTextView = 2132018106;
    public static int Widget_AppCompat_Light_DropDownItem_Spinner = 2132018107;
    public static int Widget_AppCompat_Light_ListPopupWindow = 2132018108;
    public static int Widget_AppCompat_Light_ListView_DropDown = 2132018109;
    public static int Widget_AppCompat_Light_PopupMenu = 2132018110;
    public static int Widget_AppCompat_Light_PopupMenu_Overflow = 2132018111;
    public static int Widget_AppCompat_Light_SearchView = 2132018112;
    public static int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 2132018113;
    public static int Widget_AppCompat_ListMenuView = 2132018114;
    public static int Widget_AppCompat_ListPopupWindow = 2132018115;
    public static int Widget_AppCompat_ListView = 2132018116;
    public static int Widget_AppCompat_ListView_DropDown = 2132018117;
    public static int Widget_AppCompat_ListView_Menu = 2132018118;
    public static int Widget_AppCompat_PopupMenu = 2132018119;
    public static int Widget_AppCompat_PopupMenu_Overflow = 2132018120;
    public static int Widget_AppCompat_PopupWindow = 2132018121;
    public static int Widget_AppCompat_ProgressBar = 2132018122;
    public static int Widget_AppCompat_ProgressBar_Horizontal = 2132018123;
    public static int Widget_AppCompat_RatingBar = 2132018124;
    public static int Widget_AppCompat_RatingBar_Indicator = 2132018125;
    public static int Widget_AppCompat_RatingBar_Small = 2132018126;
    public static int Widget_AppCompat_SearchView = 2132018127;
    public static int Widget_AppCompat_SearchView_ActionBar = 2132018128;
    public static int Widget_AppCompat_SeekBar = 2132018129;
    public static int Widget_AppCompat_SeekBar_Discrete = 2132018130;
    public static int Widget_AppCompat_Spinner = 2132018131;
    public static int Widget_AppCompat_Spinner_DropDown = 2132018132;
    public static int Widget_AppCompat_Spinner_DropDown_ActionBar = 2132018133;
    public static int Widget_AppCompat_Spinner_Underlined = 2132018134;
    public static int Widget_AppCompat_TextView = 2132018135;
    public static int Widget_AppCompat_TextView_SpinnerItem = 2132018136;
    public static int Widget_AppCompat_Toolbar = 2132018137;
    public static int Widget_AppCompat_Toolbar_Button_Navigation = 2132018138;
    /**
     * Widget_CameraView (2132018139) follows Widget_AppCompat_Toolbar_Button_Navigation
     * (2132018138) in both listing and number.
     */
    public static int Widget_CameraView = 2132018139;
    public static int Widget_Compat_NotificationActionContainer = 2132018140;
    public static int Widget_Compat_NotificationActionText = 2132018141;
    public static int Widget_Design_AppBarLayout = 2132018142;
    public static int Widget_Design_BottomNavigationView = 2132018143;
    public static int Widget_Design_BottomSheet_Modal = 2132018144;
    public static int Widget_Design_CollapsingToolbar = 2132018145;
    public static int Widget_Design_FloatingActionButton = 2132018146;
    public static int Widget_Design_NavigationView = 2132018147;
    public static int Widget_Design_ScrimInsetsFrameLayout = 2132018148;
    public static int Widget_Design_Snackbar = 2132018149;
    public static int Widget_Design_TabLayout = 2132018150;
    public static int Widget_Design_TextInputLayout = 2132018152;
    /**
     * The Widget_MaterialComponents run begins at 2132018302, a step of 150 from
     * Widget_Design_TextInputLayout's 2132018152, the widest jump between adjacent lines here.
     */
    public static int Widget_MaterialComponents_BottomAppBar = 2132018302;
    public static int Widget_MaterialComponents_BottomAppBar_Colored = 2132018303;
    public static int Widget_MaterialComponents_BottomNavigationView = 2132018305;
    public static int Widget_MaterialComponents_BottomNavigationView_Colored = 2132018306;
    public static int Widget_MaterialComponents_BottomSheet_Modal = 2132018309;
    public static int Widget_MaterialComponents_Button = 2132018310;
    public static int Widget_MaterialComponents_Button_Icon = 2132018311;
    public static int Widget_MaterialComponents_Button_OutlinedButton = 2132018312;
    public static int Widget_MaterialComponents_Button_OutlinedButton_Icon = 2132018313;
    public static int Widget_MaterialComponents_Button_TextButton = 2132018314;
    public static int Widget_MaterialComponents_Button_TextButton_Dialog = 2132018315;
    public static int Widget_MaterialComponents_Button_TextButton_Dialog_Icon = 2132018317;
    public static int Widget_MaterialComponents_Button_TextButton_Icon = 2132018318;
    public static int Widget_MaterialComponents_Button_UnelevatedButton = 2132018320;
    public static int Widget_MaterialComponents_Button_UnelevatedButton_Icon = 2132018321;
    public static int Widget_MaterialComponents_CardView = 2132018322;
    /**
     * Widget_MaterialComponents_ChipGroup (2132018328) is listed before the Chip_ variants
     * (2132018324 to 2132018327) because 'G' sorts before '_'.
     */
    public static int Widget_MaterialComponents_ChipGroup = 2132018328;
    public static int Widget_MaterialComponents_Chip_Action = 2132018324;
    public static int Widget_MaterialComponents_Chip_Choice = 2132018325;
    public static int Widget_MaterialComponents_Chip_Entry = 2132018326;
    public static int Widget_MaterialComponents_Chip_Filter = 2132018327;
    public static int Widget_MaterialComponents_FloatingActionButton = 2132018339;
    public static int Widget_MaterialComponents_NavigationView = 2132018372;
    public static int Widget_MaterialComponents_Snackbar = 2132018380;
    public static int Widget_MaterialComponents_Snackbar_FullWidth = 2132018381;
    public static int Widget_MaterialComponents_TabLayout = 2132018383;
    public static int Widget_MaterialComponents_TabLayout_Colored = 2132018384;
    public static int Widget_MaterialComponents_TextInputEditText_FilledBox = 2132018386;
    public static int Widget_MaterialComponents_TextInputEditText_FilledBox_Dense = 2132018387;
    public static int Widget_MaterialComponents_TextInputEditText_OutlinedBox = 2132018388;
    public static int Widget_MaterialComponents_TextInputEditText_OutlinedBox_Dense = 2132018389;
    public static int Widget_MaterialComponents_TextInputLayout_FilledBox = 2132018390;
    public static int Widget_MaterialComponents_TextInputLayout_FilledBox_Dense = 2132018391;
    public static int Widget_MaterialComponents_TextInputLayout_OutlinedBox = 2132018394;
    public static int Widget_MaterialComponents_TextInputLayout_OutlinedBox_Dense = 2132018395;
    public static int Widget_MaterialComponents_Toolbar = 2132018409;
    /**
     * The Widget_RooDesign fields from 2132018414 to 2132018449 are consecutive in both listing
     * and number, so each sits exactly one above the field before it.
     */
    public static int Widget_RooDesign_Button = 2132018414;
    public static int Widget_RooDesign_Button_ButtonBar_Dialog = 2132018415;
    public static int Widget_RooDesign_Button_ButtonBar_Dialog_Negative = 2132018416;
    public static int Widget_RooDesign_Button_Icon = 2132018417;
    public static int Widget_RooDesign_Button_OutlinedButton = 2132018418;
    public static int Widget_RooDesign_Button_OutlinedButton_Icon = 2132018419;
    public static int Widget_RooDesign_Button_TextButton = 2132018420;
    public static int Widget_RooDesign_Button_TextButton_Colored = 2132018421;
    public static int Widget_RooDesign_Button_TextButton_Icon = 2132018422;
    public static int Widget_RooDesign_Button_TextButton_Icon_Colored = 2132018423;
    public static int Widget_RooDesign_Button_Tips = 2132018424;
    public static int Widget_RooDesign_Button_Tips_Base = 2132018425;
    public static int Widget_RooDesign_Button_Tips_OutlinedButton = 2132018426;
    public static int Widget_RooDesign_Button_TitleBar_Dialog = 2132018427;
    public static int Widget_RooDesign_Button_WeakButton = 2132018428;
    public static int Widget_RooDesign_Button_WeakButton_Icon = 2132018429;
    public static int Widget_RooDesign_CheckBox = 2132018430;
    public static int Widget_RooDesign_IconFont = 2132018431;
    public static int Widget_RooDesign_Label = 2132018432;
    public static int Widget_RooDesign_LabelImage = 2132018433;
    public static int Widget_RooDesign_RadioButton = 2132018434;
    public static int Widget_RooDesign_RatingBar = 2132018435;
    public static int Widget_RooDesign_RatingBar_Indicator = 2132018436;
    public static int Widget_RooDesign_RatingBar_Small = 2132018437;
    public static int Widget_RooDesign_RatingBar_Small_Crown = 2132018438;
    public static int Widget_RooDesign_Stepper = 2132018439;
    public static int Widget_RooDesign_Switch = 2132018440;
    public static int Widget_RooDesign_Tips = 2132018441;
    public static int Widget_RooDesign_Tips_ButtonClose = 2132018442;
    public static int Widget_RooDesign_Tips_Discounts = 2132018443;
    public static int Widget_RooDesign_Tips_Warning = 2132018444;
    public static int Widget_RooDesign_Tips_WarningButton = 2132018445;
    public static int Widget_RooDesign_Tips_WarningButtonClose = 2132018446;
    public static int Widget_RooDesign_Tips_WarningClose = 2132018447;
    public static int Widget_RooDesign_Tips_WarningLink = 2132018448;
    public static int Widget_RooDesign_Tips_WarningOutlinedButtonClose = 2132018449;
    /**
     * Widget_Snackbar (2132018450) and Widget_Support_CoordinatorLayout (2132018451) continue
     * directly after the last Widget_RooDesign value, 2132018449.
     */
    public static int Widget_Snackbar = 2132018450;
    public static int Widget_Support_CoordinatorLayout = 2132018451;
    public static int WmDialog_Progress = 2132018452;
    public static int XmSdkTheme = 2132018453;
    public static int YodaAlertDialog = 2132018454;
    /**
     * YodaAlertDialogStyle (2132018458) is listed before YodaAlertDialog_Button, _Content and
     * _Title (2132018455 to 2132018457), by the 'S'-before-'_' rule, while the underscore variants
     * take the lower numbers.
     */
    public static int YodaAlertDialogStyle = 2132018458;
    public static int YodaAlertDialogStyle_IOSLoading = 2132018459;
    public static int YodaAlertDialog_Button = 2132018455;
    public static int YodaAlertDialog_Content = 2132018456;
    public static int YodaAlertDialog_Title = 2132018457;
    /**
     * YodaBase and its variants run from 2132018460 to 2132018471 without gaps, in listing order.
     */
    public static int YodaBase = 2132018460;
    public static int YodaBase_ButtonLink = 2132018461;
    public static int YodaBase_ClearView = 2132018462;
    public static int YodaBase_CommonButton = 2132018463;
    public static int YodaBase_CommonTextView = 2132018464;
    public static int YodaBase_CuttingLine = 2132018465;
    public static int YodaBase_EditText = 2132018466;
    public static int YodaBase_SendButton = 2132018467;
    public static int YodaBase_TextInputView = 2132018468;
    public static int YodaBase_TextView14 = 2132018469;
    public static int YodaBase_TextView17 = 2132018470;
    public static int YodaBase_VerifyButton = 2132018471;
    public static int YodaThemeBase = 2132018472;
    public static int YodaThemeTransparent = 2132018473;
    public static int YodaToolbar = 2132018474;
    public static int YodaToolbar_Title = 2132018475;
    public static int YodaUIBusinessConfig = 2132018476;
    public static int ZeusTitleBar = 2132018477;
    /**
     * Lowercase names begin here because every uppercase letter sorts before 'c'; the numbers
     * still continue from ZeusTitleBar's 2132018477 to 2132018478.
     */
    public static int commonutil_giftcardDialog = 2132018478;
    public static int commonutil_progress_bar_style_small = 2132018479;
    public static int commonutil_text_black = 2132018480;
    public static int commonutil_text_black_large = 2132018481;
    public static int dialog = 2132018482;
    public static int giftcardDialog = 2132018483;
    public static int im_pop_theme = 2132018484;
    /**
     * msiShortCutDialog holds 2132018486 after im_pop_theme's 2132018484, skipping one number
     * between adjacent fields.
     */
    public static int msiShortCutDialog = 2132018486;
    public static int progress_bar_style_horizontal = 2132018487;
    public static int push_transparent_style = 2132018488;
    public static int rv_quick_reply_style = 2132018489;
    /**
     * text_black holds 2132018491 after rv_quick_reply_style's 2132018489, again one number apart.
     */
    public static int text_black = 2132018491;
    public static int text_black_large = 2132018492;
    /**
     * The xm_sdk_ fields run from 2132018493 to 2132018516, 24 fields with 24 consecutive numbers,
     * uppercase-initial suffixes listed first by character code.
     */
    public static int xm_sdk_ActivityAnimation = 2132018493;
    public static int xm_sdk_CustomCirclePageIndicator = 2132018494;
    public static int xm_sdk_alert_dialog = 2132018495;
    public static int xm_sdk_chat_msg_content_style = 2132018496;
    public static int xm_sdk_chat_other_msg_divider = 2132018497;
    public static int xm_sdk_chat_progressBar = 2132018498;
    public static int xm_sdk_dialog_DownToUpDialogAnim = 2132018499;
    public static int xm_sdk_dialog_DownToUpSlideDialog = 2132018500;
    public static int xm_sdk_dialog_UpToDownDismissAnim = 2132018501;
    public static int xm_sdk_edit_text_style_18n = 2132018502;
    public static int xm_sdk_imui_dialog_DownToUpDialogAnim = 2132018503;
    public static int xm_sdk_imui_dialog_DownToUpSlideDialog = 2132018504;
    public static int xm_sdk_imui_dialog_MMLineButton = 2132018505;
    public static int xm_sdk_imui_dialog_MMLineButtonCancel = 2132018506;
    public static int xm_sdk_imui_dialog_title = 2132018507;
    public static int xm_sdk_msg_forward_item_style = 2132018508;
    public static int xm_sdk_send_panel_normal_style = 2132018509;
    public static int xm_sdk_session_dialog_fullscreen = 2132018510;
    public static int xm_sdk_text_view_style_18n = 2132018511;
    public static int xm_sdk_theme_style_default_page = 2132018512;
    public static int xm_sdk_title_bar_container = 2132018513;
    public static int xm_sdk_title_bar_sub_container = 2132018514;
    public static int xm_sdk_video_edit_text_style_18n = 2132018515;
    /**
     * The file ends with 2132018516; like every value here it is positive and stored as int,
     * leaving 15465131 below Integer.MAX_VALUE of 2147483647. Because these fields are neither
     * final nor volatile, a reassignment from one thread is not guaranteed to be seen by another
     * without synchronization.
     */
    public static int xm_sdk_video_text_view_style_18n = 2132018516;
}
