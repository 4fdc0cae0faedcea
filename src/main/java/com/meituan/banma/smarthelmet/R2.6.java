package com.meituan.banma.smarthelmet;
import androidx.annotation.DimenRes;

/**
 * Holds the integer IDs of dimension resources as static final fields. Because the fields are
 * compile-time constants, javac copies each value into every class that uses it, and those values
 * can appear in annotation arguments and switch case labels. The cost is that when an ID changes
 * here, every class that uses it must be recompiled, or it keeps the old number and resolves a
 * different resource.
 */
public final class R2 {
  /**
   * IDs follow the Android resource layout 0xPPTTEEEE: the top byte is the package, the next byte
   * is the resource type, and the low 16 bits are the entry index. Every field in this class
   * shares the 0x7f08 prefix, so all of them have the same package and type. Only the entry index
   * tells them apart.
   */
  public static final class dimen {
    /**
     * The annotation lets Android lint flag a call that passes one of these IDs where a different
     * resource type is expected, or a plain int where a dimension resource is expected. It does
     * nothing at run time, so a wrong ID still compiles and only fails when the resource is looked
     * up.
     */
    @DimenRes
    public static final int commonui_bottomsheets_text_size = 0x7f080089;

    @DimenRes
    public static final int commonui_bottomsheets_title_height = 0x7f08008a;

    @DimenRes
    public static final int commonui_bottomsheets_title_text_size = 0x7f08008b;

    @DimenRes
    public static final int commonui_edittext_anonymous_margin = 0x7f08008c;

    @DimenRes
    public static final int commonui_edittext_clear_icon_size = 0x7f08008d;

    @DimenRes
    public static final int commonui_edittext_height = 0x7f08008e;

    @DimenRes
    public static final int commonui_edittext_outside_padding_right = 0x7f08008f;

    @DimenRes
    public static final int commonui_edittext_outside_padding_top = 0x7f080090;

    @DimenRes
    public static final int commonui_edittext_padding_left = 0x7f080091;

    @DimenRes
    public static final int commonui_edittext_padding_right = 0x7f080092;

    @DimenRes
    public static final int commonui_edittext_pay_hint_padding_top = 0x7f080093;

    @DimenRes
    public static final int commonui_edittext_pay_hint_text_size = 0x7f080094;

    @DimenRes
    public static final int commonui_edittext_pay_padding_right = 0x7f080095;

    @DimenRes
    public static final int commonui_edittext_pay_padding_top = 0x7f080096;

    @DimenRes
    public static final int commonui_edittext_pay_text_size = 0x7f080097;

    @DimenRes
    public static final int commonui_edittext_right_hint_textsize = 0x7f080098;

    @DimenRes
    public static final int commonui_edittext_right_textsize = 0x7f080099;

    @DimenRes
    public static final int commonui_edittext_textsize = 0x7f08009a;

    @DimenRes
    public static final int commonui_edittext_width = 0x7f08009b;

    @DimenRes
    public static final int commonui_listselector_item_height = 0x7f08009c;

    @DimenRes
    public static final int commonui_menu_view_content_padding = 0x7f08009d;

    @DimenRes
    public static final int commonui_menu_view_line_spacing = 0x7f08009e;

    @DimenRes
    public static final int commonui_menu_view_price_padding = 0x7f08009f;

    @DimenRes
    public static final int commonui_menu_view_sep_padding = 0x7f0800a0;

    @DimenRes
    public static final int commonui_menu_view_text_size = 0x7f0800a1;

    @DimenRes
    public static final int commonui_menu_view_title_padding = 0x7f0800a2;

    @DimenRes
    public static final int commonui_popup_menu_listview_divider_margin = 0x7f0800a3;

    @DimenRes
    public static final int commonui_popup_menu_listview_max_height1 = 0x7f0800a4;

    @DimenRes
    public static final int commonui_popup_menu_listview_max_height2 = 0x7f0800a5;

    @DimenRes
    public static final int commonui_popup_menu_listview_max_height3 = 0x7f0800a6;

