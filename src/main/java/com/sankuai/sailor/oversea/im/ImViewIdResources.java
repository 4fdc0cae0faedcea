/*
 * Holds a flat table of named int values as public static fields of one final class, with no
 * methods and no logic that uses them. Callers read a value by name through the class. Because the
 * fields are not final, each read fetches the field's current value rather than a number copied
 * into the caller at compile time. The entries are sorted by name in ASCII order, with uppercase
 * names first, and their values climb down the list with gaps. So no two names share a number, and
 * a value points back to a single name.
 */
package com.sankuai.sailor.oversea.im;

/**
 * The class is final, so it cannot be subclassed, and every member is static, so nothing here
 * needs an instance. The first read of any field initializes the class, which runs all of the
 * field assignments below in declaration order. Any later assignment to a field, from anywhere,
 * changes what every subsequent reader in the same loaded class sees.
 */
public final class ImViewIdResources {

    /**
     * This is the smallest value in the table, 2131427328. The largest, zero_corner_chip at the
     * end, is 2131429343, a span of 2015. The span holds more integers than there are fields, so
     * some integers inside it belong to no name here.
     */
    public static int ALONG_EDGE = 2131427328;

    /**
     * Where an entry sits depends on its spelling alone. ALT (2131427329) lands between ALONG_EDGE
     * and BOTTOM_END because at the third character 'T' sorts after 'O' and before the 'B' of the
     * next name.
     */
    public static int ALT = 2131427329;

    /**
     * BOTTOM_END (2131427330) comes before BOTTOM_START (2131427331) because 'E' sorts before 'S'
     * after the shared prefix. TOP_END and TOP_START follow the same rule with 2131427344 and
     * 2131427345.
     */
    public static int BOTTOM_END = 2131427330;

    public static int BOTTOM_START = 2131427331;

    public static int CROSS_EDGE = 2131427332;

    public static int CTRL = 2131427333;

    /**
     * Java names are case-sensitive, so FILL and the lowercase fill further down are two separate
     * fields. FILL is 2131427334 and fill is 2131427829. Typing the wrong case compiles cleanly
     * but yields a different number.
     */
    public static int FILL = 2131427334;

    public static int FUNCTION = 2131427335;

    /**
     * META (2131427336) and the lowercase meta (2131428310) are likewise distinct fields. Their
     * values differ by 974 because the lowercase name sorts far down the list.
     */
    public static int META = 2131427336;

    public static int NO_DEBUG = 2131427337;

    public static int SHIFT = 2131427338;

    public static int SHOW_ALL = 2131427339;

    public static int SHOW_PATH = 2131427340;

    public static int SHOW_PROGRESS = 2131427341;

    public static int STROKE = 2131427342;

    public static int SYM = 2131427343;

    public static int TOP_END = 2131427344;

    /**
     * TOP_START is the last uppercase-initial name. All uppercase-initial entries come first
     * because uppercase letters (65 to 90 in ASCII) sort before lowercase ones (97 to 122).
     */
    public static int TOP_START = 2131427345;

    /**
     * aDec is the first lowercase-initial entry. It takes 2131427346, one above TOP_START's
     * 2131427345, so the uppercase and lowercase blocks meet without a gap.
     */
    public static int aDec = 2131427346;

    /**
     * The next entry skips 2131427348 and starts at 2131427349. Gaps like this recur throughout,
     * so an entry's value cannot be derived from its neighbour by adding one.
     */
    public static int accelerate = 2131427347;

    /**
     * accessibility_action_clickable_span (2131427349) sorts before accessibility_actions
     * (2131427350). After the shared prefix "accessibility_action", the underscore (95) comes
     * before 's' (115).
     */
    public static int accessibility_action_clickable_span = 2131427349;

    public static int accessibility_actions = 2131427350;

    /**
     * The numbered accessibility_custom_action_ series starts here at 2131427351. It is ordered as
     * text, not as numbers, so a suffix does not give the value's offset within the series.
     */
    public static int accessibility_custom_action_0 = 2131427351;

    public static int accessibility_custom_action_1 = 2131427352;

    /**
     * Because sorting compares characters, "_10" through "_19" fall between "_1" and "_2". So
     * accessibility_custom_action_10 is 2131427353, two above _0 at 2131427351, not ten above it.
     */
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

    /**
     * accessibility_custom_action_2 gets 2131427363, twelve above _0. The eleven entries _1 and
     * _10 through _19 sit between them, with _1 at 2131427352 and _10 to _19 at 2131427353 to
     * 2131427362.
     */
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

    public static int accessibility_custom_action_3 = 2131427374;

    public static int accessibility_custom_action_30 = 2131427375;

    /**
     * accessibility_custom_action_31 (2131427376) is followed directly by
     * accessibility_custom_action_4 (2131427377). '3' sorts before '4' whatever follows it.
     */
    public static int accessibility_custom_action_31 = 2131427376;

    public static int accessibility_custom_action_4 = 2131427377;

    public static int accessibility_custom_action_5 = 2131427378;

    public static int accessibility_custom_action_6 = 2131427379;

    public static int accessibility_custom_action_7 = 2131427380;

    public static int accessibility_custom_action_8 = 2131427381;

    /**
     * accessibility_custom_action_9 closes the series at 2131427382. The 32 names _0 through _31
     * fill every integer from 2131427351 to 2131427382 with no gap, ordered by text.
     */
    public static int accessibility_custom_action_9 = 2131427382;

    public static int accessibility_hint = 2131427383;

    public static int accessibility_label = 2131427384;

    public static int accessibility_role = 2131427385;

    public static int accessibility_state = 2131427386;

    public static int accessibility_value = 2131427387;

    public static int action0 = 2131427388;

    /**
     * actionDown (2131427389) sorts ahead of action_bar (2131427392). After "action", uppercase
     * 'D' (68) precedes the underscore (95), so camel-case names come before underscore-joined
     * names with the same stem.
     */
    public static int actionDown = 2131427389;

    public static int actionDownUp = 2131427390;

    public static int actionUp = 2131427391;

    /**
     * The action_bar... entries run from 2131427392 to 2131427398 in unbroken steps of one, as
     * long as the names share the "action_bar" stem.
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

    /**
     * actions (2131427409) comes after action_text (2131427408) because the underscore sorts
     * before 's'. The next entry skips 2131427410.
     */
    public static int actions = 2131427409;

    public static int activity_chooser_view_content = 2131427411;

    public static int activity_root = 2131427412;

    public static int activity_toolbar = 2131427413;

    /**
     * add is 2131427414 and the next entry, address, is 2131427418. Three integers between them
     * are unused in this table.
     */
    public static int add = 2131427414;

    public static int address = 2131427418;

    public static int adjust = 2131427419;

    public static int adjust_height = 2131427420;

    public static int adjust_width = 2131427421;

    public static int agree_tv = 2131427422;

    public static int ai_subtitle = 2131427423;

    public static int alertTitle = 2131427424;

    public static int aligned = 2131427425;

    public static int all = 2131427426;

    /**
     * allStates (2131427427) follows all (2131427426). When one name is a prefix of another, the
     * shorter name sorts first.
     */
    public static int allStates = 2131427427;

    public static int all_guard_layout = 2131427428;

    public static int alpha_overlay = 2131427429;

    public static int alpha_title = 2131427430;

    public static int always = 2131427431;

    public static int anim_icon = 2131427432;

    public static int animateToEnd = 2131427433;

    public static int animateToStart = 2131427434;

    public static int animatedArcView = 2131427435;

    /**
     * antiClockwise jumps to 2131427439 from animatedArcView's 2131427435, leaving three integers
     * unused between them.
     */
    public static int antiClockwise = 2131427439;

    public static int anticipate = 2131427440;

    public static int appVersion = 2131427441;

    public static int arc = 2131427442;

    public static int area = 2131427443;

    public static int argHint = 2131427444;

    public static int argLabel = 2131427445;

    public static int asConfigured = 2131427446;

    public static int async = 2131427447;

    public static int at_most = 2131427448;

    public static int auto = 2131427449;

    public static int autoComplete = 2131427450;

    public static int autoCompleteToEnd = 2131427451;

