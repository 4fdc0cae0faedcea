/*
 * Holds a table of public static int fields, each set by the static initializer to the int in the
 * field of the same name on R.layout, so callers can read those values through LayoutIds rather
 * than through R.layout. The class has no methods and no other state: every field is written once
 * when the class is initialized, and callers then read it. Because the fields are not final, a
 * read gets the value at run time rather than as a constant fixed when the caller is compiled. Any
 * code that can see the class may also assign a new value, and every later reader then sees that
 * value.
 */
package com.sankuai.xm.video;

/**
 * The first read of any field here initializes the class, and its static initializer assigns all
 * 105 fields in one pass, top to bottom. No initializer reads another field of this class, so the
 * order of the lines has no effect on the values.
 */
public final class LayoutIds {
    /**
     * Each line works one of two ways, depending on how R.layout declares the field. If
     * R.layout.abc_action_bar_title_item is a compile-time constant, its literal is copied into
     * this class when it is compiled. Otherwise the value is read when LayoutIds is initialized,
     * which first initializes R.layout. Either way the value stays fixed afterwards unless
     * something assigns this field.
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
    /**
     * None of these fields is a constant expression, so none can appear as a case label in a
     * switch or as an annotation element value. A caller that branches on one of these values must
     * compare it with if and ==.
     */
    public static int abc_screen_content_include = R.layout.abc_screen_content_include;
    public static int abc_screen_simple = R.layout.abc_screen_simple;
    public static int abc_screen_simple_overlay_action_mode = R.layout.abc_screen_simple_overlay_action_mode;
    public static int abc_screen_toolbar = R.layout.abc_screen_toolbar;
    public static int abc_search_dropdown_item_icons_2line = R.layout.abc_search_dropdown_item_icons_2line;
    public static int abc_search_view = R.layout.abc_search_view;
    public static int abc_select_dialog_material = R.layout.abc_select_dialog_material;
    public static int abc_tooltip = R.layout.abc_tooltip;
    /**
     * Assigning a new int to a field here, as in LayoutIds.actionbar_button = 5, changes only this
     * copy, because the initializer copied the int rather than linking to R.layout.
     * R.layout.actionbar_button keeps its own value, and code that reads R.layout directly never
     * sees the write.
     */
    public static int actionbar_button = R.layout.actionbar_button;
    public static int activity_oauth_webview = R.layout.activity_oauth_webview;
    public static int activity_permission_guard = R.layout.activity_permission_guard;
    public static int commonui_action_bar_address_title = R.layout.commonui_action_bar_address_title;
    public static int commonui_action_bar_double_tab = R.layout.commonui_action_bar_double_tab;
    public static int commonui_action_bar_location = R.layout.commonui_action_bar_location;
    public static int commonui_action_bar_search_box = R.layout.commonui_action_bar_search_box;
    public static int commonui_bottomsheets_grid_layout = R.layout.commonui_bottomsheets_grid_layout;
    public static int commonui_bottomsheets_griditem = R.layout.commonui_bottomsheets_griditem;
    public static int commonui_bottomsheets_list_layout = R.layout.commonui_bottomsheets_list_layout;
    public static int commonui_bottomsheets_listitem = R.layout.commonui_bottomsheets_listitem;
    public static int commonui_count_loading_item = R.layout.commonui_count_loading_item;
    public static int commonui_dialog_list_textview = R.layout.commonui_dialog_list_textview;
    public static int commonui_dialog_list_view = R.layout.commonui_dialog_list_view;
    /**
     * Each name must match a field of R.layout exactly. Adding an entry means adding a line that
     * reads the field of the same name, and a name with no such field in R.layout stops this class
     * from compiling.
     */
    public static int commonui_dialog_unified_layout = R.layout.commonui_dialog_unified_layout;
    public static int commonui_editext = R.layout.commonui_editext;
    public static int commonui_empty_page = R.layout.commonui_empty_page;
    public static int commonui_layeredselector_container_footer = R.layout.commonui_layeredselector_container_footer;
    public static int commonui_list_item_address = R.layout.commonui_list_item_address;
    public static int commonui_list_item_oneline = R.layout.commonui_list_item_oneline;
    public static int commonui_list_item_question = R.layout.commonui_list_item_question;
    public static int commonui_list_item_threeline = R.layout.commonui_list_item_threeline;
    public static int commonui_list_item_twoline = R.layout.commonui_list_item_twoline;
    public static int commonui_popup_menu_layout = R.layout.commonui_popup_menu_layout;
    public static int commonui_popup_menu_list_item = R.layout.commonui_popup_menu_list_item;
    public static int commonui_sales_promotion_layout = R.layout.commonui_sales_promotion_layout;
    public static int commonui_selector_item = R.layout.commonui_selector_item;
    public static int commonui_selector_layout = R.layout.commonui_selector_layout;
    public static int commonui_selector_title_item = R.layout.commonui_selector_title_item;
    public static int default_permissionner_item_layout = R.layout.default_permissionner_item_layout;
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
     * LayoutIds.empty_text and ViewIds.empty_text share a name, but they read two separate fields,
     * R.layout.empty_text and R.id.empty_text. Nothing in this code makes their values equal or
     * links one to the other.
     */
    public static int empty_text = R.layout.empty_text;
    public static int error = R.layout.error;
    public static int error_default = R.layout.error_default;
    public static int info_empty_view = R.layout.info_empty_view;
    public static int list_footer_more = R.layout.list_footer_more;
    /**
     * The lines run in ascending order of name. The compiler does not require this order, but
     * keeping it puts a repeated name next to its twin, and a repeated field name is a compile
     * error.
     */
    public static int mt_vod_debug_view = R.layout.mt_vod_debug_view;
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
    public static int progress_layout = R.layout.progress_layout;
    public static int pull_to_refresh_center_header = R.layout.pull_to_refresh_center_header;
    public static int pull_to_refresh_header = R.layout.pull_to_refresh_header;
    public static int select_dialog_item_material = R.layout.select_dialog_item_material;
    public static int select_dialog_multichoice_material = R.layout.select_dialog_multichoice_material;
    public static int select_dialog_singlechoice_material = R.layout.select_dialog_singlechoice_material;
    public static int snackbar_design_layout_include_mt = R.layout.snackbar_design_layout_include_mt;
    public static int snackbar_design_layout_mt = R.layout.snackbar_design_layout_mt;
    public static int support_simple_spinner_dropdown_item = R.layout.support_simple_spinner_dropdown_item;
    /**
     * The xm_sdk_ lines close the table. A line added after them still runs in the same static
     * initializer, and reading any one field, even the last, first runs the whole initializer.
     */
    public static int xm_sdk_activity_video_play = R.layout.xm_sdk_activity_video_play;
    public static int xm_sdk_activity_video_record = R.layout.xm_sdk_activity_video_record;
    public static int xm_sdk_gif_view = R.layout.xm_sdk_gif_view;
    public static int xm_sdk_img_view = R.layout.xm_sdk_img_view;
    public static int xm_sdk_imui_dialog_activity_profile_show_tips = R.layout.xm_sdk_imui_dialog_activity_profile_show_tips;
}