    @DimenRes
    public static final int commonui_popup_menu_top_arrow_margin_left = 0x7f0800a7;

    @DimenRes
    public static final int commonui_popup_menu_view_arrow_min_margin = 0x7f0800a8;

    @DimenRes
    public static final int commonui_popup_menu_view_arrow_width = 0x7f0800a9;

    @DimenRes
    public static final int commonui_popup_menu_width_type1 = 0x7f0800aa;

    @DimenRes
    public static final int commonui_popup_menu_width_type2 = 0x7f0800ab;

    @DimenRes
    public static final int commonui_range_seek_bar_title_text_size = 0x7f0800ac;

    @DimenRes
    public static final int commonui_range_seek_bar_title_top_padding = 0x7f0800ad;

    @DimenRes
    public static final int commonui_tab_height = 0x7f0800ae;

    @DimenRes
    public static final int commonui_tab_indicator_height = 0x7f0800af;

    @DimenRes
    public static final int commonui_tab_text_size = 0x7f0800b0;

    @DimenRes
    public static final int commonui_tab_tips_bg_corner = 0x7f0800b1;

    @DimenRes
    public static final int commonui_tab_tips_text_size = 0x7f0800b2;

    @DimenRes
    public static final int commonui_tab_width = 0x7f0800b3;

    @DimenRes
    public static final int commonui_text_size_h1 = 0x7f0800b4;

    /**
     * Ordering is by character, not by numeric suffix, so h10 sits between h1 and h2. The value h1
     * is 0x7f0800b4, h10 is 0x7f0800b5 and h2 is 0x7f0800b8. Code must never compute one text-size
     * ID from another by adding an offset.
     */
    @DimenRes
    public static final int commonui_text_size_h10 = 0x7f0800b5;

    @DimenRes
    public static final int commonui_text_size_h11 = 0x7f0800b6;

    /**
     * h12 (0x7f0800b7) comes directly before h2 (0x7f0800b8), which closes the run of two-digit
     * suffixes. Adding an h13 would move h2 through h9 up by one.
     */
    @DimenRes
    public static final int commonui_text_size_h12 = 0x7f0800b7;

    @DimenRes
    public static final int commonui_text_size_h2 = 0x7f0800b8;

    @DimenRes
    public static final int commonui_text_size_h3 = 0x7f0800b9;

    @DimenRes
    public static final int commonui_text_size_h4 = 0x7f0800ba;

    @DimenRes
    public static final int commonui_text_size_h5 = 0x7f0800bb;

    @DimenRes
    public static final int commonui_text_size_h6 = 0x7f0800bc;

    @DimenRes
    public static final int commonui_text_size_h7 = 0x7f0800bd;

    @DimenRes
    public static final int commonui_text_size_h8 = 0x7f0800be;

    @DimenRes
    public static final int commonui_text_size_h9 = 0x7f0800bf;

    @DimenRes
    public static final int commonui_user_growth_view_drawable_padding = 0x7f0800c0;

    @DimenRes
    public static final int commonui_user_growth_view_indicator_padding = 0x7f0800c1;

    @DimenRes
    public static final int commonui_user_growth_view_progress_drawable_padding = 0x7f0800c2;

    @DimenRes
    public static final int commonui_user_growth_view_text_size = 0x7f0800c3;

    /**
     * This is where the prefixes change from commonui_ to compat_. The index simply continues from
     * 0xc3 to 0xc4, so grouping by prefix has no effect on numbering, and a prefix group has no
     * reserved range.
     */
    @DimenRes
    public static final int compat_button_inset_horizontal_material = 0x7f0800c4;

    @DimenRes
    public static final int compat_button_inset_vertical_material = 0x7f0800c5;

    @DimenRes
    public static final int compat_button_padding_horizontal_material = 0x7f0800c6;

    @DimenRes
    public static final int compat_button_padding_vertical_material = 0x7f0800c7;

    @DimenRes
    public static final int compat_control_corner_material = 0x7f0800c8;

