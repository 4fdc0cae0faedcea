/*
 * Holds a second flat table of named int constants, declared as non-final public static fields
 * with no methods or shared state. Names run in character order, so the all-capital names ALT to
 * SYM sort ahead of every lowercase name, and values climb with them from 2131427329 to
 * 2131429230. The whole range sits below the LayoutIds range, which starts at 2131623936, so a
 * value belongs to at most one of the two classes. Readers fetch each field at run time and see
 * whatever value it holds then.
 */
package com.meituan.android.privacy.system.impl;

/**
 * The class is final and declares no constructor, so only its fields carry meaning, and they are
 * read through the class name.
 */
public final class ViewIds {

    /**
     * This is the first and lowest value. The six capitalized names come first because upper-case
     * letters precede lower-case ones in character order.
     */
    public static int ALT = 2131427329;

    public static int CTRL = 2131427333;

    public static int FUNCTION = 2131427335;

    public static int META = 2131427336;

    public static int SHIFT = 2131427338;

    public static int SYM = 2131427343;

    /**
     * Values jump from 2131427343 at SYM to 2131427388 here, so neighbours are not evenly spaced
     * and no value should be computed from another field's position.
     */
    public static int action0 = 2131427388;

    /**
     * action0 sorts before action_bar because the digit 0 comes before the underscore in character
     * order, and its value 2131427388 is lower than 2131427392 to match.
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

    public static int activity_chooser_view_content = 2131427411;

    public static int add = 2131427414;

    public static int agree_tv = 2131427422;

    public static int alertTitle = 2131427424;

    public static int all = 2131427426;

    public static int all_guard_layout = 2131427428;

    public static int always = 2131427431;

    public static int async = 2131427447;

    public static int auto = 2131427449;

    public static int beginning = 2131427478;

    public static int blocking = 2131427489;

    public static int bottom = 2131427495;

    public static int bottom_layout = 2131427498;

    public static int bu_name_tv = 2131427569;

    public static int button = 2131427571;

    /**
     * buttonPanel (2131427576) comes before button_ll (2131427580) because P precedes the
     * underscore. The four button_ fields that follow take the consecutive values 2131427580 to
     * 2131427583.
     */
    public static int buttonPanel = 2131427576;

    public static int button_ll = 2131427580;

    public static int button_lr = 2131427581;

    public static int button_rl = 2131427582;

    public static int button_rr = 2131427583;

    public static int cancel_action = 2131427597;

    public static int center = 2131427615;

    public static int center_horizontal = 2131427621;

    public static int center_vertical = 2131427625;

    public static int checkbox = 2131427635;

    public static int chronometer = 2131427643;

    public static int clip_horizontal = 2131427664;

    public static int clip_vertical = 2131427665;

    public static int collapseActionView = 2131427670;

    public static int container = 2131427688;

    public static int content = 2131427693;

    public static int contentPanel = 2131427695;

    public static int coordinator = 2131427704;

    public static int custom = 2131427713;

    public static int customPanel = 2131427716;

    public static int decor_content_parent = 2131427724;

    public static int default_activity_button = 2131427725;

    public static int design_bottom_sheet = 2131427728;

    /**
     * LayoutIds has a field with this same name that holds 2131624069. Code must pick the class on
     * purpose, since a value read from one class will not match the same-named field of the other.
     */
    public static int design_menu_item_action_area = 2131427729;

    public static int design_menu_item_action_area_stub = 2131427730;

    public static int design_menu_item_text = 2131427731;

    public static int design_navigation_view = 2131427732;

    public static int disableHome = 2131427746;

    public static int done = 2131427755;

    public static int duration = 2131427773;

    public static int edit_query = 2131427780;

    public static int end = 2131427797;

    public static int end_padder = 2131427799;

    public static int enterAlways = 2131427800;

    public static int enterAlwaysCollapsed = 2131427801;

    public static int error = 2131427803;

    public static int exitUntilCollapsed = 2131427811;

    public static int expand_activities_button = 2131427812;

    public static int expanded_menu = 2131427813;

    public static int fill = 2131427829;

    public static int fill_horizontal = 2131427833;

    public static int fill_vertical = 2131427834;

    public static int fixed = 2131427849;

    public static int forever = 2131427876;

    public static int fullSize = 2131427888;

    public static int ghost_view = 2131427900;

    public static int home = 2131427958;

    public static int homeAsUp = 2131427959;

    public static int icon = 2131427970;

    public static int icon_group = 2131427980;

    public static int ifRoom = 2131428003;

    public static int image = 2131428007;

    public static int info = 2131428050;

    public static int italic = 2131428066;

    public static int item_touch_helper_previous_elevation = 2131428068;

    public static int iv_pager = 2131428121;

    public static int iv_photo = 2131428122;

    public static int lay_title_bar = 2131428157;

    public static int left = 2131428159;

    /**
     * line1 and line3 hold the consecutive values 2131428169 and 2131428170, so a gap in the name
     * numbering leaves no gap in the values.
     */
    public static int line1 = 2131428169;

    public static int line3 = 2131428170;

    public static int listMode = 2131428172;

    public static int list_item = 2131428174;

    public static int logo_iv = 2131428249;

    public static int masked = 2131428272;

    public static int media_actions = 2131428299;

    public static int message = 2131428300;

    public static int middle = 2131428311;

    public static int mini = 2131428312;

    public static int mtpicasso_view_target = 2131428342;

    public static int multiply = 2131428372;

    public static int navigation_header_container = 2131428384;

    public static int never = 2131428388;

    public static int none = 2131428401;

