/*
 * Copies layout resource values from R.layout into same-named static int fields of LayoutRes2, one
 * for each layout, filled once when the class initializes. The fields are public and non-final, so
 * they are read at run time, are not compile-time constants, and can be reassigned by any code.
 */
package com.sankuai.android.diagnostics.library;

/**
 * A final class that only holds fields; nothing inside it reads or updates those fields.
 */
public final class LayoutRes2 {
  /**
   * Names are in ASCII order, so entries cluster by prefix: abc_, design_, diagnostic_,
   * notification_, select_dialog_, snackbar_, then support_. All 65 fields are initialized in this
   * order the first time any one of them is read.
   */
  public static int abc_action_bar_title_item = R.layout.abc_action_bar_title_item;
  public static int abc_action_bar_up_container = R.layout.abc_action_bar_up_container;
  public static int abc_action_menu_item_layout = R.layout.abc_action_menu_item_layout;
  public static int abc_action_menu_layout = R.layout.abc_action_menu_layout;
  public static int abc_action_mode_bar = R.layout.abc_action_mode_bar;
  public static int abc_action_mode_close_item_material = R.layout.abc_action_mode_close_item_material;
  public static int abc_activity_chooser_view = R.layout.abc_activity_chooser_view;
  public static int abc_activity_chooser_view_list_item = R.layout.abc_activity_chooser_view_list_item;
  public static int abc_alert_dialog_button_bar_material = R.layout.abc_alert_dialog_button_bar_material;
  public static int abc_alert_dialog_material = R.layout.abc_alert_dialog_material;
  public static int abc_alert_dialog_title_material = R.layout.abc_alert_dialog_title_material;
  public static int abc_dialog_title_material = R.layout.abc_dialog_title_material;
  public static int abc_expanded_menu_layout = R.layout.abc_expanded_menu_layout;
  public static int abc_list_menu_item_checkbox = R.layout.abc_list_menu_item_checkbox;
  public static int abc_list_menu_item_icon = R.layout.abc_list_menu_item_icon;
  public static int abc_list_menu_item_layout = R.layout.abc_list_menu_item_layout;
  public static int abc_list_menu_item_radio = R.layout.abc_list_menu_item_radio;
  public static int abc_popup_menu_header_item_layout = R.layout.abc_popup_menu_header_item_layout;
  public static int abc_popup_menu_item_layout = R.layout.abc_popup_menu_item_layout;
  public static int abc_screen_content_include = R.layout.abc_screen_content_include;
  public static int abc_screen_simple = R.layout.abc_screen_simple;
  public static int abc_screen_simple_overlay_action_mode = R.layout.abc_screen_simple_overlay_action_mode;
  public static int abc_screen_toolbar = R.layout.abc_screen_toolbar;
  public static int abc_search_dropdown_item_icons_2line = R.layout.abc_search_dropdown_item_icons_2line;
  public static int abc_search_view = R.layout.abc_search_view;
  public static int abc_select_dialog_material = R.layout.abc_select_dialog_material;
  public static int abc_tooltip = R.layout.abc_tooltip;
  /**
   * design_bottom_navigation_item comes before design_bottom_sheet_dialog because 'n' is lower
   * than 's' at the first character where they differ.
   */
  public static int design_bottom_navigation_item = R.layout.design_bottom_navigation_item;
  public static int design_bottom_sheet_dialog = R.layout.design_bottom_sheet_dialog;
  public static int design_layout_snackbar = R.layout.design_layout_snackbar;
  public static int design_layout_snackbar_include = R.layout.design_layout_snackbar_include;
  public static int design_layout_tab_icon = R.layout.design_layout_tab_icon;
  public static int design_layout_tab_text = R.layout.design_layout_tab_text;
  public static int design_menu_item_action_area = R.layout.design_menu_item_action_area;
  public static int design_navigation_item = R.layout.design_navigation_item;
  public static int design_navigation_item_header = R.layout.design_navigation_item_header;
  public static int design_navigation_item_separator = R.layout.design_navigation_item_separator;
  public static int design_navigation_item_subheader = R.layout.design_navigation_item_subheader;
  public static int design_navigation_menu = R.layout.design_navigation_menu;
  public static int design_navigation_menu_item = R.layout.design_navigation_menu_item;
  /**
   * The four diagnostic_ entries sit between the design_ and notification_ blocks only because of
   * sort order. A new layout with this prefix belongs in the same run.
   */
  public static int diagnostic_activity_abstract = R.layout.diagnostic_activity_abstract;
  public static int diagnostic_activity_test_i18n = R.layout.diagnostic_activity_test_i18n;
  public static int diagnostic_adapter_item = R.layout.diagnostic_adapter_item;
  public static int diagnostic_argview = R.layout.diagnostic_argview;
  /**
   * notification_action comes before notification_action_tombstone because a name that is a prefix
   * of another always sorts first.
   */
  public static int notification_action = R.layout.notification_action;
  public static int notification_action_tombstone = R.layout.notification_action_tombstone;
  public static int notification_media_action = R.layout.notification_media_action;
  public static int notification_media_cancel_action = R.layout.notification_media_cancel_action;
  public static int notification_template_big_media = R.layout.notification_template_big_media;
  public static int notification_template_big_media_custom = R.layout.notification_template_big_media_custom;
  public static int notification_template_big_media_narrow = R.layout.notification_template_big_media_narrow;
  public static int notification_template_big_media_narrow_custom = R.layout.notification_template_big_media_narrow_custom;
  public static int notification_template_custom_big = R.layout.notification_template_custom_big;
  public static int notification_template_icon_group = R.layout.notification_template_icon_group;
  public static int notification_template_lines_media = R.layout.notification_template_lines_media;
  public static int notification_template_media = R.layout.notification_template_media;
  public static int notification_template_media_custom = R.layout.notification_template_media_custom;
  public static int notification_template_part_chronometer = R.layout.notification_template_part_chronometer;
  public static int notification_template_part_time = R.layout.notification_template_part_time;
  /**
   * Each initializer names a field that must exist in R.layout, and R.layout gets its fields from
   * layout resources. Removing a layout resource without removing its line here breaks the build.
   */
  public static int select_dialog_item_material = R.layout.select_dialog_item_material;
  public static int select_dialog_multichoice_material = R.layout.select_dialog_multichoice_material;
  public static int select_dialog_singlechoice_material = R.layout.select_dialog_singlechoice_material;
  /**
   * snackbar_design_layout_include_mt comes before snackbar_design_layout_mt because 'i' is lower
   * than 'm' at the first character where they differ.
   */
  public static int snackbar_design_layout_include_mt = R.layout.snackbar_design_layout_include_mt;
  public static int snackbar_design_layout_mt = R.layout.snackbar_design_layout_mt;
  public static int support_simple_spinner_dropdown_item = R.layout.support_simple_spinner_dropdown_item;
}
