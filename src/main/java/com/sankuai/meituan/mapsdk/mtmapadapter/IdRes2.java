/*
 * Holds a table of named int values as public static fields of one final class, so other code
 * reads them by name, as in IdRes2.title. Apart from an empty constructor the class has no
 * methods, so nothing in it reads or changes the fields; each gets its value once, top to bottom,
 * when the class is initialized. Names run in character-code order, uppercase before lowercase,
 * and values rise strictly down the list from 2131427329 to 2131429230, so no two fields here
 * share a value. Because the fields are not final, every use reads the field at run time and any
 * code may overwrite it.
 */
package com.sankuai.meituan.mapsdk.mtmapadapter;

/**
 * Declared final, so no subclass can add or hide fields; every member is static, so callers never
 * need an instance to read a value.
 */
public final class IdRes2 {
    /**
     * The six uppercase names come first only because uppercase letters sort before lowercase ones
     * by character code; ALT holds the smallest value in the table, 2131427329. When adding a
     * field, keeping both the name order and the rising values lets the strict ordering, and with
     * it the uniqueness of values, be checked by reading down the list.
     */
    public static int ALT = 2131427329;
    /**
     * Not being final, these fields are not constant expressions in the Java sense: they cannot
     * serve as switch case labels or annotation arguments, and the compiler does not copy their
     * values into other classes, so a reassignment here is seen by every later read. Writes from
     * another thread follow the usual rules for non-volatile fields, so an assignment made without
     * synchronization need not be seen at once elsewhere.
     */
    public static int CTRL = 2131427333;
    public static int FUNCTION = 2131427335;
    public static int META = 2131427336;
    public static int SHIFT = 2131427338;
    public static int SYM = 2131427343;
    /**
     * Values are not contiguous even inside one name group: action0 is 2131427388 and action_bar
     * 2131427392, with no field holding 2131427389 to 2131427391. Code must therefore look each
     * value up by its field name and never derive one field from another by adding an offset.
     */
    public static int action0 = 2131427388;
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
    public static int address = 2131427418;
    public static int adjust = 2131427419;
    public static int adjust_height = 2131427420;
    public static int adjust_width = 2131427421;
    public static int agree_tv = 2131427422;
    public static int alertTitle = 2131427424;
    public static int all = 2131427426;
    public static int all_guard_layout = 2131427428;
    public static int alpha_overlay = 2131427429;
    public static int alpha_title = 2131427430;
    public static int always = 2131427431;
    public static int area = 2131427443;
    public static int async = 2131427447;
    public static int at_most = 2131427448;
    public static int auto = 2131427449;
    public static int auto_fix = 2131427453;
    public static int baidu = 2131427462;
    public static int basic = 2131427474;
    public static int basic_clear = 2131427475;
    public static int basic_title = 2131427476;
    public static int beginning = 2131427478;
    public static int black = 2131427485;
    public static int blocking = 2131427489;
    public static int both = 2131427494;
    public static int bottom = 2131427495;
    public static int bottom_container = 2131427497;
    public static int bottom_layout = 2131427498;
    /**
     * bottom_sheets_image through bottom_sheets_title happen to take the consecutive values
     * 2131427501 to 2131427507, while bottom_layout, just above, sits at 2131427498; the run is a
     * fact of the listed numbers, not something any code here keeps, so a loop over such a range
     * would break as soon as one value changes.
     */
    public static int bottom_sheets_image = 2131427501;
    public static int bottom_sheets_layout = 2131427502;
    public static int bottom_sheets_list_layout = 2131427503;
    public static int bottom_sheets_list_recycle = 2131427504;
    public static int bottom_sheets_name = 2131427505;
    public static int bottom_sheets_recycle = 2131427506;
    public static int bottom_sheets_title = 2131427507;
    public static int bu_name_tv = 2131427569;
    public static int button = 2131427571;
    public static int buttonPanel = 2131427576;
    public static int button_container = 2131427577;
    public static int cancel_action = 2131427597;
    public static int center = 2131427615;
    public static int center_horizontal = 2131427621;
    public static int center_vertical = 2131427625;
    public static int checkbox = 2131427635;
    public static int choice = 2131427642;
    public static int chronometer = 2131427643;
    public static int clear_title = 2131427662;
    public static int clip_horizontal = 2131427664;
    public static int clip_vertical = 2131427665;
    public static int collapseActionView = 2131427670;
    public static int comment = 2131427671;
    public static int commit = 2131427672;
    /**
     * commonui_list_item_hint and commonui_list_item_hint2 are two separate fields, 2131427674 and
     * 2131427675; a name that is a prefix of another sorts first, which is why hint holds the
     * lower value.
     */
    public static int commonui_list_item_hint = 2131427674;
    public static int commonui_list_item_hint2 = 2131427675;
    public static int commonui_list_item_image = 2131427676;
    public static int commonui_list_item_rightarrow = 2131427677;
    public static int commonui_list_item_tag = 2131427678;
    public static int commonui_list_item_title = 2131427679;
    public static int container = 2131427688;
    public static int content = 2131427693;
    public static int contentPanel = 2131427695;
    public static int coordinator = 2131427704;
    public static int custom = 2131427713;
    public static int customPanel = 2131427716;
    public static int dark = 2131427719;
    public static int decor_content_parent = 2131427724;
    public static int default_activity_button = 2131427725;
    public static int design_bottom_sheet = 2131427728;
    /**
     * The same name design_menu_item_action_area is also a field of LayoutRes2, where it holds
     * 2131624069 instead of 2131427729 here; callers must qualify the name with the class they
     * mean, since a static import of both classes would make the bare name ambiguous.
     */
    public static int design_menu_item_action_area = 2131427729;
    public static int design_menu_item_action_area_stub = 2131427730;
    public static int design_menu_item_text = 2131427731;
    public static int design_navigation_view = 2131427732;
    public static int device = 2131427736;
    public static int disableHome = 2131427746;
    public static int disabled = 2131427750;
    public static int dismiss = 2131427752;
    public static int down = 2131427757;
    public static int edit_query = 2131427780;
    /**
     * empty_text is another name shared with LayoutRes2: 2131427796 here, 2131624103 there.
     * Because the value ranges of the two classes do not overlap, a value alone still tells which
     * table it came from.
     */
    public static int empty_text = 2131427796;
    public static int end = 2131427797;
    public static int end_padder = 2131427799;
    public static int enterAlways = 2131427800;
    public static int enterAlwaysCollapsed = 2131427801;
    public static int exactily = 2131427810;
    public static int exitUntilCollapsed = 2131427811;
    public static int expand_activities_button = 2131427812;
    public static int expanded_menu = 2131427813;
    public static int fill = 2131427829;
    public static int fill_horizontal = 2131427833;
    public static int fill_vertical = 2131427834;
    public static int filled = 2131427835;
    public static int first_column = 2131427837;
    public static int fixed = 2131427849;
    public static int forever = 2131427876;
    public static int gaode = 2131427897;
    public static int gary = 2131427898;
    public static int ghost_view = 2131427900;
    public static int google = 2131427906;
    public static int gridview = 2131427912;
    public static int group_divider = 2131427913;
    public static int home = 2131427958;
    public static int homeAsUp = 2131427959;
    public static int icon = 2131427970;
    public static int icon_group = 2131427980;
    public static int icon_only = 2131427984;
    public static int ifRoom = 2131428003;
    public static int image = 2131428007;
    public static int image_title = 2131428012;
    public static int img_zoom_in = 2131428044;
    public static int img_zoom_out = 2131428045;
    public static int info = 2131428050;
    public static int infowindow_description = 2131428052;
    public static int infowindow_title = 2131428053;
    public static int inside_right_warning = 2131428057;
    public static int italic = 2131428066;
    public static int item_touch_helper_previous_elevation = 2131428068;
    public static int iv_address_icon = 2131428074;
    public static int iv_back = 2131428081;
    public static int iv_location = 2131428115;
    public static int iv_search_icon = 2131428129;
    public static int labeled = 2131428154;
    public static int largetext = 2131428155;
    public static int left = 2131428159;
    public static int light = 2131428167;
    public static int line1 = 2131428169;
    public static int line3 = 2131428170;
    public static int listMode = 2131428172;
    public static int list_item = 2131428174;
    public static int ll_tab1 = 2131428233;
    public static int ll_tab2 = 2131428234;
    public static int load_image_flag = 2131428239;
    public static int loading_item_count = 2131428241;
    public static int loading_item_progress = 2131428242;
    public static int logo_iv = 2131428249;
    public static int main_message = 2131428266;
    public static int map_zoom = 2131428269;
    public static int map_zoom_container = 2131428270;
    public static int masked = 2131428272;
    public static int media_actions = 2131428299;
    public static int message = 2131428300;
    public static int middle = 2131428311;
    public static int mini = 2131428312;
    public static int more = 2131428324;
    /**
     * mt is the shortest name starting with those letters and so sorts before every longer one,
     * which is why it holds 2131428332, just below mteditext_relative_container at 2131428333.
     */
    public static int mt = 2131428332;
    /**
     * mteditext_relative_container sorts ahead of the mtedittext_ fields because at the seventh
     * character e precedes t; a reference must match each spelling exactly, or it will not
     * compile.
     */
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
    public static int mtrl_child_content_container = 2131428353;
    public static int mtrl_internal_children_alpha_tag = 2131428354;
    public static int multiline = 2131428367;
    public static int multiline_all_hint = 2131428368;
    public static int multiline_comment = 2131428369;
    public static int multiline_hint = 2131428370;
    public static int multiline_hint_border = 2131428371;
    public static int multiply = 2131428372;
    public static int navigation_header_container = 2131428384;
    public static int negative_button = 2131428386;
    public static int never = 2131428388;
    public static int none = 2131428401;
    public static int normal = 2131428402;
    public static int notification_background = 2131428404;
    public static int notification_main_column = 2131428406;
    public static int notification_main_column_container = 2131428407;
    public static int oauth_page_progressbar = 2131428410;
    public static int oneline = 2131428418;
    public static int outline = 2131428426;
    public static int outside_right_warning = 2131428428;
    public static int parallax = 2131428433;
    public static int parent = 2131428434;
    public static int parentPanel = 2131428437;
    public static int parent_layout = 2131428439;
    public static int parent_matrix = 2131428440;
    public static int passport_progress_text = 2131428445;
    public static int pay = 2131428451;
    public static int permission_desc_tv = 2131428459;
    public static int permissionner_item_body = 2131428463;
    public static int permissionner_item_icon = 2131428464;
    public static int permissionner_item_title = 2131428465;
    public static int pin = 2131428471;
    public static int popable = 2131428479;
    /**
     * The popup_menu_ fields take thirteen consecutive values, 2131428480 to 2131428492, with
     * popable at 2131428479 just before; popup_menu_top_title precedes popup_menu_total_layout
     * because the underscore sorts before t.
     */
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
    public static int positive_button = 2131428495;
    public static int progress_circular = 2131428524;
    public static int progress_horizontal = 2131428526;
    public static int promotion_detail_text = 2131428527;
    public static int promotion_festival = 2131428528;
    public static int pullDownFromTop = 2131428529;
    public static int pullUpFromBottom = 2131428532;
    public static int pull_to_refresh_frame_image = 2131428534;
    public static int pull_to_refresh_image = 2131428535;
    public static int pull_to_refresh_sub_text = 2131428537;
    public static int pull_to_refresh_text = 2131428538;
    public static int question = 2131428539;
    public static int radio = 2131428544;
    public static int recycle_view = 2131428560;
    public static int red = 2131428562;
    public static int refreshing_image = 2131428565;
    public static int refuse_tv = 2131428566;
    public static int reset = 2131428575;
    public static int reveal = 2131428583;
    public static int right = 2131428592;
    public static int right_icon = 2131428596;
    public static int right_side = 2131428597;
    public static int sales_promotion_container = 2131428644;
    public static int save_non_transition_alpha = 2131428646;
    public static int screen = 2131428658;
    public static int scroll = 2131428659;
    public static int scrollIndicatorDown = 2131428664;
    public static int scrollIndicatorUp = 2131428665;
    public static int scrollView = 2131428666;
    public static int scrollable = 2131428673;
    public static int scrollview = 2131428675;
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
    public static int second_column = 2131428700;
    public static int select_dialog_listview = 2131428706;
    public static int select_iv = 2131428707;
    public static int select_layout = 2131428708;
    public static int selected = 2131428709;
    public static int shortcut = 2131428723;
    public static int showCustom = 2131428724;
    public static int showHome = 2131428725;
    public static int showTitle = 2131428727;
    public static int showmore = 2131428729;
    public static int side = 2131428731;
    public static int small = 2131428739;
    public static int snackbar_action = 2131428747;
    public static int snackbar_text = 2131428748;
    public static int snap = 2131428749;
    public static int snippet = 2131428751;
    public static int spacer = 2131428754;
    public static int split_action_bar = 2131428758;
    public static int src_atop = 2131428763;
    public static int src_in = 2131428764;
    public static int src_over = 2131428765;
    public static int standard = 2131428766;
    public static int start = 2131428767;
    public static int status_bar_latest_event_content = 2131428775;
    public static int stretch = 2131428780;
    public static int sub_message = 2131428789;
    public static int submenuarrow = 2131428790;
    public static int submit_area = 2131428791;
    public static int tabMode = 2131428797;
    public static int tag_transition_group = 2131428808;
    public static int tag_unhandled_key_event_manager = 2131428809;
    public static int tag_unhandled_key_listeners = 2131428810;
    public static int tencent = 2131428814;
    public static int text = 2131428822;
    public static int text2 = 2131428823;
    public static int textSpacerNoButtons = 2131428825;
    public static int textSpacerNoTitle = 2131428826;
    public static int textinput_counter = 2131428838;
    public static int textinput_error = 2131428839;
    public static int textinput_helper_text = 2131428840;
    public static int third_column = 2131428844;
    public static int threeline = 2131428845;
    public static int time = 2131428846;
    public static int title = 2131428870;
    public static int titleDividerNoCustom = 2131428871;
    public static int title_template = 2131428881;
    public static int top = 2131428888;
    public static int topPanel = 2131428890;
    public static int touch_outside = 2131428895;
    public static int transition_current_scene = 2131428899;
    public static int transition_layout_save = 2131428900;
    public static int transition_position = 2131428901;
    public static int transition_scene_layoutid_cache = 2131428902;
    public static int transition_transform = 2131428903;
    public static int tv_address_text = 2131428911;
    /**
     * tv_address_text is 2131428911 and tv_location 2131429011, a step of 100 between neighbours
     * in name order, so names next to each other in the list can lie far apart in value.
     */
    public static int tv_location = 2131429011;
    public static int tv_search_text = 2131429084;
    public static int tv_tab1_text = 2131429094;
    public static int tv_tab2_text = 2131429095;
    public static int tv_tip = 2131429097;
    public static int twoline = 2131429116;
    public static int uniform = 2131429141;
    public static int unlabeled = 2131429142;
    public static int unspecific = 2131429143;
    public static int up = 2131429144;
    public static int useLogo = 2131429156;
    public static int use_desc_tv = 2131429157;
    public static int v_tab1_underline = 2131429164;
    public static int v_tab2_underline = 2131429165;
    public static int view_offset_helper = 2131429195;
    public static int visible = 2131429209;
    public static int webview = 2131429221;
    public static int wide = 2131429223;
    public static int withText = 2131429224;
    /**
     * wrap_content holds the largest value, 2131429230, and ALT the smallest, 2131427329; every
     * value here is below 2131623936, the smallest in LayoutRes2, so the two tables never share a
     * value and one map keyed by value could hold both without collisions.
     */
    public static int wrap_content = 2131429230;

    /**
     * The public constructor takes no arguments and sets nothing; an instance carries no state, as
     * every field is static. Either creating an instance or reading any field first initializes
     * the class, which runs all the assignments above in order once; later instances change
     * nothing.
     */
    public IdRes2() {
    }
}
