/*
 * Holds a flat table of named int values and nothing else: there are no methods, and no field
 * refers to another, so the only way this data is used is by other code reading the static fields.
 * Values climb down the list, from 2131165184 in the first field to 2131166153 in the last. The
 * fields are also laid out in the character-code order of their names, so walking the names in
 * that order walks the values upward. Not every integer in that span has a field, and the larger
 * gaps are noted where they fall.
 */
package com.sankuai.sailor.infra;

/**
 * The class is final, so no subclass can be made. With no explicit constructor the default public
 * one exists, but an instance would hold nothing, since every member is static. The fields are
 * static but not final, so their ints are not compile-time constants. A caller therefore reads
 * each field when its code runs rather than having the number inlined at compile time, and none of
 * these fields can be used as a case label in a switch. Reading any field first triggers class
 * initialization, which assigns all of them in declaration order.
 */
public final class DimensionResources {
    /**
     * Lowest value in the class, 2131165184; the next five fields each go up by one, reaching
     * 2131165189. Names opening with two underscores lead the list because '_' has a lower
     * character code than any lowercase letter.
     */
    public static int __picker_item_camera_size = 2131165184;

    public static int __picker_item_directory_height = 2131165185;

    public static int __picker_item_photo_size = 2131165186;

    /**
     * Sorts after the three __picker_item_ names because the comparison is decided at the second
     * letter after the prefix: 't' in item is lower than 'w' in iwf. That is why this name gets
     * 2131165187, after __picker_item_photo_size at 2131165186.
     */
    public static int __picker_iwf_actionBarSize = 2131165187;

    public static int __picker_radio_drawable_left = 2131165188;

    public static int __picker_radio_drawable_left_margin = 2131165189;

    /**
     * Starts a gapless run of values from 2131165190 through 2131165248. Keeping both orderings
     * means a name sorted into this run would need a value strictly between its neighbours, and no
     * integer is free between any two of them.
     */
    public static int abc_action_bar_content_inset_material = 2131165190;

    public static int abc_action_bar_content_inset_with_nav = 2131165191;

    public static int abc_action_bar_default_height_material = 2131165192;

    public static int abc_action_bar_default_padding_end_material = 2131165193;

    public static int abc_action_bar_default_padding_start_material = 2131165194;

    public static int abc_action_bar_elevation_material = 2131165195;

    public static int abc_action_bar_icon_vertical_padding_material = 2131165196;

    public static int abc_action_bar_overflow_padding_end_material = 2131165197;

    public static int abc_action_bar_overflow_padding_start_material = 2131165198;

    public static int abc_action_bar_stacked_max_height = 2131165199;

    public static int abc_action_bar_stacked_tab_max_width = 2131165200;

    public static int abc_action_bar_subtitle_bottom_margin_material = 2131165201;

    public static int abc_action_bar_subtitle_top_margin_material = 2131165202;

    public static int abc_action_button_min_height_material = 2131165203;

    public static int abc_action_button_min_width_material = 2131165204;

    public static int abc_action_button_min_width_overflow_material = 2131165205;

    public static int abc_alert_dialog_button_bar_height = 2131165206;

    public static int abc_alert_dialog_button_dimen = 2131165207;

    public static int abc_button_inset_horizontal_material = 2131165208;

    public static int abc_button_inset_vertical_material = 2131165209;

    public static int abc_button_padding_horizontal_material = 2131165210;

    public static int abc_button_padding_vertical_material = 2131165211;

    /**
     * Placed before abc_config_prefDialogWidth because "ca" sorts before "co". The uppercase D in
     * the later name plays no part, since the order is already settled by the second letter.
     */
    public static int abc_cascading_menus_min_smallest_width = 2131165212;

    public static int abc_config_prefDialogWidth = 2131165213;

    public static int abc_control_corner_material = 2131165214;

    public static int abc_control_inset_material = 2131165215;

    public static int abc_control_padding_material = 2131165216;

    public static int abc_dialog_corner_radius_material = 2131165217;

    public static int abc_dialog_fixed_height_major = 2131165218;

    public static int abc_dialog_fixed_height_minor = 2131165219;

    public static int abc_dialog_fixed_width_major = 2131165220;

    public static int abc_dialog_fixed_width_minor = 2131165221;

    public static int abc_dialog_list_padding_bottom_no_buttons = 2131165222;

    public static int abc_dialog_list_padding_top_no_title = 2131165223;

    public static int abc_dialog_min_width_major = 2131165224;

    public static int abc_dialog_min_width_minor = 2131165225;

    public static int abc_dialog_padding_material = 2131165226;

    public static int abc_dialog_padding_top_material = 2131165227;

    public static int abc_dialog_title_divider_material = 2131165228;

    /**
     * This and the light variant that follows take consecutive values, 2131165229 and 2131165230,
     * with the shorter common prefix deciding nothing: "dark" sorts before "light" at the first
     * letter.
     */
    public static int abc_disabled_alpha_material_dark = 2131165229;

    public static int abc_disabled_alpha_material_light = 2131165230;

    /**
     * Opens the dropdownitem group at 2131165231; "dr" sorts after "di" and before "ed", which
     * places the group between the dialog names and the edit_text names.
     */
    public static int abc_dropdownitem_icon_width = 2131165231;

    public static int abc_dropdownitem_text_padding_left = 2131165232;

    public static int abc_dropdownitem_text_padding_right = 2131165233;

    public static int abc_edit_text_inset_bottom_material = 2131165234;

    public static int abc_edit_text_inset_horizontal_material = 2131165235;

    public static int abc_edit_text_inset_top_material = 2131165236;

    public static int abc_floating_window_z = 2131165237;

    public static int abc_list_item_height_large_material = 2131165238;

    public static int abc_list_item_height_material = 2131165239;

    public static int abc_list_item_height_small_material = 2131165240;

    public static int abc_list_item_padding_horizontal_material = 2131165241;

    public static int abc_panel_menu_list_width = 2131165242;

    public static int abc_progress_bar_height_material = 2131165243;

    public static int abc_search_view_preferred_height = 2131165244;

    public static int abc_search_view_preferred_width = 2131165245;

    public static int abc_seekbar_track_background_height_material = 2131165246;

