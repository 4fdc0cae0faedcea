/*
 * Holds a flat table of 710 named integer values: each field is public, static and not final, and
 * is set from its own literal when the class is initialized. The class has no methods and never
 * reads its own fields, so every use of these values happens in the code that reads them by name.
 * Down the list the values rise strictly, from 2131427329 at the top to 2131429358 at the bottom,
 * so no two names share a value, though many integers in that span are skipped. Because the fields
 * are not final, they are not compile-time constants. Each read fetches the current value at run
 * time, and an assignment anywhere changes what every later read returns.
 */
package com.meituan.android.yoda;

/**
 * The class is final, so it cannot be subclassed. No constructor is written, so Java supplies an
 * implicit public no-argument constructor and instances can still be created. Every field is
 * static, so such an instance carries no state of its own, and all callers share the one copy of
 * each value held by the class.
 */
public final class YodaViewIds {
    /**
     * Static field initializers run in the order they are written, during class initialization.
     * The JVM starts that on the first active use, such as the first read of any field here. Each
     * initializer is a separate literal that depends on no other field, so that order cannot
     * change any value. This is the smallest value in the table.
     */
    public static int ALT = 2131427329;
    /**
     * Every value in the table is positive. A caller that uses zero or a negative number to mean
     * "no value" therefore never matches one of these fields by accident.
     */
    public static int BOTTOM_END = 2131427330;
    public static int BOTTOM_START = 2131427331;
    /**
     * The step from BOTTOM_START (2131427331) to CTRL (2131427333) skips 2131427332, which no
     * field holds. Neighbouring names need not have neighbouring values, so one field's value
     * cannot be derived by adding an offset to another's. Each one must be read by its own name.
     */
    public static int CTRL = 2131427333;
    public static int FUNCTION = 2131427335;
    public static int META = 2131427336;
    public static int NO_DEBUG = 2131427337;
    public static int SHIFT = 2131427338;
    /**
     * SHOW_ALL, SHOW_PATH and SHOW_PROGRESS hold the consecutive values 2131427339, 2131427340 and
     * 2131427341, but SYM then jumps to 2131427343. A shared prefix does not give a contiguous
     * range. A range test such as value >= SHOW_ALL && value <= SHOW_PROGRESS matches only these
     * three names, and only because no other field holds a value between them.
     */
    public static int SHOW_ALL = 2131427339;
    public static int SHOW_PATH = 2131427340;
    public static int SHOW_PROGRESS = 2131427341;
    public static int SYM = 2131427343;
    public static int TOP_END = 2131427344;
    public static int TOP_START = 2131427345;
    /**
     * The names written in capitals come first, and the lowercase names then carry on the rising
     * sequence. TOP_START is 2131427345, and accelerate, the first lowercase name, is 2131427347,
     * so 2131427346 again goes unused.
     */
    public static int accelerate = 2131427347;
    public static int acceptPictureButton = 2131427348;
    public static int accessibility_action_clickable_span = 2131427349;
    /**
     * The 32 numbered names with suffixes 0 to 31 are ordered character by character, not by
     * number. So _1 (2131427352) is followed by _10 (2131427353), and _2 (2131427363) comes only
     * after _19 (2131427362). A loop that counts the suffix from 0 to 31 cannot reach these values
     * by adding one to 2131427351. Each suffix's value must be looked up by name.
     */
    public static int accessibility_custom_action_0 = 2131427351;
    public static int accessibility_custom_action_1 = 2131427352;
    public static int accessibility_custom_action_10 = 2131427353;
    public static int accessibility_custom_action_11 = 2131427354;
    public static int accessibility_custom_action_12 = 2131427355;
    public static int accessibility_custom_action_13 = 2131427356;
    public static int accessibility_custom_action_14 = 2131427357;
    public static int accessibility_custom_action_15 = 2131427358;
    public static int accessibility_custom_action_16 = 2131427359;
    public static int accessibility_custom_action_17 = 2131427360;
    public static int accessibility_custom_action_18 = 2131427361;
    public static int accessibility_custom_action_19 = 2131427362;
    public static int accessibility_custom_action_2 = 2131427363;
    public static int accessibility_custom_action_20 = 2131427364;
    public static int accessibility_custom_action_21 = 2131427365;
    public static int accessibility_custom_action_22 = 2131427366;
    public static int accessibility_custom_action_23 = 2131427367;
    public static int accessibility_custom_action_24 = 2131427368;
    public static int accessibility_custom_action_25 = 2131427369;
    public static int accessibility_custom_action_26 = 2131427370;
    public static int accessibility_custom_action_27 = 2131427371;
    public static int accessibility_custom_action_28 = 2131427372;
    public static int accessibility_custom_action_29 = 2131427373;
    /**
     * Within this character-by-character order, _3 (2131427374) follows _29 (2131427373), and _30
     * and _31 sit between _3 and _4. Mapping suffix n to a value by position would therefore give
     * the wrong field for every n from 2 upward.
     */
    public static int accessibility_custom_action_3 = 2131427374;
    public static int accessibility_custom_action_30 = 2131427375;
    public static int accessibility_custom_action_31 = 2131427376;
    public static int accessibility_custom_action_4 = 2131427377;
    public static int accessibility_custom_action_5 = 2131427378;
    public static int accessibility_custom_action_6 = 2131427379;
    public static int accessibility_custom_action_7 = 2131427380;
    public static int accessibility_custom_action_8 = 2131427381;
    public static int accessibility_custom_action_9 = 2131427382;
    /**
     * After accessibility_custom_action_9 (2131427382) the next value is 2131427388, a jump of
     * six. The five integers between them belong to no field here, so a reverse lookup from one of
     * those numbers to a name finds nothing in this class.
     */
    public static int action0 = 2131427388;
    public static int actionDown = 2131427389;
    public static int actionDownUp = 2131427390;
    public static int actionUp = 2131427391;
    /**
     * Names with a lowercase word followed by an underscore come after the camel-case names with
     * the same stem. actionUp is 2131427391 and action_bar is 2131427392, because in this order
     * the underscore falls after capital letters and digits. The two spellings are different
     * fields with different values.
     */
    public static int action_bar = 2131427392;
    public static int action_bar_activity_content = 2131427393;
    public static int action_bar_container = 2131427394;
    public static int action_bar_root = 2131427395;
    public static int action_bar_spinner = 2131427396;
    public static int action_bar_subtitle = 2131427397;
    public static int action_bar_title = 2131427398;
    public static int action_container = 2131427399;
    public static int action_context_bar = 2131427400;
    public static int action_divider = 2131427401;
    public static int action_image = 2131427402;
    public static int action_menu_divider = 2131427403;
    public static int action_menu_presenter = 2131427404;
    public static int action_mode_bar = 2131427405;
    public static int action_mode_bar_stub = 2131427406;
    public static int action_mode_close_button = 2131427407;
    public static int action_text = 2131427408;
    public static int actions = 2131427409;
    public static int activityIndicatorImageView = 2131427410;
    public static int activity_chooser_view_content = 2131427411;
    /**
     * The step from activity_chooser_view_content (2131427411) to add (2131427414) skips two
     * integers. Gaps like this are spread through the whole table, so counting fields between two
     * names does not give the difference of their values.
     */
    public static int add = 2131427414;
    public static int additionalReviewTagImageView = 2131427415;
    public static int additionalReviewTagLayout = 2131427416;
    public static int additionalReviewTagTextView = 2131427417;
    public static int alertTitle = 2131427424;
    public static int aligned = 2131427425;
    public static int all = 2131427426;
    public static int allStates = 2131427427;
    public static int always = 2131427431;
    public static int anim_icon = 2131427432;
    public static int animateToEnd = 2131427433;
    public static int animateToStart = 2131427434;
    public static int animationBackgroundImageView = 2131427436;
    public static int animationForegroundImageView = 2131427437;
    public static int animationFrameLayout = 2131427438;
    public static int antiClockwise = 2131427439;
    public static int anticipate = 2131427440;
    public static int arc = 2131427442;
    public static int asConfigured = 2131427446;
    public static int async = 2131427447;
    public static int auto = 2131427449;
    public static int autoComplete = 2131427450;
    public static int autoCompleteToEnd = 2131427451;
    public static int autoCompleteToStart = 2131427452;
    public static int backButton = 2131427455;
    public static int backIconImageView = 2131427456;
    public static int backgroundColor = 2131427458;
    public static int backgroundCover = 2131427459;
    public static int backgroundView = 2131427460;
    /**
     * barrier is 2131427467, seven above backgroundView at 2131427460. Fields listed next to each
     * other can sit several integers apart.
     */
    public static int barrier = 2131427467;
    public static int baseline = 2131427473;
    public static int beginning = 2131427478;
    public static int bestChoice = 2131427479;
    public static int blocking = 2131427489;
    public static int borderCover = 2131427493;
    public static int bottom = 2131427495;
    public static int bottomLayout = 2131427496;
    public static int bounce = 2131427510;
    public static int brandingLogoBottom = 2131427514;
    public static int brandingLogoContainer = 2131427515;
    /**
     * btn_start_verify (2131427565) is 50 above brandingLogoContainer (2131427515). Such a wide
     * jump leaves a long run of integers that no field holds.
     */
    public static int btn_start_verify = 2131427565;
    public static int button = 2131427571;
    public static int buttonPanel = 2131427576;
    public static int button_ll = 2131427580;
    public static int button_lr = 2131427581;
    public static int button_rl = 2131427582;
    public static int button_rr = 2131427583;
    public static int callMeasure = 2131427586;
    public static int cameraContainer = 2131427589;
    public static int cameraLayout = 2131427590;
    public static int cameraTransitionView = 2131427591;
    /**
     * cancel, cancelButton, cancel_action and cancel_button are four separate fields with four
     * distinct values: 2131427594, 2131427595, 2131427597 and 2131427598. A mix-up between
     * cancelButton and cancel_button still compiles but reads the other value, so any caller that
     * compares against one of them must use the exact spelling.
     */
    public static int cancel = 2131427594;
    public static int cancelButton = 2131427595;
    public static int cancelButtonSpacer = 2131427596;
    public static int cancel_action = 2131427597;
    /**
     * cancel_button (2131427598) differs from cancelButton (2131427595) by three. Equality tests
     * against these two never confuse them, but a switch over them is not possible. Case labels
     * need constant expressions, and a non-final static field is not one, so callers compare with
     * == or an if/else chain.
     */
    public static int cancel_button = 2131427598;
    public static int captureInstructionsText = 2131427599;
    public static int carryVelocity = 2131427601;
    public static int center = 2131427615;
    public static int centerContentFrameLayout = 2131427616;
    public static int centerContentView = 2131427617;
    public static int centerCrop = 2131427618;
    public static int centerInside = 2131427619;
    public static int center_horizontal = 2131427621;
    public static int center_vertical = 2131427625;
    public static int chain = 2131427626;
    public static int chain2 = 2131427627;
    public static int checkbox = 2131427635;
    public static int checked = 2131427636;
    public static int chip = 2131427637;
    public static int chip1 = 2131427638;
    public static int chip2 = 2131427639;
    public static int chip3 = 2131427640;
    public static int chip_group = 2131427641;
    public static int chronometer = 2131427643;
    public static int circle_center = 2131427647;
    public static int clear_text = 2131427661;
    public static int clip_horizontal = 2131427664;
    public static int clip_vertical = 2131427665;
    public static int clockwise = 2131427666;
    public static int closest = 2131427669;
    public static int collapseActionView = 2131427670;
    public static int compress = 2131427681;
    /**
     * confirm, confirmButton and confirm_button hold 2131427682, 2131427683 and 2131427684. As
     * with the cancel names, spellings that differ only by underscore or case are separate fields.
     */
    public static int confirm = 2131427682;
    public static int confirmButton = 2131427683;
    public static int confirm_button = 2131427684;
    public static int constraint = 2131427686;
    public static int container = 2131427688;
    public static int container_button = 2131427689;
    public static int container_main_message = 2131427690;
    public static int container_sub_message = 2131427691;
    public static int content = 2131427693;
    public static int contentLayout = 2131427694;
    public static int contentPanel = 2131427695;
    public static int contiguous = 2131427699;
    public static int continueButton = 2131427700;
    public static int continuousVelocity = 2131427701;
    public static int coordinator = 2131427704;
    public static int cos = 2131427706;
    public static int counterclockwise = 2131427707;
    public static int croppedFrame = 2131427711;
    public static int currentState = 2131427712;
    public static int custom = 2131427713;
    public static int customLocationBackButton = 2131427714;
    public static int customPanel = 2131427716;
    public static int cut = 2131427717;
    public static int date_picker_actions = 2131427720;
    public static int decelerate = 2131427722;
    public static int decelerateAndComplete = 2131427723;
    public static int decor_content_parent = 2131427724;
    public static int default_activity_button = 2131427725;
    public static int deltaRelative = 2131427726;
    public static int design_bottom_sheet = 2131427728;
    public static int design_menu_item_action_area = 2131427729;
    public static int design_menu_item_action_area_stub = 2131427730;
    public static int design_menu_item_text = 2131427731;
    public static int design_navigation_view = 2131427732;
    public static int devModeTagImageView = 2131427733;
    public static int devModeTagLayout = 2131427734;
    public static int devModeTagTextView = 2131427735;
    public static int dialog_button = 2131427740;
    public static int disableHome = 2131427746;
    public static int disjoint = 2131427751;
    public static int divider = 2131427753;
    public static int done = 2131427755;
    /**
     * The eight drag names, from dragAnticlockwise to dragUp, take the unbroken run 2131427760 to
     * 2131427767. The run is contiguous only because of where the names fall in the list, and it
     * stays so only while no other field is given a value inside it.
     */
    public static int dragAnticlockwise = 2131427760;
    public static int dragClockwise = 2131427761;
    public static int dragDown = 2131427762;
    public static int dragEnd = 2131427763;
    public static int dragLeft = 2131427764;
    public static int dragRight = 2131427765;
    public static int dragStart = 2131427766;
    public static int dragUp = 2131427767;
    public static int dropdown_editable = 2131427770;
    public static int dropdown_menu = 2131427771;
    public static int dropdown_noneditable = 2131427772;
    public static int duration = 2131427773;
    public static int dynamicContentLayout = 2131427774;
    public static int easeIn = 2131427775;
    public static int easeInOut = 2131427776;
    public static int easeOut = 2131427777;
    /**
     * east is 2131427778, while north (2131428403), south (2131428752) and west (2131429222) sit
     * far away in the list. Names that seem to belong together have no arithmetic link between
     * their values and must each be read separately.
     */
    public static int east = 2131427778;
    public static int edit_query = 2131427780;
    public static int edittext_dropdown_editable = 2131427783;
    public static int edittext_dropdown_noneditable = 2131427784;
    public static int elastic = 2131427785;
    public static int end = 2131427797;
    public static int endToStart = 2131427798;
    public static int end_padder = 2131427799;
    public static int enterAlways = 2131427800;
    public static int enterAlwaysCollapsed = 2131427801;
    public static int error = 2131427803;
    public static int exitUntilCollapsed = 2131427811;
    public static int expand_activities_button = 2131427812;
    public static int expanded_menu = 2131427813;
    public static int faceScanCameraContainer = 2131427816;
    public static int faceScanCameraLayout = 2131427817;
    public static int faceScanCameraTransitionView = 2131427818;
    public static int faceScanSessionLayout = 2131427819;
    public static int fade = 2131427821;
    public static int feedbackIconsHeader = 2131427823;
    public static int feedbackIconsLayout = 2131427824;
    public static int feedbackText = 2131427825;
    public static int fill = 2131427829;
    public static int fill_horizontal = 2131427833;
    public static int fill_vertical = 2131427834;
    public static int filled = 2131427835;
    public static int fitCenter = 2131427840;
    public static int fitEnd = 2131427841;
    public static int fitStart = 2131427842;
    public static int fitXY = 2131427844;
    public static int fixed = 2131427849;
    public static int flashButton = 2131427868;
    public static int flip = 2131427869;
    public static int floating = 2131427870;
    public static int focusAnimationView = 2131427871;
    public static int focusMessageContainer = 2131427872;
    public static int forever = 2131427876;
    public static int fragment_container = 2131427878;
    public static int fragment_container_view_tag = 2131427879;
    public static int frameShadowView = 2131427881;
    public static int frontIconImageView = 2131427883;
    public static int frost = 2131427884;
    public static int ftMainLayout = 2131427887;
    public static int fullSize = 2131427888;
    public static int fullscreen_header = 2131427889;
    public static int genericHeaderView = 2131427899;
    public static int ghost_view = 2131427900;
    public static int ghost_view_holder = 2131427901;
    public static int gone = 2131427905;
    public static int gradientDrawable = 2131427908;
    public static int group_divider = 2131427913;
    public static int guidanceTransitionView = 2131427921;
    public static int guideline = 2131427925;
    public static int headerAndSubheaderLayout = 2131427927;
    public static int headerTextView = 2131427928;
    public static int header_title = 2131427929;
    /**
     * home is 2131427958, 29 above header_title at 2131427929. homeAsUp then takes the next
     * integer, 2131427959.
     */
    public static int home = 2131427958;
    public static int homeAsUp = 2131427959;
    public static int honorRequest = 2131427966;
    public static int horizontal_only = 2131427968;
    public static int icon = 2131427970;
    public static int iconBackgroundImageView = 2131427971;
    public static int iconForegroundImageView = 2131427972;
    public static int iconFrameLayout = 2131427973;
    public static int iconImageContainer = 2131427974;
    public static int iconImageView = 2131427975;
    public static int iconLayout = 2131427976;
    public static int icon_bottom_left = 2131427977;
    public static int icon_bottom_right = 2131427978;
    public static int icon_group = 2131427980;
    public static int icon_line_1 = 2131427981;
    public static int icon_line_2 = 2131427982;
    public static int icon_top_left = 2131427988;
    public static int icon_top_right = 2131427989;
    public static int icon_waiting = 2131427990;
    public static int idCaptureFrameView = 2131427991;
    public static int idTypeLayout = 2131427992;
    public static int idTypeLayoutBackground = 2131427993;
    public static int idTypeLayoutContent = 2131427994;
    public static int idealImageSlideshowView = 2131427996;
    public static int idealOval = 2131427997;
    public static int idealZoomImage = 2131427998;
    public static int idealZoomImageBorder = 2131427999;
    public static int idealZoomImageContainer = 2131428000;
    public static int idealZoomLayout = 2131428001;
    public static int idealZoomSubimageTextView = 2131428002;
    public static int ifRoom = 2131428003;
    public static int ignore = 2131428004;
    public static int ignoreRequest = 2131428005;
    public static int image = 2131428007;
    /**
     * img_face_verified (2131428022) is 15 above image (2131428007), and immediateStop
     * (2131428046) is 24 higher still. A difference between two fields' values says nothing about
     * how many fields lie between them.
     */
    public static int img_face_verified = 2131428022;
    public static int immediateStop = 2131428046;
    public static int included = 2131428047;
    public static int info = 2131428050;
    public static int instructionMessage1TextView = 2131428058;
    public static int instructionMessage2TextView = 2131428059;
    public static int instructionsBackground = 2131428060;
    public static int instructionsContainer = 2131428061;
    public static int interfaceButtonLayout = 2131428062;
    public static int invisible = 2131428063;
    public static int inward = 2131428064;
    public static int italic = 2131428066;
    public static int item_touch_helper_previous_elevation = 2131428068;
    /**
     * iv_pager (2131428121) is 53 above item_touch_helper_previous_elevation (2131428068). After
     * that, iv_photo takes the next integer and iv_titans_title_content jumps another 15, to
     * 2131428137.
     */
    public static int iv_pager = 2131428121;
    public static int iv_photo = 2131428122;
    public static int iv_titans_title_content = 2131428137;
    public static int jumpToEnd = 2131428143;
    public static int jumpToStart = 2131428144;
    public static int labeled = 2131428154;
    public static int lay_title_bar = 2131428157;
    public static int layout = 2131428158;
    public static int left = 2131428159;
    public static int leftToRight = 2131428162;
    public static int line1 = 2131428169;
    public static int line3 = 2131428170;
    public static int linear = 2131428171;
    public static int listMode = 2131428172;
    public static int list_item = 2131428174;
    /**
     * mainBackgroundView (2131428256) is 82 above list_item (2131428174). The main block that
     * follows, from mainBackgroundView to mainTransitionView, is contiguous up to 2131428264, and
     * then main_message skips one integer to 2131428266.
     */
    public static int mainBackgroundView = 2131428256;
    public static int mainBrandingImageView = 2131428257;
    public static int mainContainer = 2131428258;
    public static int mainContentScrollView = 2131428259;
    public static int mainHeaderContainer = 2131428260;
    public static int mainHeaderDividerLineView = 2131428261;
    public static int mainHeaderTextView = 2131428262;
    public static int mainLayout = 2131428263;
    public static int mainTransitionView = 2131428264;
    public static int main_message = 2131428266;
    public static int masked = 2131428272;
    public static int match_constraint = 2131428273;
    public static int match_parent = 2131428274;
    /**
     * The material names run unbroken from 2131428275 to 2131428293, and matrix follows at
     * 2131428294. Again the run is contiguous only because of where the names fall in the list.
     */
    public static int material_clock_display = 2131428275;
    public static int material_clock_face = 2131428276;
    public static int material_clock_hand = 2131428277;
    public static int material_clock_period_am_button = 2131428278;
    public static int material_clock_period_pm_button = 2131428279;
    public static int material_clock_period_toggle = 2131428280;
    public static int material_hour_text_input = 2131428281;
    public static int material_hour_tv = 2131428282;
    public static int material_label = 2131428283;
    public static int material_minute_text_input = 2131428284;
    public static int material_minute_tv = 2131428285;
    public static int material_textinput_timepicker = 2131428286;
    public static int material_timepicker_cancel_button = 2131428287;
    public static int material_timepicker_container = 2131428288;
    public static int material_timepicker_edit_text = 2131428289;
    public static int material_timepicker_mode_button = 2131428290;
    public static int material_timepicker_ok_button = 2131428291;
    public static int material_timepicker_view = 2131428292;
    public static int material_value_index = 2131428293;
    public static int matrix = 2131428294;
    public static int media_actions = 2131428299;
    public static int message = 2131428300;
    public static int messageTextView = 2131428301;
    public static int messageView1 = 2131428302;
    public static int messageView2 = 2131428303;
    public static int middle = 2131428311;
    public static int mini = 2131428312;
    public static int month_grid = 2131428318;
    public static int month_navigation_bar = 2131428319;
    public static int month_navigation_fragment_toggle = 2131428320;
    public static int month_navigation_next = 2131428321;
    public static int month_navigation_previous = 2131428322;
    public static int month_title = 2131428323;
    public static int motion_base = 2131428325;
    public static int mtpicasso_view_target = 2131428342;
    /**
     * The 23 mtrl names take the unbroken values 2131428343 to 2131428365, right after
     * mtpicasso_view_target at 2131428342. The next field, multiply, jumps to 2131428372.
     */
    public static int mtrl_anchor_parent = 2131428343;
    public static int mtrl_calendar_day_selector_frame = 2131428344;
    public static int mtrl_calendar_days_of_week = 2131428345;
    public static int mtrl_calendar_frame = 2131428346;
    public static int mtrl_calendar_main_pane = 2131428347;
    public static int mtrl_calendar_months = 2131428348;
    public static int mtrl_calendar_selection_frame = 2131428349;
    public static int mtrl_calendar_text_input_frame = 2131428350;
    public static int mtrl_calendar_year_selector_frame = 2131428351;
    public static int mtrl_card_checked_layer_id = 2131428352;
    public static int mtrl_child_content_container = 2131428353;
    public static int mtrl_internal_children_alpha_tag = 2131428354;
    public static int mtrl_motion_snapshot_view = 2131428355;
    public static int mtrl_picker_fullscreen = 2131428356;
    public static int mtrl_picker_header = 2131428357;
    public static int mtrl_picker_header_selection_text = 2131428358;
    public static int mtrl_picker_header_title_and_selection = 2131428359;
    public static int mtrl_picker_header_toggle = 2131428360;
    public static int mtrl_picker_text_input_date = 2131428361;
    public static int mtrl_picker_text_input_range_end = 2131428362;
    public static int mtrl_picker_text_input_range_start = 2131428363;
    public static int mtrl_picker_title_text = 2131428364;
    public static int mtrl_view_tag_bottom_padding = 2131428365;
    public static int multiply = 2131428372;
    /**
     * The six navigation_bar_item names hold 2131428377 to 2131428382. navigation_header_container
     * skips 2131428383 and takes 2131428384, so a test over "navigation" names by value range
     * would have to allow for that hole.
     */
    public static int navigation_bar_item_active_indicator_view = 2131428377;
    public static int navigation_bar_item_icon_container = 2131428378;
    public static int navigation_bar_item_icon_view = 2131428379;
    public static int navigation_bar_item_labels_group = 2131428380;
    public static int navigation_bar_item_large_label_view = 2131428381;
    public static int navigation_bar_item_small_label_view = 2131428382;
    public static int navigation_header_container = 2131428384;
    public static int never = 2131428388;
    public static int neverCompleteToEnd = 2131428389;
    public static int neverCompleteToStart = 2131428390;
    public static int nfcBackButton = 2131428392;
    public static int nfcIcon = 2131428393;
    public static int nfcIconFrame = 2131428394;
    public static int nfcLayout = 2131428395;
    public static int nfcSkipButton = 2131428396;
    public static int nfcStatus = 2131428397;
    public static int noState = 2131428400;
    public static int none = 2131428401;
    public static int normal = 2131428402;
    public static int north = 2131428403;
    public static int notification_background = 2131428404;
    public static int notification_main_column = 2131428406;
    public static int notification_main_column_container = 2131428407;
    /**
     * off (2131428413) and on (2131428416) are three apart. They are plain integers with no
     * boolean link, so neither can be derived from the other.
     */
    public static int off = 2131428413;
    public static int on = 2131428416;
    public static int orientationContainer = 2131428422;
    public static int outerContainer = 2131428424;
    public static int outline = 2131428426;
    public static int outsetActionButtonLayout = 2131428427;
    public static int outward = 2131428429;
    public static int overlayBackgroundView = 2131428430;
    public static int overshoot = 2131428431;
    public static int packed = 2131428432;
    public static int parallax = 2131428433;
    public static int parent = 2131428434;
    public static int parentInterfaceLayout = 2131428435;
    public static int parentLayout = 2131428436;
    public static int parentPanel = 2131428437;
    public static int parentRelative = 2131428438;
    public static int parent_matrix = 2131428440;
    public static int password_toggle = 2131428448;
    public static int path = 2131428449;
    public static int pathRelative = 2131428450;
    public static int pb_progress = 2131428454;
    public static int percent = 2131428456;
    public static int pin = 2131428471;
    public static int position = 2131428493;
    public static int postLayout = 2131428496;
    public static int progressBarLayout = 2131428519;
    public static int progressFill = 2131428520;
    public static int progressGlow = 2131428521;
    public static int progressTextView = 2131428522;
    public static int progress_circular = 2131428524;
    public static int progress_horizontal = 2131428526;
    /**
     * radio (2131428544) sits 18 above progress_horizontal (2131428526). readyScreenContent, at
     * 2131428550, opens a run of nine consecutive values that ends with
     * readyScreenSubtextOuterContainer at 2131428558.
     */
    public static int radio = 2131428544;
    public static int readyScreenContent = 2131428550;
    public static int readyScreenHeader1 = 2131428551;
    public static int readyScreenHeader2 = 2131428552;
    public static int readyScreenHeaderInnerContainer = 2131428553;
    public static int readyScreenHeaderOuterContainer = 2131428554;
    public static int readyScreenSubtext1 = 2131428555;
    public static int readyScreenSubtext2 = 2131428556;
    public static int readyScreenSubtextInnerContainer = 2131428557;
    public static int readyScreenSubtextOuterContainer = 2131428558;
    public static int rectangles = 2131428559;
    public static int resultAnimationBackground = 2131428577;
    public static int resultAnimationForeground = 2131428578;
    public static int resultFrame = 2131428579;
    public static int resultTextView = 2131428580;
    public static int retakePictureButton = 2131428581;
    public static int reverseSawtooth = 2131428585;
    public static int reviewButtonSeparator = 2131428586;
    public static int reviewButtonsContainer = 2131428587;
    public static int reviewImageView = 2131428588;
    public static int reviewInstructionsText = 2131428589;
    public static int right = 2131428592;
    public static int rightToLeft = 2131428595;
    public static int right_icon = 2131428596;
    public static int right_side = 2131428597;
    public static int rl_start_verify = 2131428614;
    public static int rounded = 2131428626;
    public static int row_index_key = 2131428627;
    public static int rv_photos = 2131428629;
    public static int save_non_transition_alpha = 2131428646;
    public static int save_overlay_view = 2131428647;
    public static int sawtooth = 2131428648;
    public static int scale = 2131428649;
    public static int screen = 2131428658;
    public static int scroll = 2131428659;
    public static int scrollDownIndicatorContentLayout = 2131428660;
    public static int scrollDownIndicatorImageView = 2131428661;
    public static int scrollDownIndicatorLayout = 2131428662;
    public static int scrollDownIndicatorTextView = 2131428663;
    public static int scrollIndicatorDown = 2131428664;
    public static int scrollIndicatorUp = 2131428665;
    public static int scrollView = 2131428666;
    public static int scrollable = 2131428673;
    public static int scrollableContentLayout = 2131428674;
    public static int search_badge = 2131428686;
    public static int search_bar = 2131428687;
    public static int search_button = 2131428688;
    public static int search_close_btn = 2131428689;
    public static int search_edit = 2131428690;
    public static int search_edit_frame = 2131428691;
    public static int search_go_btn = 2131428692;
    public static int search_icon = 2131428693;
    public static int search_input = 2131428694;
    public static int search_mag_icon = 2131428695;
    public static int search_plate = 2131428696;
    public static int search_src_text = 2131428697;
    public static int search_title = 2131428698;
    public static int search_voice_btn = 2131428699;
    public static int securingCameraFragmentContainer = 2131428703;
    public static int securityWatermark = 2131428704;
    public static int select_dialog_listview = 2131428706;
    public static int selected = 2131428709;
    public static int selectionButtonLayout = 2131428710;
    public static int selectionDocumentImage = 2131428711;
    public static int selectionDocumentImageLayout = 2131428712;
    public static int selectionHeader = 2131428713;
    public static int selectionMainLayout = 2131428714;
    public static int selection_type = 2131428715;
    public static int sharedValueSet = 2131428721;
    public static int sharedValueUnset = 2131428722;
    public static int shortcut = 2131428723;
    public static int showCustom = 2131428724;
    public static int showHome = 2131428725;
    public static int showTitle = 2131428727;
    public static int shutterEffectContainer = 2131428730;
    public static int sideBySideLayout = 2131428732;
    public static int signupContainer = 2131428734;
    public static int sin = 2131428735;
    public static int skipped = 2131428737;
    public static int slide = 2131428738;
    public static int snackbar_action = 2131428747;
    public static int snackbar_text = 2131428748;
    public static int snap = 2131428749;
    public static int south = 2131428752;
    public static int spacer = 2131428754;
    public static int special_effects_controller_view_tag = 2131428755;
    public static int spline = 2131428757;
    public static int split_action_bar = 2131428758;
    public static int spread = 2131428759;
    public static int spread_inside = 2131428760;
    public static int spring = 2131428761;
    public static int square = 2131428762;
    public static int src_atop = 2131428763;
    public static int src_in = 2131428764;
    public static int src_over = 2131428765;
    public static int standard = 2131428766;
    public static int start = 2131428767;
    public static int startHorizontal = 2131428768;
    public static int startToEnd = 2131428770;
    public static int startVertical = 2131428771;
    public static int staticLayout = 2131428773;
    public static int staticPostLayout = 2131428774;
    public static int status_bar_latest_event_content = 2131428775;
    public static int status_bar_placeholder = 2131428776;
    public static int stop = 2131428778;
    public static int stretch = 2131428780;
    public static int stub_toolbar = 2131428786;
    public static int subFrameInnerLayout = 2131428787;
    public static int subFrameLayout = 2131428788;
    public static int sub_message = 2131428789;
    public static int submenuarrow = 2131428790;
    public static int submit_area = 2131428791;
    public static int tabMode = 2131428797;
    /**
     * The 13 tag names take the unbroken run 2131428799 to 2131428811, and the run carries
     * straight on into takePictureButton (2131428812) and tapToFocusMessageText (2131428813). A
     * range test keyed to the tag prefix would have to stop at 2131428811 so that it does not take
     * in those two.
     */
    public static int tag_accessibility_actions = 2131428799;
    public static int tag_accessibility_clickable_spans = 2131428800;
    public static int tag_accessibility_heading = 2131428801;
    public static int tag_accessibility_pane_title = 2131428802;
    public static int tag_on_apply_window_listener = 2131428803;
    public static int tag_on_receive_content_listener = 2131428804;
    public static int tag_on_receive_content_mime_types = 2131428805;
    public static int tag_screen_reader_focusable = 2131428806;
    public static int tag_state_description = 2131428807;
    public static int tag_transition_group = 2131428808;
    public static int tag_unhandled_key_event_manager = 2131428809;
    public static int tag_unhandled_key_listeners = 2131428810;
    public static int tag_window_insets_animation_callback = 2131428811;
    public static int takePictureButton = 2131428812;
    public static int tapToFocusMessageText = 2131428813;
    /**
     * The four test names hold 2131428816, 2131428817, 2131428820 and 2131428821. The gap at
     * 2131428818 and 2131428819 splits the checkbox pair from the radiobutton pair.
     */
    public static int test_checkbox_android_button_tint = 2131428816;
    public static int test_checkbox_app_button_tint = 2131428817;
    public static int test_radiobutton_android_button_tint = 2131428820;
    public static int test_radiobutton_app_button_tint = 2131428821;
    public static int text = 2131428822;
    public static int text2 = 2131428823;
    public static int textSpacerNoButtons = 2131428825;
    public static int textSpacerNoTitle = 2131428826;
    public static int text_container = 2131428834;
    public static int text_input_end_icon = 2131428835;
    public static int text_input_error_icon = 2131428836;
    public static int text_input_start_icon = 2131428837;
    public static int textinput_counter = 2131428838;
    public static int textinput_error = 2131428839;
    public static int textinput_helper_text = 2131428840;
    public static int textinput_placeholder = 2131428841;
    public static int textinput_prefix_text = 2131428842;
    public static int textinput_suffix_text = 2131428843;
    public static int time = 2131428846;
    public static int tips_icons_layout = 2131428850;
    /**
     * The 17 titans names run unbroken from 2131428853 to 2131428869, and title follows at
     * 2131428870. The last titans name and title are therefore adjacent in value even though their
     * names differ.
     */
    public static int titans_badge_content = 2131428853;
    public static int titans_debug_bar = 2131428854;
    public static int titans_dynamic_style_tag = 2131428855;
    public static int titans_error_layout = 2131428856;
    public static int titans_loading_alert = 2131428857;
    public static int titans_loading_view_container = 2131428858;
    public static int titans_loading_view_container_fullscreen = 2131428859;
    public static int titans_main_layout = 2131428860;
    public static int titans_preview_loading = 2131428861;
    public static int titans_preview_pic_download = 2131428862;
    public static int titans_preview_video_close = 2131428863;
    public static int titans_preview_video_float_p_p = 2131428864;
    public static int titans_preview_video_float_sound = 2131428865;
    public static int titans_shadow_view = 2131428866;
    public static int titans_titlebar_container = 2131428867;
    public static int titans_video_layout = 2131428868;
    public static int titans_webview_container = 2131428869;
    public static int title = 2131428870;
    public static int titleDividerNoCustom = 2131428871;
    public static int title_bar_left_view_container = 2131428875;
    public static int title_bar_right_view_container = 2131428878;
    public static int title_template = 2131428881;
    public static int toolbar = 2131428884;
    public static int top = 2131428888;
    public static int topPanel = 2131428890;
    public static int touch_outside = 2131428895;
    public static int transitionView = 2131428898;
    public static int transition_current_scene = 2131428899;
    public static int transition_layout_save = 2131428900;
    public static int transition_position = 2131428901;
    public static int transition_scene_layoutid_cache = 2131428902;
    public static int transition_transform = 2131428903;
    public static int triangle = 2131428904;
    /**
     * tv_face_detection_tip (2131428976) is 72 above triangle (2131428904). The wide gap means no
     * field here holds any value from 2131428905 to 2131428975.
     */
    public static int tv_face_detection_tip = 2131428976;
    /**
     * tv_start_verify (2131429091) is 115 above tv_face_detection_tip, the widest step found in
     * this part of the table. tv_titans_title_content follows only 7 higher, at 2131429098.
     */
    public static int tv_start_verify = 2131429091;
    public static int tv_titans_title_content = 2131429098;
    /**
     * unchecked (2131429140) is 42 above tv_titans_title_content. The unchecked, uniform and
     * unlabeled names then take three consecutive values, up to 2131429142.
     */
    public static int unchecked = 2131429140;
    public static int uniform = 2131429141;
    public static int unlabeled = 2131429142;
    public static int up = 2131429144;
    public static int uploadProgressBar = 2131429151;
    public static int urCodeButtonsContainer = 2131429152;
    public static int urCodeCopyrightFooterContainer = 2131429153;
    public static int urCodeCopyrightFooterTextView = 2131429154;
    public static int useLogo = 2131429156;
    public static int v_selected = 2131429162;
    public static int vertical_only = 2131429170;
    public static int view_offset_helper = 2131429195;
    public static int view_transition = 2131429202;
    public static int view_tree_lifecycle_owner = 2131429203;
    public static int view_tree_saved_state_registry_owner = 2131429204;
    public static int view_tree_view_model_store_owner = 2131429205;
    public static int visible = 2131429209;
    public static int visible_removing_fragment_view_tag = 2131429210;
    public static int vp_hint = 2131429213;
    public static int vp_indicate = 2131429214;
    public static int vp_photos = 2131429215;
    public static int web_title_bar = 2131429219;
    public static int west = 2131429222;
    public static int withText = 2131429224;
    public static int withinBounds = 2131429225;
    public static int wrap = 2131429229;
    public static int wrap_content = 2131429230;
    public static int wrap_content_constrained = 2131429231;
    public static int x_left = 2131429232;
    public static int x_right = 2131429233;
    /**
     * yoda_activity_rootView (2131429321) is 88 above x_right (2131429233). The 17 yoda names that
     * follow take the unbroken run 2131429321 to 2131429337.
     */
    public static int yoda_activity_rootView = 2131429321;
    public static int yoda_change_verify = 2131429322;
    public static int yoda_error_choose_other_type = 2131429323;
    public static int yoda_error_img = 2131429324;
    public static int yoda_error_textView0 = 2131429325;
    public static int yoda_error_textView1 = 2131429326;
    public static int yoda_facedetection_choose_other_type = 2131429327;
    public static int yoda_facedetection_guide_content = 2131429328;
    public static int yoda_facedetection_guide_img = 2131429329;
    public static int yoda_facedetection_guide_title = 2131429330;
    public static int yoda_help = 2131429331;
    public static int yoda_mark_view = 2131429332;
    public static int yoda_progress_text = 2131429333;
    public static int yoda_statusBar_toolbar = 2131429334;
    public static int yoda_toolbar_title = 2131429335;
    public static int yoda_voice_choose_other_type = 2131429336;
    public static int yoda_webview_container = 2131429337;
    /**
     * The yourZoom names carry the run on without a break, from 2131429338 to 2131429342, and
     * zero_corner_chip takes 2131429343.
     */
    public static int yourZoomImage = 2131429338;
    public static int yourZoomImageBorder = 2131429339;
    public static int yourZoomImageContainer = 2131429340;
    public static int yourZoomLayout = 2131429341;
    public static int yourZoomSubimageTextView = 2131429342;
    public static int zero_corner_chip = 2131429343;
    /**
     * From zoomDialogActionButton (2131429344) to the end of the list, every value is exactly one
     * above the value before it. This is the longest unbroken tail in the table, sixteen fields
     * through zoomResultLayout.
     */
    public static int zoomDialogActionButton = 2131429344;
    public static int zoomDialogBackground = 2131429345;
    public static int zoomDialogForeground = 2131429346;
    public static int zoomDialogHeader = 2131429347;
    public static int zoomDialogIconSubtext = 2131429348;
    public static int zoomDialogText3 = 2131429349;
    public static int zoomDialogText4 = 2131429350;
    public static int zoomFeedbackContainer = 2131429351;
    public static int zoomLogoContainer = 2131429352;
    public static int zoomLogoText = 2131429353;
    public static int zoomOval = 2131429354;
    public static int zoomProgressBar = 2131429355;
    public static int zoomResultBackground = 2131429356;
    public static int zoomResultContainer = 2131429357;
    /**
     * This is the largest value. From 2131427329 at the top to 2131429358 here is a span of 2029.
     * The 710 fields fill only part of the 2030 integers in that span, and the rest belong to no
     * field in this class.
     */
    public static int zoomResultLayout = 2131429358;
}