    @DimenRes
    public static final int compat_notification_large_icon_max_height = 0x7f0800c9;

    @DimenRes
    public static final int compat_notification_large_icon_max_width = 0x7f0800ca;

    @DimenRes
    public static final int crop_default_crop_frame_stoke_width = 0x7f0800cb;

    @DimenRes
    public static final int crop_default_crop_grid_stoke_width = 0x7f0800cc;

    @DimenRes
    public static final int crop_default_crop_logo_size = 0x7f0800cd;

    @DimenRes
    public static final int crop_default_crop_rect_corner_touch_area_line_length = 0x7f0800ce;

    @DimenRes
    public static final int crop_default_crop_rect_corner_touch_threshold = 0x7f0800cf;

    @DimenRes
    public static final int crop_inner_dashed_line = 0x7f0800d0;

    @DimenRes
    public static final int default_column_padding = 0x7f0800d1;

    @DimenRes
    public static final int default_gap = 0x7f0800d2;

    @DimenRes
    public static final int default_rangeseekbar_line_height = 0x7f0800d3;

    @DimenRes
    public static final int default_rangeseekbar_text_size = 0x7f0800d4;

    @DimenRes
    public static final int default_row_padding = 0x7f0800d5;

    @DimenRes
    public static final int design_appbar_elevation = 0x7f0800d6;

    @DimenRes
    public static final int design_bottom_navigation_active_item_max_width = 0x7f0800d7;

    @DimenRes
    public static final int design_bottom_navigation_active_item_min_width = 0x7f0800d8;

    @DimenRes
    public static final int design_bottom_navigation_active_text_size = 0x7f0800d9;

    @DimenRes
    public static final int design_bottom_navigation_elevation = 0x7f0800da;

    @DimenRes
    public static final int design_bottom_navigation_height = 0x7f0800db;

    @DimenRes
    public static final int design_bottom_navigation_icon_size = 0x7f0800dc;

    @DimenRes
    public static final int design_bottom_navigation_item_max_width = 0x7f0800dd;

    @DimenRes
    public static final int design_bottom_navigation_item_min_width = 0x7f0800de;

    @DimenRes
    public static final int design_bottom_navigation_margin = 0x7f0800df;

    @DimenRes
    public static final int design_bottom_navigation_shadow_height = 0x7f0800e0;

    @DimenRes
    public static final int design_bottom_navigation_text_size = 0x7f0800e1;

    @DimenRes
    public static final int design_bottom_sheet_modal_elevation = 0x7f0800e2;

    @DimenRes
    public static final int design_bottom_sheet_peek_height_min = 0x7f0800e3;

    @DimenRes
    public static final int design_fab_border_width = 0x7f0800e4;

    @DimenRes
    public static final int design_fab_elevation = 0x7f0800e5;

    @DimenRes
    public static final int design_fab_image_size = 0x7f0800e6;

    @DimenRes
    public static final int design_fab_size_mini = 0x7f0800e7;

    @DimenRes
    public static final int design_fab_size_normal = 0x7f0800e8;

    @DimenRes
    public static final int design_fab_translation_z_hovered_focused = 0x7f0800e9;

    @DimenRes
    public static final int design_fab_translation_z_pressed = 0x7f0800ea;

    @DimenRes
    public static final int design_navigation_elevation = 0x7f0800eb;

    @DimenRes
    public static final int design_navigation_icon_padding = 0x7f0800ec;

    @DimenRes
    public static final int design_navigation_icon_size = 0x7f0800ed;

    @DimenRes
    public static final int design_navigation_item_horizontal_padding = 0x7f0800ee;

    @DimenRes
    public static final int design_navigation_item_icon_padding = 0x7f0800ef;

    @DimenRes
    public static final int design_navigation_max_width = 0x7f0800f0;

    @DimenRes
    public static final int design_navigation_padding_bottom = 0x7f0800f1;

    @DimenRes
    public static final int design_navigation_separator_vertical_padding = 0x7f0800f2;