    public static int abc_seekbar_track_progress_height_material = 2131165247;

    public static int abc_select_dialog_padding_start_material = 2131165248;

    /**
     * Value jumps from 2131165248 in the field above to 2131165252. So 2131165249, 2131165250 and
     * 2131165251 have no field in this class.
     */
    public static int abc_switch_padding = 2131165252;

    /**
     * The text_size names run in plain name order: body_1, body_2, button, caption, then display_1
     * to display_4. Their values climb by one each from 2131165253.
     */
    public static int abc_text_size_body_1_material = 2131165253;

    public static int abc_text_size_body_2_material = 2131165254;

    public static int abc_text_size_button_material = 2131165255;

    public static int abc_text_size_caption_material = 2131165256;

    public static int abc_text_size_display_1_material = 2131165257;

    public static int abc_text_size_display_2_material = 2131165258;

    public static int abc_text_size_display_3_material = 2131165259;

    public static int abc_text_size_display_4_material = 2131165260;

    public static int abc_text_size_headline_material = 2131165261;

    public static int abc_text_size_large_material = 2131165262;

    public static int abc_text_size_medium_material = 2131165263;

    public static int abc_text_size_menu_header_material = 2131165264;

    public static int abc_text_size_menu_material = 2131165265;

    public static int abc_text_size_small_material = 2131165266;

    public static int abc_text_size_subhead_material = 2131165267;

    public static int abc_text_size_subtitle_material_toolbar = 2131165268;

    public static int abc_text_size_title_material = 2131165269;

    /**
     * A name that is a prefix of another sorts first. So title_material takes 2131165269 and
     * title_material_toolbar takes 2131165270, one above it.
     */
    public static int abc_text_size_title_material_toolbar = 2131165270;

    /**
     * Value is 2131165272, two above the previous field's 2131165270, so 2131165271 has no field
     * here.
     */
    public static int action_bar_size = 2131165272;

    public static int action_sheet_item_lr_padding = 2131165273;

    public static int action_sheet_item_tb_padding = 2131165274;

    public static int activity_horizontal_margin = 2131165275;

    public static int activity_vertical_margin = 2131165276;

    /**
     * Value is 2131165284, eight above the previous field's 2131165276. That leaves the seven
     * integers 2131165277 through 2131165283 without a field.
     */
    public static int cardview_compat_inset_shadow = 2131165284;

    public static int cardview_default_elevation = 2131165285;

    public static int cardview_default_radius = 2131165286;

    /**
     * Value is 2131165288, skipping 2131165287.
     */
    public static int common_progress_round_height = 2131165288;

    public static int common_progress_round_width = 2131165289;

    /**
     * The commonui names follow the common_ names because, at the seventh character, '_' is lower
     * than 'u'. The value here, 2131165290, sits directly above common_progress_round_width at
     * 2131165289.
     */
    public static int commonui_action_bar_ll_search_box_h = 2131165290;

    public static int commonui_action_bar_size = 2131165291;

    public static int commonui_alphabet_view_alphabet_padding = 2131165292;

    public static int commonui_alphabet_view_path_radius = 2131165293;

    public static int commonui_alphabet_view_text_size = 2131165294;

    public static int commonui_bottomsheets_image_margin_top = 2131165295;

    public static int commonui_bottomsheets_image_width = 2131165296;

    public static int commonui_bottomsheets_listitem_image_height = 2131165297;

    public static int commonui_bottomsheets_listitem_text_size = 2131165298;

    public static int commonui_bottomsheets_listitem_title_paddingleft = 2131165299;

    public static int commonui_bottomsheets_listitem_title_size = 2131165300;

    public static int commonui_bottomsheets_recycleview_marginbottom = 2131165301;

    public static int commonui_bottomsheets_recycleview_verticalspacing = 2131165302;

    public static int commonui_bottomsheets_text_padding_top = 2131165303;

    public static int commonui_bottomsheets_text_size = 2131165304;

    public static int commonui_bottomsheets_title_height = 2131165305;

    public static int commonui_bottomsheets_title_text_size = 2131165306;

    public static int commonui_edittext_anonymous_margin = 2131165307;

    public static int commonui_edittext_clear_icon_size = 2131165308;

    public static int commonui_edittext_height = 2131165309;

    public static int commonui_edittext_outside_padding_right = 2131165310;

    public static int commonui_edittext_outside_padding_top = 2131165311;

    public static int commonui_edittext_padding_left = 2131165312;

    public static int commonui_edittext_padding_right = 2131165313;

    public static int commonui_edittext_pay_hint_padding_top = 2131165314;

    public static int commonui_edittext_pay_hint_text_size = 2131165315;

    public static int commonui_edittext_pay_padding_right = 2131165316;

    public static int commonui_edittext_pay_padding_top = 2131165317;

    public static int commonui_edittext_pay_text_size = 2131165318;

    public static int commonui_edittext_right_hint_textsize = 2131165319;

    public static int commonui_edittext_right_textsize = 2131165320;

    public static int commonui_edittext_textsize = 2131165321;

    public static int commonui_edittext_width = 2131165322;

    public static int commonui_listselector_item_height = 2131165323;

    public static int commonui_menu_view_content_padding = 2131165324;

    public static int commonui_menu_view_line_spacing = 2131165325;

    public static int commonui_menu_view_price_padding = 2131165326;

    public static int commonui_menu_view_sep_padding = 2131165327;

    public static int commonui_menu_view_text_size = 2131165328;

    public static int commonui_menu_view_title_padding = 2131165329;

    public static int commonui_popup_menu_listview_divider_margin = 2131165330;

    /**
     * The three max_height names end in 1, 2 and 3 and take the consecutive values 2131165331 to
     * 2131165333, so here text order and number order agree.
     */
    public static int commonui_popup_menu_listview_max_height1 = 2131165331;

    public static int commonui_popup_menu_listview_max_height2 = 2131165332;

    public static int commonui_popup_menu_listview_max_height3 = 2131165333;

    public static int commonui_popup_menu_top_arrow_margin_left = 2131165334;

    public static int commonui_popup_menu_view_arrow_min_margin = 2131165335;

    public static int commonui_popup_menu_view_arrow_width = 2131165336;

    public static int commonui_popup_menu_width_type1 = 2131165337;

