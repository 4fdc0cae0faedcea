/*
 * Holds a fixed table of named int values as public static fields that the rest of the program
 * reads directly by name. Each field starts at zero and is set once by the static initializer,
 * which the JVM runs when the class is first initialized, such as on the first read of any of
 * these fields. Normal access from other classes therefore never sees the zero defaults. No method
 * computes or looks anything up: a read is a plain static field access, and the fields share no
 * link beyond their values.
 */
package com.sankuai.meituan.mapsdk;

/**
 * Declared final so it cannot be subclassed, but the fields themselves are not final, so any code
 * with access may reassign one, and every reader then sees the new value because there is one copy
 * per loaded class.
 */
public final class LayoutIds {
   /**
    * Fields are listed alphabetically, and in that order their assigned values rise strictly, from
    * 2131623936 here to 2131624310 for the last field. Some neighbours have gaps, such as
    * actionbar_button at 2131623964 and activity_oauth_webview at 2131623977. No two fields share
    * a value, so any value in the table maps back to exactly one name.
    */
   public static int abc_action_bar_title_item;
   public static int abc_action_bar_up_container;
   public static int abc_action_menu_item_layout;
   public static int abc_action_menu_layout;
   public static int abc_action_mode_bar;
   public static int abc_action_mode_close_item_material;
   public static int abc_activity_chooser_view;
   public static int abc_activity_chooser_view_list_item;
   public static int abc_alert_dialog_button_bar_material;
   public static int abc_alert_dialog_material;
   public static int abc_alert_dialog_title_material;
   public static int abc_cascading_menu_item_layout;
   public static int abc_dialog_title_material;
   public static int abc_expanded_menu_layout;
   public static int abc_list_menu_item_checkbox;
   public static int abc_list_menu_item_icon;
   public static int abc_list_menu_item_layout;
   public static int abc_list_menu_item_radio;
   public static int abc_popup_menu_header_item_layout;
   public static int abc_popup_menu_item_layout;
   public static int abc_screen_content_include;
   public static int abc_screen_simple;
   public static int abc_screen_simple_overlay_action_mode;
   public static int abc_screen_toolbar;
   public static int abc_search_dropdown_item_icons_2line;
   public static int abc_search_view;
   public static int abc_select_dialog_material;
   public static int abc_tooltip;
   /**
    * actionbar_button takes 2131623964, one above abc_tooltip's 2131623963, which ends the abc_
    * run.
    */
   public static int actionbar_button;
   public static int activity_oauth_webview;
   public static int activity_permission_guard;
   /**
    * The twenty-six commonui_ fields take the unbroken run 2131624035 through 2131624060, one step
    * per field in alphabetical order.
    */
   public static int commonui_action_bar_address_title;
   public static int commonui_action_bar_double_tab;
   public static int commonui_action_bar_location;
   public static int commonui_action_bar_search_box;
   public static int commonui_bottomsheets_grid_layout;
   public static int commonui_bottomsheets_griditem;
   public static int commonui_bottomsheets_list_layout;
   public static int commonui_bottomsheets_listitem;
   public static int commonui_count_loading_item;
   public static int commonui_dialog_list_textview;
   public static int commonui_dialog_list_view;
   public static int commonui_dialog_unified_layout;
   public static int commonui_editext;
   public static int commonui_empty_page;
   public static int commonui_layeredselector_container_footer;
   public static int commonui_list_item_address;
   public static int commonui_list_item_oneline;
   public static int commonui_list_item_question;
   public static int commonui_list_item_threeline;
   public static int commonui_list_item_twoline;
   public static int commonui_popup_menu_layout;
   public static int commonui_popup_menu_list_item;
   public static int commonui_sales_promotion_layout;
   public static int commonui_selector_item;
   public static int commonui_selector_layout;
   public static int commonui_selector_title_item;
   /**
    * default_permissionner_item_layout is 2131624062, which leaves 2131624061 unassigned between
    * it and commonui_selector_title_item.
    */
   public static int default_permissionner_item_layout;
   public static int design_bottom_navigation_item;
   public static int design_bottom_sheet_dialog;
   public static int design_layout_snackbar;
   public static int design_layout_snackbar_include;
   public static int design_layout_tab_icon;
   public static int design_layout_tab_text;
   public static int design_menu_item_action_area;
   public static int design_navigation_item;
   public static int design_navigation_item_header;
   public static int design_navigation_item_separator;
   public static int design_navigation_item_subheader;
   public static int design_navigation_menu;
   public static int design_navigation_menu_item;
   public static int empty_text;
   public static int error;
   public static int error_default;
   public static int info_empty_view;
   public static int list_footer_more;
   public static int mapsdk_default_info_window_view;
   public static int mapsdk_info_window_box;
   public static int mtrl_layout_snackbar;
   public static int mtrl_layout_snackbar_include;
   /**
    * The fifteen notification_ fields take the unbroken run 2131624220 through 2131624234, in
    * alphabetical order.
    */
   public static int notification_action;
   public static int notification_action_tombstone;
   public static int notification_media_action;
   public static int notification_media_cancel_action;
   public static int notification_template_big_media;
   public static int notification_template_big_media_custom;
   public static int notification_template_big_media_narrow;
   public static int notification_template_big_media_narrow_custom;
   public static int notification_template_custom_big;
   public static int notification_template_icon_group;
   public static int notification_template_lines_media;
   public static int notification_template_media;
   public static int notification_template_media_custom;
   public static int notification_template_part_chronometer;
   public static int notification_template_part_time;
   public static int progress_layout;
   public static int pull_to_refresh_center_header;
   public static int pull_to_refresh_header;
   public static int select_dialog_item_material;
   public static int select_dialog_multichoice_material;
   public static int select_dialog_singlechoice_material;
   public static int snackbar_design_layout_include_mt;
   public static int snackbar_design_layout_mt;
   public static int support_simple_spinner_dropdown_item;