    @DimenRes
    public static final int design_snackbar_action_inline_max_width = 0x7f0800f3;

    @DimenRes
    public static final int design_snackbar_background_corner_radius = 0x7f0800f4;

    @DimenRes
    public static final int design_snackbar_elevation = 0x7f0800f5;

    @DimenRes
    public static final int design_snackbar_extra_spacing_horizontal = 0x7f0800f6;

    @DimenRes
    public static final int design_snackbar_max_width = 0x7f0800f7;

    @DimenRes
    public static final int design_snackbar_min_width = 0x7f0800f8;

    @DimenRes
    public static final int design_snackbar_padding_horizontal = 0x7f0800f9;

    @DimenRes
    public static final int design_snackbar_padding_vertical = 0x7f0800fa;

    @DimenRes
    public static final int design_snackbar_padding_vertical_2lines = 0x7f0800fb;

    @DimenRes
    public static final int design_snackbar_text_size = 0x7f0800fc;

    @DimenRes
    public static final int design_tab_max_width = 0x7f0800fd;

    @DimenRes
    public static final int design_tab_scrollable_min_width = 0x7f0800fe;

    @DimenRes
    public static final int design_tab_text_size = 0x7f0800ff;

    /**
     * The entry index goes from 0xff to 0x100 here. Since the index is 16 bits wide, the carry
     * stays inside the low half and the type byte remains 0x08. Masking IDs with 0xff would
     * wrongly merge this entry with 0x7f080000.
     */
    @DimenRes
    public static final int design_tab_text_size_2line = 0x7f080100;

    @DimenRes
    public static final int design_textinput_caption_translate_y = 0x7f080101;

    @DimenRes
    public static final int diagnostic_button_height = 0x7f080102;

    @DimenRes
    public static final int diagnostic_button_text_size = 0x7f080103;

    @DimenRes
    public static final int diagnostic_contact_text_size = 0x7f080104;

    @DimenRes
    public static final int diagnostic_left_back_padding_left = 0x7f080105;

    @DimenRes
    public static final int diagnostic_left_back_padding_top_bottom = 0x7f080106;

    @DimenRes
    public static final int diagnostic_margin_height = 0x7f080107;

    @DimenRes
    public static final int diagnostic_title_height = 0x7f080108;

    @DimenRes
    public static final int dialog_button_height = 0x7f080109;

    @DimenRes
    public static final int dialog_button_right_padding = 0x7f08010a;

    @DimenRes
    public static final int dialog_fixed_height_major = 0x7f08010b;

    @DimenRes
    public static final int dialog_fixed_height_minor = 0x7f08010c;

    @DimenRes
    public static final int dialog_fixed_width_major = 0x7f08010d;

    @DimenRes
    public static final int dialog_fixed_width_minor = 0x7f08010e;

    @DimenRes
    public static final int dialog_left_right_padding = 0x7f08010f;

    @DimenRes
    public static final int dialog_message_bottom_padding = 0x7f080110;

    @DimenRes
    public static final int dialog_message_top_padding = 0x7f080111;

    @DimenRes
    public static final int dialog_min_width_minor = 0x7f080112;

    /**
     * The name is used as it stands. Only the ID is defined here, and the actual dimension comes
     * from resources at run time.
     */
    @DimenRes
    public static final int dimen_25dp = 0x7f080113;

    /**
     * The alpha entries share this class with the size entries because they are defined as
     * dimension resources. The ID says nothing about whether the stored value is meant to be read
     * as a pixel size.
     */
    @DimenRes
    public static final int disabled_alpha_material_dark = 0x7f080114;

    @DimenRes
    public static final int disabled_alpha_material_light = 0x7f080115;

    @DimenRes
    public static final int fastscroll_default_thickness = 0x7f080116;

    @DimenRes
    public static final int fastscroll_margin = 0x7f080117;

    @DimenRes
    public static final int fastscroll_minimum_range = 0x7f080118;

