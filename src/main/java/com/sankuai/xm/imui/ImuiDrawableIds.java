/*
 * Holds a flat table of named int values, one public static field per name, that other code reads
 * by field reference; nothing here computes anything or is called. Each field gets its value from
 * its initializer when the class is initialized, and it is read without an instance. The fields
 * are not final, so they are not compile-time constants: readers load the current value at run
 * time, any code can reassign one, and none can serve as a switch case label. All values share the
 * high half 0x7f08, differ only in the low 16 bits, and rise as the names go down the list.
 */
package com.sankuai.xm.imui;

/**
 * Declared final, so it cannot be subclassed; it has no methods and no instance fields, so every
 * use goes through a static field such as ImuiDrawableIds.divider. Because the values strictly
 * increase down the list, no two fields share a value, and a number read back matches at most one
 * name here.
 */
public final class ImuiDrawableIds {
    /**
     * The abc_ names span 0x7f080049 to 0x7f080097 but are not contiguous. For example,
     * abc_btn_check_material is 0x7f08004c and the next field is 0x7f08004e. Always read an id
     * from its own field; never derive one from a neighbour by adding one.
     */
    public static int abc_ab_share_pack_mtrl_alpha = 0x7f080049;

    public static int abc_action_bar_item_background_material = 0x7f08004a;

    public static int abc_btn_borderless_material = 0x7f08004b;

    public static int abc_btn_check_material = 0x7f08004c;

    /**
     * The suffixes 000 and 015 do not scale the value. This field is 0x7f08004e and the 015 field
     * is 0x7f08004f, one apart rather than fifteen. The same holds for the radio pair below
     * (0x7f080054, 0x7f080055).
     */
    public static int abc_btn_check_to_on_mtrl_000 = 0x7f08004e;

    public static int abc_btn_check_to_on_mtrl_015 = 0x7f08004f;

    public static int abc_btn_colored_material = 0x7f080050;

    public static int abc_btn_default_mtrl_shape = 0x7f080051;

    public static int abc_btn_radio_material = 0x7f080052;

    public static int abc_btn_radio_to_on_mtrl_000 = 0x7f080054;

    public static int abc_btn_radio_to_on_mtrl_015 = 0x7f080055;

    /**
     * The suffixes 00001 and 00012 also carry no offset. The two fields hold 0x7f080056 and
     * 0x7f080057, adjacent values despite the eleven-step gap in their names.
     */
    public static int abc_btn_switch_to_on_mtrl_00001 = 0x7f080056;

    public static int abc_btn_switch_to_on_mtrl_00012 = 0x7f080057;

    public static int abc_cab_background_internal_bg = 0x7f080058;

    public static int abc_cab_background_top_material = 0x7f080059;

    public static int abc_cab_background_top_mtrl_alpha = 0x7f08005a;

    public static int abc_control_background_material = 0x7f08005b;

    public static int abc_dialog_material_background = 0x7f08005c;

    public static int abc_edit_text_material = 0x7f08005d;

    public static int abc_ic_ab_back_material = 0x7f08005e;

    public static int abc_ic_arrow_drop_right_black_24dp = 0x7f08005f;

    public static int abc_ic_clear_material = 0x7f080060;

    public static int abc_ic_commit_search_api_mtrl_alpha = 0x7f080061;

    public static int abc_ic_go_search_api_material = 0x7f080062;

    public static int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080063;

    public static int abc_ic_menu_cut_mtrl_alpha = 0x7f080064;

    public static int abc_ic_menu_overflow_material = 0x7f080065;

    public static int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080066;

    public static int abc_ic_menu_selectall_mtrl_alpha = 0x7f080067;

    public static int abc_ic_menu_share_mtrl_alpha = 0x7f080068;

    public static int abc_ic_search_api_material = 0x7f080069;

    public static int abc_ic_voice_search_api_material = 0x7f08006a;

    /**
     * The holo_dark and holo_light variants are separate fields with separate values (0x7f08006b
     * and 0x7f08006c). Code that picks a variant must choose the field itself, not adjust a
     * number.
     */
    public static int abc_item_background_holo_dark = 0x7f08006b;

    public static int abc_item_background_holo_light = 0x7f08006c;

    public static int abc_list_divider_mtrl_alpha = 0x7f08006e;

    public static int abc_list_focused_holo = 0x7f08006f;