   /**
    * Does nothing: every member is static, so an instance carries no state, and values are read as
    * LayoutIds.name rather than through an object.
    */
   public LayoutIds() {
   }

   static {
      // None of these assignments reads another field, so the order of the statements does not
      // change any result. The first six are out of alphabetical order and the rest follow it,
      // skipping those six, so the block sets each of the 104 fields exactly once. A field still
      // reads as 0 only to code that runs during this class's own initialization, before this
      // block finishes.
      mapsdk_default_info_window_view = 2131624157;
      error = 2131624104;
      abc_activity_chooser_view = 2131623942;
      commonui_dialog_list_view = 2131624045;
      abc_screen_content_include = 2131623956;
      error_default = 2131624105;
      // The twenty-eight abc_ fields take the unbroken run 2131623936 through 2131623963.
      // abc_activity_chooser_view (2131623942) and abc_screen_content_include (2131623956) were
      // set at the top of the block but still fill their slots inside this run.
      abc_action_bar_title_item = 2131623936;
      abc_action_bar_up_container = 2131623937;
      abc_action_menu_item_layout = 2131623938;
      abc_action_menu_layout = 2131623939;
      abc_action_mode_bar = 2131623940;
      abc_action_mode_close_item_material = 2131623941;
      abc_activity_chooser_view_list_item = 2131623943;
      abc_alert_dialog_button_bar_material = 2131623944;
      abc_alert_dialog_material = 2131623945;
      abc_alert_dialog_title_material = 2131623946;
      abc_cascading_menu_item_layout = 2131623947;
      abc_dialog_title_material = 2131623948;
      abc_expanded_menu_layout = 2131623949;
      abc_list_menu_item_checkbox = 2131623950;
      abc_list_menu_item_icon = 2131623951;
      abc_list_menu_item_layout = 2131623952;
      abc_list_menu_item_radio = 2131623953;
      abc_popup_menu_header_item_layout = 2131623954;
      abc_popup_menu_item_layout = 2131623955;
      abc_screen_simple = 2131623957;
      abc_screen_simple_overlay_action_mode = 2131623958;
      abc_screen_toolbar = 2131623959;
      abc_search_dropdown_item_icons_2line = 2131623960;
      abc_search_view = 2131623961;
      abc_select_dialog_material = 2131623962;
      abc_tooltip = 2131623963;
      actionbar_button = 2131623964;
      activity_oauth_webview = 2131623977;
      activity_permission_guard = 2131623979;
      commonui_action_bar_address_title = 2131624035;
      commonui_action_bar_double_tab = 2131624036;
      commonui_action_bar_location = 2131624037;
      commonui_action_bar_search_box = 2131624038;
      commonui_bottomsheets_grid_layout = 2131624039;
      commonui_bottomsheets_griditem = 2131624040;
      commonui_bottomsheets_list_layout = 2131624041;
      commonui_bottomsheets_listitem = 2131624042;
      commonui_count_loading_item = 2131624043;
      commonui_dialog_list_textview = 2131624044;
      // commonui_dialog_unified_layout takes 2131624046, right after commonui_dialog_list_view's
      // 2131624045 from the top of the block, so the commonui_ run stays unbroken.
      commonui_dialog_unified_layout = 2131624046;
      commonui_editext = 2131624047;
      commonui_empty_page = 2131624048;
      commonui_layeredselector_container_footer = 2131624049;
      commonui_list_item_address = 2131624050;
      commonui_list_item_oneline = 2131624051;
      commonui_list_item_question = 2131624052;
      commonui_list_item_threeline = 2131624053;
      commonui_list_item_twoline = 2131624054;
      commonui_popup_menu_layout = 2131624055;
      commonui_popup_menu_list_item = 2131624056;
      commonui_sales_promotion_layout = 2131624057;
      commonui_selector_item = 2131624058;
      commonui_selector_layout = 2131624059;
      commonui_selector_title_item = 2131624060;
      // The design_ fields that follow take the unbroken run 2131624063 through 2131624075,
      // thirteen values for thirteen fields.
      default_permissionner_item_layout = 2131624062;
      design_bottom_navigation_item = 2131624063;
      design_bottom_sheet_dialog = 2131624064;
      design_layout_snackbar = 2131624065;
      design_layout_snackbar_include = 2131624066;
      design_layout_tab_icon = 2131624067;
      design_layout_tab_text = 2131624068;
      design_menu_item_action_area = 2131624069;
      design_navigation_item = 2131624070;
      design_navigation_item_header = 2131624071;
      design_navigation_item_separator = 2131624072;
      design_navigation_item_subheader = 2131624073;
      design_navigation_menu = 2131624074;
      design_navigation_menu_item = 2131624075;
      // empty_text at 2131624103 sits directly below error (2131624104) and error_default
      // (2131624105) from the top of the block, matching their alphabetical order.
      empty_text = 2131624103;
      info_empty_view = 2131624132;
      list_footer_more = 2131624151;
      // mapsdk_info_window_box is 2131624158, one above mapsdk_default_info_window_view's
      // 2131624157, as its alphabetical position requires.
      mapsdk_info_window_box = 2131624158;
      // The two mtrl_ fields take 2131624206 and 2131624207, a pair with gaps on both sides.
      mtrl_layout_snackbar = 2131624206;
      mtrl_layout_snackbar_include = 2131624207;
      notification_action = 2131624220;
      notification_action_tombstone = 2131624221;
      notification_media_action = 2131624222;
      notification_media_cancel_action = 2131624223;
      notification_template_big_media = 2131624224;
      notification_template_big_media_custom = 2131624225;
      notification_template_big_media_narrow = 2131624226;
      notification_template_big_media_narrow_custom = 2131624227;
      notification_template_custom_big = 2131624228;
      notification_template_icon_group = 2131624229;
      notification_template_lines_media = 2131624230;
      notification_template_media = 2131624231;
      notification_template_media_custom = 2131624232;
      notification_template_part_chronometer = 2131624233;
      notification_template_part_time = 2131624234;
      // progress_layout and the two pull_to_refresh_ fields take the consecutive values 2131624256
      // through 2131624258.
      progress_layout = 2131624256;
      pull_to_refresh_center_header = 2131624257;
      pull_to_refresh_header = 2131624258;
      // The last six fields, from select_dialog_item_material to
      // support_simple_spinner_dropdown_item, take the unbroken run 2131624305 through 2131624310.
      select_dialog_item_material = 2131624305;
      select_dialog_multichoice_material = 2131624306;
      select_dialog_singlechoice_material = 2131624307;
      snackbar_design_layout_include_mt = 2131624308;
      snackbar_design_layout_mt = 2131624309;
      // 2131624310 is the largest value in the table and stays below Integer.MAX_VALUE
      // (2147483647), so every field fits a signed int without overflow.
      support_simple_spinner_dropdown_item = 2131624310;
   }
}