    public static int autoCompleteToStart = 2131427452;

    public static int auto_fix = 2131427453;

    public static int back = 2131427454;

    public static int background_view = 2131427461;

    public static int baidu = 2131427462;

    public static int barrier = 2131427467;

    public static int baseline = 2131427473;

    public static int basic = 2131427474;

    public static int basic_clear = 2131427475;

    public static int basic_title = 2131427476;

    public static int beginning = 2131427478;

    public static int bestChoice = 2131427479;

    public static int big = 2131427480;

    public static int bind_mobile_phone = 2131427482;

    public static int black = 2131427485;

    public static int blocking = 2131427489;

    public static int both = 2131427494;

    public static int bottom = 2131427495;

    public static int bottom_container = 2131427497;

    public static int bottom_layout = 2131427498;

    public static int bottom_line = 2131427499;

    public static int bottom_sheet = 2131427500;

    public static int bottom_sheets_image = 2131427501;

    public static int bottom_sheets_layout = 2131427502;

    public static int bottom_sheets_list_layout = 2131427503;

    public static int bottom_sheets_list_recycle = 2131427504;

    public static int bottom_sheets_name = 2131427505;

    public static int bottom_sheets_recycle = 2131427506;

    public static int bottom_sheets_title = 2131427507;

    public static int bottom_wrapper_2 = 2131427509;

    public static int bounce = 2131427510;

    public static int bt_bind_mobile_phone_confirm = 2131427516;

    public static int bt_email_login_confirm = 2131427517;

    public static int btnClose = 2131427524;

    public static int btn_accept = 2131427525;

    public static int btn_background = 2131427528;

    public static int btn_call_edit = 2131427530;

    public static int btn_cancel = 2131427531;

    public static int btn_clear = 2131427532;

    public static int btn_close = 2131427533;

    public static int btn_confirm = 2131427534;

    public static int btn_decline = 2131427536;

    public static int btn_dialog_negative = 2131427537;

    public static int btn_dialog_positive = 2131427538;

    public static int btn_edit_done = 2131427539;

    public static int btn_float_accept = 2131427543;

    public static int btn_float_decline = 2131427544;

    public static int btn_group_ok = 2131427546;

    public static int btn_join_call = 2131427550;

    public static int btn_negative = 2131427554;

    public static int btn_ok = 2131427555;

    public static int btn_passport_help_default_from_key = 2131427556;

    public static int btn_positive = 2131427557;

    public static int btn_right_image_button = 2131427560;

    public static int btn_right_image_button2 = 2131427561;

    public static int btn_right_text_button = 2131427562;

    public static int btn_start_call = 2131427564;

    public static int btn_start_verify = 2131427565;

    public static int btn_translate = 2131427567;

    public static int btn_video_record = 2131427568;

    public static int bu_name_tv = 2131427569;

    public static int business_pre_check = 2131427570;

    /**
     * button is 2131427571 but buttonPanel is 2131427576, a gap of four unused integers.
     * Neighbouring names can be far apart in value.
     */
    public static int button = 2131427571;

    public static int buttonPanel = 2131427576;

    public static int button_container = 2131427577;

    /**
     * button_ll, button_lr, button_rl and button_rr take 2131427580 to 2131427583 in that order.
     * Their second letters ('l' then 'r') decide the order ahead of the third.
     */
    public static int button_ll = 2131427580;

    public static int button_lr = 2131427581;

    public static int button_rl = 2131427582;

    public static int button_rr = 2131427583;

    public static int cacheInfo = 2131427584;

    public static int callMeasure = 2131427586;

    public static int call_icon = 2131427587;

    public static int call_media_type = 2131427588;

    public static int cameraView = 2131427592;

    public static int cancel = 2131427594;

    public static int cancel_action = 2131427597;

    public static int cancel_button = 2131427598;

    public static int carryVelocity = 2131427601;

    public static int cb_audio_device = 2131427602;

    public static int cb_background = 2131427603;

    public static int cb_blur = 2131427604;

    public static int cb_call_select = 2131427605;

    public static int cb_camera = 2131427606;

    public static int cb_cancel = 2131427607;

    public static int cb_hangup = 2131427608;

    public static int cb_icon = 2131427609;

    public static int cb_mic = 2131427610;

    public static int cb_microphone = 2131427611;

    public static int cb_open_camera = 2131427612;

    public static int cb_speaker = 2131427613;

    public static int cb_switch_camera = 2131427614;

    /**
     * center is 2131427615 and center_horizontal is 2131427621. Five integers between them belong
     * to no field here.
     */
    public static int center = 2131427615;

    public static int center_horizontal = 2131427621;

    public static int center_layout = 2131427623;

    public static int center_vertical = 2131427625;

    /**
     * chain (2131427626), chain2 (2131427627) and chains (2131427628) show digits sorting before
     * letters. '2' (50) precedes 's' (115), so chain2 sits between the bare name and its plural.
     */
    public static int chain = 2131427626;

    public static int chain2 = 2131427627;

    public static int chains = 2131427628;

    public static int change_camera_view = 2131427629;

    public static int check = 2131427630;

    /**
     * check_box_0 to check_box_2 take 2131427631 to 2131427633. With fewer than ten members, the
     * numeric suffix stays in step with the value, unlike the 32-member accessibility series
     * above.
     */
    public static int check_box_0 = 2131427631;

    public static int check_box_1 = 2131427632;

    public static int check_box_2 = 2131427633;

    public static int checkbox = 2131427635;

    public static int checked = 2131427636;

    public static int chip = 2131427637;

    public static int chip1 = 2131427638;

    public static int chip2 = 2131427639;

    public static int chip3 = 2131427640;

    public static int chip_group = 2131427641;

    public static int choice = 2131427642;

    public static int chronometer = 2131427643;

    /**
     * circle1 (2131427644) and circle2 (2131427645) are consecutive, but circle_center skips to
     * 2131427647. A shared stem does not guarantee consecutive values.
     */
    public static int circle1 = 2131427644;

    public static int circle2 = 2131427645;

    public static int circle_center = 2131427647;

    public static int cl_consult_container = 2131427649;

    public static int cl_expand_view = 2131427650;

    public static int cl_group_user_title = 2131427651;

    public static int cl_info = 2131427653;

    public static int cl_info_layout = 2131427654;

    public static int cl_record_title = 2131427655;

    public static int cl_root = 2131427657;

    public static int cl_view_video = 2131427658;

    public static int clear_text = 2131427661;

    public static int clear_title = 2131427662;

    public static int click_handler = 2131427663;

    public static int clip_horizontal = 2131427664;

    public static int clip_vertical = 2131427665;

    public static int clockwise = 2131427666;

    public static int close = 2131427667;

    public static int close_button = 2131427668;

    public static int closest = 2131427669;

    public static int collapseActionView = 2131427670;

    public static int comment = 2131427671;

    public static int commit = 2131427672;

    public static int commonui_list_item_hint = 2131427674;

    public static int commonui_list_item_hint2 = 2131427675;

    public static int commonui_list_item_image = 2131427676;

    public static int commonui_list_item_rightarrow = 2131427677;

    public static int commonui_list_item_tag = 2131427678;

    public static int commonui_list_item_title = 2131427679;

    public static int confirm = 2131427682;

    public static int confirm_button = 2131427684;

    public static int constraint = 2131427686;

    public static int constraint_layout = 2131427687;

    public static int container = 2131427688;

    public static int container_button = 2131427689;

    public static int container_main_message = 2131427690;

    public static int container_sub_message = 2131427691;

    public static int container_view = 2131427692;

    public static int content = 2131427693;

    public static int contentPanel = 2131427695;

    public static int content_container = 2131427696;

    public static int content_label = 2131427697;

    public static int content_layout = 2131427698;

    public static int contiguous = 2131427699;

    public static int continuousVelocity = 2131427701;

    public static int controlsFrame = 2131427703;

    public static int coordinator = 2131427704;

    public static int copyResult = 2131427705;

    public static int cos = 2131427706;

    public static int counterclockwise = 2131427707;

    public static int cpuMem = 2131427710;

    public static int currentState = 2131427712;