    @DimenRes
    public static final int favorite_list_viewpager_indicator_thickness = 0x7f080119;

    @DimenRes
    public static final int favorite_text_size_h5 = 0x7f08011a;

    @DimenRes
    public static final int favorite_text_size_h6 = 0x7f08011b;

    @DimenRes
    public static final int favorite_text_size_h8 = 0x7f08011c;

    @DimenRes
    public static final int favorite_text_size_h9 = 0x7f08011d;

    @DimenRes
    public static final int helmet_bind_res_location_horizontal_margin = 0x7f08011e;

    @DimenRes
    public static final int helmet_bind_res_location_img_height = 0x7f08011f;

    @DimenRes
    public static final int helmet_func_icon_img_width = 0x7f080120;

    @DimenRes
    public static final int helmet_wear_state_img_width = 0x7f080121;

    @DimenRes
    public static final int helmet_wear_state_loading_img_width = 0x7f080122;

    @DimenRes
    public static final int high_60 = 0x7f080123;

    @DimenRes
    public static final int highlight_alpha_material_colored = 0x7f080124;

    @DimenRes
    public static final int highlight_alpha_material_dark = 0x7f080125;

    @DimenRes
    public static final int highlight_alpha_material_light = 0x7f080126;

    @DimenRes
    public static final int hint_alpha_material_dark = 0x7f080127;

    @DimenRes
    public static final int hint_alpha_material_light = 0x7f080128;

    @DimenRes
    public static final int hint_pressed_alpha_material_dark = 0x7f080129;

    @DimenRes
    public static final int hint_pressed_alpha_material_light = 0x7f08012a;

    @DimenRes
    public static final int im_common_dimen_10dp = 0x7f08012b;

    @DimenRes
    public static final int im_common_dimen_12dp = 0x7f08012c;

    @DimenRes
    public static final int im_common_dimen_15dp = 0x7f08012d;

    @DimenRes
    public static final int im_common_dimen_1dp = 0x7f08012e;

    @DimenRes
    public static final int im_common_dimen_2dp = 0x7f08012f;

    @DimenRes
    public static final int im_common_dimen_4dp = 0x7f080130;

    @DimenRes
    public static final int im_common_dimen_5dp = 0x7f080131;

    @DimenRes
    public static final int im_common_dimen_6dp = 0x7f080132;

    @DimenRes
    public static final int im_common_dimen_7dp = 0x7f080133;

    @DimenRes
    public static final int im_common_dimen_8dp = 0x7f080134;

    @DimenRes
    public static final int im_comon_text_size_12sp = 0x7f080135;

    @DimenRes
    public static final int im_comon_text_size_14sp = 0x7f080136;

    @DimenRes
    public static final int im_comon_text_size_16sp = 0x7f080137;

    @DimenRes
    public static final int im_msg_icon_size = 0x7f080138;

    @DimenRes
    public static final int im_notification_btn_h = 0x7f080139;

    @DimenRes
    public static final int im_notification_btn_w = 0x7f08013a;

    @DimenRes
    public static final int im_notification_iv_avatar = 0x7f08013b;

    @DimenRes
    public static final int indicator_corner_radius = 0x7f08013c;

    @DimenRes
    public static final int indicator_internal_padding = 0x7f08013d;

    @DimenRes
    public static final int indicator_right_padding = 0x7f08013e;

    @DimenRes
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f08013f;

    @DimenRes
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f080140;

    @DimenRes
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f080141;

    @DimenRes
    public static final int left_back_title_width = 0x7f080142;

    /**
     * Character order applies again: margin_100 (0x7f080144) sits between margin_10 (0x7f080143)
     * and margin_12 (0x7f080145). Neighbouring IDs are not related by the number in the name.
     */
    @DimenRes
    public static final int margin_10 = 0x7f080143;

    @DimenRes
    public static final int margin_100 = 0x7f080144;

    @DimenRes
    public static final int margin_12 = 0x7f080145;

    @DimenRes
    public static final int margin_15 = 0x7f080146;