    public static int abc_list_longpressed_holo = 0x7f080070;

    public static int abc_list_pressed_holo_dark = 0x7f080071;

    public static int abc_list_pressed_holo_light = 0x7f080072;

    public static int abc_list_selector_background_transition_holo_dark = 0x7f080073;

    public static int abc_list_selector_background_transition_holo_light = 0x7f080074;

    public static int abc_list_selector_disabled_holo_dark = 0x7f080075;

    public static int abc_list_selector_disabled_holo_light = 0x7f080076;

    public static int abc_list_selector_holo_dark = 0x7f080077;

    public static int abc_list_selector_holo_light = 0x7f080078;

    public static int abc_menu_hardkey_panel_mtrl_mult = 0x7f080079;

    public static int abc_popup_background_mtrl_mult = 0x7f08007a;

    public static int abc_ratingbar_indicator_material = 0x7f08007b;

    public static int abc_ratingbar_material = 0x7f08007c;

    public static int abc_ratingbar_small_material = 0x7f08007d;

    public static int abc_scrubber_control_off_mtrl_alpha = 0x7f08007e;

    /**
     * As with the button pairs, the suffixes 000 and 005 give no arithmetic. The fields are
     * 0x7f08007f and 0x7f080080, one apart.
     */
    public static int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08007f;

    public static int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080080;

    public static int abc_scrubber_primary_mtrl_alpha = 0x7f080081;

    public static int abc_scrubber_track_mtrl_alpha = 0x7f080082;

    public static int abc_seekbar_thumb_material = 0x7f080083;

    public static int abc_seekbar_tick_mark_material = 0x7f080084;

    public static int abc_seekbar_track_material = 0x7f080085;

    public static int abc_spinner_mtrl_am_alpha = 0x7f080086;

    public static int abc_spinner_textfield_background_material = 0x7f080087;

    /**
     * A jump of three follows abc_spinner_textfield_background_material (0x7f080087 to
     * 0x7f08008a). Code indexing this run by position would land on the wrong value here.
     */
    public static int abc_switch_thumb_material = 0x7f08008a;

    public static int abc_switch_track_mtrl_alpha = 0x7f08008b;

    public static int abc_tab_indicator_material = 0x7f08008c;

    public static int abc_tab_indicator_mtrl_alpha = 0x7f08008d;

    public static int abc_text_cursor_material = 0x7f08008e;

    /**
     * Another jump, of four, follows abc_text_cursor_material (0x7f08008e to 0x7f080092). The four
     * textfield fields from here are then consecutive up to 0x7f080095.
     */
    public static int abc_textfield_activated_mtrl_alpha = 0x7f080092;

    public static int abc_textfield_default_mtrl_alpha = 0x7f080093;

    public static int abc_textfield_search_activated_mtrl_alpha = 0x7f080094;

    public static int abc_textfield_search_default_mtrl_alpha = 0x7f080095;

    public static int abc_textfield_search_material = 0x7f080096;

    public static int abc_vector_test = 0x7f080097;

    /**
     * The down and up arrows are adjacent, 0x7f08009a and 0x7f08009b. They are distinct from
     * commonui_layeredselector_tab_icon_down and _up further on, which hold 0x7f0801be and
     * 0x7f0801bf.
     */
    public static int arrow_down = 0x7f08009a;

    public static int arrow_up = 0x7f08009b;

    public static int avd_hide_password = 0x7f08009d;

    public static int avd_show_password = 0x7f08009e;

    /**
     * The largest jump in the early part of the list lands here, from 0x7f08009e to 0x7f0800e7.
     * Position in the file gives no hint of a value's distance from its neighbour.
     */
    public static int bg_info_empty = 0x7f0800e7;

    public static int bg_wifi = 0x7f08010a;

    public static int btn_back_selector = 0x7f080110;

    public static int calendar_icon = 0x7f080120;

    public static int camera_icon = 0x7f080164;

    /**
     * The commonui_ run, from here through commonui_user_growth_secondary_progress, is contiguous:
     * 115 fields from 0x7f080186 to 0x7f0801f8. Inside this run, value = 0x7f080186 + index. For
     * example, commonui_dialog_background at index 26 gives 0x7f080186 + 0x1a = 0x7f0801a0.
     */
    public static int commonui_action_bar_bg_search_box = 0x7f080186;