    public static int custom = 2131427713;

    public static int customNavigationBar = 2131427715;

    public static int customPanel = 2131427716;

    public static int cut = 2131427717;

    public static int d_banner_layout = 2131427718;

    public static int dark = 2131427719;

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

    /**
     * device is 2131427736, four above design_navigation_view at 2131427732. The integers
     * 2131427733 to 2131427735 have no name in this table.
     */
    public static int device = 2131427736;

    public static int diagnosticBar = 2131427737;

    public static int diagnosticDesc = 2131427738;

    public static int diagnosticScoreDesc = 2131427739;

    public static int dialog_button = 2131427740;

    public static int dimensions = 2131427744;

    public static int direct = 2131427745;

    public static int disableHome = 2131427746;

    public static int disabled = 2131427750;

    public static int disjoint = 2131427751;

    public static int dismiss = 2131427752;

    public static int divider = 2131427753;

    public static int divider_line = 2131427754;

    public static int done = 2131427755;

    public static int down = 2131427757;

    public static int downloadSpeed = 2131427758;

    public static int downloadType = 2131427759;

    public static int dragAnticlockwise = 2131427760;

    public static int dragClockwise = 2131427761;

    public static int dragDown = 2131427762;

    public static int dragEnd = 2131427763;

    public static int dragLeft = 2131427764;

    public static int dragRight = 2131427765;

    public static int dragStart = 2131427766;

    public static int dragUp = 2131427767;

    public static int dropdown_menu = 2131427771;

    public static int duration = 2131427773;

    public static int easeIn = 2131427775;

    public static int easeInOut = 2131427776;

    public static int easeOut = 2131427777;

    public static int east = 2131427778;

    public static int edit = 2131427779;

    public static int edit_query = 2131427780;

    public static int edit_text = 2131427781;

    public static int editor_plugin = 2131427782;

    public static int elastic = 2131427785;

    public static int email = 2131427786;

    public static int email_check_view = 2131427787;

    public static int email_hint_tv = 2131427788;

    public static int email_input = 2131427789;

    public static int email_login = 2131427790;

    public static int email_login_verify = 2131427791;

    public static int email_register = 2131427792;

    public static int email_register_verify = 2131427793;

    public static int emotion_plugin = 2131427794;

    public static int empty_text = 2131427796;

    public static int end = 2131427797;

    public static int endToStart = 2131427798;

    public static int end_padder = 2131427799;

    public static int enterAlways = 2131427800;

    public static int enterAlwaysCollapsed = 2131427801;

    public static int error = 2131427803;

    public static int errorCode = 2131427804;

    public static int error_img = 2131427805;

    public static int error_message = 2131427806;

    public static int et_input = 2131427808;

    public static int et_passport_help_default_from_key = 2131427809;

    public static int exactily = 2131427810;

    public static int exitUntilCollapsed = 2131427811;

    public static int expand_activities_button = 2131427812;

    public static int expanded_menu = 2131427813;

    public static int extra_panel_layout = 2131427814;

    public static int extra_plugin = 2131427815;

    public static int facebook_marker = 2131427820;

    public static int fade = 2131427821;

    public static int ffp_inspect_view = 2131427826;

    public static int ffp_inspect_view_gravity = 2131427827;

    public static int ffp_placeholder_view = 2131427828;

    /**
     * The lowercase fill (2131427829) is a different field from FILL (2131427334) near the top.
     * fill_horizontal then skips ahead to 2131427833.
     */
    public static int fill = 2131427829;

    public static int fill_horizontal = 2131427833;

    public static int fill_vertical = 2131427834;

    public static int filled = 2131427835;

    public static int firstFrameCost = 2131427836;

    public static int first_column = 2131427837;

    public static int first_input = 2131427838;

    public static int first_input_check_view = 2131427839;

    public static int fixed = 2131427849;

    public static int fl_call_hint = 2131427853;

    public static int fl_container = 2131427854;

    public static int fl_dynamic_container = 2131427855;

    public static int fl_inner = 2131427859;

    public static int fl_video = 2131427867;

    public static int flip = 2131427869;

    public static int floating = 2131427870;

    public static int foldAll = 2131427873;

    public static int foldHalf = 2131427874;

    public static int follow_system = 2131427875;

    public static int forever = 2131427876;

    public static int fps_view = 2131427877;

    public static int fragment_container = 2131427878;

    public static int fragment_container_view_tag = 2131427879;

    public static int front = 2131427882;

    public static int frost = 2131427884;

    public static int frozenInfo = 2131427885;

    public static int fsp_ignore_id = 2131427886;

    public static int fullSize = 2131427888;

    public static int gaode = 2131427897;

    public static int gary = 2131427898;

    public static int ghost_view = 2131427900;

    public static int ghost_view_holder = 2131427901;

    public static int gl_horizontal_top = 2131427902;

    public static int gone = 2131427905;

    public static int google = 2131427906;

    public static int google_marker = 2131427907;

    /**
     * grid_layout (2131427911) comes before gridview (2131427912) because the underscore sorts
     * before 'v'. Names that differ only by an underscore still get distinct values.
     */
    public static int grid_layout = 2131427911;

    public static int gridview = 2131427912;

    public static int group_divider = 2131427913;

    public static int group_user_avatar = 2131427915;

    public static int group_user_check_box = 2131427916;

    public static int group_user_hint = 2131427917;

    public static int group_user_name = 2131427918;

    public static int groups = 2131427920;

    public static int guideline = 2131427925;

    /**
     * guideline2 (2131427926) directly follows guideline (2131427925) under the prefix rule. The
     * shorter name comes first and the digit-suffixed one next.
     */
    public static int guideline2 = 2131427926;

    /**
     * header_title is 2131427929 and the next entry, help_button, is 2131427956, a jump of 27. It
     * is one of the widest gaps in the table.
     */
    public static int header_title = 2131427929;

    public static int help_button = 2131427956;

    public static int home = 2131427958;

    public static int homeAsUp = 2131427959;

    public static int honorRequest = 2131427966;

    public static int horizontal_divider = 2131427967;

    public static int horizontal_only = 2131427968;

    public static int hybrid = 2131427969;

    public static int icon = 2131427970;

    public static int icon_code_arrow = 2131427979;

    public static int icon_group = 2131427980;

    public static int icon_only = 2131427984;

    public static int icon_state = 2131427987;

    public static int id_spacing_extra = 2131427995;

    public static int ifRoom = 2131428003;

    public static int ignore = 2131428004;

    public static int ignoreRequest = 2131428005;

    public static int im_msg_bottom_status = 2131428006;

    public static int image = 2131428007;

    public static int image_float_icon = 2131428009;

    public static int image_float_icon_group = 2131428010;

    public static int image_load = 2131428011;

    public static int image_title = 2131428012;

    public static int img_back = 2131428015;

    public static int img_blur_background = 2131428016;

    public static int img_call_delete = 2131428017;

    public static int img_call_details = 2131428018;

    public static int img_close = 2131428019;

    public static int img_float_avatar = 2131428023;

    public static int img_foodCount_add = 2131428024;

    public static int img_foodCount_dec = 2131428025;

    public static int img_group_view_background = 2131428026;

    public static int img_head = 2131428028;

    public static int img_ic_expand = 2131428030;

    public static int img_incoming_avatar = 2131428031;

    public static int img_join_call_icon = 2131428032;

    public static int img_loading = 2131428033;

    public static int img_media_type = 2131428035;

    public static int img_multi_item = 2131428037;

    public static int img_reject = 2131428038;

    public static int img_user_background = 2131428042;

    public static int img_video_background = 2131428043;

    public static int img_zoom_in = 2131428044;

    public static int img_zoom_out = 2131428045;

    public static int immediateStop = 2131428046;

    public static int included = 2131428047;

    public static int indistinct_error_message = 2131428049;

    public static int info = 2131428050;

    public static int info_list = 2131428051;

    public static int infowindow_description = 2131428052;

    public static int infowindow_title = 2131428053;

    public static int input_bar_container = 2131428055;

    public static int input_bar_forbidden_tv = 2131428056;

    public static int inside_right_warning = 2131428057;