    @DimenRes
    public static final int margin_18 = 0x7f080147;

    @DimenRes
    public static final int margin_24 = 0x7f080148;

    @DimenRes
    public static final int margin_62 = 0x7f080149;

    /**
     * The mtmapsdk_ entries are in the same table and range as this module's own entries. Each
     * field's value is unique within the class, and two names sharing one ID would make one of
     * them resolve to the other's resource.
     */
    @DimenRes
    public static final int mtmapsdk_defaultMultiTapMovementThreshold = 0x7f08014a;

    @DimenRes
    public static final int mtmapsdk_defaultMutliFingerSpanThreshold = 0x7f08014b;

    @DimenRes
    public static final int mtmapsdk_defaultScaleSpanSinceStartThreshold = 0x7f08014c;

    @DimenRes
    public static final int mtmapsdk_defaultShovePixelThreshold = 0x7f08014d;

    @DimenRes
    public static final int mtmapsdk_internalScaleMinSpan23 = 0x7f08014e;

    @DimenRes
    public static final int mtmapsdk_internalScaleMinSpan24 = 0x7f08014f;

    @DimenRes
    public static final int mtmapsdk_l_size = 0x7f080150;

    /**
     * The name is used as it stands. Renaming it changes the field and its position in name order,
     * and any code that still refers to the old name stops compiling.
     */
    @DimenRes
    public static final int mtmapsdk_m_siez = 0x7f080151;

    @DimenRes
    public static final int mtmapsdk_slot_margin = 0x7f080152;

    @DimenRes
    public static final int mtmapsdk_x_size = 0x7f080153;

    @DimenRes
    public static final int mtmapsdk_xx_size = 0x7f080154;

    /**
     * Names compare by character code, and uppercase letters sort before lowercase. That is why
     * fabOffsetEndMode (0x7f080155) comes before fab_cradle_margin (0x7f080156) even though both
     * share the prefix "fab".
     */
    @DimenRes
    public static final int mtrl_bottomappbar_fabOffsetEndMode = 0x7f080155;

    @DimenRes
    public static final int mtrl_bottomappbar_fab_cradle_margin = 0x7f080156;

    @DimenRes
    public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 0x7f080157;

    @DimenRes
    public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 0x7f080158;

    @DimenRes
    public static final int mtrl_bottomappbar_height = 0x7f080159;

    @DimenRes
    public static final int mtrl_btn_corner_radius = 0x7f08015a;

    @DimenRes
    public static final int mtrl_btn_dialog_btn_min_width = 0x7f08015b;

    @DimenRes
    public static final int mtrl_btn_disabled_elevation = 0x7f08015c;

    @DimenRes
    public static final int mtrl_btn_disabled_z = 0x7f08015d;

    @DimenRes
    public static final int mtrl_btn_elevation = 0x7f08015e;

    @DimenRes
    public static final int mtrl_btn_focused_z = 0x7f08015f;

    @DimenRes
    public static final int mtrl_btn_hovered_z = 0x7f080160;

    @DimenRes
    public static final int mtrl_btn_icon_btn_padding_left = 0x7f080161;

    @DimenRes
    public static final int mtrl_btn_icon_padding = 0x7f080162;

    @DimenRes
    public static final int mtrl_btn_inset = 0x7f080163;

    @DimenRes
    public static final int mtrl_btn_letter_spacing = 0x7f080164;

    @DimenRes
    public static final int mtrl_btn_padding_bottom = 0x7f080165;

    @DimenRes
    public static final int mtrl_btn_padding_left = 0x7f080166;

    @DimenRes
    public static final int mtrl_btn_padding_right = 0x7f080167;

    @DimenRes
    public static final int mtrl_btn_padding_top = 0x7f080168;

    @DimenRes
    public static final int mtrl_btn_pressed_z = 0x7f080169;

    @DimenRes
    public static final int mtrl_btn_stroke_size = 0x7f08016a;