    public static int commonui_popup_menu_width_type2 = 2131165338;

    public static int commonui_range_seek_bar_title_text_size = 2131165339;

    public static int commonui_range_seek_bar_title_top_padding = 2131165340;

    public static int commonui_tab_height = 2131165341;

    public static int commonui_tab_indicator_height = 2131165342;

    public static int commonui_tab_text_size = 2131165343;

    public static int commonui_tab_tips_bg_corner = 2131165344;

    public static int commonui_tab_tips_text_size = 2131165345;

    public static int commonui_tab_width = 2131165346;

    public static int commonui_text_size_h1 = 2131165347;

    /**
     * Number suffixes sort as text, not as numbers. h1 is a prefix of h10 and comes first at
     * 2131165347, then h10, h11 and h12 take 2131165348 to 2131165350, because '1' sorts before
     * '2'. Only after those does h2 take 2131165351.
     */
    public static int commonui_text_size_h10 = 2131165348;

    public static int commonui_text_size_h11 = 2131165349;

    public static int commonui_text_size_h12 = 2131165350;

    public static int commonui_text_size_h2 = 2131165351;

    public static int commonui_text_size_h3 = 2131165352;

    public static int commonui_text_size_h4 = 2131165353;

    public static int commonui_text_size_h5 = 2131165354;

    public static int commonui_text_size_h6 = 2131165355;

    public static int commonui_text_size_h7 = 2131165356;

    public static int commonui_text_size_h8 = 2131165357;

    /**
     * Last of the h-series at 2131165358, so h9 ends up above h12 at 2131165350 even though 9 is
     * the smaller number.
     */
    public static int commonui_text_size_h9 = 2131165358;

    public static int commonui_user_growth_view_drawable_padding = 2131165359;

    public static int commonui_user_growth_view_indicator_padding = 2131165360;

    public static int commonui_user_growth_view_progress_drawable_padding = 2131165361;

    public static int commonui_user_growth_view_text_size = 2131165362;

    /**
     * The compat names come after commonui because "comm" sorts before "comp" ('m' is lower than
     * 'p'). The value, 2131165363, follows the previous field directly.
     */
    public static int compat_button_inset_horizontal_material = 2131165363;

    public static int compat_button_inset_vertical_material = 2131165364;

    public static int compat_button_padding_horizontal_material = 2131165365;

    public static int compat_button_padding_vertical_material = 2131165366;

    public static int compat_control_corner_material = 2131165367;

    public static int compat_notification_large_icon_max_height = 2131165368;

    public static int compat_notification_large_icon_max_width = 2131165369;

    /**
     * Opens the crop names at 2131165370, continuing the unbroken run from the commonui fields;
     * names are kept exactly as written, and any later change to a name here would move where it
     * belongs in the order.
     */
    public static int crop_default_crop_frame_stoke_width = 2131165370;

    public static int crop_default_crop_grid_stoke_width = 2131165371;

    public static int crop_default_crop_logo_size = 2131165372;

    public static int crop_default_crop_rect_corner_touch_area_line_length = 2131165373;

    public static int crop_default_crop_rect_corner_touch_threshold = 2131165374;

    public static int crop_inner_dashed_line = 2131165375;

    /**
     * Value is 2131165377, skipping 2131165376.
     */
    public static int default_circle_indicator_radius = 2131165377;

    public static int default_circle_indicator_stroke_width = 2131165378;

    public static int default_column_padding = 2131165379;

    /**
     * Value is 2131165381, skipping 2131165380.
     */
    public static int default_rangeseekbar_line_height = 2131165381;

    public static int default_rangeseekbar_text_size = 2131165382;

    public static int default_row_padding = 2131165383;

    /**
     * The design names come after default_ because "def" sorts before "des". The value,
     * 2131165384, is directly above default_row_padding at 2131165383.
     */
    public static int design_appbar_elevation = 2131165384;

    public static int design_bottom_navigation_active_item_max_width = 2131165385;

    public static int design_bottom_navigation_active_item_min_width = 2131165386;

    public static int design_bottom_navigation_active_text_size = 2131165387;

    public static int design_bottom_navigation_elevation = 2131165388;

    public static int design_bottom_navigation_height = 2131165389;

    public static int design_bottom_navigation_icon_size = 2131165390;

    public static int design_bottom_navigation_item_max_width = 2131165391;

    public static int design_bottom_navigation_item_min_width = 2131165392;

    /**
     * Value is 2131165394, skipping 2131165393.
     */
    public static int design_bottom_navigation_margin = 2131165394;

    public static int design_bottom_navigation_shadow_height = 2131165395;

    public static int design_bottom_navigation_text_size = 2131165396;

    /**
     * Value is 2131165398, skipping 2131165397.
     */
    public static int design_bottom_sheet_modal_elevation = 2131165398;

    public static int design_bottom_sheet_peek_height_min = 2131165399;

    public static int design_fab_border_width = 2131165400;

    public static int design_fab_elevation = 2131165401;

    public static int design_fab_image_size = 2131165402;

    public static int design_fab_size_mini = 2131165403;

    public static int design_fab_size_normal = 2131165404;

    public static int design_fab_translation_z_hovered_focused = 2131165405;

    public static int design_fab_translation_z_pressed = 2131165406;

    public static int design_navigation_elevation = 2131165407;

    public static int design_navigation_icon_padding = 2131165408;

    public static int design_navigation_icon_size = 2131165409;

    public static int design_navigation_item_horizontal_padding = 2131165410;

    public static int design_navigation_item_icon_padding = 2131165411;

    /**
     * Value is 2131165413, skipping 2131165412.
     */
    public static int design_navigation_max_width = 2131165413;

    public static int design_navigation_padding_bottom = 2131165414;

    public static int design_navigation_separator_vertical_padding = 2131165415;

    public static int design_snackbar_action_inline_max_width = 2131165416;

    /**
     * Value is 2131165418, skipping 2131165417.
     */
    public static int design_snackbar_background_corner_radius = 2131165418;

    public static int design_snackbar_elevation = 2131165419;

    public static int design_snackbar_extra_spacing_horizontal = 2131165420;

    public static int design_snackbar_max_width = 2131165421;