    public static int invisible = 2131428063;

    public static int inward = 2131428064;

    public static int italic = 2131428066;

    public static int item_container = 2131428067;

    public static int item_touch_helper_previous_elevation = 2131428068;

    public static int item_transition = 2131428069;

    public static int iv_address_1 = 2131428071;

    public static int iv_address_2 = 2131428072;

    public static int iv_address_3 = 2131428073;

    public static int iv_address_icon = 2131428074;

    public static int iv_arrow = 2131428076;

    public static int iv_audio_input = 2131428077;

    public static int iv_audio_view = 2131428078;

    public static int iv_avatar = 2131428080;

    public static int iv_back = 2131428081;

    public static int iv_blur = 2131428086;

    public static int iv_change_camera = 2131428089;

    public static int iv_check_icon = 2131428090;

    public static int iv_countdown = 2131428094;

    public static int iv_expanded = 2131428097;

    public static int iv_float_audio_mark = 2131428098;

    public static int iv_float_video_mark = 2131428099;

    public static int iv_function = 2131428100;

    public static int iv_function_switch_camera = 2131428101;

    public static int iv_google = 2131428102;

    public static int iv_hang_up = 2131428104;

    public static int iv_loading = 2131428114;

    public static int iv_location = 2131428115;

    public static int iv_network = 2131428116;

    public static int iv_pager = 2131428121;

    public static int iv_photo = 2131428122;

    public static int iv_search_icon = 2131428129;

    public static int iv_switch_camera = 2131428134;

    public static int iv_take_picture = 2131428135;

    public static int iv_text_visible = 2131428136;

    public static int iv_titans_title_content = 2131428137;

    public static int iv_user_avatar = 2131428138;

    public static int iv_voice_call_icon = 2131428142;

    public static int jumpToEnd = 2131428143;

    public static int jumpToStart = 2131428144;

    public static int keyboard_hot_area_ll = 2131428152;

    public static int labeled = 2131428154;

    public static int largetext = 2131428155;

    public static int lay_down = 2131428156;

    public static int lay_title_bar = 2131428157;

    public static int layout = 2131428158;

    public static int left = 2131428159;

    public static int leftButton = 2131428160;

    public static int leftButtonContainer = 2131428161;

    public static int leftToRight = 2131428162;

    public static int left_back_title_bar = 2131428163;

    public static int left_right = 2131428164;

    public static int light = 2131428167;

    public static int line = 2131428168;

    /**
     * line1 (2131428169) and line3 (2131428170) are consecutive and there is no line2. A numbered
     * suffix here does not imply a complete series.
     */
    public static int line1 = 2131428169;

    public static int line3 = 2131428170;

    public static int linear = 2131428171;

    public static int listMode = 2131428172;

    public static int list_item = 2131428174;

    public static int ll_actions = 2131428175;

    public static int ll_answer = 2131428177;

    public static int ll_banner = 2131428179;

    public static int ll_bottom = 2131428180;

    public static int ll_call_delete = 2131428183;

    public static int ll_call_item = 2131428184;

    public static int ll_call_item_left = 2131428185;

    public static int ll_callee_waiting_view = 2131428186;

    public static int ll_country_code_selector = 2131428188;

    public static int ll_header = 2131428195;

    public static int ll_image_container = 2131428198;

    public static int ll_layout_avatar = 2131428201;

    public static int ll_map_container = 2131428204;

    public static int ll_missing_items_container = 2131428205;

    public static int ll_msg_gps_container = 2131428207;

    public static int ll_note = 2131428208;

    public static int ll_passport_40x = 2131428213;

    public static int ll_passport_help_default_from_key = 2131428216;

    public static int ll_passport_login = 2131428217;

    public static int ll_passport_negative_logout = 2131428218;

    public static int ll_passport_positive_logout = 2131428219;

    public static int ll_passport_show_third = 2131428220;

    public static int ll_passport_third_switch = 2131428221;

    public static int ll_passport_user_type_switch = 2131428222;

    public static int ll_quick_reply_container = 2131428224;

    public static int ll_reject = 2131428229;

    public static int ll_tab1 = 2131428233;

    public static int ll_tab2 = 2131428234;

    public static int ll_tv_passport_privacy = 2131428236;

    public static int load_image_flag = 2131428239;

    public static int loading_item_count = 2131428241;

    public static int loading_item_progress = 2131428242;

    public static int logo_img = 2131428248;

    public static int logo_iv = 2131428249;

    public static int lottie_layer_name = 2131428251;

    public static int ly_back_view = 2131428253;

    public static int mach_image_loader_trancaction_key = 2131428254;

    /**
     * Like every field here, main is a non-final static int. It is therefore not a constant
     * expression, so it cannot be used as a case label in a switch. Code matching against these
     * values has to use if/else comparisons or a lookup structure instead.
     */
    public static int main = 2131428255;

    public static int main_layout = 2131428265;

    public static int main_message = 2131428266;

    public static int map_zoom = 2131428269;

    public static int map_zoom_container = 2131428270;

    public static int masked = 2131428272;

    public static int match_constraint = 2131428273;

    public static int match_parent = 2131428274;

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

    public static int mbar_anim_view = 2131428295;

    public static int mbar_flashlight = 2131428296;

    public static int mbar_icon_back = 2131428297;

    public static int mbar_tip = 2131428298;

    public static int media_actions = 2131428299;

    public static int message = 2131428300;

    /**
     * The lowercase meta (2131428310) is distinct from the uppercase META (2131427336). Reading
     * the wrong one gives a number 974 away with no compile error.
     */
    public static int meta = 2131428310;

    public static int middle = 2131428311;

    public static int mini = 2131428312;

    public static int mobile_phone_verify = 2131428314;

    public static int model = 2131428315;

    public static int module_container = 2131428316;

    public static int module_view = 2131428317;

    public static int month_grid = 2131428318;

    public static int month_navigation_bar = 2131428319;

    public static int month_navigation_fragment_toggle = 2131428320;

    public static int month_navigation_next = 2131428321;

    public static int month_navigation_previous = 2131428322;

    public static int month_title = 2131428323;

    public static int more = 2131428324;

    public static int motion_base = 2131428325;

    public static int mrn_dev_kit_tag_id = 2131428326;

    public static int mrn_dev_kit_tag_layout_change_listener = 2131428327;

    public static int mrn_retry = 2131428328;

    public static int mt = 2131428332;

    public static int mteditext_relative_container = 2131428333;

    public static int mtedittext_inside_left_textview = 2131428334;

    public static int mtedittext_inside_right_button = 2131428335;

    public static int mtedittext_inside_right_textview = 2131428336;

    public static int mtedittext_main_content = 2131428337;

    public static int mtedittext_outside_right_textview = 2131428338;

    public static int mtedittext_right_container = 2131428339;

    public static int mtedittext_right_view = 2131428340;

    public static int mtedittext_title = 2131428341;

    public static int mtpicasso_view_target = 2131428342;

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

    public static int mtwebview_same_layer_provider = 2131428366;

    public static int multiline = 2131428367;

    public static int multiline_all_hint = 2131428368;

    public static int multiline_comment = 2131428369;

    public static int multiline_hint = 2131428370;

    public static int multiline_hint_border = 2131428371;

    public static int multiply = 2131428372;

    public static int native_component_turbo_event_id = 2131428373;

    public static int native_component_turbo_node_tag = 2131428374;

    public static int nav_controller_view_tag = 2131428375;

    public static int navigation_bar_item_icon_view = 2131428379;

    public static int navigation_bar_item_labels_group = 2131428380;

    public static int navigation_bar_item_large_label_view = 2131428381;

    public static int navigation_bar_item_small_label_view = 2131428382;

    public static int navigation_header_container = 2131428384;

    public static int negative_btn = 2131428385;

    public static int negative_button = 2131428386;

    public static int nestedscrollview = 2131428387;

    public static int never = 2131428388;

    public static int neverCompleteToEnd = 2131428389;

    public static int neverCompleteToStart = 2131428390;

    public static int noFold = 2131428398;

    public static int noState = 2131428400;

    public static int none = 2131428401;

    public static int normal = 2131428402;