    @DimenRes
    public static final int mtrl_btn_text_btn_icon_padding = 0x7f08016b;

    @DimenRes
    public static final int mtrl_btn_text_btn_padding_left = 0x7f08016c;

    @DimenRes
    public static final int mtrl_btn_text_btn_padding_right = 0x7f08016d;

    @DimenRes
    public static final int mtrl_btn_text_size = 0x7f08016e;

    @DimenRes
    public static final int mtrl_btn_z = 0x7f08016f;

    @DimenRes
    public static final int mtrl_card_elevation = 0x7f080170;

    @DimenRes
    public static final int mtrl_card_spacing = 0x7f080171;

    @DimenRes
    public static final int mtrl_chip_pressed_translation_z = 0x7f080172;

    @DimenRes
    public static final int mtrl_chip_text_size = 0x7f080173;

    @DimenRes
    public static final int mtrl_fab_elevation = 0x7f080174;

    @DimenRes
    public static final int mtrl_fab_translation_z_hovered_focused = 0x7f080175;

    @DimenRes
    public static final int mtrl_fab_translation_z_pressed = 0x7f080176;

    @DimenRes
    public static final int mtrl_navigation_elevation = 0x7f080177;

    @DimenRes
    public static final int mtrl_navigation_item_horizontal_padding = 0x7f080178;

    @DimenRes
    public static final int mtrl_navigation_item_icon_padding = 0x7f080179;

    @DimenRes
    public static final int mtrl_shape_corner_size_large_component = 0x7f08017a;

    @DimenRes
    public static final int mtrl_shape_corner_size_medium_component = 0x7f08017b;

    @DimenRes
    public static final int mtrl_shape_corner_size_small_component = 0x7f08017c;

    @DimenRes
    public static final int mtrl_snackbar_background_corner_radius = 0x7f08017d;

    @DimenRes
    public static final int mtrl_snackbar_margin = 0x7f08017e;

    @DimenRes
    public static final int mtrl_textinput_box_bottom_offset = 0x7f08017f;

    @DimenRes
    public static final int mtrl_textinput_box_corner_radius_medium = 0x7f080180;

    @DimenRes
    public static final int mtrl_textinput_box_corner_radius_small = 0x7f080181;

    @DimenRes
    public static final int mtrl_textinput_box_label_cutout_padding = 0x7f080182;

    @DimenRes
    public static final int mtrl_textinput_box_padding_end = 0x7f080183;

    @DimenRes
    public static final int mtrl_textinput_box_stroke_width_default = 0x7f080184;

    @DimenRes
    public static final int mtrl_textinput_box_stroke_width_focused = 0x7f080185;

    @DimenRes
    public static final int mtrl_textinput_outline_box_expanded_padding = 0x7f080186;

    @DimenRes
    public static final int mtrl_toolbar_default_height = 0x7f080187;

    @DimenRes
    public static final int notification_action_icon_size = 0x7f080188;

    @DimenRes
    public static final int notification_action_text_size = 0x7f080189;

    @DimenRes
    public static final int notification_big_circle_margin = 0x7f08018a;

    @DimenRes
    public static final int notification_content_margin_start = 0x7f08018b;

    @DimenRes
    public static final int notification_large_icon_height = 0x7f08018c;

    @DimenRes
    public static final int notification_large_icon_width = 0x7f08018d;

    @DimenRes
    public static final int notification_main_column_padding_top = 0x7f08018e;

    @DimenRes
    public static final int notification_media_narrow_margin = 0x7f08018f;

    @DimenRes
    public static final int notification_right_icon_size = 0x7f080190;

    @DimenRes
    public static final int notification_right_side_padding_top = 0x7f080191;

    /**
     * This is the last dimension entry and has index 0x192. Counting from 0x89 gives 0x192 - 0x89
     * + 1 = 266 consecutive IDs in this class with no gaps. A lookup with any number in that range
     * finds exactly one of these names.
     */
    @DimenRes
    public static final int notification_small_icon_background_padding = 0x7f080192;
  }
}