    public static int design_snackbar_min_width = 2131165422;

    public static int design_snackbar_padding_horizontal = 2131165423;

    public static int design_snackbar_padding_vertical = 2131165424;

    public static int design_snackbar_padding_vertical_2lines = 2131165425;

    public static int design_snackbar_text_size = 2131165426;

    public static int design_tab_max_width = 2131165427;

    public static int design_tab_scrollable_min_width = 2131165428;

    public static int design_tab_text_size = 2131165429;

    public static int design_tab_text_size_2line = 2131165430;

    public static int design_textinput_caption_translate_y = 2131165431;

    /**
     * The diagnostic names take 2131165432 onward with no gap after the design names. "di" sorts
     * after "de" at the second letter.
     */
    public static int diagnostic_button_height = 2131165432;

    public static int diagnostic_button_text_size = 2131165433;

    public static int diagnostic_contact_text_size = 2131165434;

    public static int diagnostic_left_back_padding_left = 2131165435;

    public static int diagnostic_left_back_padding_top_bottom = 2131165436;

    public static int diagnostic_margin_height = 2131165437;

    public static int diagnostic_title_height = 2131165438;

    /**
     * Placed between the diagnostic and disabled names: "dia" sorts before "dim", and "dim" before
     * "dis", at the third letter. That gives it 2131165439.
     */
    public static int dimen_25dp = 2131165439;

    public static int disabled_alpha_material_dark = 2131165440;

    public static int disabled_alpha_material_light = 2131165441;

    public static int fastscroll_default_thickness = 2131165442;

    public static int fastscroll_margin = 2131165443;

    public static int fastscroll_minimum_range = 2131165444;

    /**
     * Value is 2131165451, seven above fastscroll_minimum_range at 2131165444. That leaves
     * 2131165445 through 2131165450, six integers, without a field.
     */
    public static int highlight_alpha_material_colored = 2131165451;

    public static int highlight_alpha_material_dark = 2131165452;

    public static int highlight_alpha_material_light = 2131165453;

    public static int hint_alpha_material_dark = 2131165454;

    public static int hint_alpha_material_light = 2131165455;

    public static int hint_pressed_alpha_material_dark = 2131165456;

    public static int hint_pressed_alpha_material_light = 2131165457;

    /**
     * Value is 2131165459, skipping 2131165458. The suffixes in this group are ordered as text:
     * 10dp, 12dp and 15dp come before 1dp, because after "1" the digits '0', '2' and '5' are all
     * lower than 'd'.
     */
    public static int im_common_dimen_10dp = 2131165459;

    public static int im_common_dimen_12dp = 2131165460;

    public static int im_common_dimen_15dp = 2131165461;

    /**
     * Takes 2131165462, after im_common_dimen_15dp at 2131165461 and before im_common_dimen_2dp at
     * 2131165463, following the text order described above.
     */
    public static int im_common_dimen_1dp = 2131165462;

    public static int im_common_dimen_2dp = 2131165463;

    public static int im_common_dimen_4dp = 2131165464;

    public static int im_common_dimen_5dp = 2131165465;

    public static int im_common_dimen_6dp = 2131165466;

    public static int im_common_dimen_7dp = 2131165467;

    public static int im_common_dimen_8dp = 2131165468;

    /**
     * Sorts after every im_common_ name because "comm" is lower than "como" at the fourth letter,
     * whichever spelling a reader expects. The value is 2131165469.
     */
    public static int im_comon_text_size_12sp = 2131165469;

    public static int im_comon_text_size_14sp = 2131165470;

    public static int im_comon_text_size_16sp = 2131165471;

    public static int im_msg_icon_size = 2131165472;

    public static int im_notification_btn_h = 2131165473;

    public static int im_notification_btn_w = 2131165474;

    public static int im_notification_iv_avatar = 2131165475;

    /**
     * The indicator names follow the im_ names: "im" sorts before "in" at the second letter, and
     * the values continue from 2131165476 without a gap.
     */
    public static int indicator_corner_radius = 2131165476;

    public static int indicator_internal_padding = 2131165477;

    public static int indicator_right_padding = 2131165478;

    public static int item_touch_helper_max_drag_scroll_per_frame = 2131165479;

    public static int item_touch_helper_swipe_escape_max_velocity = 2131165480;

    public static int item_touch_helper_swipe_escape_velocity = 2131165481;

    public static int left_back_title_width = 2131165482;

    /**
     * Largest gap in the class. The value is 2131165689, while the previous field is 2131165482,
     * so the 206 integers from 2131165483 through 2131165688 have no field here.
     */
    public static int mtmapsdk_defaultMultiTapMovementThreshold = 2131165689;

    /**
     * Placed after defaultMultiTapMovementThreshold because the names part at the fourth letter of
     * that word: "Mul" sorts before "Mut", as 'l' is lower than 't'.
     */
    public static int mtmapsdk_defaultMutliFingerSpanThreshold = 2131165690;

    public static int mtmapsdk_defaultScaleSpanSinceStartThreshold = 2131165691;

    public static int mtmapsdk_defaultShovePixelThreshold = 2131165692;

    /**
     * The 23 and 24 suffixes take 2131165693 and 2131165694. With equal-length digit suffixes,
     * text order and number order match.
     */
    public static int mtmapsdk_internalScaleMinSpan23 = 2131165693;

    public static int mtmapsdk_internalScaleMinSpan24 = 2131165694;

    public static int mtmapsdk_l_size = 2131165695;

    /**
     * Placed between mtmapsdk_l_size and mtmapsdk_slot_margin by its first letter after the
     * prefix. The name is used as it stands.
     */
    public static int mtmapsdk_m_siez = 2131165696;

    public static int mtmapsdk_slot_margin = 2131165697;

    public static int mtmapsdk_x_size = 2131165698;

    public static int mtmapsdk_xx_size = 2131165699;

    /**
     * Value is 2131165713, fourteen above mtmapsdk_xx_size at 2131165699, so 2131165700 through
     * 2131165712 have no field. Uppercase 'O' has a lower character code than '_', so
     * fabOffsetEndMode sorts ahead of the fab_cradle names below.
     */
    public static int mtrl_bottomappbar_fabOffsetEndMode = 2131165713;