    public static int commonui_action_bar_bg_tab_selector_default = 0x7f080187;

    public static int commonui_action_bar_ic_arrow_left = 0x7f080188;

    public static int commonui_action_bar_ic_arrow_right = 0x7f080189;

    public static int commonui_action_bar_ic_location = 0x7f08018a;

    public static int commonui_action_bar_ic_search = 0x7f08018b;

    public static int commonui_actionbar_white_background = 0x7f08018c;

    public static int commonui_bottomsheets_grid_row_selector = 0x7f08018d;

    public static int commonui_bottomsheets_list_row_selector = 0x7f08018e;

    public static int commonui_btn_edit_normal = 0x7f08018f;

    public static int commonui_btn_edit_pressed = 0x7f080190;

    /**
     * The numbered background1 and background2 pairs in the button fields sit one apart, for
     * example 0x7f080191 and 0x7f080192. The number in the name is not added to any base.
     */
    public static int commonui_button_bar_bottom_background1 = 0x7f080191;

    public static int commonui_button_bar_bottom_background2 = 0x7f080192;

    public static int commonui_button_facetype_gray_background1 = 0x7f080193;

    public static int commonui_button_facetype_gray_background2 = 0x7f080194;

    public static int commonui_button_facetype_green_background1 = 0x7f080195;

    public static int commonui_button_facetype_green_background2 = 0x7f080196;

    public static int commonui_button_facetype_red_background1 = 0x7f080197;

    public static int commonui_button_facetype_red_background2 = 0x7f080198;

    public static int commonui_button_facetype_yellow_background1 = 0x7f080199;

    public static int commonui_button_facetype_yellow_background2 = 0x7f08019a;

    public static int commonui_button_linetype_background1 = 0x7f08019b;

    public static int commonui_button_linetype_background2 = 0x7f08019c;

    public static int commonui_button_linetype_banner_background = 0x7f08019d;

    public static int commonui_button_linetype_imageview = 0x7f08019e;

    public static int commonui_circle_checked_button_selected = 0x7f08019f;

    public static int commonui_dialog_background = 0x7f0801a0;

    public static int commonui_dialog_checkbox_normal = 0x7f0801a1;

    public static int commonui_dialog_checkbox_selected = 0x7f0801a2;

    public static int commonui_dialog_list_checkbox = 0x7f0801a3;

    public static int commonui_editext_clear = 0x7f0801a4;

    public static int commonui_edittext_comment_style = 0x7f0801a5;

    public static int commonui_edittext_container_style = 0x7f0801a6;

    public static int commonui_edittext_cornor = 0x7f0801a7;

    public static int commonui_edittext_multitext_style = 0x7f0801a8;

    public static int commonui_edittext_right_inside_button_click_shape = 0x7f0801a9;

    public static int commonui_edittext_right_inside_button_selector = 0x7f0801aa;

    public static int commonui_edittext_right_inside_button_shape = 0x7f0801ab;

    public static int commonui_empty_page_button_bg = 0x7f0801ac;

    public static int commonui_empty_page_button_bg_click = 0x7f0801ad;

    public static int commonui_empty_page_button_bg_selector = 0x7f0801ae;

    public static int commonui_empty_page_network_error = 0x7f0801af;

    public static int commonui_gridselector_item_background = 0x7f0801b0;

    public static int commonui_ic_clear_disabled = 0x7f0801b1;

    public static int commonui_ic_clear_enabled = 0x7f0801b2;

    public static int commonui_ic_global_arrow_right = 0x7f0801b3;

    public static int commonui_ic_search_clear = 0x7f0801b4;

    /**
     * The seven growth icons _0 to _6 hold 0x7f0801b5 through 0x7f0801bb. The suffix n therefore
     * maps to 0x7f0801b5 + n, for example _4 gives 0x7f0801b9. This works only because this run
     * has no gaps.
     */
    public static int commonui_ic_user_growth_0 = 0x7f0801b5;

    public static int commonui_ic_user_growth_1 = 0x7f0801b6;

    public static int commonui_ic_user_growth_2 = 0x7f0801b7;

    public static int commonui_ic_user_growth_3 = 0x7f0801b8;

    public static int commonui_ic_user_growth_4 = 0x7f0801b9;

    public static int commonui_ic_user_growth_5 = 0x7f0801ba;