    public static int north = 2131428403;

    public static int notification_background = 2131428404;

    public static int notification_icon = 2131428405;

    public static int notification_main_column = 2131428406;

    public static int notification_main_column_container = 2131428407;

    public static int oauth_page_progressbar = 2131428410;

    public static int oauth_register = 2131428411;

    public static int oauth_register_verify = 2131428412;

    /**
     * off (2131428413) is followed by offline_current (2131428414) and offline_global
     * (2131428415), then on (2131428416). The bare prefix sorts ahead of its longer forms, and
     * "on" sorts after every "off..." name because 'n' follows 'f'.
     */
    public static int off = 2131428413;

    public static int offline_current = 2131428414;

    public static int offline_global = 2131428415;

    public static int on = 2131428416;

    public static int oneline = 2131428418;

    public static int open_voice = 2131428419;

    public static int option_view_pager = 2131428420;

    public static int outline = 2131428426;

    public static int outside_right_warning = 2131428428;

    public static int outward = 2131428429;

    public static int overshoot = 2131428431;

    public static int packed = 2131428432;

    public static int parallax = 2131428433;

    /**
     * parent (2131428434) comes first. parentPanel (2131428437) and parentRelative (2131428438)
     * follow, then parent_layout (2131428439) and parent_matrix (2131428440). Uppercase 'P' and
     * 'R' sort before the underscore, and two unused integers sit between parent and parentPanel.
     */
    public static int parent = 2131428434;

    public static int parentPanel = 2131428437;

    public static int parentRelative = 2131428438;

    public static int parent_layout = 2131428439;

    public static int parent_matrix = 2131428440;

    public static int passport_confirm_btn = 2131428441;

    public static int passport_loading_icon = 2131428442;

    public static int passport_loading_text = 2131428443;

    public static int passport_more_other = 2131428444;

    public static int passport_progress_text = 2131428445;

    public static int password = 2131428446;

    public static int password_null_check_view = 2131428447;

    public static int password_toggle = 2131428448;

    public static int path = 2131428449;

    public static int pathRelative = 2131428450;

    public static int pay = 2131428451;

    public static int pb_progress = 2131428454;

    public static int percent = 2131428456;

    public static int percent_count = 2131428457;

    public static int permission_desc_tv = 2131428459;

    public static int permission_icon = 2131428460;

    public static int permission_reason = 2131428461;

    public static int permission_reason_title = 2131428462;

    public static int permissionner_item_body = 2131428463;

    public static int permissionner_item_icon = 2131428464;

    public static int permissionner_item_title = 2131428465;

    public static int phone = 2131428466;

    public static int pi_input_phone = 2131428467;

    public static int pi_password = 2131428468;

    public static int picv_mobile_phone_input = 2131428469;

    public static int picv_password = 2131428470;

    public static int pin = 2131428471;

    public static int playerId = 2131428472;

    public static int playerState = 2131428473;

    public static int playerType = 2131428474;

    public static int plugin_corner_mark = 2131428475;

    public static int plugin_icon_container = 2131428476;

    public static int plugin_name = 2131428477;

    public static int pmpi_mobile_phone_input = 2131428478;

    public static int popable = 2131428479;

    public static int popup_menu_bottom_arrow = 2131428480;

    public static int popup_menu_detail_list = 2131428481;

    public static int popup_menu_list_divider = 2131428482;

    public static int popup_menu_list_img = 2131428483;

    public static int popup_menu_list_item_layout = 2131428484;

    public static int popup_menu_list_name = 2131428485;

    public static int popup_menu_special_item = 2131428486;

    public static int popup_menu_special_layout = 2131428487;

    public static int popup_menu_top_arrow = 2131428488;

    public static int popup_menu_top_close = 2131428489;

    public static int popup_menu_top_layout = 2131428490;

    public static int popup_menu_top_title = 2131428491;

    public static int popup_menu_total_layout = 2131428492;

    public static int position = 2131428493;

    public static int positive_btn = 2131428494;

    public static int positive_button = 2131428495;

    public static int postLayout = 2131428496;

    public static int pre_check = 2131428497;

    public static int pre_check_confirm_btn = 2131428498;

    public static int pre_confirm_btn = 2131428499;

    public static int pre_divider_text = 2131428500;

    public static int pre_email_input = 2131428501;

    public static int pre_email_input_tips = 2131428502;

    public static int pre_facebook_btn = 2131428503;

    public static int pre_google_btn = 2131428504;

    public static int pre_switch_btn = 2131428505;

    public static int pre_title = 2131428506;

    public static int pre_underline = 2131428507;

    public static int prefix_txt = 2131428508;

    public static int press_to_talk = 2131428509;

    public static int preview_parent_view = 2131428510;

    public static int primary_button = 2131428511;

    public static int privacy_check_view = 2131428512;

    public static int privacy_lin = 2131428513;

    public static int privacy_promotion_img = 2131428514;

    public static int privacy_promotion_ll = 2131428515;

    public static int privacy_promotion_tv = 2131428516;

    public static int privacy_tv = 2131428517;

    public static int progress = 2131428518;

    public static int progress_bar_record_video = 2131428523;

    public static int progress_circular = 2131428524;

    public static int progress_container = 2131428525;

    public static int progress_horizontal = 2131428526;

    public static int promotion_detail_text = 2131428527;

    public static int promotion_festival = 2131428528;

    public static int pullDownFromTop = 2131428529;

    public static int pullUpFromBottom = 2131428532;

    public static int pull_out = 2131428533;

    public static int pull_to_refresh_frame_image = 2131428534;

    public static int pull_to_refresh_image = 2131428535;

    public static int pull_to_refresh_progress = 2131428536;

    public static int pull_to_refresh_sub_text = 2131428537;

    public static int pull_to_refresh_text = 2131428538;

    public static int question = 2131428539;

    public static int quick_action_item_icon = 2131428540;

    public static int quick_action_item_text = 2131428541;

    public static int quick_action_plugin = 2131428542;

    public static int quick_reply_plugin = 2131428543;

    public static int radio = 2131428544;

    public static int rb_background = 2131428546;

    public static int rb_icon = 2131428547;

    public static int react_lx_id = 2131428548;

    public static int react_test_id = 2131428549;

    public static int rectangles = 2131428559;

    /**
     * recycle_view (2131428560) and recycle_view_list (2131428561) are consecutive. The longer
     * name follows its prefix.
     */
    public static int recycle_view = 2131428560;

    public static int recycle_view_list = 2131428561;

    public static int red = 2131428562;

    public static int redEye = 2131428563;

    public static int refresh_img = 2131428564;

    public static int refreshing_image = 2131428565;

    public static int refuse_tv = 2131428566;

    public static int register_title_tv = 2131428567;

    public static int reset = 2131428575;

    public static int restart = 2131428576;

    public static int retry = 2131428582;

    public static int reveal = 2131428583;

    public static int reverse = 2131428584;

    public static int reverseSawtooth = 2131428585;

    public static int rf_root_view = 2131428591;

    public static int right = 2131428592;

    public static int rightButton = 2131428593;

    public static int rightButtonContainer = 2131428594;

    public static int rightToLeft = 2131428595;

    public static int right_icon = 2131428596;

    public static int right_side = 2131428597;

    public static int rl_layout_call_hint = 2131428603;

    public static int rl_layout_call_time = 2131428604;

    public static int rl_layout_function = 2131428605;

    public static int rl_layout_invite_user = 2131428606;

    public static int rl_layout_video_group = 2131428607;

    public static int rl_main_root = 2131428608;

    public static int rl_preview = 2131428609;

    public static int rl_single_function = 2131428612;

    public static int rl_single_time = 2131428613;

    public static int rl_video_big = 2131428615;

    public static int rl_video_record = 2131428616;

    public static int rl_video_small = 2131428617;

    public static int rl_video_view = 2131428618;

    public static int roo_stepper_layout = 2131428619;

    public static int rootFrame = 2131428620;

    public static int root_view = 2131428622;

    public static int root_view_xm_sdk_title_bar_left = 2131428623;

    public static int root_view_xm_sdk_title_bar_right = 2131428624;