    /**
     * Value is 2131165715, skipping 2131165714. It follows fabOffsetEndMode only because 'O' sorts
     * below '_'.
     */
    public static int mtrl_bottomappbar_fab_cradle_margin = 2131165715;

    public static int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 2131165716;

    public static int mtrl_bottomappbar_fab_cradle_vertical_offset = 2131165717;

    public static int mtrl_bottomappbar_height = 2131165718;

    public static int mtrl_btn_corner_radius = 2131165719;

    public static int mtrl_btn_dialog_btn_min_width = 2131165720;

    public static int mtrl_btn_disabled_elevation = 2131165721;

    public static int mtrl_btn_disabled_z = 2131165722;

    public static int mtrl_btn_elevation = 2131165723;

    public static int mtrl_btn_focused_z = 2131165724;

    public static int mtrl_btn_hovered_z = 2131165725;

    public static int mtrl_btn_icon_btn_padding_left = 2131165726;

    public static int mtrl_btn_icon_padding = 2131165727;

    public static int mtrl_btn_inset = 2131165728;

    public static int mtrl_btn_letter_spacing = 2131165729;

    /**
     * Value is 2131165731, skipping 2131165730 between mtrl_btn_letter_spacing and this field.
     */
    public static int mtrl_btn_padding_bottom = 2131165731;

    public static int mtrl_btn_padding_left = 2131165732;

    public static int mtrl_btn_padding_right = 2131165733;

    public static int mtrl_btn_padding_top = 2131165734;

    public static int mtrl_btn_pressed_z = 2131165735;

    /**
     * Value is 2131165737, skipping 2131165736.
     */
    public static int mtrl_btn_stroke_size = 2131165737;

    public static int mtrl_btn_text_btn_icon_padding = 2131165738;

    public static int mtrl_btn_text_btn_padding_left = 2131165739;

    public static int mtrl_btn_text_btn_padding_right = 2131165740;

    public static int mtrl_btn_text_size = 2131165741;

    public static int mtrl_btn_z = 2131165742;

    /**
     * Value is 2131165789, 47 above mtrl_btn_z at 2131165742, so the 46 integers 2131165743
     * through 2131165788 have no field.
     */
    public static int mtrl_card_elevation = 2131165789;

    public static int mtrl_card_spacing = 2131165790;

    public static int mtrl_chip_pressed_translation_z = 2131165791;

    public static int mtrl_chip_text_size = 2131165792;

    /**
     * Value is 2131165813, 21 above mtrl_chip_text_size at 2131165792, leaving 2131165793 through
     * 2131165812 without a field.
     */
    public static int mtrl_fab_elevation = 2131165813;

    /**
     * Value is 2131165815, skipping 2131165814.
     */
    public static int mtrl_fab_translation_z_hovered_focused = 2131165815;

    public static int mtrl_fab_translation_z_pressed = 2131165816;

    /**
     * Value is 2131165829, leaving the twelve integers 2131165817 through 2131165828 without a
     * field.
     */
    public static int mtrl_navigation_elevation = 2131165829;

    public static int mtrl_navigation_item_horizontal_padding = 2131165830;

    public static int mtrl_navigation_item_icon_padding = 2131165831;

    /**
     * Value is 2131165858, leaving 2131165832 through 2131165857, 26 integers, without a field.
     * The large, medium and small names follow plain letter order rather than size order.
     */
    public static int mtrl_shape_corner_size_large_component = 2131165858;

    public static int mtrl_shape_corner_size_medium_component = 2131165859;

    public static int mtrl_shape_corner_size_small_component = 2131165860;

    /**
     * Value is 2131165872, leaving 2131165861 through 2131165871 without a field.
     */
    public static int mtrl_snackbar_background_corner_radius = 2131165872;

    /**
     * Value is 2131165874, skipping 2131165873.
     */
    public static int mtrl_snackbar_margin = 2131165874;

    /**
     * Value is 2131165878, skipping 2131165875 to 2131165877. The medium and small names here are
     * again in letter order.
     */
    public static int mtrl_textinput_box_corner_radius_medium = 2131165878;

    public static int mtrl_textinput_box_corner_radius_small = 2131165879;

    public static int mtrl_textinput_box_label_cutout_padding = 2131165880;

    public static int mtrl_textinput_box_stroke_width_default = 2131165881;

    public static int mtrl_textinput_box_stroke_width_focused = 2131165882;

    /**
     * Value is 2131165885, skipping 2131165883 and 2131165884.
     */
    public static int mtrl_textinput_outline_box_expanded_padding = 2131165885;

    /**
     * Value is 2131165887, skipping 2131165886.
     */
    public static int mtrl_toolbar_default_height = 2131165887;

    /**
     * Value is 2131165895, eight above mtrl_toolbar_default_height at 2131165887, so 2131165888
     * through 2131165894 have no field.
     */
    public static int notification_action_icon_size = 2131165895;

    public static int notification_action_text_size = 2131165896;

    public static int notification_big_circle_margin = 2131165897;

    public static int notification_content_margin_start = 2131165898;

    public static int notification_large_icon_height = 2131165899;

    public static int notification_large_icon_width = 2131165900;

    public static int notification_main_column_padding_top = 2131165901;

    public static int notification_media_narrow_margin = 2131165902;

    public static int notification_right_icon_size = 2131165903;

    public static int notification_right_side_padding_top = 2131165904;

    public static int notification_small_icon_background_padding = 2131165905;

    public static int notification_small_icon_size_as_large = 2131165906;

    public static int notification_subtext_size = 2131165907;

    public static int notification_top_pad = 2131165908;

    public static int notification_top_pad_large_text = 2131165909;

    /**
     * The roo names start at 2131165910, directly after notification_top_pad_large_text at
     * 2131165909. notification_top_pad sorts before it at 2131165908 because it is a prefix of
     * that name.
     */
    public static int roo_bottomsheet_button_height = 2131165910;

    public static int roo_bottomsheet_button_width = 2131165911;

    public static int roo_bottomsheet_icon_button_margin = 2131165912;

    public static int roo_bottomsheet_text_button_margin = 2131165913;

    public static int roo_bottomsheet_titlebar_height = 2131165914;

    public static int roo_bottomsheet_titlebar_icon_height = 2131165915;

