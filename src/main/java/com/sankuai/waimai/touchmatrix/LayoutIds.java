/*
 * Holds a flat table of named int values, one public static field per name, with no methods. Other
 * code reads a value by naming its field. The fields are not final, so they are not compile-time
 * constants: the compiler does not copy them into callers, each read fetches the current value,
 * and any code may overwrite one. Values rise strictly down the list, so no two fields share a
 * value, but they come in runs with gaps between them.
 */
package com.sankuai.waimai.touchmatrix;

/**
 * The class is final, so it cannot be extended by subclassing. It is used only through its static
 * fields and needs no instance.
 */
public final class LayoutIds {
    /**
     * First run: 28 fields, from this one through abc_tooltip, hold consecutive values 2131623936
     * to 2131623963, each one more than the field above.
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
    /**
     * This value stands alone, 16 above abc_tooltip's 2131623963. The next field jumps 83 further,
     * to 2131624062.
     */
    public static int activity_permission_guard = 2131623979;
    /**
     * Starts a run of 14 consecutive values, 2131624062 through design_navigation_menu_item at
     * 2131624075.
     */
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
     * Two consecutive values, 2131624138 and 2131624139, which are 63 above the previous run's
     * end.
     */
    public static int knb_error_item = 2131624138;
    public static int knb_web_title_bar = 2131624139;
    /**
     * Run of 8 consecutive values, 2131624173 through msi_connect_wifi_mongolian at 2131624180.
     */
    public static int mrn_common_base_toolbar = 2131624173;
    public static int mrn_common_default_toolbar = 2131624174;
    public static int mrn_common_error_layout = 2131624175;
    public static int mrn_common_loading_layout = 2131624176;
    public static int mrn_component_alert_prompt_layout = 2131624177;
    public static int mrn_component_listview_pull_to_refresh_header = 2131624178;
    public static int msi_action_sheet_dialog = 2131624179;
    public static int msi_connect_wifi_mongolian = 2131624180;
    /**
     * A pair, 2131624206 and 2131624207.
     */
    public static int mtrl_layout_snackbar = 2131624206;
    public static int mtrl_layout_snackbar_include = 2131624207;
    /**
     * Run of 15 consecutive values, 2131624220 through notification_template_part_time at
     * 2131624234.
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
    /**
     * Run of 12 values, 2131624257 through roo_stepper_layout at 2131624268.
     */
    public static int pull_to_refresh_center_header = 2131624257;
    public static int pull_to_refresh_header = 2131624258;
    public static int roo_alert_dialog = 2131624259;
    public static int roo_alert_dialog_button_bar = 2131624260;
    public static int roo_alert_dialog_title = 2131624261;
    public static int roo_bottomsheet_layout = 2131624262;
    public static int roo_bottomsheet_title = 2131624263;
    public static int roo_select_dialog = 2131624264;
    public static int roo_select_dialog_item = 2131624265;
    public static int roo_select_dialog_multichoice = 2131624266;
    public static int roo_select_dialog_singlechoice = 2131624267;
    public static int roo_stepper_layout = 2131624268;
    /**
     * Six consecutive values, 2131624305 to 2131624310.
     */
    public static int select_dialog_item_material = 2131624305;
    public static int select_dialog_multichoice_material = 2131624306;
    public static int select_dialog_singlechoice_material = 2131624307;
    public static int snackbar_design_layout_include_mt = 2131624308;
    public static int snackbar_design_layout_mt = 2131624309;
    public static int support_simple_spinner_dropdown_item = 2131624310;
    /**
     * From here the values still rise, but 2131624334 is skipped between titans_media_activity and
     * the photo picker field, and 2131624341 and 2131624342 are skipped before
     * titans_search_layout, so those integers match no field.
     */
    public static int titans_loading_item = 2131624332;
    public static int titans_media_activity = 2131624333;
    public static int titans_picker_fragment_photo_picker = 2131624335;
    public static int titans_picker_item_photo = 2131624336;
    public static int titans_picker_picker_fragment_image_pager = 2131624337;
    public static int titans_picker_picker_item_pager = 2131624338;
    public static int titans_picker_toolbar = 2131624339;
    public static int titans_preview_video_float = 2131624340;
    public static int titans_search_layout = 2131624343;
    /**
     * This last pair holds the two highest values in the table, 2131624376 and 2131624377.
     */
    public static int wm_tmatrix_dynamic_dialog_skeleton_fully_dynamic_content_layout_new = 2131624376;
    public static int wm_tmatrix_dynamic_dialog_skeleton_single_module_layout = 2131624377;
}
