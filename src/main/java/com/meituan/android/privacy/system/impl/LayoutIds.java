/*
 * Holds a flat table of named int constants, one public static field per name, with no methods and
 * no state beyond the fields. Names run in character order and values rise with them, from
 * 2131623936 to 2131624340, so sorting by value gives the declaration order. Callers read a field
 * through the class name. No field is final, so each read fetches the field's value at run time
 * rather than a constant copied into the caller.
 */
package com.meituan.android.privacy.system.impl;

/**
 * The class is final, so no subclass can add or hide fields. It declares no constructor and holds
 * no instance state.
 */
public final class LayoutIds {

    /**
     * This is the lowest value in the table, and each later field is at least one higher than the
     * field before it.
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

    /**
     * The step from the field above is two, from 2131623946 to 2131623948, so no field here holds
     * 2131623947. A value therefore cannot be found by adding a field's position to the first
     * value.
     */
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
     * Values jump here from 2131623963 to 2131623979, so list position and offset from the first
     * value do not match.
     */
    public static int activity_permission_guard = 2131623979;

    /**
     * These fields are not final, so none is a compile-time constant and none can serve as a
     * switch case label; compare them with if-else tests.
     */
    public static int default_permissionner_item_layout = 2131624062;

    public static int design_bottom_navigation_item = 2131624063;

    public static int design_bottom_sheet_dialog = 2131624064;

    public static int design_layout_snackbar = 2131624065;

    public static int design_layout_snackbar_include = 2131624066;

    public static int design_layout_tab_icon = 2131624067;

    public static int design_layout_tab_text = 2131624068;

    /**
     * ViewIds has a field with the same name that holds 2131427729. The class qualifier decides
     * which value is read, and the two values are not interchangeable.
     */
    public static int design_menu_item_action_area = 2131624069;

    public static int design_navigation_item = 2131624070;

    public static int design_navigation_item_header = 2131624071;

    public static int design_navigation_item_separator = 2131624072;

    public static int design_navigation_item_subheader = 2131624073;

    public static int design_navigation_menu = 2131624074;

    public static int design_navigation_menu_item = 2131624075;

    public static int knb_error_item = 2131624138;

    public static int knb_web_title_bar = 2131624139;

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

    public static int select_dialog_item_material = 2131624305;

    public static int select_dialog_multichoice_material = 2131624306;

    public static int select_dialog_singlechoice_material = 2131624307;

    public static int snackbar_design_layout_include_mt = 2131624308;

    public static int snackbar_design_layout_mt = 2131624309;

    public static int support_simple_spinner_dropdown_item = 2131624310;

    public static int titans_media_activity = 2131624333;

    public static int titans_picker_fragment_photo_picker = 2131624335;

    public static int titans_picker_item_photo = 2131624336;

    public static int titans_picker_picker_fragment_image_pager = 2131624337;

    public static int titans_picker_picker_item_pager = 2131624338;

    public static int titans_picker_toolbar = 2131624339;

    /**
     * This is the highest value in the table. Every value here lies above every value in ViewIds,
     * whose largest is 2131429230, so the two sets never collide.
     */
    public static int titans_preview_video_float = 2131624340;

}