    public static int roo_bottomsheet_titlebar_icon_width = 2131165916;

    public static int roo_btn_corner_radius = 2131165917;

    public static int roo_btn_dialog_btn_min_width = 2131165918;

    public static int roo_btn_icon_btn_padding_left = 2131165919;

    public static int roo_btn_icon_padding = 2131165920;

    public static int roo_btn_inset = 2131165921;

    public static int roo_btn_letter_spacing = 2131165922;

    public static int roo_btn_padding_bottom = 2131165923;

    public static int roo_btn_padding_left = 2131165924;

    public static int roo_btn_padding_right = 2131165925;

    public static int roo_btn_padding_top = 2131165926;

    public static int roo_btn_stroke_size = 2131165927;

    public static int roo_btn_text_btn_icon_padding = 2131165928;

    public static int roo_btn_text_btn_padding_left = 2131165929;

    public static int roo_btn_text_btn_padding_right = 2131165930;

    /**
     * The roo_cb names come after every roo_btn name because 'b' is lower than 'c'. The value
     * continues the unbroken run at 2131165931.
     */
    public static int roo_cb_bg_height_default = 2131165931;

    public static int roo_cb_bg_width_default = 2131165932;

    public static int roo_cb_icon_stroke_width = 2131165933;

    public static int roo_dialog_body_padding = 2131165934;

    public static int roo_dialog_fixed_height_major = 2131165935;

    public static int roo_dialog_fixed_height_minor = 2131165936;

    public static int roo_dialog_fixed_width_major = 2131165937;

    public static int roo_dialog_fixed_width_minor = 2131165938;

    public static int roo_dialog_padding = 2131165939;

    public static int roo_dialog_padding_bottom = 2131165940;

    public static int roo_dialog_title_padding = 2131165941;

    /**
     * This four-name group and the low-ripple group further down each list default, focused,
     * hovered and pressed in letter order. The high group takes 2131165942 to 2131165945.
     */
    public static int roo_high_ripple_default_alpha = 2131165942;

    public static int roo_high_ripple_focused_alpha = 2131165943;

    public static int roo_high_ripple_hovered_alpha = 2131165944;

    public static int roo_high_ripple_pressed_alpha = 2131165945;

    public static int roo_label_corner_radius = 2131165946;

    public static int roo_label_icon_padding = 2131165947;

    public static int roo_label_icon_size = 2131165948;

    public static int roo_label_padding_bottom = 2131165949;

    public static int roo_label_padding_left = 2131165950;

    public static int roo_label_padding_right = 2131165951;

    public static int roo_label_padding_top = 2131165952;

    public static int roo_li_corner_radius = 2131165953;

    public static int roo_li_description_view_height = 2131165954;

    public static int roo_li_image_corner_radius = 2131165955;

    public static int roo_li_label_corner_margin = 2131165956;

    public static int roo_li_label_corner_radius = 2131165957;

    public static int roo_li_label_horizontal_margin = 2131165958;

    public static int roo_li_label_vertical_margin = 2131165959;

    /**
     * The low-ripple group sits after the roo_li names because "li" sorts before "lo". It takes
     * 2131165960 to 2131165963.
     */
    public static int roo_low_ripple_default_alpha = 2131165960;

    public static int roo_low_ripple_focused_alpha = 2131165961;

    public static int roo_low_ripple_hovered_alpha = 2131165962;

    public static int roo_low_ripple_pressed_alpha = 2131165963;

    /**
     * Placed between the low-ripple names and the price_group names by letter order ("lo" < "mi" <
     * "pr"), at 2131165964.
     */
    public static int roo_min_touch_target_size = 2131165964;

    public static int roo_price_group_discount_text_size = 2131165965;

    public static int roo_price_group_origin_price_text_size = 2131165966;

    public static int roo_rb_bg_height_default = 2131165967;

    public static int roo_rb_bg_stroke_width = 2131165968;

    public static int roo_rb_bg_width_default = 2131165969;

    public static int roo_rb_icon_height_default = 2131165970;

    public static int roo_rb_icon_width_default = 2131165971;

    /**
     * Value is 2131165974, three above roo_rb_icon_width_default at 2131165971, so 2131165972 and
     * 2131165973 have no field.
     */
    public static int snackbar_design_background_corner_radius_mt = 2131165974;

    public static int snackbar_design_extra_spacing_horizontal_mt = 2131165975;

    public static int snackbar_design_icon_message_margin_mt = 2131165976;

    public static int snackbar_design_icon_minwidth_mt = 2131165977;

    public static int snackbar_design_icon_padding_vertical_mt = 2131165978;

    public static int snackbar_design_max_width_mt = 2131165979;

    public static int snackbar_design_message_icon_padding_mt = 2131165980;

    public static int snackbar_design_min_width_mt = 2131165981;

    public static int snackbar_design_padding_horizontal_mt = 2131165982;

    public static int snackbar_design_padding_vertical_2lines_mt = 2131165983;

    public static int snackbar_design_padding_vertical_mt = 2131165984;

    /**
     * The subtitle names take 2131165985 to 2131165988 and are the last values below the next gap.
     */
    public static int subtitle_corner_radius = 2131165985;

    public static int subtitle_outline_width = 2131165986;

    public static int subtitle_shadow_offset = 2131165987;

    public static int subtitle_shadow_radius = 2131165988;

    /**
     * Value is 2131166002, fourteen above subtitle_shadow_radius at 2131165988, so the thirteen
     * integers 2131165989 through 2131166001 have no field.
     */
    public static int text_size_14 = 2131166002;

    public static int text_size_15 = 2131166003;

    public static int text_size_16 = 2131166004;

    public static int text_size_18 = 2131166005;

    public static int text_size_20 = 2131166006;

    /**
     * The suffixes 14 through 30 all have two digits, so text order and number order agree, from
     * 2131166002 up to 2131166007 here.
     */
    public static int text_size_30 = 2131166007;

    /**
     * Placed after every text_size_ name because "text_" sorts before "texta": '_' is lower than
     * 'a'.
     */
    public static int textarea_confirm_bar_height = 2131166008;

    public static int textarea_confirm_bar_margin_vertical = 2131166009;

