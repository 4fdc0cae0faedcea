/*
 * Keeps a table of layout resource ids as public static int fields, each set from a hexadecimal
 * literal instead of a generated R class. The fields are not final, so they are not compile-time
 * constants. Callers read the current value at run time rather than inlining it, and any code may
 * reassign one. Entries are grouped loosely by name prefix, not sorted by value, and no two fields
 * share a value.
 */
package com.meituan.android.mrn.component;

public final class LayoutRes2 {
    /**
     * Declared apart from select_dialog_multichoice_material (0x7F0E0172) and
     * select_dialog_singlechoice_material (0x7f0e0173), whose values follow this one by one and
     * two.
     */
    public static int select_dialog_item_material = 0x7f0e0171;

    /**
     * The design_ entries run without gaps from 0x7f0e007f to 0x7f0e008b, one value per field
     * across these thirteen lines.
     */
    public static int design_bottom_navigation_item = 0x7f0e007f;
    public static int design_bottom_sheet_dialog = 0x7f0e0080;
    public static int design_layout_snackbar = 0x7f0e0081;
    public static int design_layout_snackbar_include = 0x7f0e0082;
    public static int design_layout_tab_icon = 0x7f0e0083;
    public static int design_layout_tab_text = 0x7f0e0084;
    public static int design_menu_item_action_area = 0x7f0e0085;
    public static int design_navigation_item = 0x7f0e0086;
    public static int design_navigation_item_header = 0x7f0e0087;
    public static int design_navigation_item_separator = 0x7f0e0088;
    public static int design_navigation_item_subheader = 0x7f0e0089;
    public static int design_navigation_menu = 0x7f0e008a;
    public static int design_navigation_menu_item = 0x7f0e008b;

    /**
     * These two mrn_component_ layouts hold consecutive values, 0x7f0e00f1 and 0x7f0e00f2.
     */
    public static int mrn_component_alert_prompt_layout = 0x7f0e00f1;
    public static int mrn_component_listview_pull_to_refresh_header = 0x7f0e00f2;

    /**
     * Upper- and lower-case hex digits give the same int in Java, so 0x7F0E018D equals 0x7f0e018d;
     * the titans_ values in this block are listed out of order and span 0x7F0E0187 to 0x7F0E0198.
     */
    public static int titans_media_activity = 0x7F0E018D;
    public static int titans_activity = 0x7F0E0187;
    public static int titans_fragment = 0x7F0E0189;
public static int titans_preview_video_float = 0x7F0E0194;
public static int titans_picker_toolbar = 0x7F0E0193;
public static int titans_picker_picker_item_pager = 0x7F0E0192;
    public static int titans_picker_picker_fragment_image_pager = 0x7F0E0191;
public static int titans_picker_item_photo = 0x7F0E0190;
    public static int titans_picker_fragment_photo_picker = 0x7F0E018F;
public static int titans_network_error_layout = 0x7F0E018E;
    public static int titans_title_bar = 0x7F0E0198;
    public static int titans_protocol_title_content_default = 0x7F0E0196;
    public static int titans_protocol_badge = 0x7F0E0195;
    /**
     * abc_tooltip takes the value right after abc_select_dialog_material (0x7f0e001a), though it
     * is declared among the later entries.
     */
    public static int abc_tooltip = 0x7F0E001B;
    public static int snackbar_design_layout_include_mt = 0x7F0E0174;
    public static int select_dialog_multichoice_material = 0x7F0E0172;
    public static int knb_error_item= 0x7F0E00CA;
    public static int knb_web_title_bar= 0x7F0E00CB;
    public static int snackbar_design_layout_mt = 0x7F0E0175;

    /**
     * Values count up by one from 0x7f0e0000 to 0x7f0e001a, except that 0x7f0e000b is skipped
     * between abc_alert_dialog_title_material and abc_dialog_title_material.
     */
    public static int abc_action_bar_title_item = 0x7f0e0000;
    public static int abc_action_bar_up_container = 0x7f0e0001;
    public static int abc_action_menu_item_layout = 0x7f0e0002;
    public static int abc_action_menu_layout = 0x7f0e0003;
    public static int abc_action_mode_bar = 0x7f0e0004;
    public static int abc_action_mode_close_item_material = 0x7f0e0005;
    public static int abc_activity_chooser_view = 0x7f0e0006;
    public static int abc_activity_chooser_view_list_item = 0x7f0e0007;
    public static int abc_alert_dialog_button_bar_material = 0x7f0e0008;
    public static int abc_alert_dialog_material = 0x7f0e0009;
    public static int abc_alert_dialog_title_material = 0x7f0e000a;
    public static int abc_dialog_title_material = 0x7f0e000c;
    public static int abc_expanded_menu_layout = 0x7f0e000d;
    public static int abc_list_menu_item_checkbox = 0x7f0e000e;
    public static int abc_list_menu_item_icon = 0x7f0e000f;
    public static int abc_list_menu_item_layout = 0x7f0e0010;
    public static int abc_list_menu_item_radio = 0x7f0e0011;
    public static int abc_popup_menu_header_item_layout = 0x7f0e0012;
    public static int abc_popup_menu_item_layout = 0x7f0e0013;
    public static int abc_screen_content_include = 0x7f0e0014;
    public static int abc_screen_simple = 0x7f0e0015;
    public static int abc_screen_simple_overlay_action_mode = 0x7f0e0016;
    public static int abc_screen_toolbar = 0x7f0e0017;
    public static int abc_search_dropdown_item_icons_2line = 0x7f0e0018;
    public static int abc_search_view = 0x7f0e0019;
    public static int abc_select_dialog_material = 0x7f0e001a;
    /**
     * The notification_ entries cover 0x7f0e011c through 0x7f0e012a, fifteen consecutive values,
     * one per field.
     */
    public static int notification_action = 0x7f0e011c;
    public static int notification_action_tombstone = 0x7f0e011d;
    public static int notification_media_action = 0x7f0e011e;
    public static int notification_media_cancel_action = 0x7f0e011f;
    public static int notification_template_big_media = 0x7f0e0120;
    public static int notification_template_big_media_custom = 0x7f0e0121;
    public static int notification_template_big_media_narrow = 0x7f0e0122;
    public static int notification_template_big_media_narrow_custom = 0x7f0e0123;
    public static int notification_template_custom_big = 0x7f0e0124;
    public static int notification_template_icon_group = 0x7f0e0125;
    public static int notification_template_lines_media = 0x7f0e0126;
    public static int notification_template_media = 0x7f0e0127;
    public static int notification_template_media_custom = 0x7f0e0128;
    public static int notification_template_part_chronometer = 0x7f0e0129;
    public static int notification_template_part_time = 0x7f0e012a;
    public static int select_dialog_singlechoice_material = 0x7f0e0173;
    public static int support_simple_spinner_dropdown_item = 0x7f0e0176;
    /**
     * Its value 0x7f0e018c is one below titans_media_activity (0x7F0E018D), though it is declared
     * apart from the other titans_ fields.
     */
    public static int titans_loading_item = 0x7f0e018c;
}
