/*
 * Republishes a set of view-id integers from this package's generated R.id class as public static
 * int fields, each named exactly like the R.id entry it copies. The JVM runs the initializers
 * once, top to bottom, the first time any field of the class is read. From then on every field
 * holds the R.id value seen at that moment. The fields are not final, so each read goes to the
 * field at run time instead of being folded in by the compiler, and any code may overwrite one
 * without touching R.id. There are no methods; the fields are the whole interface.
 */
package com.meituan.android.mrn;

/**
 * Marked final, so it cannot be subclassed. With no constructor declared, Java supplies a public
 * no-argument one, but an instance carries nothing because every member is static. Callers reach
 * values through the class name, as in ResourceIds.title.
 */
public final class ResourceIds {

	/**
	 * These six uppercase names form their own block ahead of the sorted list and are not part of
	 * its order, since ALT would otherwise sort first. Each is a plain copy of the R.id entry with
	 * the same name, like every other field.
	 */
	public static int SHIFT = R.id.SHIFT;
	public static int META = R.id.META;
	public static int CTRL = R.id.CTRL;
	public static int FUNCTION = R.id.FUNCTION;
	public static int SYM = R.id.SYM;
	/**
	 * None of these fields is a constant expression, so a switch with case ResourceIds.ALT: does
	 * not compile. Code that branches on one of these ids has to compare with == in if/else
	 * chains.
	 */
	public static int ALT = R.id.ALT;