    public static int titans_text_size_14 = 2131166010;

    public static int titans_text_size_15 = 2131166011;

    public static int titans_text_size_16 = 2131166012;

    public static int titans_text_size_18 = 2131166013;

    public static int titans_titlebar_height = 2131166014;

    /**
     * Placed after titans_titlebar_height at 2131166014 because "titans" sorts before "titleb"
     * ('a' is lower than 'l').
     */
    public static int titlebar_height = 2131166015;

    /**
     * Value is 2131166017, skipping 2131166016.
     */
    public static int tooltip_corner_radius = 2131166017;

    public static int tooltip_horizontal_padding = 2131166018;

    public static int tooltip_margin = 2131166019;

    public static int tooltip_precise_anchor_extra_offset = 2131166020;

    public static int tooltip_precise_anchor_threshold = 2131166021;

    public static int tooltip_vertical_padding = 2131166022;

    public static int tooltip_y_offset_non_touch = 2131166023;

    public static int tooltip_y_offset_touch = 2131166024;

    /**
     * Its value, 2131166025, continues the run from the tooltip names. "to" sorts before "up" at
     * the first letter, and "up" before "vi".
     */
    public static int upgrade_remind_content_max_height = 2131166025;

    /**
     * The videolib names take 2131166026 to 2131166036 with no gap.
     */
    public static int videolib_play_text_touch_size = 2131166026;

    public static int videolib_progress_bar_height = 2131166027;

    public static int videolib_record_btn_size = 2131166028;

    public static int videolib_record_btn_text_size = 2131166029;

    public static int videolib_record_remind_text_size = 2131166030;

    public static int videolib_rl_record_area_min_height = 2131166031;

    public static int videolib_tv_record_remind_margin_bottom = 2131166032;

    public static int videolib_tv_record_remind_padding_bottom = 2131166033;

    public static int videolib_tv_record_remind_padding_left = 2131166034;

    public static int videolib_tv_record_remind_padding_top = 2131166035;

    /**
     * Placed after videolib_tv_record_remind_padding_top because, directly after "remind", '_'
     * sorts below 'p'. So this name takes 2131166036, the last videolib value. The name is used as
     * it stands.
     */
    public static int videolib_tv_record_remindpadding_right = 2131166036;

    /**
     * The xm_sdk names begin at 2131166037 and run without a gap to 2131166150.
     */
    public static int xm_sdk_audio_msg_text_size = 2131166037;

    public static int xm_sdk_audio_msg_unread_padding = 2131166038;

    public static int xm_sdk_big_emotion_size = 2131166039;

    public static int xm_sdk_btn_radius = 2131166040;

    public static int xm_sdk_chat_file_detail_layout_margin_icon = 2131166041;

    public static int xm_sdk_chat_file_icon_height = 2131166042;

    public static int xm_sdk_chat_file_icon_width = 2131166043;

    /**
     * A name that is a prefix of another comes first. So chat_file_name takes 2131166044 and
     * chat_file_name_size 2131166045, and chat_file_size and chat_file_size_height follow at
     * 2131166046 and 2131166047.
     */
    public static int xm_sdk_chat_file_name = 2131166044;

    public static int xm_sdk_chat_file_name_size = 2131166045;

    public static int xm_sdk_chat_file_size = 2131166046;

    public static int xm_sdk_chat_file_size_height = 2131166047;

    public static int xm_sdk_chat_long_text_link = 2131166048;

    public static int xm_sdk_chat_long_text_link_margin_top = 2131166049;

    public static int xm_sdk_chat_long_text_more = 2131166050;

    public static int xm_sdk_chat_long_text_more_margin_top = 2131166051;

    public static int xm_sdk_chat_msg_below_margin_right = 2131166052;

    public static int xm_sdk_chat_msg_below_margin_top = 2131166053;

    public static int xm_sdk_chat_msg_content_max_width = 2131166054;

    public static int xm_sdk_chat_msg_content_padding_border = 2131166055;

    public static int xm_sdk_chat_msg_fail_tip_size = 2131166056;

    public static int xm_sdk_chat_msg_margin_portrait = 2131166057;

    public static int xm_sdk_chat_msg_nick_margin = 2131166058;

    public static int xm_sdk_chat_msg_nick_size = 2131166059;

    public static int xm_sdk_chat_msg_portrait_size = 2131166060;

    public static int xm_sdk_chat_msg_sending_status_size = 2131166061;

    public static int xm_sdk_chat_msg_single_link_detail_margin_title = 2131166062;

    public static int xm_sdk_chat_msg_single_link_detail_max_height = 2131166063;

    public static int xm_sdk_chat_msg_single_link_detail_text_size = 2131166064;

    public static int xm_sdk_chat_msg_single_link_pic_margin_title = 2131166065;

    public static int xm_sdk_chat_msg_single_link_pic_size = 2131166066;

    public static int xm_sdk_chat_msg_single_link_pub_pic_size = 2131166067;

    public static int xm_sdk_chat_msg_single_link_title_text_size = 2131166068;

    public static int xm_sdk_chat_msg_status_layout_margin_content = 2131166069;

    public static int xm_sdk_chat_msg_status_text_size = 2131166070;

    public static int xm_sdk_chat_msg_time_layout_margin_bottom = 2131166071;

    public static int xm_sdk_chat_msg_time_layout_margin_top = 2131166072;

    public static int xm_sdk_chat_msg_time_txt_size = 2131166073;

    /**
     * The nick and without_nick names sort by the letter after "margin_", 'n' before 'w'. They
     * take 2131166074 and 2131166075.
     */
    public static int xm_sdk_chat_msg_top_margin_nick = 2131166074;

    public static int xm_sdk_chat_msg_top_margin_without_nick = 2131166075;

    public static int xm_sdk_chat_msgevent_padding_horizontal = 2131166076;

    public static int xm_sdk_chat_msgevent_padding_vertical = 2131166077;

    public static int xm_sdk_chat_multi_richcard_head_height = 2131166078;

    public static int xm_sdk_chat_multi_richcard_head_title_padding = 2131166079;

    public static int xm_sdk_chat_multi_richcard_item_height = 2131166080;

    public static int xm_sdk_chat_multi_richcard_item_margin = 2131166081;