    /**
     * Like every field here, this one is not a compile-time constant, so it cannot label a switch
     * case; compare it with if-else tests or through a lookup.
     */
    public static int normal = 2131428402;

    public static int notification_background = 2131428404;

    public static int notification_main_column = 2131428406;

    public static int notification_main_column_container = 2131428407;

    public static int parallax = 2131428433;

    public static int parentPanel = 2131428437;

    public static int parent_layout = 2131428439;

    public static int parent_matrix = 2131428440;

    public static int pb_progress = 2131428454;

    public static int permission_desc_tv = 2131428459;

    /**
     * The three permissionner_item_ fields take the consecutive values 2131428463 to 2131428465,
     * while permission_desc_tv just above is 2131428459, four lower.
     */
    public static int permissionner_item_body = 2131428463;

    public static int permissionner_item_icon = 2131428464;

    public static int permissionner_item_title = 2131428465;

    public static int pin = 2131428471;

    public static int progress_circular = 2131428524;

    public static int progress_horizontal = 2131428526;

    public static int radio = 2131428544;

    public static int refuse_tv = 2131428566;

    public static int right = 2131428592;

    public static int right_icon = 2131428596;

    public static int right_side = 2131428597;

    public static int rv_photos = 2131428629;

    public static int save_non_transition_alpha = 2131428646;

    public static int screen = 2131428658;

    public static int scroll = 2131428659;

    public static int scrollIndicatorDown = 2131428664;

    public static int scrollIndicatorUp = 2131428665;

    public static int scrollView = 2131428666;

    public static int scrollable = 2131428673;

    /**
     * The search_ fields are ten fields spread over fourteen values, from 2131428686 to
     * 2131428699, so a shared name prefix does not guarantee consecutive values.
     */
    public static int search_badge = 2131428686;

    public static int search_bar = 2131428687;

    public static int search_button = 2131428688;

    public static int search_close_btn = 2131428689;

    public static int search_edit_frame = 2131428691;

    public static int search_go_btn = 2131428692;

    public static int search_mag_icon = 2131428695;

    public static int search_plate = 2131428696;

    public static int search_src_text = 2131428697;

    public static int search_voice_btn = 2131428699;

    public static int select_dialog_listview = 2131428706;

    public static int select_iv = 2131428707;

    public static int select_layout = 2131428708;

    public static int shortcut = 2131428723;

    public static int showCustom = 2131428724;

    public static int showHome = 2131428725;

    public static int showTitle = 2131428727;

    public static int snackbar_action = 2131428747;

    public static int snackbar_text = 2131428748;

    public static int snap = 2131428749;

    public static int spacer = 2131428754;

    public static int split_action_bar = 2131428758;

    public static int src_atop = 2131428763;

    public static int src_in = 2131428764;

    public static int src_over = 2131428765;

    public static int start = 2131428767;

    public static int status_bar_latest_event_content = 2131428775;

    public static int stub_toolbar = 2131428786;

    public static int submenuarrow = 2131428790;

    public static int submit_area = 2131428791;

    public static int tabMode = 2131428797;

    public static int tag_transition_group = 2131428808;

    public static int tag_unhandled_key_event_manager = 2131428809;

    public static int tag_unhandled_key_listeners = 2131428810;

    /**
     * No two fields in this class hold the same value, so each value maps back to at most one
     * name. A reverse lookup built from these fields never has to resolve a clash.
     */
    public static int text = 2131428822;

    public static int text2 = 2131428823;

    public static int textSpacerNoButtons = 2131428825;

    public static int textSpacerNoTitle = 2131428826;

    public static int text_container = 2131428834;

    public static int textinput_counter = 2131428838;

    public static int textinput_error = 2131428839;

    public static int time = 2131428846;

    /**
     * The five titans_preview_ fields hold the consecutive values 2131428861 to 2131428865.
     */
    public static int titans_preview_loading = 2131428861;

    public static int titans_preview_pic_download = 2131428862;

    public static int titans_preview_video_close = 2131428863;

    public static int titans_preview_video_float_p_p = 2131428864;

    public static int titans_preview_video_float_sound = 2131428865;

    public static int title = 2131428870;

    public static int titleDividerNoCustom = 2131428871;

    public static int title_bar_left_view_container = 2131428875;

    public static int title_bar_right_view_container = 2131428878;

    public static int title_template = 2131428881;

    public static int toolbar = 2131428884;

    public static int top = 2131428888;

    public static int topPanel = 2131428890;

    public static int touch_outside = 2131428895;

    public static int transition_current_scene = 2131428899;

    public static int transition_layout_save = 2131428900;

    public static int transition_position = 2131428901;

    public static int transition_scene_layoutid_cache = 2131428902;

    public static int transition_transform = 2131428903;

    /**
     * This is the largest step between neighbours in the class: from 2131428903 at
     * transition_transform up to 2131429141, a rise of 238.
     */
    public static int uniform = 2131429141;

    public static int up = 2131429144;

    public static int useLogo = 2131429156;

    public static int use_desc_tv = 2131429157;

    public static int v_selected = 2131429162;

    public static int view_offset_helper = 2131429195;

    public static int visible = 2131429209;

    public static int vp_hint = 2131429213;

    public static int vp_indicate = 2131429214;

    public static int vp_photos = 2131429215;

    public static int web_title_bar = 2131429219;

    public static int withText = 2131429224;

    /**
     * This is the highest value in the class. LayoutIds starts 194706 higher, at 2131623936, so
     * the two ranges do not overlap.
     */
    public static int wrap_content = 2131429230;

}