    public static int rounded = 2131428626;

    public static int row_index_key = 2131428627;

    public static int rvList = 2131428628;

    public static int rv_photos = 2131428629;

    public static int rv_quick_reply = 2131428630;

    public static int rv_user_list = 2131428631;

    public static int safe_mode_btn_exit = 2131428632;

    public static int safe_mode_btn_restart = 2131428633;

    /**
     * safe_mode_circle1 to safe_mode_circle3 take 2131428634 to 2131428636, with the suffix in
     * step with the value. safe_mode_circle_container follows at 2131428637 because the underscore
     * sorts after the digits.
     */
    public static int safe_mode_circle1 = 2131428634;

    public static int safe_mode_circle2 = 2131428635;

    public static int safe_mode_circle3 = 2131428636;

    public static int safe_mode_circle_container = 2131428637;

    public static int safe_mode_icon = 2131428638;

    public static int safe_mode_note = 2131428639;

    public static int safe_mode_solution1 = 2131428640;

    public static int safe_mode_solution2 = 2131428641;

    public static int safe_mode_text = 2131428642;

    public static int safe_mode_text_phone = 2131428643;

    public static int sales_promotion_container = 2131428644;

    public static int satellite = 2131428645;

    public static int save_non_transition_alpha = 2131428646;

    public static int save_overlay_view = 2131428647;

    public static int sawtooth = 2131428648;

    public static int scale = 2131428649;

    public static int scan_button = 2131428650;

    public static int scan_line = 2131428654;

    public static int scan_tip = 2131428655;

    public static int scan_toast = 2131428656;

    public static int scan_view = 2131428657;

    public static int screen = 2131428658;

    public static int scroll = 2131428659;

    public static int scrollIndicatorDown = 2131428664;

    public static int scrollIndicatorUp = 2131428665;

    /**
     * scrollView (2131428666) and scrollview (2131428675), further down, differ only in the case
     * of one letter. They are nine apart because scroll_video_layout, scroll_view and scrollable
     * sort between them.
     */
    public static int scrollView = 2131428666;

    public static int scroll_video_layout = 2131428671;

    public static int scroll_view = 2131428672;

    public static int scrollable = 2131428673;

    public static int scrollview = 2131428675;

    public static int sdkVersion = 2131428676;

    public static int sdk_sdk_btn_forward_by_one = 2131428677;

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

    public static int second_column = 2131428700;

    public static int second_input = 2131428701;

    public static int second_input_check_view = 2131428702;

    public static int seekCost = 2131428705;

    public static int select_dialog_listview = 2131428706;

    public static int select_iv = 2131428707;

    public static int select_layout = 2131428708;

    public static int selected = 2131428709;

    public static int selection_type = 2131428715;

    public static int send_again_code_tv = 2131428716;

    public static int send_btn = 2131428717;

    public static int send_email_tv = 2131428718;

    public static int send_plugin = 2131428719;

    public static int separator_line = 2131428720;

    public static int sharedValueSet = 2131428721;

    public static int sharedValueUnset = 2131428722;

    public static int shortcut = 2131428723;

    public static int showCustom = 2131428724;

    public static int showHome = 2131428725;

    public static int showOrHide = 2131428726;

    public static int showTitle = 2131428727;

    public static int show_tips = 2131428728;

    public static int showmore = 2131428729;

    public static int side = 2131428731;

    public static int sign_up_with_email_tv = 2131428733;

    public static int sin = 2131428735;

    public static int skipped = 2131428737;

    public static int slide = 2131428738;

    public static int small = 2131428739;

    public static int smiley_icon = 2131428745;

    public static int smiley_name = 2131428746;

    public static int snackbar_action = 2131428747;

    public static int snackbar_text = 2131428748;

    public static int snap = 2131428749;

    public static int snapMargins = 2131428750;

    public static int snippet = 2131428751;

    public static int south = 2131428752;

    public static int space_between_button = 2131428753;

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

    /**
     * start (2131428767) is followed by startHorizontal, startOrCancelBtn, startToEnd and
     * startVertical at 2131428768 to 2131428771. They are ordered by the uppercase letter after
     * the shared stem: 'H', 'O', 'T', 'V'.
     */
    public static int start = 2131428767;

    public static int startHorizontal = 2131428768;

    public static int startOrCancelBtn = 2131428769;

    public static int startToEnd = 2131428770;

    public static int startVertical = 2131428771;

    public static int state_tips = 2131428772;

    public static int staticLayout = 2131428773;

    public static int staticPostLayout = 2131428774;

    public static int status_bar_latest_event_content = 2131428775;

    public static int stepsDesc = 2131428777;

    public static int stop = 2131428778;

    public static int streamType = 2131428779;

    public static int stretch = 2131428780;

    public static int stub_toolbar = 2131428786;

    public static int sub_message = 2131428789;

    public static int submenuarrow = 2131428790;

    public static int submit_area = 2131428791;

    public static int sw_test = 2131428793;

    public static int tabMode = 2131428797;

    public static int tab_layout = 2131428798;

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

    public static int tencent = 2131428814;

    public static int terrain = 2131428815;

    public static int test_checkbox_android_button_tint = 2131428816;

    public static int test_checkbox_app_button_tint = 2131428817;

    public static int test_i18n_cancel_btn = 2131428818;

    public static int test_i18n_start_btn = 2131428819;

    public static int test_radiobutton_android_button_tint = 2131428820;

    public static int test_radiobutton_app_button_tint = 2131428821;

    /**
     * text (2131428822), text2 (2131428823) and textEnd (2131428824) show the full order of
     * character classes after a shared stem. The bare name comes first, then digits, then
     * uppercase letters, and later text_back at 2131428832 after the underscore.
     */
    public static int text = 2131428822;

    public static int text2 = 2131428823;

    public static int textEnd = 2131428824;

    public static int textSpacerNoButtons = 2131428825;

    public static int textSpacerNoTitle = 2131428826;

    public static int textStart = 2131428827;

    /**
     * text_back jumps to 2131428832 from textStart's 2131428827, leaving four integers unused
     * between the camel-case and underscore groups.
     */
    public static int text_back = 2131428832;

    public static int text_close = 2131428833;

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

    public static int third_column = 2131428844;

    public static int threeline = 2131428845;

    public static int time = 2131428846;

    public static int tips = 2131428848;

    public static int tips_content = 2131428849;

    public static int tips_label = 2131428851;

    public static int tips_title = 2131428852;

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

    /**
     * title (2131428870) and titleDividerNoCustom (2131428871) are consecutive. title_bar then
     * skips to 2131428873, leaving 2131428872 unnamed here.
     */
    public static int title = 2131428870;

    public static int titleDividerNoCustom = 2131428871;

    public static int title_bar = 2131428873;

    public static int title_bar_left_view = 2131428874;

    public static int title_bar_left_view_container = 2131428875;

    public static int title_bar_middle_view = 2131428876;

    public static int title_bar_right_view = 2131428877;

    public static int title_bar_right_view_container = 2131428878;

    public static int title_label = 2131428879;

    public static int title_layout = 2131428880;

    public static int title_template = 2131428881;

    public static int toolbar = 2131428884;

    public static int toolbar_group = 2131428885;

    public static int toolbar_view = 2131428887;

    public static int top = 2131428888;

    public static int topPanel = 2131428890;

    public static int top_update_tips = 2131428893;

    public static int torch = 2131428894;

    public static int touch_outside = 2131428895;

    public static int transition_current_scene = 2131428899;

    public static int transition_layout_save = 2131428900;

    public static int transition_position = 2131428901;

    public static int transition_scene_layoutid_cache = 2131428902;

    public static int transition_transform = 2131428903;

    public static int triangle = 2131428904;

    public static int tuicore_permission_layout = 2131428905;

    /**
     * The tv_ entries are far from contiguous. tv_answer is 2131428914 and the next entry,
     * tv_bind_mobile_phone_subtitle, is 2131428933, a gap of 19.
     */
    public static int tv_action_button = 2131428907;

    public static int tv_address_guide_content = 2131428909;

    public static int tv_address_guide_title = 2131428910;

    public static int tv_address_text = 2131428911;