	/**
	 * From here to the end the names are in strictly increasing, case-sensitive ASCII order:
	 * digits and uppercase letters sort before '_' (95), which sorts before lowercase letters.
	 * Strict order also means no name appears twice. A new entry goes where its name falls; for
	 * example, accessibility_range would go between accessibility_label and accessibility_role,
	 * since 'r' follows 'l' and 'a' (97) is below 'o' (111).
	 */
	public static int accessibility_actions = R.id.accessibility_actions;
	public static int accessibility_hint = R.id.accessibility_hint;
	public static int accessibility_label = R.id.accessibility_label;
	public static int accessibility_role = R.id.accessibility_role;
	public static int accessibility_state = R.id.accessibility_state;
	public static int accessibility_value = R.id.accessibility_value;
	/**
	 * action0 precedes action_bar because the characters after action compare '0' (48) against '_'
	 * (95). The same rule places actions after action_text, since '_' is lower than 's' (115).
	 */
	public static int action0 = R.id.action0;
	public static int action_bar = R.id.action_bar;
	public static int action_bar_activity_content = R.id.action_bar_activity_content;
	public static int action_bar_container = R.id.action_bar_container;
	public static int action_bar_root = R.id.action_bar_root;
	public static int action_bar_spinner = R.id.action_bar_spinner;
	public static int action_bar_subtitle = R.id.action_bar_subtitle;
	public static int action_bar_title = R.id.action_bar_title;
	public static int action_container = R.id.action_container;
	public static int action_context_bar = R.id.action_context_bar;
	public static int action_divider = R.id.action_divider;
	public static int action_image = R.id.action_image;
	public static int action_menu_divider = R.id.action_menu_divider;
	public static int action_menu_presenter = R.id.action_menu_presenter;
	public static int action_mode_bar = R.id.action_mode_bar;
	public static int action_mode_bar_stub = R.id.action_mode_bar_stub;
	public static int action_mode_close_button = R.id.action_mode_close_button;
	public static int action_text = R.id.action_text;
	public static int actions = R.id.actions;
	public static int activity_chooser_view_content = R.id.activity_chooser_view_content;
	public static int activity_root = R.id.activity_root;
	public static int add = R.id.add;
	public static int agree_tv = R.id.agree_tv;
	public static int alertTitle = R.id.alertTitle;
	public static int all = R.id.all;
	public static int all_guard_layout = R.id.all_guard_layout;
	public static int always = R.id.always;
	public static int anim_icon = R.id.anim_icon;
	public static int async = R.id.async;
	public static int auto = R.id.auto;
	public static int back = R.id.back;
	public static int barrier = R.id.barrier;
	public static int beginning = R.id.beginning;
	public static int blocking = R.id.blocking;
	public static int both = R.id.both;
	public static int bottom = R.id.bottom;
	public static int bottom_layout = R.id.bottom_layout;
	/**
	 * btnClose comes before bu_name_tv because 't' is below 'u' at the second character.
	 * bu_name_tv comes before button because '_' (95) is below 't' (116). Further down,
	 * buttonPanel precedes button_ll because 'P' (80) is below '_'.
	 */
	public static int btnClose = R.id.btnClose;
	public static int bu_name_tv = R.id.bu_name_tv;
	public static int button = R.id.button;
	public static int buttonPanel = R.id.buttonPanel;
	public static int button_ll = R.id.button_ll;
	public static int button_lr = R.id.button_lr;
	public static int button_rl = R.id.button_rl;
	public static int button_rr = R.id.button_rr;
	public static int cancel_action = R.id.cancel_action;
	public static int center = R.id.center;
	public static int center_horizontal = R.id.center_horizontal;
	public static int center_vertical = R.id.center_vertical;
	public static int chains = R.id.chains;
	/**
	 * check_box_0 through check_box_2 come before checkbox because at the sixth character '_' (95)
	 * is below 'b' (98).
	 */
	public static int check_box_0 = R.id.check_box_0;
	public static int check_box_1 = R.id.check_box_1;
	public static int check_box_2 = R.id.check_box_2;
	public static int checkbox = R.id.checkbox;
	public static int chronometer = R.id.chronometer;
	public static int clip_horizontal = R.id.clip_horizontal;
	public static int clip_vertical = R.id.clip_vertical;
	public static int close_button = R.id.close_button;
	public static int collapseActionView = R.id.collapseActionView;
	public static int container = R.id.container;
	public static int content = R.id.content;
	public static int contentPanel = R.id.contentPanel;
	public static int coordinator = R.id.coordinator;
	public static int custom = R.id.custom;
	public static int customNavigationBar = R.id.customNavigationBar;
	public static int customPanel = R.id.customPanel;
	public static int decor_content_parent = R.id.decor_content_parent;
	public static int default_activity_button = R.id.default_activity_button;
	public static int design_bottom_sheet = R.id.design_bottom_sheet;
	/**
	 * design_menu_item_action_area also names a field in ResourceLayouts, but this one copies R.id
	 * while that one copies R.layout. The two ints come from different resource types and are not
	 * interchangeable: a call that inflates a layout needs the ResourceLayouts value, and a view
	 * lookup needs this one.
	 */
	public static int design_menu_item_action_area = R.id.design_menu_item_action_area;
	public static int design_menu_item_action_area_stub = R.id.design_menu_item_action_area_stub;
	public static int design_menu_item_text = R.id.design_menu_item_text;
	public static int design_navigation_view = R.id.design_navigation_view;
	public static int dimensions = R.id.dimensions;
	public static int direct = R.id.direct;
	public static int disableHome = R.id.disableHome;
	public static int disabled = R.id.disabled;
	public static int divider = R.id.divider;
	public static int done = R.id.done;
	public static int duration = R.id.duration;
	public static int edit = R.id.edit;
	public static int edit_query = R.id.edit_query;
	public static int edit_text = R.id.edit_text;
	/**
	 * empty_text has the same split: ResourceIds.empty_text reads R.id.empty_text and
	 * ResourceLayouts.empty_text reads R.layout.empty_text. Which class is named decides which of
	 * the two numbers a caller gets.
	 */
	public static int empty_text = R.id.empty_text;
	public static int end = R.id.end;
	public static int end_padder = R.id.end_padder;
	public static int enterAlways = R.id.enterAlways;
	public static int enterAlwaysCollapsed = R.id.enterAlwaysCollapsed;
	/**
	 * error is a third name shared with ResourceLayouts. Under on-demand static imports of both
	 * classes, a bare use of error is ambiguous, and Java reports that as a compile error at the
	 * use site.
	 */
	public static int error = R.id.error;
	public static int error_img = R.id.error_img;
	public static int error_message = R.id.error_message;
	public static int exitUntilCollapsed = R.id.exitUntilCollapsed;
	public static int expand_activities_button = R.id.expand_activities_button;
	public static int expanded_menu = R.id.expanded_menu;
	public static int fill = R.id.fill;
	public static int fill_horizontal = R.id.fill_horizontal;
	public static int fill_vertical = R.id.fill_vertical;
	public static int filled = R.id.filled;
	public static int fixed = R.id.fixed;
	public static int forever = R.id.forever;
	public static int fps_view = R.id.fps_view;
	public static int fragment_container = R.id.fragment_container;
	public static int fsp_ignore_id = R.id.fsp_ignore_id;
	public static int fullSize = R.id.fullSize;
	public static int ghost_view = R.id.ghost_view;
	public static int gone = R.id.gone;
	public static int gridview = R.id.gridview;
	public static int group_divider = R.id.group_divider;
	public static int groups = R.id.groups;
	public static int home = R.id.home;
	public static int homeAsUp = R.id.homeAsUp;
	public static int icon = R.id.icon;
	public static int icon_group = R.id.icon_group;
	public static int ifRoom = R.id.ifRoom;
	public static int image = R.id.image;
	public static int img_close = R.id.img_close;
	public static int indistinct_error_message = R.id.indistinct_error_message;
	public static int info = R.id.info;
	public static int info_list = R.id.info_list;
	public static int invisible = R.id.invisible;
	public static int italic = R.id.italic;
	public static int item_touch_helper_previous_elevation = R.id.item_touch_helper_previous_elevation;
	public static int iv_back = R.id.iv_back;
	public static int iv_pager = R.id.iv_pager;
	public static int iv_photo = R.id.iv_photo;
	public static int iv_titans_title_content = R.id.iv_titans_title_content;
	public static int labeled = R.id.labeled;
	public static int lay_title_bar = R.id.lay_title_bar;
	public static int left = R.id.left;
	public static int line1 = R.id.line1;
	public static int line3 = R.id.line3;
	public static int listMode = R.id.listMode;
	public static int list_item = R.id.list_item;
	public static int load_image_flag = R.id.load_image_flag;
	public static int logo_iv = R.id.logo_iv;
	public static int main = R.id.main;
	public static int main_message = R.id.main_message;
	public static int masked = R.id.masked;
	public static int media_actions = R.id.media_actions;
	public static int message = R.id.message;
	public static int middle = R.id.middle;
	public static int mini = R.id.mini;
	public static int more = R.id.more;
	/**
	 * If code reassigns a field such as this one, later readers get the new number, while anything
	 * that already stored the old number keeps it. R.id.mrn_dev_kit_tag_id is unaffected, so the
	 * field and the R.id entry can disagree from then on.
	 */
	public static int mrn_dev_kit_tag_id = R.id.mrn_dev_kit_tag_id;
	public static int mrn_dev_kit_tag_layout_change_listener = R.id.mrn_dev_kit_tag_layout_change_listener;
	public static int mrn_retry = R.id.mrn_retry;
	public static int mtpicasso_view_target = R.id.mtpicasso_view_target;
	public static int mtrl_child_content_container = R.id.mtrl_child_content_container;
	public static int mtrl_internal_children_alpha_tag = R.id.mtrl_internal_children_alpha_tag;
	public static int multiply = R.id.multiply;
	public static int native_component_turbo_event_id = R.id.native_component_turbo_event_id;
	public static int native_component_turbo_node_tag = R.id.native_component_turbo_node_tag;
	public static int navigation_header_container = R.id.navigation_header_container;
	public static int nestedscrollview = R.id.nestedscrollview;
	public static int never = R.id.never;
	public static int none = R.id.none;
	public static int normal = R.id.normal;
	public static int notification_background = R.id.notification_background;
	public static int notification_main_column = R.id.notification_main_column;
	public static int notification_main_column_container = R.id.notification_main_column_container;
	public static int outline = R.id.outline;
	public static int packed = R.id.packed;
	public static int parallax = R.id.parallax;
	public static int parent = R.id.parent;
	public static int parentPanel = R.id.parentPanel;
	public static int parent_layout = R.id.parent_layout;
	public static int parent_matrix = R.id.parent_matrix;
	public static int passport_progress_text = R.id.passport_progress_text;
	public static int password = R.id.password;
	public static int pb_progress = R.id.pb_progress;
	public static int percent = R.id.percent;
	public static int permission_desc_tv = R.id.permission_desc_tv;
	public static int permissionner_item_body = R.id.permissionner_item_body;
	public static int permissionner_item_icon = R.id.permissionner_item_icon;
	public static int permissionner_item_title = R.id.permissionner_item_title;
	public static int pin = R.id.pin;
	public static int progress_circular = R.id.progress_circular;
	public static int progress_horizontal = R.id.progress_horizontal;
	public static int pullDownFromTop = R.id.pullDownFromTop;
	public static int pullUpFromBottom = R.id.pullUpFromBottom;
	public static int pull_to_refresh_frame_image = R.id.pull_to_refresh_frame_image;
	public static int pull_to_refresh_image = R.id.pull_to_refresh_image;
	public static int pull_to_refresh_sub_text = R.id.pull_to_refresh_sub_text;
	public static int pull_to_refresh_text = R.id.pull_to_refresh_text;
	public static int radio = R.id.radio;
	public static int react_lx_id = R.id.react_lx_id;
	public static int react_test_id = R.id.react_test_id;
	public static int refreshing_image = R.id.refreshing_image;
	public static int refuse_tv = R.id.refuse_tv;
	public static int right = R.id.right;
	public static int right_icon = R.id.right_icon;
	public static int right_side = R.id.right_side;
	public static int rv_photos = R.id.rv_photos;
	public static int save_non_transition_alpha = R.id.save_non_transition_alpha;
	public static int screen = R.id.screen;
	public static int scroll = R.id.scroll;
	public static int scrollIndicatorDown = R.id.scrollIndicatorDown;
	public static int scrollIndicatorUp = R.id.scrollIndicatorUp;
	/**
	 * scrollView and scrollview, listed just after scrollable, are distinct fields because Java
	 * names are case-sensitive, and each copies its own R.id entry. The run scrollIndicatorUp,
	 * scrollView, scrollable, scrollview follows from 'I' (73) < 'V' (86) < 'a' (97) < 'v' (118).
	 */
	public static int scrollView = R.id.scrollView;
	public static int scrollable = R.id.scrollable;
	public static int scrollview = R.id.scrollview;
	public static int search_badge = R.id.search_badge;
	public static int search_bar = R.id.search_bar;
	public static int search_button = R.id.search_button;
	public static int search_close_btn = R.id.search_close_btn;
	public static int search_edit = R.id.search_edit;
	public static int search_edit_frame = R.id.search_edit_frame;
	public static int search_go_btn = R.id.search_go_btn;
	public static int search_icon = R.id.search_icon;
	public static int search_input = R.id.search_input;
	public static int search_mag_icon = R.id.search_mag_icon;
	public static int search_plate = R.id.search_plate;
	public static int search_src_text = R.id.search_src_text;
	public static int search_title = R.id.search_title;
	public static int search_voice_btn = R.id.search_voice_btn;
	public static int select_dialog_listview = R.id.select_dialog_listview;
	public static int select_iv = R.id.select_iv;
	public static int select_layout = R.id.select_layout;
	/**
	 * selected follows select_layout because at the seventh character '_' (95) is below 'e' (101).
	 */
	public static int selected = R.id.selected;
	public static int shortcut = R.id.shortcut;
	public static int showCustom = R.id.showCustom;
	public static int showHome = R.id.showHome;
	public static int showTitle = R.id.showTitle;
	public static int snackbar_action = R.id.snackbar_action;
	public static int snackbar_text = R.id.snackbar_text;
	public static int snap = R.id.snap;
	public static int spacer = R.id.spacer;
	public static int split_action_bar = R.id.split_action_bar;
	public static int spread = R.id.spread;
	public static int spread_inside = R.id.spread_inside;
	public static int src_atop = R.id.src_atop;
	public static int src_in = R.id.src_in;
	public static int src_over = R.id.src_over;
	public static int standard = R.id.standard;
	public static int start = R.id.start;
	public static int status_bar_latest_event_content = R.id.status_bar_latest_event_content;
	public static int stretch = R.id.stretch;
	public static int stub_toolbar = R.id.stub_toolbar;
	public static int sub_message = R.id.sub_message;
	public static int submenuarrow = R.id.submenuarrow;
	public static int submit_area = R.id.submit_area;
	public static int tabMode = R.id.tabMode;
	public static int tag_transition_group = R.id.tag_transition_group;
	public static int tag_unhandled_key_event_manager = R.id.tag_unhandled_key_event_manager;
	public static int tag_unhandled_key_listeners = R.id.tag_unhandled_key_listeners;
	/**
	 * text, text2, textSpacerNoButtons, text_container and textinput_counter show every character
	 * class in one run. The bare prefix sorts first, then '2' (50), 'S' (83), '_' (95) and 'i'
	 * (105).
	 */
	public static int text = R.id.text;
	public static int text2 = R.id.text2;
	public static int textSpacerNoButtons = R.id.textSpacerNoButtons;
	public static int textSpacerNoTitle = R.id.textSpacerNoTitle;
	public static int text_container = R.id.text_container;
	public static int textinput_counter = R.id.textinput_counter;
	public static int textinput_error = R.id.textinput_error;
	public static int textinput_helper_text = R.id.textinput_helper_text;
	public static int time = R.id.time;
	public static int tips = R.id.tips;
	public static int titans_badge_content = R.id.titans_badge_content;
	public static int titans_debug_bar = R.id.titans_debug_bar;
	public static int titans_dynamic_style_tag = R.id.titans_dynamic_style_tag;
	public static int titans_error_layout = R.id.titans_error_layout;
	public static int titans_loading_view_container = R.id.titans_loading_view_container;
	public static int titans_loading_view_container_fullscreen = R.id.titans_loading_view_container_fullscreen;
	public static int titans_main_layout = R.id.titans_main_layout;
	public static int titans_preview_loading = R.id.titans_preview_loading;
	public static int titans_preview_pic_download = R.id.titans_preview_pic_download;
	public static int titans_preview_video_close = R.id.titans_preview_video_close;
	public static int titans_preview_video_float_p_p = R.id.titans_preview_video_float_p_p;
	public static int titans_preview_video_float_sound = R.id.titans_preview_video_float_sound;
	public static int titans_shadow_view = R.id.titans_shadow_view;
	public static int titans_titlebar_container = R.id.titans_titlebar_container;
	public static int titans_video_layout = R.id.titans_video_layout;
	public static int titans_webview_container = R.id.titans_webview_container;
	/**
	 * title, titleDividerNoCustom and the title_ entries follow the same rule, 'D' (68) before '_'
	 * (95). title itself comes after titans_webview_container because 'a' (97) is below 'l' (108)
	 * at the fourth character.
	 */
	public static int title = R.id.title;
	public static int titleDividerNoCustom = R.id.titleDividerNoCustom;
	public static int title_bar_left_view_container = R.id.title_bar_left_view_container;
	public static int title_bar_right_view_container = R.id.title_bar_right_view_container;
	public static int title_layout = R.id.title_layout;
	public static int title_template = R.id.title_template;
	public static int toolbar = R.id.toolbar;
	public static int top = R.id.top;
	public static int topPanel = R.id.topPanel;
	public static int touch_outside = R.id.touch_outside;
	public static int transition_current_scene = R.id.transition_current_scene;
	public static int transition_layout_save = R.id.transition_layout_save;
	public static int transition_position = R.id.transition_position;
	public static int transition_scene_layoutid_cache = R.id.transition_scene_layoutid_cache;
	public static int transition_transform = R.id.transition_transform;
	public static int tv_tip = R.id.tv_tip;
	public static int tv_titans_title_content = R.id.tv_titans_title_content;
	public static int txt_global_switch = R.id.txt_global_switch;
	public static int txt_group = R.id.txt_group;
	public static int txt_group_title = R.id.txt_group_title;
	public static int txt_hash = R.id.txt_hash;
	public static int txt_hash_title = R.id.txt_hash_title;
	public static int txt_scope = R.id.txt_scope;
	public static int txt_scope_title = R.id.txt_scope_title;
	public static int txt_time = R.id.txt_time;
	public static int txt_time_title = R.id.txt_time_title;
	public static int txt_url = R.id.txt_url;
	public static int txt_url_title = R.id.txt_url_title;
	public static int uniform = R.id.uniform;
	public static int unlabeled = R.id.unlabeled;
	public static int up = R.id.up;
	public static int url = R.id.url;
	/**
	 * useLogo, use_desc_tv and username come in that order because the fourth character compares
	 * 'L' (76), '_' (95) and 'r' (114).
	 */
	public static int useLogo = R.id.useLogo;
	public static int use_desc_tv = R.id.use_desc_tv;
	public static int username = R.id.username;
	public static int v_selected = R.id.v_selected;
	public static int view_offset_helper = R.id.view_offset_helper;
	public static int view_tag_instance_handle = R.id.view_tag_instance_handle;
	public static int view_tag_native_id = R.id.view_tag_native_id;
	public static int visible = R.id.visible;
	public static int vp_hint = R.id.vp_hint;
	public static int vp_indicate = R.id.vp_indicate;
	public static int vp_photos = R.id.vp_photos;
	public static int web_title_bar = R.id.web_title_bar;
	/**
	 * web_view and webview are separate fields with separate R.id sources. web_title_bar and
	 * web_view sort before webview because '_' (95) is below 'v' (118) at the fourth character.
	 */
	public static int web_view = R.id.web_view;
	public static int webview = R.id.webview;
	public static int withText = R.id.withText;
	public static int wrap = R.id.wrap;
	public static int wrap_content = R.id.wrap_content;
	public static int yoda_activity_rootView = R.id.yoda_activity_rootView;
	public static int yoda_error_choose_other_type = R.id.yoda_error_choose_other_type;
	public static int yoda_error_img = R.id.yoda_error_img;
	public static int yoda_error_textView0 = R.id.yoda_error_textView0;
	public static int yoda_error_textView1 = R.id.yoda_error_textView1;
	public static int yoda_mark_view = R.id.yoda_mark_view;
	public static int yoda_statusBar_toolbar = R.id.yoda_statusBar_toolbar;
	public static int yoda_toolbar_title = R.id.yoda_toolbar_title;
	public static int yoda_voice_choose_other_type = R.id.yoda_voice_choose_other_type;
	/**
	 * The sorted list ends here, so a name that sorts after yoda_webview_container would go below
	 * it. The uppercase block at the top stays outside this order.
	 */
	public static int yoda_webview_container = R.id.yoda_webview_container;

}
