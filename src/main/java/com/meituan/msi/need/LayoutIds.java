/*
 * Holds a flat table that pairs layout names with int identifiers, one public static field per
 * layout, so callers read a value as LayoutIds.name without creating an object or calling a lookup
 * method. The class has no logic beyond the fields. Their values are set once when the class
 * initializes, strictly increase down the list and follow the alphabetical order of the names, so
 * no two fields share a value. Because no field is final, any code can overwrite one at run time,
 * and every later reader sees the new value.
 */
package com.meituan.msi.need;

/**
 * Declared final so it cannot be subclassed; all members are static, so nothing here depends on an
 * instance.
 */
public final class LayoutIds {
    /**
     * This is the smallest value in the table, 2131623936; the next 28 fields through
     * actionbar_button each add one, ending at 2131623964.
     */
    public static int abc_action_bar_title_item = 2131623936;
    public static int abc_action_bar_up_container = 2131623937;
    public static int abc_action_menu_item_layout = 2131623938;
    public static int abc_action_menu_layout = 2131623939;
    public static int abc_action_mode_bar = 2131623940;
    public static int abc_action_mode_close_item_material = 2131623941;
    public static int abc_activity_chooser_view = 2131623942;
    public static int abc_activity_chooser_view_list_item = 2131623943;
    public static int abc_alert_dialog_button_bar_material = 2131623944;
    public static int abc_alert_dialog_material = 2131623945;
    public static int abc_alert_dialog_title_material = 2131623946;
    public static int abc_cascading_menu_item_layout = 2131623947;
    public static int abc_dialog_title_material = 2131623948;
    public static int abc_expanded_menu_layout = 2131623949;
    public static int abc_list_menu_item_checkbox = 2131623950;
    public static int abc_list_menu_item_icon = 2131623951;
    public static int abc_list_menu_item_layout = 2131623952;
    public static int abc_list_menu_item_radio = 2131623953;
    public static int abc_popup_menu_header_item_layout = 2131623954;
    public static int abc_popup_menu_item_layout = 2131623955;
    public static int abc_screen_content_include = 2131623956;
    public static int abc_screen_simple = 2131623957;
    public static int abc_screen_simple_overlay_action_mode = 2131623958;
    public static int abc_screen_toolbar = 2131623959;
    public static int abc_search_dropdown_item_icons_2line = 2131623960;
    public static int abc_search_view = 2131623961;
    public static int abc_select_dialog_material = 2131623962;
    public static int abc_tooltip = 2131623963;
    public static int actionbar_button = 2131623964;
    /**
     * The run breaks here: actionbar_button is 2131623964 but this field is 2131623977, a jump of
     * 13, so a value cannot be worked out from a field's position in the list; read the field
     * itself.
     */
    public static int activity_oauth_webview = 2131623977;
    public static int activity_permission_guard = 2131623979;
    /**
     * Without final, these fields are not compile-time constants, so javac does not inline them
     * into callers and they cannot be case labels in a switch; branching on them takes if/else
     * comparisons.
     */
    public static int commonui_action_bar_address_title = 2131624035;
    public static int commonui_action_bar_double_tab = 2131624036;
    public static int commonui_action_bar_location = 2131624037;
    public static int commonui_action_bar_search_box = 2131624038;
    public static int commonui_bottomsheets_grid_layout = 2131624039;
    public static int commonui_bottomsheets_griditem = 2131624040;
    public static int commonui_bottomsheets_list_layout = 2131624041;
    public static int commonui_bottomsheets_listitem = 2131624042;
    public static int commonui_count_loading_item = 2131624043;
    public static int commonui_dialog_list_textview = 2131624044;
    public static int commonui_dialog_list_view = 2131624045;
    public static int commonui_dialog_unified_layout = 2131624046;
    public static int commonui_editext = 2131624047;
    public static int commonui_empty_page = 2131624048;
    public static int commonui_layeredselector_container_footer = 2131624049;
    public static int commonui_list_item_address = 2131624050;
    public static int commonui_list_item_oneline = 2131624051;
    public static int commonui_list_item_question = 2131624052;
    public static int commonui_list_item_threeline = 2131624053;
    public static int commonui_list_item_twoline = 2131624054;
    public static int commonui_popup_menu_layout = 2131624055;
    public static int commonui_popup_menu_list_item = 2131624056;
    public static int commonui_sales_promotion_layout = 2131624057;
    public static int commonui_selector_item = 2131624058;
    public static int commonui_selector_layout = 2131624059;
    public static int commonui_selector_title_item = 2131624060;
    public static int default_permissionner_item_layout = 2131624062;
    public static int design_bottom_navigation_item = 2131624063;
    public static int design_bottom_sheet_dialog = 2131624064;
    public static int design_layout_snackbar = 2131624065;
    public static int design_layout_snackbar_include = 2131624066;
    public static int design_layout_tab_icon = 2131624067;
    public static int design_layout_tab_text = 2131624068;
    public static int design_menu_item_action_area = 2131624069;
    public static int design_navigation_item = 2131624070;
    public static int design_navigation_item_header = 2131624071;
    public static int design_navigation_item_separator = 2131624072;
    public static int design_navigation_item_subheader = 2131624073;
    public static int design_navigation_menu = 2131624074;
    public static int design_navigation_menu_item = 2131624075;
    /**
     * Another jump: design_navigation_menu_item is 2131624075 and this is 2131624103, a difference
     * of 28.
     */
    public static int empty_text = 2131624103;
    /**
     * A name this short can collide with a local variable or another static import of the same
     * name, so qualifying it as LayoutIds.error keeps the reference unambiguous.
     */
    public static int error = 2131624104;
    public static int error_default = 2131624105;
    public static int info_empty_view = 2131624132;
    public static int knb_error_item = 2131624138;
    public static int knb_web_title_bar = 2131624139;
    public static int list_footer_more = 2131624151;
    /**
     * The three msi fields are consecutive, 2131624179 to 2131624181; mtrl_layout_snackbar then
     * resumes at 2131624206.
     */
    public static int msi_action_sheet_dialog = 2131624179;
    public static int msi_connect_wifi_mongolian = 2131624180;
    public static int msi_message_dialog = 2131624181;
    public static int mtrl_layout_snackbar = 2131624206;
    public static int mtrl_layout_snackbar_include = 2131624207;
    /**
     * notification_action through notification_template_part_time form an unbroken run from
     * 2131624220 to 2131624234, 15 values for 15 fields.
     */
    public static int notification_action = 2131624220;
    public static int notification_action_tombstone = 2131624221;
    public static int notification_media_action = 2131624222;
    public static int notification_media_cancel_action = 2131624223;
    public static int notification_template_big_media = 2131624224;
    public static int notification_template_big_media_custom = 2131624225;
    public static int notification_template_big_media_narrow = 2131624226;
    public static int notification_template_big_media_narrow_custom = 2131624227;
    public static int notification_template_custom_big = 2131624228;
    public static int notification_template_icon_group = 2131624229;
    public static int notification_template_lines_media = 2131624230;
    public static int notification_template_media = 2131624231;
    public static int notification_template_media_custom = 2131624232;
    public static int notification_template_part_chronometer = 2131624233;
    public static int notification_template_part_time = 2131624234;
    public static int progress_layout = 2131624256;
    public static int pull_to_refresh_center_header = 2131624257;
    public static int pull_to_refresh_header = 2131624258;
    public static int select_dialog_item_material = 2131624305;
    public static int select_dialog_multichoice_material = 2131624306;
    public static int select_dialog_singlechoice_material = 2131624307;
    public static int snackbar_design_layout_include_mt = 2131624308;
    public static int snackbar_design_layout_mt = 2131624309;
    public static int support_simple_spinner_dropdown_item = 2131624310;
    /**
     * titans_media_activity is 2131624333 and the next field is 2131624335, so even neighbours
     * that share a name prefix may differ by more than one.
     */
    public static int titans_media_activity = 2131624333;
    public static int titans_picker_fragment_photo_picker = 2131624335;
    public static int titans_picker_item_photo = 2131624336;
    public static int titans_picker_picker_fragment_image_pager = 2131624337;
    public static int titans_picker_picker_item_pager = 2131624338;
    public static int titans_picker_toolbar = 2131624339;
    /**
     * The largest value in the table is 2131624340; setting any field at run time to a number
     * another field already holds would break the uniqueness that the initial values keep.
     */
    public static int titans_preview_video_float = 2131624340;
}