    public static int tv_album = 2131428912;

    public static int tv_answer = 2131428914;

    public static int tv_bind_mobile_phone_subtitle = 2131428933;

    public static int tv_bind_mobile_phone_title = 2131428934;

    public static int tv_call_delete = 2131428938;

    public static int tv_call_status = 2131428939;

    public static int tv_call_time = 2131428940;

    public static int tv_call_title = 2131428941;

    public static int tv_call_user_id = 2131428942;

    public static int tv_camera = 2131428943;

    public static int tv_cancel = 2131428944;

    public static int tv_chat_txt_msg = 2131428945;

    public static int tv_check_text = 2131428946;

    public static int tv_clear_call_history = 2131428947;

    public static int tv_clear_cancel = 2131428948;

    public static int tv_content = 2131428953;

    public static int tv_content_first = 2131428954;

    public static int tv_content_second = 2131428955;

    public static int tv_countdown = 2131428956;

    public static int tv_country_code = 2131428957;

    public static int tv_delivery_method = 2131428959;

    public static int tv_desc = 2131428967;

    public static int tv_dialog_message = 2131428969;

    public static int tv_dialog_split_line = 2131428970;

    public static int tv_dialog_title = 2131428971;

    public static int tv_float_call_status = 2131428981;

    public static int tv_float_desc = 2131428982;

    public static int tv_float_title = 2131428983;

    public static int tv_forgot_password = 2131428984;

    public static int tv_function = 2131428985;

    /**
     * tv_incoming_title is 2131429007, 22 above tv_function at 2131428985. Many integers in this
     * part of the range have no name in this table.
     */
    public static int tv_incoming_title = 2131429007;

    public static int tv_left = 2131429010;

    public static int tv_location = 2131429011;

    public static int tv_login_email = 2131429012;

    public static int tv_login_with_email = 2131429013;

    public static int tv_merchant_name = 2131429015;

    public static int tv_missing_tips = 2131429017;

    public static int tv_msg_gps_subtitle = 2131429023;

    public static int tv_msg_gps_title = 2131429024;

    public static int tv_name = 2131429025;

    public static int tv_note_desc = 2131429027;

    public static int tv_origin_image = 2131429029;

    public static int tv_origin_translate_switch = 2131429030;

    public static int tv_original_text = 2131429031;

    public static int tv_passport_40x = 2131429037;

    public static int tv_passport_login = 2131429040;

    public static int tv_passport_negative_logout = 2131429041;

    public static int tv_passport_positive_logout = 2131429042;

    public static int tv_passport_privacy = 2131429043;

    public static int tv_passport_privacy_switch = 2131429044;

    public static int tv_passport_show_third = 2131429045;

    public static int tv_passport_show_third_switch = 2131429046;

    public static int tv_passport_third_switch = 2131429047;

    public static int tv_passport_user_type_switch = 2131429048;

    public static int tv_privacy_tip = 2131429053;

    public static int tv_product_desc = 2131429055;

    public static int tv_product_name = 2131429056;

    public static int tv_product_quantity = 2131429057;

    public static int tv_quick_reply = 2131429059;

    public static int tv_reject = 2131429070;

    public static int tv_right = 2131429076;

    public static int tv_search_text = 2131429084;

    public static int tv_skip = 2131429089;

    public static int tv_sub_title = 2131429092;

    public static int tv_system_message_title = 2131429093;

    public static int tv_tab1_text = 2131429094;

    public static int tv_tab2_text = 2131429095;

    public static int tv_tip = 2131429097;

    public static int tv_titans_title_content = 2131429098;

    public static int tv_title = 2131429099;

    public static int tv_title_bar = 2131429100;

    public static int tv_translate_by = 2131429102;

    public static int tv_translate_tip = 2131429103;

    public static int tv_translated_text = 2131429104;

    public static int tv_user_address = 2131429105;

    public static int tv_user_hint = 2131429106;

    public static int tv_user_name = 2131429107;

    public static int tv_voice_call_text = 2131429110;

    public static int twoline = 2131429116;

    public static int tx_cloud_view = 2131429117;

    public static int txt_foodCount_number = 2131429118;

    public static int txt_global_switch = 2131429119;

    /**
     * From here the txt_ entries come in pairs: a name, then the same name with "_title" one
     * higher. For example, txt_group is 2131429120 and txt_group_title is 2131429121. The
     * underscore-suffixed form follows its prefix.
     */
    public static int txt_group = 2131429120;

    public static int txt_group_title = 2131429121;

    public static int txt_hash = 2131429122;

    public static int txt_hash_title = 2131429123;

    public static int txt_name = 2131429124;

    public static int txt_name_title = 2131429125;

    public static int txt_preset = 2131429126;

    public static int txt_preset_title = 2131429127;

    public static int txt_scope = 2131429128;

    public static int txt_scope_title = 2131429129;

    public static int txt_time = 2131429130;

    public static int txt_time_title = 2131429131;

    public static int txt_url = 2131429132;

    public static int txt_url_title = 2131429133;

    public static int txt_version = 2131429134;

    /**
     * txt_version_title (2131429135) closes the paired run that began at txt_group (2131429120).
     * Seven pairs fill the 14 integers from 2131429122 to 2131429135 without a gap.
     */
    public static int txt_version_title = 2131429135;

    public static int ugc_segment_video_cursor = 2131429136;

    public static int ugc_select_frame_overlay = 2131429137;

    public static int ugc_select_frame_thumb_list = 2131429138;

    public static int unchecked = 2131429140;

    public static int uniform = 2131429141;

    public static int unlabeled = 2131429142;

    public static int unspecific = 2131429143;

    public static int up = 2131429144;

    public static int update_content = 2131429145;

    public static int update_content_transition = 2131429146;

    public static int update_logo = 2131429147;

    public static int update_tips = 2131429148;

    public static int update_title = 2131429149;

    public static int update_version_name = 2131429150;

    public static int url = 2131429155;

    public static int useLogo = 2131429156;

    public static int use_desc_tv = 2131429157;

    public static int userNumber = 2131429158;

    public static int username = 2131429159;

    public static int username_lin = 2131429160;

    /**
     * vDec (2131429161) follows username_lin (2131429160) directly, so the step from the "u" names
     * to the "v" names leaves no gap here.
     */
    public static int vDec = 2131429161;

    public static int v_selected = 2131429162;

    public static int v_tab1_underline = 2131429164;

    public static int v_tab2_underline = 2131429165;

    public static int verification_check_view = 2131429166;

    public static int verification_code_tv = 2131429167;

    public static int verification_input_view = 2131429168;

    public static int vertical_divider = 2131429169;

    public static int vertical_only = 2131429170;

    public static int video_segment_left = 2131429171;

    public static int video_segment_right = 2131429172;

    public static int video_select_bottom_line = 2131429173;

    public static int video_select_left_margin = 2131429174;

    public static int video_select_right_margin = 2131429175;

    public static int video_select_segment_overlay = 2131429176;

    public static int video_select_top_line = 2131429177;

    public static int videolib_rl_play_video = 2131429178;

    public static int videolib_surface_record = 2131429179;

    public static int videolib_tv_play_touch = 2131429180;

    public static int videolib_tv_record_remind = 2131429181;

    public static int videolib_tv_video_record_return = 2131429182;

    public static int videolib_videoview_play_video = 2131429183;

    public static int view_line = 2131429194;

    public static int view_offset_helper = 2131429195;

    public static int view_separate = 2131429198;

    public static int view_tag_instance_handle = 2131429200;

    public static int view_tag_native_id = 2131429201;

    public static int view_transition = 2131429202;

    public static int view_tree_lifecycle_owner = 2131429203;

    public static int view_tree_saved_state_registry_owner = 2131429204;

    public static int view_tree_view_model_store_owner = 2131429205;

    /**
     * visible is 2131429209, four above view_tree_view_model_store_owner at 2131429205. The three
     * integers between them are unused in this table.
     */
    public static int visible = 2131429209;

    public static int visible_removing_fragment_view_tag = 2131429210;

    public static int voice_plugin = 2131429211;

    public static int vp_hint = 2131429213;