    public static int commonui_ic_user_growth_6 = 0x7f0801bb;

    public static int commonui_layeredselector_commitbtn_background = 0x7f0801bc;

    public static int commonui_layeredselector_resetbtn_background = 0x7f0801bd;

    public static int commonui_layeredselector_tab_icon_down = 0x7f0801be;

    public static int commonui_layeredselector_tab_icon_up = 0x7f0801bf;

    public static int commonui_list_item_frame_bg = 0x7f0801c0;

    public static int commonui_list_item_ic_arrow_right = 0x7f0801c1;

    public static int commonui_list_item_ic_arrow_right_down = 0x7f0801c2;

    public static int commonui_list_item_solid_bg = 0x7f0801c3;

    public static int commonui_list_row_pressed = 0x7f0801c4;

    public static int commonui_listselector_item_icon = 0x7f0801c5;

    public static int commonui_listselector_item_icon_normal = 0x7f0801c6;

    public static int commonui_listselector_item_icon_pressed = 0x7f0801c7;

    /**
     * The layered1, layered2 and layered3 backgrounds are consecutive, 0x7f0801c8 to 0x7f0801ca.
     * Here, too, the digit in the name and the value offset line up only by adjacency.
     */
    public static int commonui_listselector_item_layered1_background = 0x7f0801c8;

    public static int commonui_listselector_item_layered2_background = 0x7f0801c9;

    public static int commonui_listselector_item_layered3_background = 0x7f0801ca;

    public static int commonui_overlay = 0x7f0801cb;

    public static int commonui_pop_btn_hide = 0x7f0801cc;

    public static int commonui_pop_btn_show = 0x7f0801cd;

    public static int commonui_popup_menu_background = 0x7f0801ce;

    public static int commonui_popup_menu_pull_down_arrow = 0x7f0801cf;

    public static int commonui_popup_menu_pull_up_arrow = 0x7f0801d0;

    /**
     * The unsuffixed item field (0x7f0801d1) sits just below item1 and item2 (0x7f0801d2,
     * 0x7f0801d3). So the bare name behaves like index zero of the series only by position, not by
     * any rule in the code.
     */
    public static int commonui_popup_menu_view_bg_item = 0x7f0801d1;

    public static int commonui_popup_menu_view_bg_item1 = 0x7f0801d2;

    public static int commonui_popup_menu_view_bg_item2 = 0x7f0801d3;

    /**
     * The selector, selector1, selector2 and selector3 fields run 0x7f0801d4 to 0x7f0801d7. They
     * are separate from the item series above, though the names look parallel.
     */
    public static int commonui_popup_menu_view_bg_selector = 0x7f0801d4;

    public static int commonui_popup_menu_view_bg_selector1 = 0x7f0801d5;

    public static int commonui_popup_menu_view_bg_selector2 = 0x7f0801d6;

    public static int commonui_popup_menu_view_bg_selector3 = 0x7f0801d7;

    public static int commonui_popup_menu_view_icon_close = 0x7f0801d8;

    public static int commonui_pull_image = 0x7f0801d9;

    /**
     * The names spelled range_seekbar and rangeseekbar are different fields. For example,
     * commonui_range_seekbar_line_selected is 0x7f0801db while commonui_rangeseekbar_line_selected
     * is 0x7f0801de. Swapping one spelling for the other silently changes the value read.
     */
    public static int commonui_range_seekbar_line = 0x7f0801da;

    public static int commonui_range_seekbar_line_selected = 0x7f0801db;

    public static int commonui_range_seekbar_slide_block = 0x7f0801dc;

    public static int commonui_range_seekbar_thumb = 0x7f0801dd;

    public static int commonui_rangeseekbar_line_selected = 0x7f0801de;

    public static int commonui_rangeseekbar_node = 0x7f0801df;

    public static int commonui_rangeseekbar_node_edge = 0x7f0801e0;

    public static int commonui_rangeseekbar_node_middle = 0x7f0801e1;

    public static int commonui_right_arrow = 0x7f0801e2;

    public static int commonui_rmb_icon = 0x7f0801e3;

    public static int commonui_sale_promotion_background = 0x7f0801e4;

    public static int commonui_sales_promotion_text = 0x7f0801e5;

    public static int commonui_selector_circle_image_normal = 0x7f0801e6;

    public static int commonui_selector_circle_image_selected = 0x7f0801e7;

