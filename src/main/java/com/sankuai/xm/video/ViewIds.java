/*
 * Gathers 344 public static int fields, each set by the static initializer to the int held in the
 * R.id field of the same name, so callers can read those values as ViewIds members. No method
 * touches them. The only flow is one pass of assignments when the class is first initialized,
 * after which callers read the fields. The fields are not final, so they are shared mutable state
 * for the whole class loader: a value assigned by one caller replaces the value every later reader
 * sees, while R.id itself keeps its own.
 */
package com.sankuai.xm.video;

/**
 * Initialization follows the Java class rules. The first read or write of any field here runs all
 * 344 assignments once, under the lock the JVM holds for class initialization. Another thread that
 * reads a field meanwhile waits until the whole pass has finished, so it never sees a half-filled
 * table.
 */
public final class ViewIds {
    /**
     * Upper-case names sort before lower-case ones by character code, which is why ALT through SYM
     * open the list. The lower-case run that follows keeps the same ordering, as in scroll,
     * scrollIndicatorDown, scrollView, scrollable, scrollview.
     */
    public static int ALT = R.id.ALT;
    public static int CTRL = R.id.CTRL;
    /**
     * FILL here and fill further down are two distinct fields, since Java names are
     * case-sensitive, and they copy two distinct sources, R.id.FILL and R.id.fill. A caller that
     * types the wrong case still compiles and silently gets the other field's value.
     */
    public static int FILL = R.id.FILL;
    public static int FUNCTION = R.id.FUNCTION;
    /**
     * META and meta form a second such pair. When changing one of them, change the R.id field of
     * the same case, not its look-alike.
     */
    public static int META = R.id.META;
    public static int SHIFT = R.id.SHIFT;
    public static int STROKE = R.id.STROKE;
    public static int SYM = R.id.SYM;
    /**
     * Each initializer works one of two ways, set by how R.id declares the field. A compile-time
     * constant has its literal copied into this class when it is compiled, so a later change in
     * R.id takes effect here only after ViewIds is recompiled. A plain static is read when ViewIds
     * is initialized, which first triggers initialization of R.id.
     */
    public static int aDec = R.id.aDec;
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
    /**
     * A value read from these fields is never a constant expression, so ViewIds.add cannot be a
     * case label in a switch or an annotation element. Branch on it with if and ==, comparing it
     * against the int the caller holds.
     */
    public static int add = R.id.add;
    public static int address = R.id.address;
    public static int adjust = R.id.adjust;
    public static int agree_tv = R.id.agree_tv;
    public static int alertTitle = R.id.alertTitle;
    public static int all = R.id.all;
    public static int all_guard_layout = R.id.all_guard_layout;
    public static int alpha_overlay = R.id.alpha_overlay;
    public static int alpha_title = R.id.alpha_title;
    public static int always = R.id.always;
    public static int appVersion = R.id.appVersion;
    public static int area = R.id.area;
    public static int async = R.id.async;
    public static int at_most = R.id.at_most;
    public static int auto = R.id.auto;
    public static int auto_fix = R.id.auto_fix;
    public static int basic = R.id.basic;
    public static int basic_clear = R.id.basic_clear;
    public static int basic_title = R.id.basic_title;
    public static int beginning = R.id.beginning;
    public static int black = R.id.black;
    public static int blocking = R.id.blocking;
    public static int both = R.id.both;
    public static int bottom = R.id.bottom;
    public static int bottom_container = R.id.bottom_container;
    public static int bottom_layout = R.id.bottom_layout;
    public static int bottom_sheets_image = R.id.bottom_sheets_image;
    public static int bottom_sheets_layout = R.id.bottom_sheets_layout;
    public static int bottom_sheets_list_layout = R.id.bottom_sheets_list_layout;
    public static int bottom_sheets_list_recycle = R.id.bottom_sheets_list_recycle;
    public static int bottom_sheets_name = R.id.bottom_sheets_name;
    public static int bottom_sheets_recycle = R.id.bottom_sheets_recycle;
    public static int bottom_sheets_title = R.id.bottom_sheets_title;
    public static int btn_video_record = R.id.btn_video_record;
    public static int bu_name_tv = R.id.bu_name_tv;
    public static int button = R.id.button;
    public static int buttonPanel = R.id.buttonPanel;
    public static int button_container = R.id.button_container;
    public static int cacheInfo = R.id.cacheInfo;
    public static int cancel_action = R.id.cancel_action;
    public static int center = R.id.center;
    public static int center_horizontal = R.id.center_horizontal;
    public static int center_vertical = R.id.center_vertical;
    public static int checkbox = R.id.checkbox;
    public static int choice = R.id.choice;
    public static int chronometer = R.id.chronometer;
    public static int clear_title = R.id.clear_title;
    public static int clip_horizontal = R.id.clip_horizontal;
    public static int clip_vertical = R.id.clip_vertical;
    public static int collapseActionView = R.id.collapseActionView;
    public static int comment = R.id.comment;
    public static int commit = R.id.commit;
    /**
     * Names with a numeric suffix, such as commonui_list_item_hint2, text2, line1 and line3, are
     * ordinary names. Each reads only its own R.id field, so hint and hint2 share nothing but the
     * prefix.
     */
    public static int commonui_list_item_hint = R.id.commonui_list_item_hint;
    public static int commonui_list_item_hint2 = R.id.commonui_list_item_hint2;
    public static int commonui_list_item_image = R.id.commonui_list_item_image;
    public static int commonui_list_item_rightarrow = R.id.commonui_list_item_rightarrow;
    public static int commonui_list_item_tag = R.id.commonui_list_item_tag;
    public static int commonui_list_item_title = R.id.commonui_list_item_title;
    public static int container = R.id.container;
    public static int content = R.id.content;
    public static int contentPanel = R.id.contentPanel;
    public static int coordinator = R.id.coordinator;
    public static int cpuMem = R.id.cpuMem;
    public static int custom = R.id.custom;
    public static int customPanel = R.id.customPanel;
    public static int decor_content_parent = R.id.decor_content_parent;
    public static int default_activity_button = R.id.default_activity_button;
    public static int design_bottom_sheet = R.id.design_bottom_sheet;
    /**
     * design_menu_item_action_area is also the name of a field in LayoutIds, but that one reads
     * R.layout and this one reads R.id, two separate fields. Nothing here ties the two values
     * together, so choose the class by which nested class of R the value must come from.
     */
    public static int design_menu_item_action_area = R.id.design_menu_item_action_area;
    public static int design_menu_item_action_area_stub = R.id.design_menu_item_action_area_stub;
    public static int design_menu_item_text = R.id.design_menu_item_text;
    public static int design_navigation_view = R.id.design_navigation_view;
    public static int device = R.id.device;
    public static int disableHome = R.id.disableHome;
    public static int disabled = R.id.disabled;
    public static int dismiss = R.id.dismiss;
    public static int down = R.id.down;
    public static int downloadSpeed = R.id.downloadSpeed;
    public static int downloadType = R.id.downloadType;
    public static int edit_query = R.id.edit_query;
    public static int empty_text = R.id.empty_text;
    public static int end = R.id.end;
    public static int end_padder = R.id.end_padder;
    public static int enterAlways = R.id.enterAlways;
    public static int enterAlwaysCollapsed = R.id.enterAlwaysCollapsed;
    public static int errorCode = R.id.errorCode;
    /**
     * The field name must spell the R.id field exactly as it stands, as with exactily here.
     * Renaming only this side still compiles but breaks every caller that uses the old name, while
     * renaming only the R.id side makes this line fail to compile.
     */
    public static int exactily = R.id.exactily;
    public static int exitUntilCollapsed = R.id.exitUntilCollapsed;
    public static int expand_activities_button = R.id.expand_activities_button;
    public static int expanded_menu = R.id.expanded_menu;
    public static int fill = R.id.fill;
    public static int fill_horizontal = R.id.fill_horizontal;
    public static int fill_vertical = R.id.fill_vertical;
    public static int firstFrameCost = R.id.firstFrameCost;
    public static int first_column = R.id.first_column;
    public static int fixed = R.id.fixed;
    public static int forever = R.id.forever;
    public static int frozenInfo = R.id.frozenInfo;
    public static int gary = R.id.gary;
    public static int ghost_view = R.id.ghost_view;
    public static int gridview = R.id.gridview;
    public static int home = R.id.home;
    public static int homeAsUp = R.id.homeAsUp;
    public static int icon = R.id.icon;
    public static int icon_group = R.id.icon_group;
    public static int ifRoom = R.id.ifRoom;
    public static int image = R.id.image;
    public static int image_title = R.id.image_title;
    public static int info = R.id.info;
    public static int inside_right_warning = R.id.inside_right_warning;
    public static int italic = R.id.italic;
    /**
     * Nothing in this class checks that the 344 values differ from one another. Whether two fields
     * here hold equal ints depends only on what R.id holds for their two names.
     */
    public static int item_touch_helper_previous_elevation = R.id.item_touch_helper_previous_elevation;
    public static int iv_address_icon = R.id.iv_address_icon;
    public static int iv_back = R.id.iv_back;
    public static int iv_location = R.id.iv_location;
    public static int iv_search_icon = R.id.iv_search_icon;
    public static int largetext = R.id.largetext;
    public static int left = R.id.left;
    public static int line1 = R.id.line1;
    public static int line3 = R.id.line3;
    public static int listMode = R.id.listMode;
    public static int list_item = R.id.list_item;
    public static int ll_tab1 = R.id.ll_tab1;
    public static int ll_tab2 = R.id.ll_tab2;
    public static int load_image_flag = R.id.load_image_flag;
    public static int loading_item_count = R.id.loading_item_count;
    public static int loading_item_progress = R.id.loading_item_progress;
    public static int logo_iv = R.id.logo_iv;
    public static int main_message = R.id.main_message;
    public static int masked = R.id.masked;
    public static int media_actions = R.id.media_actions;
    public static int message = R.id.message;
    public static int meta = R.id.meta;
    public static int middle = R.id.middle;
    public static int mini = R.id.mini;
    public static int model = R.id.model;
    public static int more = R.id.more;
    public static int mteditext_relative_container = R.id.mteditext_relative_container;
    public static int mtedittext_inside_left_textview = R.id.mtedittext_inside_left_textview;
    public static int mtedittext_inside_right_button = R.id.mtedittext_inside_right_button;
    public static int mtedittext_inside_right_textview = R.id.mtedittext_inside_right_textview;
    public static int mtedittext_main_content = R.id.mtedittext_main_content;
    public static int mtedittext_outside_right_textview = R.id.mtedittext_outside_right_textview;
    public static int mtedittext_right_container = R.id.mtedittext_right_container;
    public static int mtedittext_right_view = R.id.mtedittext_right_view;
    public static int mtedittext_title = R.id.mtedittext_title;
    public static int mtpicasso_view_target = R.id.mtpicasso_view_target;
    public static int multiline = R.id.multiline;
    public static int multiline_all_hint = R.id.multiline_all_hint;
    public static int multiline_comment = R.id.multiline_comment;
    public static int multiline_hint = R.id.multiline_hint;
    public static int multiline_hint_border = R.id.multiline_hint_border;
    public static int multiply = R.id.multiply;
    public static int navigation_header_container = R.id.navigation_header_container;
    public static int negative_button = R.id.negative_button;
    public static int never = R.id.never;
    public static int none = R.id.none;
    public static int normal = R.id.normal;
    /**
     * The initializer performs only int copies: it allocates no object and looks nothing up by
     * string. If initializing R.id throws, the first use of ViewIds fails with
     * ExceptionInInitializerError, and every later use throws NoClassDefFoundError.
     */
    public static int notification_background = R.id.notification_background;
    public static int notification_main_column = R.id.notification_main_column;
    public static int notification_main_column_container = R.id.notification_main_column_container;
    public static int oauth_page_progressbar = R.id.oauth_page_progressbar;
    public static int oneline = R.id.oneline;
    public static int outside_right_warning = R.id.outside_right_warning;
    public static int parallax = R.id.parallax;
    public static int parent = R.id.parent;
    public static int parentPanel = R.id.parentPanel;
    public static int parent_layout = R.id.parent_layout;
    public static int parent_matrix = R.id.parent_matrix;
    public static int passport_progress_text = R.id.passport_progress_text;
    public static int pay = R.id.pay;
    public static int permission_desc_tv = R.id.permission_desc_tv;
    public static int permissionner_item_body = R.id.permissionner_item_body;
    public static int permissionner_item_icon = R.id.permissionner_item_icon;
    public static int permissionner_item_title = R.id.permissionner_item_title;
    public static int pin = R.id.pin;
    /**
     * Writing ViewIds.playerId = 7 replaces the value for every later reader of ViewIds.playerId
     * but leaves R.id.playerId at its own value, since the initializer copied the int. Code that
     * reads R.id directly never sees the write.
     */
    public static int playerId = R.id.playerId;
    public static int playerState = R.id.playerState;
    public static int playerType = R.id.playerType;
    public static int popable = R.id.popable;
    public static int popup_menu_bottom_arrow = R.id.popup_menu_bottom_arrow;
    public static int popup_menu_detail_list = R.id.popup_menu_detail_list;
    public static int popup_menu_list_divider = R.id.popup_menu_list_divider;
    public static int popup_menu_list_img = R.id.popup_menu_list_img;
    public static int popup_menu_list_item_layout = R.id.popup_menu_list_item_layout;
    public static int popup_menu_list_name = R.id.popup_menu_list_name;
    public static int popup_menu_special_item = R.id.popup_menu_special_item;
    public static int popup_menu_special_layout = R.id.popup_menu_special_layout;
    public static int popup_menu_top_arrow = R.id.popup_menu_top_arrow;
    public static int popup_menu_top_close = R.id.popup_menu_top_close;
    public static int popup_menu_top_layout = R.id.popup_menu_top_layout;
    public static int popup_menu_top_title = R.id.popup_menu_top_title;
    public static int popup_menu_total_layout = R.id.popup_menu_total_layout;
    public static int positive_button = R.id.positive_button;
    public static int progress_bar_record_video = R.id.progress_bar_record_video;
    public static int progress_circular = R.id.progress_circular;
    public static int progress_horizontal = R.id.progress_horizontal;
    public static int promotion_detail_text = R.id.promotion_detail_text;
    public static int promotion_festival = R.id.promotion_festival;
    public static int pullDownFromTop = R.id.pullDownFromTop;
    public static int pullUpFromBottom = R.id.pullUpFromBottom;
    public static int pull_to_refresh_frame_image = R.id.pull_to_refresh_frame_image;
    public static int pull_to_refresh_image = R.id.pull_to_refresh_image;
    public static int pull_to_refresh_sub_text = R.id.pull_to_refresh_sub_text;
    public static int pull_to_refresh_text = R.id.pull_to_refresh_text;
    public static int question = R.id.question;
    public static int radio = R.id.radio;
    public static int recycle_view = R.id.recycle_view;
    public static int red = R.id.red;
    public static int refreshing_image = R.id.refreshing_image;
    public static int refuse_tv = R.id.refuse_tv;
    public static int reset = R.id.reset;
    public static int reveal = R.id.reveal;
    public static int right = R.id.right;
    public static int right_icon = R.id.right_icon;
    public static int right_side = R.id.right_side;
    public static int rl_video_record = R.id.rl_video_record;
    public static int sales_promotion_container = R.id.sales_promotion_container;
    public static int save_non_transition_alpha = R.id.save_non_transition_alpha;
    public static int screen = R.id.screen;
    public static int scroll = R.id.scroll;
    public static int scrollIndicatorDown = R.id.scrollIndicatorDown;
    public static int scrollIndicatorUp = R.id.scrollIndicatorUp;
    /**
     * scrollView here and scrollview two lines down are distinct fields that copy R.id.scrollView
     * and R.id.scrollview. A reflective lookup such as ViewIds.class.getField(name) also matches
     * names case-sensitively, so the all-lower-case name finds scrollview and never scrollView.
     */
    public static int scrollView = R.id.scrollView;
    public static int scrollable = R.id.scrollable;
    public static int scrollview = R.id.scrollview;
    public static int sdkVersion = R.id.sdkVersion;
    public static int search_badge = R.id.search_badge;
    public static int search_bar = R.id.search_bar;
    public static int search_button = R.id.search_button;
    public static int search_close_btn = R.id.search_close_btn;
    public static int search_edit_frame = R.id.search_edit_frame;
    public static int search_go_btn = R.id.search_go_btn;
    public static int search_mag_icon = R.id.search_mag_icon;
    public static int search_plate = R.id.search_plate;
    public static int search_src_text = R.id.search_src_text;
    public static int search_voice_btn = R.id.search_voice_btn;
    public static int second_column = R.id.second_column;
    public static int seekCost = R.id.seekCost;
    public static int select_dialog_listview = R.id.select_dialog_listview;
    public static int select_iv = R.id.select_iv;
    public static int select_layout = R.id.select_layout;
    public static int shortcut = R.id.shortcut;
    public static int showCustom = R.id.showCustom;
    public static int showHome = R.id.showHome;
    public static int showTitle = R.id.showTitle;
    public static int show_tips = R.id.show_tips;
    public static int showmore = R.id.showmore;
    public static int side = R.id.side;
    public static int small = R.id.small;
    public static int snackbar_action = R.id.snackbar_action;
    public static int snackbar_text = R.id.snackbar_text;
    public static int snap = R.id.snap;
    public static int spacer = R.id.spacer;
    public static int split_action_bar = R.id.split_action_bar;
    public static int src_atop = R.id.src_atop;
    public static int src_in = R.id.src_in;
    public static int src_over = R.id.src_over;
    public static int start = R.id.start;
    public static int status_bar_latest_event_content = R.id.status_bar_latest_event_content;
    public static int streamType = R.id.streamType;
    public static int sub_message = R.id.sub_message;
    public static int submenuarrow = R.id.submenuarrow;
    public static int submit_area = R.id.submit_area;
    public static int tabMode = R.id.tabMode;
    public static int tag_transition_group = R.id.tag_transition_group;
    public static int tag_unhandled_key_event_manager = R.id.tag_unhandled_key_event_manager;
    public static int tag_unhandled_key_listeners = R.id.tag_unhandled_key_listeners;
    public static int text = R.id.text;
    public static int text2 = R.id.text2;
    public static int textSpacerNoButtons = R.id.textSpacerNoButtons;
    public static int textSpacerNoTitle = R.id.textSpacerNoTitle;
    public static int textinput_counter = R.id.textinput_counter;
    public static int textinput_error = R.id.textinput_error;
    public static int third_column = R.id.third_column;
    public static int threeline = R.id.threeline;
    public static int time = R.id.time;
    public static int title = R.id.title;
    public static int titleDividerNoCustom = R.id.titleDividerNoCustom;
    public static int title_template = R.id.title_template;
    public static int top = R.id.top;
    public static int topPanel = R.id.topPanel;
    public static int touch_outside = R.id.touch_outside;
    public static int transition_current_scene = R.id.transition_current_scene;
    public static int transition_layout_save = R.id.transition_layout_save;
    public static int transition_position = R.id.transition_position;
    public static int transition_scene_layoutid_cache = R.id.transition_scene_layoutid_cache;
    public static int transition_transform = R.id.transition_transform;
    public static int tv_address_text = R.id.tv_address_text;
    public static int tv_location = R.id.tv_location;
    public static int tv_search_text = R.id.tv_search_text;
    public static int tv_tab1_text = R.id.tv_tab1_text;
    public static int tv_tab2_text = R.id.tv_tab2_text;
    public static int tv_tip = R.id.tv_tip;
    public static int twoline = R.id.twoline;
    public static int uniform = R.id.uniform;
    public static int unspecific = R.id.unspecific;
    public static int up = R.id.up;
    public static int url = R.id.url;
    public static int useLogo = R.id.useLogo;
    public static int use_desc_tv = R.id.use_desc_tv;
    /**
     * aDec near the top and vDec here are read by name like every other line. Where a line sits
     * has no bearing on its value, because no initializer reads another field of this class.
     */
    public static int vDec = R.id.vDec;
    public static int v_tab1_underline = R.id.v_tab1_underline;
    public static int v_tab2_underline = R.id.v_tab2_underline;
    /**
     * Adding a field for a new R.id entry takes one more line of the same shape. Putting it in
     * character-code order keeps a repeated name next to its twin, and a repeated field name fails
     * to compile in any case.
     */
    public static int videolib_rl_play_video = R.id.videolib_rl_play_video;
    public static int videolib_surface_record = R.id.videolib_surface_record;
    public static int videolib_tv_play_touch = R.id.videolib_tv_play_touch;
    public static int videolib_tv_record_remind = R.id.videolib_tv_record_remind;
    public static int videolib_tv_video_record_return = R.id.videolib_tv_video_record_return;
    public static int videolib_videoview_play_video = R.id.videolib_videoview_play_video;
    public static int view_offset_helper = R.id.view_offset_helper;
    public static int visible = R.id.visible;
    public static int webview = R.id.webview;
    public static int withText = R.id.withText;
    /**
     * wrap_content is the last assignment in the initializer. A read of this field alone still
     * runs the whole pass of 344 assignments first, so its first read does the same work as a
     * first read of ALT.
     */
    public static int wrap_content = R.id.wrap_content;
}