    public static int vp_indicate = 2131429214;

    public static int vp_photos = 2131429215;

    public static int web_title_bar = 2131429219;

    /**
     * web_view (2131429220) and webview (2131429221) differ only by an underscore and are separate
     * fields with adjacent values.
     */
    public static int web_view = 2131429220;

    public static int webview = 2131429221;

    public static int west = 2131429222;

    public static int wide = 2131429223;

    public static int withText = 2131429224;

    public static int withinBounds = 2131429225;

    public static int wm_mach_pro_loadmore_anim = 2131429226;

    public static int wm_mach_pro_loadmore_bottom_space = 2131429227;

    public static int wm_mach_pro_loadmore_txt = 2131429228;

    /**
     * wrap, wrap_content and wrap_content_constrained take 2131429229 to 2131429231. Each longer
     * name immediately follows the shorter name it extends.
     */
    public static int wrap = 2131429229;

    public static int wrap_content = 2131429230;

    public static int wrap_content_constrained = 2131429231;

    /**
     * x_left (2131429232) starts an unbroken run. From here through xm_sdk_visibility_tag
     * (2131429319) each entry is exactly one above the previous one.
     */
    public static int x_left = 2131429232;

    public static int x_right = 2131429233;

    /**
     * xm_sdk_banner is 2131429234, one above x_right. The underscore after "x" sorts before 'm',
     * which keeps x_left and x_right ahead of the xm_sdk_ block.
     */
    public static int xm_sdk_banner = 2131429234;

    public static int xm_sdk_btn_at = 2131429235;

    public static int xm_sdk_btn_del = 2131429236;

    public static int xm_sdk_btn_del_mask = 2131429237;

    public static int xm_sdk_btn_forward_container = 2131429238;

    public static int xm_sdk_btn_unread_bottom = 2131429239;

    public static int xm_sdk_chat_gif_view = 2131429240;

    public static int xm_sdk_chat_img_adaptive_view = 2131429241;

    public static int xm_sdk_chat_img_view = 2131429242;

    public static int xm_sdk_chat_message_fail_tip_text = 2131429243;

    public static int xm_sdk_chat_msg_bottom_side_container = 2131429244;

    public static int xm_sdk_chat_msg_inner_side_container = 2131429245;

    public static int xm_sdk_chat_msg_status = 2131429246;

    public static int xm_sdk_chat_msg_time = 2131429247;

    public static int xm_sdk_chat_msg_top_side_container = 2131429248;

    public static int xm_sdk_emotion_panel_top_divider = 2131429249;

    public static int xm_sdk_gif_icon = 2131429250;

    public static int xm_sdk_image_name = 2131429251;

    public static int xm_sdk_image_status = 2131429252;

    public static int xm_sdk_image_view = 2131429253;

    public static int xm_sdk_img_chat_msg_portrait = 2131429254;

    public static int xm_sdk_img_chat_msg_portrait_container = 2131429255;

    public static int xm_sdk_img_chat_msg_send_failed = 2131429256;

    public static int xm_sdk_img_chat_msg_voice = 2131429257;

    public static int xm_sdk_img_chat_single_link_container = 2131429258;

    public static int xm_sdk_img_chat_single_link_detail = 2131429259;

    public static int xm_sdk_img_chat_single_link_pic = 2131429260;

    public static int xm_sdk_indicator = 2131429261;

    public static int xm_sdk_item_list = 2131429262;

    public static int xm_sdk_iv_chat_emotion = 2131429263;

    public static int xm_sdk_iv_chat_file_pic = 2131429264;

    public static int xm_sdk_iv_chat_voice_unread = 2131429265;

    public static int xm_sdk_msg_check_box = 2131429266;

    public static int xm_sdk_msg_layout_tag = 2131429267;

    public static int xm_sdk_msg_list = 2131429268;

    public static int xm_sdk_msg_list_footer_panel = 2131429269;

    public static int xm_sdk_msg_list_top_divider = 2131429270;

    public static int xm_sdk_msg_list_wrapper = 2131429271;

    public static int xm_sdk_msg_nick_name = 2131429272;

    public static int xm_sdk_msg_progress = 2131429273;

    public static int xm_sdk_msg_side_view = 2131429274;

    public static int xm_sdk_msg_wrapper = 2131429275;

    public static int xm_sdk_msg_wrapper_stub = 2131429276;

    public static int xm_sdk_other_msg_kind = 2131429277;

    public static int xm_sdk_page_view = 2131429278;

    public static int xm_sdk_placeholder = 2131429279;

    public static int xm_sdk_progress_chat_msg_sending = 2131429280;

    public static int xm_sdk_recording_cancel_btn = 2131429281;

    public static int xm_sdk_recording_cancel_btn_circle = 2131429282;

    public static int xm_sdk_recording_cancel_btn_x = 2131429283;

    public static int xm_sdk_recording_cancel_tip = 2131429284;

    public static int xm_sdk_recording_press_btn = 2131429285;

    public static int xm_sdk_recording_press_btn_icon = 2131429286;

    public static int xm_sdk_recording_send_tip = 2131429287;

    public static int xm_sdk_recording_wave_text = 2131429288;

    public static int xm_sdk_rl_chatmsg_content = 2131429289;

    public static int xm_sdk_rl_chatmsg_content_stub = 2131429290;

    public static int xm_sdk_send_panel = 2131429291;

    public static int xm_sdk_send_panel_bottom_divider = 2131429292;

    public static int xm_sdk_send_panel_input_forbidden = 2131429293;

    public static int xm_sdk_send_panel_input_normal = 2131429294;

    public static int xm_sdk_send_panel_plugin_icon = 2131429295;

    public static int xm_sdk_send_panel_top_divider = 2131429296;

    public static int xm_sdk_session = 2131429297;

    public static int xm_sdk_session_ll = 2131429298;

    public static int xm_sdk_status_bar_util_translucent_view = 2131429299;

    public static int xm_sdk_status_text = 2131429300;

    public static int xm_sdk_tab_img = 2131429301;

    public static int xm_sdk_title_bar = 2131429302;

    public static int xm_sdk_tv_chat_emotion_default = 2131429303;

    public static int xm_sdk_tv_chat_file_name = 2131429304;

    public static int xm_sdk_tv_chat_file_size = 2131429305;

    public static int xm_sdk_tv_chat_long_text_describe = 2131429306;

    public static int xm_sdk_tv_chat_long_text_link = 2131429307;

    public static int xm_sdk_tv_chat_long_text_more = 2131429308;

    public static int xm_sdk_tv_chat_msg_time = 2131429309;

    public static int xm_sdk_tv_chat_single_link_title = 2131429310;

    public static int xm_sdk_tv_chat_txt_msg = 2131429311;

    public static int xm_sdk_tv_chat_voice_dur = 2131429312;

    public static int xm_sdk_video_msg_iv_icon = 2131429313;

    public static int xm_sdk_video_msg_iv_screenshot = 2131429314;

    public static int xm_sdk_video_msg_progress = 2131429315;

    public static int xm_sdk_video_msg_tv_dur = 2131429316;

    public static int xm_sdk_view_pager = 2131429317;

    public static int xm_sdk_view_tab = 2131429318;

    public static int xm_sdk_visibility_tag = 2131429319;

    /**
     * yoda_activity_rootView is 2131429321, two above xm_sdk_visibility_tag's 2131429319. The
     * integer 2131429320 has no name in this table.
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

    /**
     * yoda_statusBar_toolbar (2131429334) skips 2131429333 after yoda_mark_view (2131429332).
     * Uppercase 'B' in "statusBar" does not change its place, because 's' already sorts after 'm'.
     */
    public static int yoda_statusBar_toolbar = 2131429334;

    public static int yoda_toolbar_title = 2131429335;

    public static int yoda_voice_choose_other_type = 2131429336;

    public static int yoda_webview_container = 2131429337;

    /**
     * zero_corner_chip is the largest value, 2131429343, six above the previous entry. Int
     * arithmetic on it has little headroom: Integer.MAX_VALUE is 2147483647, so adding more than
     * 16054304 wraps to a negative number.
     */
    public static int zero_corner_chip = 2131429343;
}