    public static int commonui_selector_square_image_normal = 0x7f0801e8;

    public static int commonui_selector_square_image_selected = 0x7f0801e9;

    public static int commonui_square_checked_button_selected = 0x7f0801ea;

    public static int commonui_tab_tips_extend = 0x7f0801eb;

    public static int commonui_tab_tips_extend_back = 0x7f0801ec;

    public static int commonui_tab_tips_select_extend = 0x7f0801ed;

    public static int commonui_tab_tips_select_extend_back = 0x7f0801ee;

    public static int commonui_tab_tips_text_default_bg = 0x7f0801ef;

    public static int commonui_tab_tips_text_press_bg = 0x7f0801f0;

    public static int commonui_tab_tips_text_selected_bg = 0x7f0801f1;

    public static int commonui_tab_tips_textview_bg = 0x7f0801f2;

    public static int commonui_update_anim_left = 0x7f0801f3;

    public static int commonui_update_anim_person = 0x7f0801f4;

    public static int commonui_update_anim_right = 0x7f0801f5;

    public static int commonui_user_growth_indicator = 0x7f0801f6;

    public static int commonui_user_growth_progress = 0x7f0801f7;

    public static int commonui_user_growth_secondary_progress = 0x7f0801f8;

    /**
     * The commonutil_ fields follow straight on from the commonui_ run, 0x7f0801f9 to 0x7f0801fc.
     * The two prefixes together form one gap-free span of 119 values.
     */
    public static int commonutil_default_text_color = 0x7f0801f9;

    public static int commonutil_dialog_body = 0x7f0801fa;

    public static int commonutil_ic_progress = 0x7f0801fb;

    public static int commonutil_progress_bar = 0x7f0801fc;

    public static int contacts_icon = 0x7f0801fd;

    public static int corner = 0x7f080200;

    public static int default_ptr_drawable = 0x7f080202;

    /**
     * This field holds 0x7f080203, not the 0x7f0801f9 held by commonutil_default_text_color. The
     * two names are alike but must not be treated as the same value.
     */
    public static int default_text_color = 0x7f080203;

    public static int design_fab_background = 0x7f080204;

    public static int design_ic_visibility = 0x7f080205;

    public static int design_ic_visibility_off = 0x7f080206;

    public static int design_password_eye = 0x7f080207;

    /**
     * design_snackbar_background is 0x7f080208, while snackbar_design_background_mt further down
     * is 0x7f080424. The near-identical names refer to different numbers.
     */
    public static int design_snackbar_background = 0x7f080208;

    public static int divider = 0x7f08020b;

    public static int guard_box_selector = 0x7f08024f;

    public static int ic_add_white = 0x7f08028e;

    /**
     * ic_clear (0x7f08029a) is distinct from abc_ic_clear_material (0x7f080060) and from
     * commonui_ic_search_clear (0x7f0801b4). Each name yields its own value.
     */
    public static int ic_clear = 0x7f08029a;

    /**
     * The checked and unchecked icons are far apart, 0x7f0802ce and 0x7f0802f6. Code toggling
     * between them must hold both fields rather than step from one to the other.
     */
    public static int icon_checked = 0x7f0802ce;

    public static int icon_unchecked = 0x7f0802f6;

    public static int indicator_bg_bottom = 0x7f080323;

    public static int indicator_bg_top = 0x7f080324;

    public static int keyboard_del = 0x7f080335;

    public static int keyboard_normal_drawable = 0x7f080336;

    public static int keyboard_press_drawable = 0x7f080337;

    public static int list_thumbnail_none_m = 0x7f080345;

    public static int location_icon = 0x7f080347;

    public static int microphone_icon = 0x7f080366;

    public static int navigation_empty_icon = 0x7f08038e;

    /**
     * The notification_ run plus notify_panel_notification_icon_bg is contiguous, 0x7f08038f
     * through 0x7f08039a, and the oauth_ fields continue it up to 0x7f08039e.
     */
    public static int notification_action_background = 0x7f08038f;

    public static int notification_bg = 0x7f080390;

    public static int notification_bg_low = 0x7f080391;

    public static int notification_bg_low_normal = 0x7f080392;

    public static int notification_bg_low_pressed = 0x7f080393;

    public static int notification_bg_normal = 0x7f080394;