    public static int xm_sdk_chat_multi_richcard_item_title_margin_bottom = 2131166082;

    public static int xm_sdk_chat_multi_richcard_item_title_margin_right = 2131166083;

    public static int xm_sdk_chat_multi_richcard_item_title_margin_top = 2131166084;

    public static int xm_sdk_chat_multi_richcard_item_width = 2131166085;

    public static int xm_sdk_chat_video_round_progressbar_size = 2131166086;

    public static int xm_sdk_chat_voice_dur_margin_content = 2131166087;

    public static int xm_sdk_chat_voice_dur_text_size = 2131166088;

    public static int xm_sdk_chat_voice_record_btn_text_size = 2131166089;

    public static int xm_sdk_common_corner_radius = 2131166090;

    public static int xm_sdk_custom_msg_shape_border_width = 2131166091;

    public static int xm_sdk_custom_msg_shape_corner_radius = 2131166092;

    public static int xm_sdk_divider_width = 2131166093;

    public static int xm_sdk_emotion_msg_img_width = 2131166094;

    public static int xm_sdk_event_msg_horizontal_padding = 2131166095;

    public static int xm_sdk_event_msg_text_size = 2131166096;

    public static int xm_sdk_event_msg_vertical_padding = 2131166097;

    public static int xm_sdk_extra_plugin_height = 2131166098;

    public static int xm_sdk_extra_plugin_width = 2131166099;

    public static int xm_sdk_header_footer_left_right_padding = 2131166100;

    public static int xm_sdk_header_footer_top_bottom_padding = 2131166101;

    /**
     * The image_msg names list default_size, then the gif_tag pair, then max_size and min_size, in
     * plain letter order. They take 2131166102 to 2131166106.
     */
    public static int xm_sdk_image_msg_default_size = 2131166102;

    public static int xm_sdk_image_msg_gif_tag_height = 2131166103;

    public static int xm_sdk_image_msg_gif_tag_width = 2131166104;

    public static int xm_sdk_image_msg_max_size = 2131166105;

    public static int xm_sdk_image_msg_min_size = 2131166106;

    public static int xm_sdk_imui_dialog_company_item_height = 2131166107;

    public static int xm_sdk_imui_dialog_slide_dialog_default_spacing_height = 2131166108;

    public static int xm_sdk_indicator_internal_padding = 2131166109;

    public static int xm_sdk_indicator_right_padding = 2131166110;

    /**
     * Placed between the indicator names and the msg names because "mag" sorts after "ind" and
     * before "msg" ('a' is lower than 's'). The name is used as it stands, at 2131166111.
     */
    public static int xm_sdk_mag_layout_padding_top = 2131166111;

    public static int xm_sdk_msg_bg_corner_radius = 2131166112;

    public static int xm_sdk_msg_layout_padding_horizontal = 2131166113;

    public static int xm_sdk_msg_placeholder_size = 2131166114;

    public static int xm_sdk_other_msg_kind_text_size = 2131166115;

    public static int xm_sdk_other_msg_max_width = 2131166116;

    public static int xm_sdk_portrait_corner_radius = 2131166117;

    /**
     * The big and small variants take 2131166118 and 2131166119, ordered by the letters 'b' and
     * 's', not by size.
     */
    public static int xm_sdk_recording_cancel_btn_size_big = 2131166118;

    public static int xm_sdk_recording_cancel_btn_size_small = 2131166119;

    public static int xm_sdk_round_progress_frame = 2131166120;

    public static int xm_sdk_send_panel_divider_width = 2131166121;

    public static int xm_sdk_send_panel_horizontal_padding = 2131166122;

    public static int xm_sdk_send_panel_ic_margin_bottom = 2131166123;

    public static int xm_sdk_send_panel_ic_size = 2131166124;

    public static int xm_sdk_send_panel_icon_corner_mark_margin = 2131166125;

    public static int xm_sdk_send_panel_icon_view_margin = 2131166126;

    public static int xm_sdk_send_panel_icon_view_size = 2131166127;

    public static int xm_sdk_send_panel_input_child_space = 2131166128;

    public static int xm_sdk_send_panel_min_option_height = 2131166129;

    public static int xm_sdk_send_panel_vertical_padding = 2131166130;

    public static int xm_sdk_separator_height_default = 2131166131;

    public static int xm_sdk_small_emotion_size = 2131166132;

    public static int xm_sdk_tab_ic_horizontal_padding = 2131166133;

    public static int xm_sdk_tab_ic_size = 2131166134;

    public static int xm_sdk_tab_ic_vertical_padding = 2131166135;

    /**
     * The text_msg padding names sort on their full text, so horizontal_padding_short comes before
     * padding_bottom. They then run bottom, horizon, top, vertical, taking 2131166136 to
     * 2131166140.
     */
    public static int xm_sdk_text_msg_horizontal_padding_short = 2131166136;

    public static int xm_sdk_text_msg_padding_bottom = 2131166137;

    public static int xm_sdk_text_msg_padding_horizon = 2131166138;

    public static int xm_sdk_text_msg_padding_top = 2131166139;

    public static int xm_sdk_text_msg_padding_vertical = 2131166140;

    public static int xm_sdk_text_msg_text_size = 2131166141;

    public static int xm_sdk_title_bar_divider = 2131166142;

    public static int xm_sdk_title_bar_height = 2131166143;

    public static int xm_sdk_title_bar_normal_text = 2131166144;

    public static int xm_sdk_title_bar_subtitle_text_size = 2131166145;

    public static int xm_sdk_title_bar_title_text_size = 2131166146;

    public static int xm_sdk_video_icon_size = 2131166147;

    public static int xm_sdk_video_msg_bottom_padding = 2131166148;

    public static int xm_sdk_video_msg_tv_size = 2131166149;

    /**
     * Last xm_sdk value, 2131166150, directly followed by the yoda names.
     */
    public static int xm_sdk_voice_width_low_density = 2131166150;

    public static int yoda_slider_height = 2131166151;

    public static int yoda_slider_length = 2131166152;

    /**
     * Highest value in the class, 2131166153. It is 969 above the first field's 2131165184, so the
     * span covers 970 integers, of which 577 have a field here.
     */
    public static int yoda_slip_length = 2131166153;
}
