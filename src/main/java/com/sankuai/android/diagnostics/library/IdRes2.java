/*
 * Copies view-id resource values from the package's R.id class into same-named static int fields
 * of IdRes2, one field for each id. Each field is filled once, when IdRes2 is first initialized,
 * by reading its R.id counterpart, and nothing in the class writes to them after that. The fields
 * are public static but not final, so they are not compile-time constants. Readers fetch the
 * stored value at run time, and the fields cannot be used as switch case labels.
 */
package com.sankuai.android.diagnostics.library;

/**
 * Holds only static fields and needs no instance. The class is final, so it cannot be subclassed.
 * Because no constructor is declared, Java supplies a public no-argument one.
 */
public final class IdRes2 {
  /**
   * Fields are kept in ASCII order of their names, so the all-uppercase names ALT through SYM come
   * before every lowercase name. A new entry placed out of order still compiles but makes the list
   * harder to compare against R.id.
   */
  public static int ALT = R.id.ALT;
  public static int CTRL = R.id.CTRL;
  public static int FUNCTION = R.id.FUNCTION;
  /**
   * The first read of any field here initializes IdRes2. That runs all 190 initializers from top
   * to bottom before the value is returned.
   */
  public static int META = R.id.META;
  public static int SHIFT = R.id.SHIFT;
  public static int SYM = R.id.SYM;
  /**
   * Each initializer copies an int, so a field here holds its R.id counterpart as read at class
   * initialization. If that R.id field were reassigned later, the copy here would keep the old
   * value.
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
  /**
   * actions follows action_text, and action0 leads the block, because of character order: '0'
   * (0x30) is lower than '_' (0x5F), which is lower than 's' (0x73).
   */
  public static int actions = R.id.actions;
  public static int activity_chooser_view_content = R.id.activity_chooser_view_content;
  public static int add = R.id.add;
  /**
   * Names are compared character by character, not word by word. So alertTitle comes before all,
   * because at the third character 'e' is lower than 'l'.
   */
  public static int alertTitle = R.id.alertTitle;
  public static int all = R.id.all;
  public static int always = R.id.always;
  public static int argHint = R.id.argHint;
  public static int argLabel = R.id.argLabel;
  public static int async = R.id.async;
  public static int auto = R.id.auto;
  public static int beginning = R.id.beginning;
  public static int blocking = R.id.blocking;
  public static int bottom = R.id.bottom;
  public static int buttonPanel = R.id.buttonPanel;
  public static int cancel_action = R.id.cancel_action;
  public static int center = R.id.center;
  public static int center_horizontal = R.id.center_horizontal;
  public static int center_vertical = R.id.center_vertical;
  public static int checkbox = R.id.checkbox;
  public static int chronometer = R.id.chronometer;
  public static int clip_horizontal = R.id.clip_horizontal;
  public static int clip_vertical = R.id.clip_vertical;
  public static int collapseActionView = R.id.collapseActionView;
  public static int container = R.id.container;
  public static int content = R.id.content;
  public static int contentPanel = R.id.contentPanel;
  public static int coordinator = R.id.coordinator;
  public static int copyResult = R.id.copyResult;
  public static int custom = R.id.custom;
  public static int customPanel = R.id.customPanel;
  public static int decor_content_parent = R.id.decor_content_parent;
  public static int default_activity_button = R.id.default_activity_button;
  public static int design_bottom_sheet = R.id.design_bottom_sheet;
  public static int design_menu_item_action_area = R.id.design_menu_item_action_area;
  public static int design_menu_item_action_area_stub = R.id.design_menu_item_action_area_stub;
  public static int design_menu_item_text = R.id.design_menu_item_text;
  public static int design_navigation_view = R.id.design_navigation_view;
  /**
   * Entries are not grouped by prefix. diagnosticBar through diagnosticScoreDesc sit between
   * design_navigation_view and disableHome purely through sort order.
   */
  public static int diagnosticBar = R.id.diagnosticBar;
  public static int diagnosticDesc = R.id.diagnosticDesc;
  public static int diagnosticScoreDesc = R.id.diagnosticScoreDesc;
  public static int disableHome = R.id.disableHome;
  public static int edit_query = R.id.edit_query;
  public static int end = R.id.end;
  public static int end_padder = R.id.end_padder;
  public static int enterAlways = R.id.enterAlways;
  public static int enterAlwaysCollapsed = R.id.enterAlwaysCollapsed;
  public static int exitUntilCollapsed = R.id.exitUntilCollapsed;
  public static int expand_activities_button = R.id.expand_activities_button;
  public static int expanded_menu = R.id.expanded_menu;
  public static int fill = R.id.fill;
  public static int fill_horizontal = R.id.fill_horizontal;
  public static int fill_vertical = R.id.fill_vertical;
  public static int fixed = R.id.fixed;
  public static int forever = R.id.forever;
  public static int ghost_view = R.id.ghost_view;
  public static int home = R.id.home;
  public static int homeAsUp = R.id.homeAsUp;
  /**
   * These fields are public and non-final, so any code can assign one. Such a write changes the
   * value that every later reader in the process sees, and R.id itself stays unchanged.
   */
  public static int icon = R.id.icon;
  public static int icon_group = R.id.icon_group;
  public static int ifRoom = R.id.ifRoom;
  public static int image = R.id.image;
  public static int info = R.id.info;
  public static int italic = R.id.italic;
  public static int item_touch_helper_previous_elevation = R.id.item_touch_helper_previous_elevation;
  public static int left = R.id.left;
  public static int left_back_title_bar = R.id.left_back_title_bar;
  /**
   * Each field here must have a matching R.id field of the same name. A name with no R.id
   * counterpart fails to compile, so this list can only hold ids that R.id declares.
   */
  public static int line1 = R.id.line1;
  public static int line3 = R.id.line3;
  public static int listMode = R.id.listMode;
  public static int list_item = R.id.list_item;
  public static int masked = R.id.masked;
  public static int media_actions = R.id.media_actions;
  public static int message = R.id.message;
  public static int middle = R.id.middle;
  public static int mini = R.id.mini;
  public static int mtpicasso_view_target = R.id.mtpicasso_view_target;
  public static int multiply = R.id.multiply;
  public static int navigation_header_container = R.id.navigation_header_container;
  public static int never = R.id.never;
  public static int none = R.id.none;
  public static int normal = R.id.normal;
  public static int notification_background = R.id.notification_background;
  public static int notification_main_column = R.id.notification_main_column;
  public static int notification_main_column_container = R.id.notification_main_column_container;
  public static int parallax = R.id.parallax;
  public static int parentPanel = R.id.parentPanel;
  public static int parent_matrix = R.id.parent_matrix;
  public static int pin = R.id.pin;
  public static int progress_circular = R.id.progress_circular;
  public static int progress_horizontal = R.id.progress_horizontal;
  public static int radio = R.id.radio;
  public static int retry = R.id.retry;
  public static int right = R.id.right;
  public static int right_icon = R.id.right_icon;
  public static int right_side = R.id.right_side;
  public static int rvList = R.id.rvList;
  public static int save_non_transition_alpha = R.id.save_non_transition_alpha;
  public static int screen = R.id.screen;
  public static int scroll = R.id.scroll;
  public static int scrollIndicatorDown = R.id.scrollIndicatorDown;
  public static int scrollIndicatorUp = R.id.scrollIndicatorUp;
  public static int scrollView = R.id.scrollView;
  public static int scrollable = R.id.scrollable;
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
  public static int select_dialog_listview = R.id.select_dialog_listview;
  public static int shortcut = R.id.shortcut;
  public static int showCustom = R.id.showCustom;
  public static int showHome = R.id.showHome;
  public static int showOrHide = R.id.showOrHide;
  public static int showTitle = R.id.showTitle;
  public static int snackbar_action = R.id.snackbar_action;
  public static int snackbar_text = R.id.snackbar_text;
  public static int snap = R.id.snap;
  public static int spacer = R.id.spacer;
  public static int split_action_bar = R.id.split_action_bar;
  public static int src_atop = R.id.src_atop;
  public static int src_in = R.id.src_in;
  public static int src_over = R.id.src_over;
  public static int start = R.id.start;
  public static int startOrCancelBtn = R.id.startOrCancelBtn;
  public static int status_bar_latest_event_content = R.id.status_bar_latest_event_content;
  public static int stepsDesc = R.id.stepsDesc;
  public static int submenuarrow = R.id.submenuarrow;
  public static int submit_area = R.id.submit_area;
  public static int tabMode = R.id.tabMode;
  public static int tag_transition_group = R.id.tag_transition_group;
  public static int tag_unhandled_key_event_manager = R.id.tag_unhandled_key_event_manager;
  public static int tag_unhandled_key_listeners = R.id.tag_unhandled_key_listeners;
  public static int test_i18n_cancel_btn = R.id.test_i18n_cancel_btn;
  public static int test_i18n_start_btn = R.id.test_i18n_start_btn;
  /**
   * This run shows ASCII order in practice: text, text2, textSpacerNoButtons, textSpacerNoTitle,
   * then textinput_counter. That is because '2' (0x32) is lower than 'S' (0x53), which is lower
   * than 'i' (0x69).
   */
  public static int text = R.id.text;
  public static int text2 = R.id.text2;
  public static int textSpacerNoButtons = R.id.textSpacerNoButtons;
  public static int textSpacerNoTitle = R.id.textSpacerNoTitle;
  public static int textinput_counter = R.id.textinput_counter;
  public static int textinput_error = R.id.textinput_error;
  public static int time = R.id.time;
  public static int title = R.id.title;
  public static int titleDividerNoCustom = R.id.titleDividerNoCustom;
  public static int title_template = R.id.title_template;
  public static int top = R.id.top;
  public static int topPanel = R.id.topPanel;
  public static int touch_outside = R.id.touch_outside;
  /**
   * The transition_ names run in sort order as well: current_scene, layout_save, position,
   * scene_layoutid_cache, transform. Each differs from its neighbour at the first character after
   * the shared prefix.
   */
  public static int transition_current_scene = R.id.transition_current_scene;
  public static int transition_layout_save = R.id.transition_layout_save;
  public static int transition_position = R.id.transition_position;
  public static int transition_scene_layoutid_cache = R.id.transition_scene_layoutid_cache;
  public static int transition_transform = R.id.transition_transform;
  public static int tv_title_bar = R.id.tv_title_bar;
  public static int uniform = R.id.uniform;
  public static int up = R.id.up;
  public static int useLogo = R.id.useLogo;
  public static int userNumber = R.id.userNumber;
  public static int view_offset_helper = R.id.view_offset_helper;
  public static int visible = R.id.visible;
  public static int withText = R.id.withText;
  /**
   * wrap_content closes the list because 'w' is the highest first letter used. Any later addition
   * that sorts after it belongs below this line.
   */
  public static int wrap_content = R.id.wrap_content;
}