    public static int notification_bg_normal_pressed = 0x7f080395;

    public static int notification_icon_background = 0x7f080396;

    public static int notification_template_icon_bg = 0x7f080397;

    public static int notification_template_icon_low_bg = 0x7f080398;

    public static int notification_tile_bg = 0x7f080399;

    public static int notify_panel_notification_icon_bg = 0x7f08039a;

    public static int oauth_horizontal_progress = 0x7f08039b;

    public static int oauth_loading_progressbar = 0x7f08039c;

    public static int oauth_passport_progressbar_bg = 0x7f08039d;

    public static int oauth_spinner = 0x7f08039e;

    public static int permission_dialog_auth_bg = 0x7f0803c0;

    public static int permission_dialog_auth_bottom_agree = 0x7f0803c1;

    public static int permission_dialog_auth_bottom_refuse = 0x7f0803c2;

    public static int permission_logo_bg = 0x7f0803c3;

    public static int phone_icon = 0x7f0803c4;

    /**
     * The twelve loading images _01 to _12 hold 0x7f0803c5 through 0x7f0803d0, so image _n is
     * 0x7f0803c4 + n. For example, _12 gives 0x7f0803c4 + 0xc = 0x7f0803d0. The zero-padded
     * suffixes keep _10 to _12 after _09 in name order.
     */
    public static int progress_loading_image_01 = 0x7f0803c5;

    public static int progress_loading_image_02 = 0x7f0803c6;

    public static int progress_loading_image_03 = 0x7f0803c7;

    public static int progress_loading_image_04 = 0x7f0803c8;

    public static int progress_loading_image_05 = 0x7f0803c9;

    public static int progress_loading_image_06 = 0x7f0803ca;

    public static int progress_loading_image_07 = 0x7f0803cb;

    public static int progress_loading_image_08 = 0x7f0803cc;

    public static int progress_loading_image_09 = 0x7f0803cd;

    public static int progress_loading_image_10 = 0x7f0803ce;

    public static int progress_loading_image_11 = 0x7f0803cf;

    public static int progress_loading_image_12 = 0x7f0803d0;

    /**
     * pull_end_animation (0x7f0803d1) sits just before its five frames. Frame _n is therefore
     * 0x7f0803d1 + n, for example _05 gives 0x7f0803d6, and pull_image follows at 0x7f0803d7.
     */
    public static int pull_end_animation = 0x7f0803d1;

    public static int pull_end_image_frame_01 = 0x7f0803d2;

    public static int pull_end_image_frame_02 = 0x7f0803d3;

    public static int pull_end_image_frame_03 = 0x7f0803d4;

    public static int pull_end_image_frame_04 = 0x7f0803d5;

    public static int pull_end_image_frame_05 = 0x7f0803d6;

    public static int pull_image = 0x7f0803d7;

    public static int rangeseekbar_horizontal_divider = 0x7f0803db;

    public static int refresh_image = 0x7f0803dc;

    public static int refreshing_animtaion = 0x7f0803dd;

    public static int refreshing_center_animation = 0x7f0803de;

    /**
     * refreshing_image_01 and _02 (0x7f0803df, 0x7f0803e0) form their own pair. They are not the
     * first entries of the refreshing_image_frame_ series that follows.
     */
    public static int refreshing_image_01 = 0x7f0803df;

    public static int refreshing_image_02 = 0x7f0803e0;

    /**
     * The frame suffixes do not map to offsets. _01 to _03 are 0x7f0803e1 to 0x7f0803e3, but _05
     * is 0x7f0803e4, one past _03. A base + n formula from _01 would give 0x7f0803e5 for _05,
     * which is the value held by _06.
     */
    public static int refreshing_image_frame_01 = 0x7f0803e1;

    public static int refreshing_image_frame_02 = 0x7f0803e2;

    public static int refreshing_image_frame_03 = 0x7f0803e3;

    public static int refreshing_image_frame_05 = 0x7f0803e4;

    public static int refreshing_image_frame_06 = 0x7f0803e5;

    public static int refreshing_image_frame_07 = 0x7f0803e6;

    public static int snackbar_design_background_mt = 0x7f080424;

    public static int storage_icon = 0x7f080426;

    public static int tooltip_frame_dark = 0x7f080446;

    public static int tooltip_frame_light = 0x7f080447;

    public static int videolib_ring_record_bg = 0x7f08045c;

    /**
     * The xm_sdk_ run, which ends the table, is contiguous: 91 fields from 0x7f08047e to
     * 0x7f0804d8. Within it, value = 0x7f08047e + index, so xm_sdk_ic_close at index 36 gives
     * 0x7f0804a2.
     */
    public static int xm_sdk_bg_emotion_big_item = 0x7f08047e;

    public static int xm_sdk_bg_emotion_del_btn = 0x7f08047f;

    public static int xm_sdk_bg_emotion_preview_panel = 0x7f080480;

    public static int xm_sdk_bg_extra_item = 0x7f080481;

    public static int xm_sdk_bg_input = 0x7f080482;

    /**
     * The checkbox selector (0x7f080483) is immediately followed by the checked and unchecked
     * states (0x7f080484, 0x7f080485). All three are distinct fields.
     */
    public static int xm_sdk_bg_message_item_checkbox_selector = 0x7f080483;

    public static int xm_sdk_bg_message_item_checked = 0x7f080484;

    public static int xm_sdk_bg_message_item_unchecked = 0x7f080485;

    public static int xm_sdk_bg_message_unread_bottom = 0x7f080486;

    public static int xm_sdk_bg_message_unread_top = 0x7f080487;

    public static int xm_sdk_bg_msg_file_icon = 0x7f080488;

    public static int xm_sdk_bg_no_cornor_gray_border = 0x7f080489;

    public static int xm_sdk_bg_recording_cancel_circle = 0x7f08048a;

    public static int xm_sdk_bg_recording_cancel_x = 0x7f08048b;

    public static int xm_sdk_bg_recording_press_area = 0x7f08048c;

    public static int xm_sdk_bg_recording_wave = 0x7f08048d;

    public static int xm_sdk_bg_white_round_cornor = 0x7f08048e;

    public static int xm_sdk_chat_event_msg_bg = 0x7f08048f;

    public static int xm_sdk_chat_file_msg_icon = 0x7f080490;

    public static int xm_sdk_chat_file_msg_icon_mask = 0x7f080491;

    public static int xm_sdk_chat_ic_link_default_picture = 0x7f080492;

    /**
     * The left and right default message backgrounds are adjacent, 0x7f080493 and 0x7f080494. A
     * side flag must select the field; it must not be added to one value.
     */
    public static int xm_sdk_chat_msg_bg_left_default = 0x7f080493;

    public static int xm_sdk_chat_msg_bg_right_default = 0x7f080494;

    public static int xm_sdk_chat_msg_emotion_failed = 0x7f080495;

    public static int xm_sdk_chat_msg_fg_default = 0x7f080496;

    public static int xm_sdk_chat_msg_img_holder_bg = 0x7f080497;

    public static int xm_sdk_chat_msg_img_loading = 0x7f080498;

    public static int xm_sdk_chat_plugin_btn = 0x7f080499;

    public static int xm_sdk_chat_set_mode_btn = 0x7f08049a;

    public static int xm_sdk_chat_smiley_btn = 0x7f08049b;

    public static int xm_sdk_chat_system_bg = 0x7f08049c;

    public static int xm_sdk_cursor = 0x7f08049d;

    public static int xm_sdk_default_indicator_arrow = 0x7f08049e;

    public static int xm_sdk_default_indicator_rotate = 0x7f08049f;

    public static int xm_sdk_default_portrait = 0x7f0804a0;

    public static int xm_sdk_emotion_group_tab_bg = 0x7f0804a1;

    public static int xm_sdk_ic_close = 0x7f0804a2;

    public static int xm_sdk_ic_close_black = 0x7f0804a3;

    public static int xm_sdk_ic_del = 0x7f0804a4;

    public static int xm_sdk_ic_emoji = 0x7f0804a5;

    public static int xm_sdk_ic_emotion_failed = 0x7f0804a6;

    public static int xm_sdk_ic_gif = 0x7f0804a7;

    public static int xm_sdk_ic_keyboard = 0x7f0804a8;

    public static int xm_sdk_ic_loading2 = 0x7f0804a9;

    public static int xm_sdk_ic_notification = 0x7f0804aa;

    public static int xm_sdk_ic_plus = 0x7f0804ab;

    public static int xm_sdk_ic_video_failed = 0x7f0804ac;

    public static int xm_sdk_ic_voice = 0x7f0804ad;

    public static int xm_sdk_ic_wa = 0x7f0804ae;

    public static int xm_sdk_img_chat_video_play = 0x7f0804af;

    public static int xm_sdk_img_default = 0x7f0804b0;

    public static int xm_sdk_img_no_exist = 0x7f0804b1;

    public static int xm_sdk_imui_dialog_btn_slide_dialog_item_selector = 0x7f0804b2;

    public static int xm_sdk_msg_forward_by_one = 0x7f0804b3;

    public static int xm_sdk_msg_forward_by_one_bg = 0x7f0804b4;

    public static int xm_sdk_msg_forward_by_one_pressed = 0x7f0804b5;

    /**
     * The send-failed icon and its pressed form are 0x7f0804b6 and 0x7f0804b7.
     * xm_sdk_selector_msg_send_failed is a separate field at 0x7f0804c2.
     */
    public static int xm_sdk_msg_send_failed = 0x7f0804b6;

    public static int xm_sdk_msg_send_failed_pressed = 0x7f0804b7;

    public static int xm_sdk_msg_unread_point = 0x7f0804b8;

    public static int xm_sdk_old_message_unread_normal = 0x7f0804b9;

    public static int xm_sdk_old_message_unread_press = 0x7f0804ba;

    public static int xm_sdk_progress_loading = 0x7f0804bb;

    public static int xm_sdk_rotate_loading = 0x7f0804bc;

    public static int xm_sdk_selector_chat_link_bg_pub = 0x7f0804bd;

    public static int xm_sdk_selector_chat_msg_multi_link_item_bg = 0x7f0804be;

    /**
     * The left and right voice animation selectors hold 0x7f0804bf and 0x7f0804c0, one apart in
     * the same order as the message background pair.
     */
    public static int xm_sdk_selector_chat_voice_anim_left = 0x7f0804bf;

    public static int xm_sdk_selector_chat_voice_anim_right = 0x7f0804c0;

    public static int xm_sdk_selector_ic_back = 0x7f0804c1;

    public static int xm_sdk_selector_msg_send_failed = 0x7f0804c2;

    public static int xm_sdk_send_btn_bg_selector = 0x7f0804c3;

    public static int xm_sdk_send_panel_divider = 0x7f0804c4;

    public static int xm_sdk_shape_chat_link_bg_pub_normal = 0x7f0804c5;

    public static int xm_sdk_shape_chat_link_bg_pub_pressed = 0x7f0804c6;

    public static int xm_sdk_title_bar_dialog_mode_bg = 0x7f0804c7;

    public static int xm_sdk_title_bar_divider = 0x7f0804c8;

    public static int xm_sdk_vd_del_btn_mask = 0x7f0804c9;

    public static int xm_sdk_vd_ic_camera = 0x7f0804ca;

    public static int xm_sdk_vd_ic_close_black = 0x7f0804cb;

    public static int xm_sdk_vd_ic_close_white = 0x7f0804cc;

    public static int xm_sdk_vd_ic_folder = 0x7f0804cd;

    public static int xm_sdk_vd_ic_left = 0x7f0804ce;

    public static int xm_sdk_vd_ic_left_press = 0x7f0804cf;

    public static int xm_sdk_vd_ic_loading = 0x7f0804d0;

    public static int xm_sdk_vd_ic_picture = 0x7f0804d1;

    public static int xm_sdk_vd_ic_video = 0x7f0804d2;

    public static int xm_sdk_vd_recording_press_btn_bg_for_cancel = 0x7f0804d3;

    public static int xm_sdk_vd_recording_press_btn_bg_for_record = 0x7f0804d4;

    /**
     * The voice levels l1, l2 and l3 hold 0x7f0804d5 to 0x7f0804d7, so level n is 0x7f0804d4 + n.
     * For example, l3 gives 0x7f0804d7.
     */
    public static int xm_sdk_vd_voice_l1 = 0x7f0804d5;

    public static int xm_sdk_vd_voice_l2 = 0x7f0804d6;

    public static int xm_sdk_vd_voice_l3 = 0x7f0804d7;

    /**
     * The last field holds the highest value in the table, 0x7f0804d8, directly after
     * xm_sdk_vd_voice_l3.
     */
    public static int xm_sdk_vd_voice_right = 0x7f0804d8;
}
