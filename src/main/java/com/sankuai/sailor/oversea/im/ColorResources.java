/*
 * Declares 728 public static int fields, each named for a color and set to a distinct whole
 * number, with values rising strictly in declaration order from 2131099649 at the first field to
 * 2131100874 at the last. Nothing here reads, writes or checks the fields after setting them.
 * Callers look each value up by field name. None of the fields is final, so each is assigned once
 * when the class is initialized, may be reassigned by any code afterwards, and is read from the
 * field on every access rather than copied into the caller when it is compiled. Of the 1226
 * integers in that span, 498 belong to no field, so neighboring values cannot be assumed to be one
 * apart.
 */
package com.sankuai.sailor.oversea.im;

/**
 * Color resources mapping
 */
public final class ColorResources {

    /**
     * First and lowest value; the integer one below it has no field. Subtracting 2131099649 from
     * any field's value gives its distance from here. For example, __picker_text_80 gives
     * 2131099657 - 2131099649 = 8, which makes it the ninth of the nine __picker_ fields. Those
     * nine fields fill 2131099649 to 2131099657 with no hole.
     */
    public static int __picker_black_40 = 2131099649;

    /**
     * Not final, so this is not a constant expression in the Java sense. It cannot appear as a
     * case label in a switch statement or as an annotation element value, and callers compiled
     * against it read the field at run time instead of inlining the number. A change to the
     * initializer therefore reaches such callers without recompiling them.
     */
    public static int __picker_common_primary = 2131099650;

    /**
     * Any code that can see the class can assign a new number here. That number then replaces the
     * old one for every later read through the same loaded class, until another assignment. The
     * class has no copy of the old value to restore.
     */
    public static int __picker_item_photo_border_n = 2131099651;

    /**
     * None of these fields is volatile, and nothing here synchronizes. A reassignment made on one
     * thread is therefore not guaranteed to be seen by another thread unless some other
     * happens-before edge links them. The initial values are published to all threads by class
     * initialization.
     */
    public static int __picker_item_photo_border_selected = 2131099652;

    public static int __picker_pager_bg = 2131099653;

    public static int __picker_selected_bg = 2131099654;

    /**
     * Values follow the names compared as text, not as numbers. Because "120" sorts before "40",
     * __picker_text_120 holds 2131099655, one below __picker_text_40, even though 120 is larger
     * than 40.
     */
    public static int __picker_text_120 = 2131099655;

    public static int __picker_text_40 = 2131099656;

    public static int __picker_text_80 = 2131099657;

    /**
     * Starts the 25 abc_ fields, which occupy 2131099658 through 2131099682 with no hole. The
     * first of them sits directly above the last __picker_ value.
     */
    public static int abc_background_cache_hint_selector_material_dark = 2131099658;

    public static int abc_background_cache_hint_selector_material_light = 2131099659;

    public static int abc_btn_colored_borderless_text_material = 2131099660;

    public static int abc_btn_colored_text_material = 2131099661;

    public static int abc_color_highlight_material = 2131099662;

    public static int abc_decor_view_status_guard = 2131099663;

    public static int abc_decor_view_status_guard_light = 2131099664;

    public static int abc_hint_foreground_material_dark = 2131099665;

    public static int abc_hint_foreground_material_light = 2131099666;

    public static int abc_primary_text_disable_only_material_dark = 2131099667;

    public static int abc_primary_text_disable_only_material_light = 2131099668;

    public static int abc_primary_text_material_dark = 2131099669;

    public static int abc_primary_text_material_light = 2131099670;

    public static int abc_search_url_text = 2131099671;

    public static int abc_search_url_text_normal = 2131099672;

    public static int abc_search_url_text_pressed = 2131099673;

    public static int abc_search_url_text_selected = 2131099674;

    public static int abc_secondary_text_material_dark = 2131099675;

    public static int abc_secondary_text_material_light = 2131099676;

    public static int abc_tint_btn_checkable = 2131099677;

    public static int abc_tint_default = 2131099678;

    public static int abc_tint_edittext = 2131099679;

    public static int abc_tint_seek_thumb = 2131099680;

    public static int abc_tint_spinner = 2131099681;

    public static int abc_tint_switch_track = 2131099682;

    public static int accent_material_dark = 2131099683;

    /**
     * Sorts right after accent_material_dark, so its value is exactly one above it: 2131099684
     * against 2131099683. Other _material_dark and _material_light pairs that sit side by side in
     * the file differ by 1 in the same way.
     */
    public static int accent_material_light = 2131099684;

    public static int action_bar_disable = 2131099685;

    public static int actionbar_light_gray = 2131099686;

    public static int actionbar_title = 2131099687;

    public static int androidx_core_ripple_material_light = 2131099688;

    public static int androidx_core_secondary_text_default_material_light = 2131099689;

    public static int background_color = 2131099690;

    public static int background_floating_material_dark = 2131099691;

    public static int background_floating_material_light = 2131099692;

    public static int background_material_dark = 2131099693;

    public static int background_material_light = 2131099694;

    public static int bargain_text_enable_color = 2131099695;

    /**
     * Sits 45 above bargain_text_enable_color, so the 44 integers from 2131099696 to 2131099739
     * have no field. Any code that reaches this field by adding an offset to an earlier one breaks
     * across this jump.
     */
    public static int bg_gray = 2131099740;

    public static int bg_swipelist_backview = 2131099741;

    public static int bg_table_subtitle = 2131099742;

    public static int bg_table_title = 2131099743;

    /**
     * Because of the gap just above, this is the 52nd field but lies 95 above the first value.
     * Without the jump it would lie 51 above. The 44 skipped integers account for the difference:
     * 51 + 44 = 95.
     */
    public static int black = 2131099744;

    public static int black1 = 2131099745;

    public static int black2 = 2131099746;

    public static int black3 = 2131099747;

    public static int black4 = 2131099748;

    public static int black5 = 2131099749;

    /**
     * black, then black1 through black6, fill seven consecutive values from 2131099744 to
     * 2131099750. The digit suffix and the value rise together only inside this run; black_another
     * and black_mask continue the count afterwards.
     */
    public static int black6 = 2131099750;

    public static int black_another = 2131099751;

    public static int black_mask = 2131099752;

    /**
     * No field holds 2131099753, so border_gray is two above black_mask rather than one.
     */
    public static int border_gray = 2131099754;

    public static int border_table = 2131099755;

    public static int bright_foreground_disabled_material_dark = 2131099756;

    public static int bright_foreground_disabled_material_light = 2131099757;

    public static int bright_foreground_inverse_material_dark = 2131099758;

    public static int bright_foreground_inverse_material_light = 2131099759;

    public static int bright_foreground_material_dark = 2131099760;

    public static int bright_foreground_material_light = 2131099761;

    public static int button_enable_false_color = 2131099762;

    public static int button_material_dark = 2131099763;

    public static int button_material_light = 2131099764;

    public static int buy_bar_underline = 2131099765;

    public static int calendar_divider_color = 2131099766;

    /**
     * Begins the nine callkit_ fields, numbered 2131099767 through 2131099775 without a hole. They
     * follow calendar_divider_color directly.
     */
    public static int callkit_button_bg_red = 2131099767;

    public static int callkit_color_bg_float_view = 2131099768;

    public static int callkit_color_black = 2131099769;

    public static int callkit_color_blur_mask = 2131099770;

    public static int callkit_color_gray = 2131099771;

    public static int callkit_color_transparent = 2131099772;

    public static int callkit_color_white = 2131099773;

    public static int callkit_record_text_green = 2131099774;

    public static int callkit_record_text_red = 2131099775;

    /**
     * Five integers, 2131099776 to 2131099780, have no field. As a result,
     * cardview_dark_background is six above callkit_record_text_red. The four cardview_ fields
     * then run consecutively from 2131099781 to 2131099784.
     */
    public static int cardview_dark_background = 2131099781;

    public static int cardview_light_background = 2131099782;

    public static int cardview_shadow_end_color = 2131099783;

    public static int cardview_shadow_start_color = 2131099784;

    public static int checkbox_themeable_attribute_color = 2131099785;

    public static int citylist_divider = 2131099786;

    /**
     * colorAccent, colorPrimary and colorPrimaryDark come before color_999999 because an uppercase
     * letter has a lower character code than the underscore. The order of the values follows that
     * ordering.
     */
    public static int colorAccent = 2131099787;

    public static int colorPrimary = 2131099788;

    public static int colorPrimaryDark = 2131099789;

    /**
     * The fourteen integers 2131099790 to 2131099803 have no field, so the value here is fifteen
     * above colorPrimaryDark.
     */
    public static int color_999999 = 2131099804;

    public static int color_CCCCCC_20 = 2131099805;

    public static int color_CCCCCC_30 = 2131099806;

    /**
     * Nine integers, 2131099807 to 2131099815, are skipped between color_CCCCCC_30 and this field.
     */
    public static int comment_item_selected_color = 2131099816;

    public static int common_color_bg_dialog = 2131099817;

    public static int common_color_black = 2131099818;

    public static int common_color_confirm_dialog_divider = 2131099819;

    public static int common_color_dialog_agree = 2131099820;

    public static int common_color_dialog_cancel = 2131099821;

    public static int common_color_dialog_checkbox = 2131099822;

    public static int common_color_dialog_content = 2131099823;

    public static int common_color_dialog_title = 2131099824;

    public static int common_color_white = 2131099825;

    public static int common_design_bottom_sheet_color = 2131099826;

    /**
     * Starts eleven common_google_signin_btn_ fields spanning 2131099827 to 2131099837. Within
     * each of the dark and light runs, the _default, _disabled, _focused and _pressed variants
     * follow the bare name one step at a time.
     */
    public static int common_google_signin_btn_text_dark = 2131099827;

    public static int common_google_signin_btn_text_dark_default = 2131099828;

    public static int common_google_signin_btn_text_dark_disabled = 2131099829;

    public static int common_google_signin_btn_text_dark_focused = 2131099830;

    public static int common_google_signin_btn_text_dark_pressed = 2131099831;

    public static int common_google_signin_btn_text_light = 2131099832;

    public static int common_google_signin_btn_text_light_default = 2131099833;

    public static int common_google_signin_btn_text_light_disabled = 2131099834;

    public static int common_google_signin_btn_text_light_focused = 2131099835;

    public static int common_google_signin_btn_text_light_pressed = 2131099836;

    public static int common_google_signin_btn_tint = 2131099837;

    public static int common_text_highlight = 2131099838;

    public static int common_text_hint = 2131099839;

    public static int common_text_main = 2131099840;

    /**
     * Opens the 70 commonui_ fields. They take every integer from 2131099841 to 2131099910, so the
     * value of any one of them minus 2131099841 gives its position within the group, counting from
     * zero.
     */
    public static int commonui_action_bar_tab_selector_default_color = 2131099841;

    public static int commonui_action_bar_tab_text_selector_default = 2131099842;

    public static int commonui_alphabet_view_path_color = 2131099843;

    public static int commonui_alphabet_view_text_color = 2131099844;

    public static int commonui_ancillary_messages_color = 2131099845;

    public static int commonui_black2 = 2131099846;

    public static int commonui_bottomsheets_list_background = 2131099847;

    public static int commonui_bottomsheets_list_title_color = 2131099848;

    public static int commonui_bottomsheets_title_color = 2131099849;

    public static int commonui_button_gray_disable = 2131099850;

    public static int commonui_button_gray_normal = 2131099851;

    public static int commonui_button_gray_press = 2131099852;

    public static int commonui_button_green_disable = 2131099853;

    public static int commonui_button_green_normal = 2131099854;

    public static int commonui_button_green_press = 2131099855;

    public static int commonui_button_linetype_banner_text_blackcolor = 2131099856;

    public static int commonui_button_linetype_banner_text_greencolor = 2131099857;

    public static int commonui_button_linetype_c1 = 2131099858;

    public static int commonui_button_linetype_c2 = 2131099859;

    public static int commonui_button_linetype_text_color = 2131099860;

    public static int commonui_button_red_disable = 2131099861;

    public static int commonui_button_red_normal = 2131099862;

    public static int commonui_button_red_press = 2131099863;

    public static int commonui_button_yellow_disable = 2131099864;

    public static int commonui_button_yellow_normal = 2131099865;

    public static int commonui_button_yellow_press = 2131099866;

    public static int commonui_color_303030 = 2131099867;

    public static int commonui_content_color = 2131099868;

    public static int commonui_dialog_button_color_selector = 2131099869;

    public static int commonui_dialog_button_disable = 2131099870;

    public static int commonui_dialog_layout_background_color = 2131099871;

    public static int commonui_editext_button_click = 2131099872;

    public static int commonui_editext_button_normal = 2131099873;

    public static int commonui_editext_button_text_color = 2131099874;

    public static int commonui_editext_hint_text_color = 2131099875;

    public static int commonui_editext_pay_text_color = 2131099876;

    public static int commonui_editext_text_color = 2131099877;

    public static int commonui_editext_warning_color = 2131099878;

    public static int commonui_light_green = 2131099879;

    public static int commonui_link_color = 2131099880;

    public static int commonui_list_item_golden = 2131099881;

    public static int commonui_listselector_item_background_color1 = 2131099882;

    public static int commonui_listselector_item_background_color2 = 2131099883;

    public static int commonui_listselector_item_background_color3 = 2131099884;

    public static int commonui_menu_view_content_color = 2131099885;

    public static int commonui_menu_view_title_color = 2131099886;

    /**
     * Holds 2131099887, while mongolia_popup_window_bg further down holds 2131100516. Fields whose
     * names share an ending are not tied together in value.
     */
    public static int commonui_mongolia_popup_window_bg = 2131099887;

    public static int commonui_msg_color = 2131099888;

    public static int commonui_orange = 2131099889;

    public static int commonui_popup_menu_view_background_normal = 2131099890;

    public static int commonui_popup_menu_view_background_press = 2131099891;

    public static int commonui_secondary_message_replace_color = 2131099892;

    public static int commonui_secondary_messages_color = 2131099893;

    /**
     * commonui_selector_black is 2131099894 and selector_black near the end is 2131100717.
     * Changing one of them leaves the other as it was.
     */
    public static int commonui_selector_black = 2131099894;

    public static int commonui_tab_bottomline_color = 2131099895;

    public static int commonui_tab_indicator_color = 2131099896;

    public static int commonui_tab_popup_background_color = 2131099897;

    public static int commonui_tab_text_selecter_color_default = 2131099898;

    public static int commonui_tab_tips_text_default_bg_color = 2131099899;

    public static int commonui_tab_tips_text_press_bg_color = 2131099900;

    public static int commonui_tab_tips_text_selected_bg_color = 2131099901;

    public static int commonui_tab_tips_text_selected_bg_stroke = 2131099902;

    public static int commonui_title_color = 2131099903;

    public static int commonui_title_replace_color = 2131099904;

    public static int commonui_transparent = 2131099905;

    public static int commonui_unusable_color = 2131099906;

    public static int commonui_user_growth_view_text_color = 2131099907;

    public static int commonui_warning_content_color = 2131099908;

    /**
     * commonui_white (2131099909) and white (2131100789) are separate fields with different
     * values, as are commonui_transparent and transparent.
     */
    public static int commonui_white = 2131099909;

    public static int commonui_yellow_text_color = 2131099910;

    /**
     * Opens 60 core_ fields arranged as 20 triples ending in _light, _lively and _serious, in that
     * order. Within a triple the values run light, light + 1, light + 2; core_bg_color_ for
     * example gives 2131099911, 2131099912 and 2131099913.
     */
    public static int core_bg_color_light = 2131099911;

    public static int core_bg_color_lively = 2131099912;

    public static int core_bg_color_serious = 2131099913;

    public static int core_border_color_light = 2131099914;

    public static int core_border_color_lively = 2131099915;

    public static int core_border_color_serious = 2131099916;

    public static int core_btn_disable_color_light = 2131099917;

    public static int core_btn_disable_color_lively = 2131099918;

    public static int core_btn_disable_color_serious = 2131099919;

    public static int core_btn_normal_color_light = 2131099920;

    public static int core_btn_normal_color_lively = 2131099921;

    public static int core_btn_normal_color_serious = 2131099922;

    public static int core_btn_pressed_color_light = 2131099923;

    public static int core_btn_pressed_color_lively = 2131099924;

    public static int core_btn_pressed_color_serious = 2131099925;

    public static int core_bubble_bg_color_light = 2131099926;

    public static int core_bubble_bg_color_lively = 2131099927;

    public static int core_bubble_bg_color_serious = 2131099928;

    public static int core_dark_bg_primary_text_color_light = 2131099929;

    public static int core_dark_bg_primary_text_color_lively = 2131099930;

    public static int core_dark_bg_primary_text_color_serious = 2131099931;

    /**
     * Because each core_ triple takes exactly three consecutive values, the _light member of the
     * k-th triple, counting from zero, equals 2131099911 + 3k. This divide_color triple is k = 7,
     * giving 2131099932.
     */
    public static int core_divide_color_light = 2131099932;

    public static int core_divide_color_lively = 2131099933;

    public static int core_divide_color_serious = 2131099934;

    public static int core_error_tip_color_light = 2131099935;

    public static int core_error_tip_color_lively = 2131099936;

    public static int core_error_tip_color_serious = 2131099937;

    public static int core_header_end_color_light = 2131099938;

    public static int core_header_end_color_lively = 2131099939;

    public static int core_header_end_color_serious = 2131099940;

    public static int core_header_start_color_light = 2131099941;

    public static int core_header_start_color_lively = 2131099942;

    public static int core_header_start_color_serious = 2131099943;

    public static int core_header_text_color_light = 2131099944;

    public static int core_header_text_color_lively = 2131099945;

    public static int core_header_text_color_serious = 2131099946;

    public static int core_light_bg_disable_text_color_light = 2131099947;

    public static int core_light_bg_disable_text_color_lively = 2131099948;

    public static int core_light_bg_disable_text_color_serious = 2131099949;

    public static int core_light_bg_primary_text_color_light = 2131099950;

    public static int core_light_bg_primary_text_color_lively = 2131099951;

    public static int core_light_bg_primary_text_color_serious = 2131099952;

    /**
     * secondary2 sorts before secondary_ because the digit 2 has a lower character code than the
     * underscore. So this triple takes 2131099953 to 2131099955, just ahead of the plain secondary
     * triple.
     */
    public static int core_light_bg_secondary2_text_color_light = 2131099953;

    public static int core_light_bg_secondary2_text_color_lively = 2131099954;

    public static int core_light_bg_secondary2_text_color_serious = 2131099955;

    public static int core_light_bg_secondary_text_color_light = 2131099956;

    public static int core_light_bg_secondary_text_color_lively = 2131099957;

    public static int core_light_bg_secondary_text_color_serious = 2131099958;

    public static int core_light_bg_title_text_color_light = 2131099959;

    public static int core_light_bg_title_text_color_lively = 2131099960;

    public static int core_light_bg_title_text_color_serious = 2131099961;

    public static int core_primary_bg_color_light = 2131099962;

    public static int core_primary_bg_color_lively = 2131099963;

    public static int core_primary_bg_color_serious = 2131099964;

    /**
     * Worked case of the triple rule: core_primary_color_ is the 19th triple, k = 18, so its
     * _light value is 2131099911 + 54 = 2131099965.
     */
    public static int core_primary_color_light = 2131099965;

    public static int core_primary_color_lively = 2131099966;

    public static int core_primary_color_serious = 2131099967;

    public static int core_success_tip_color_light = 2131099968;

    public static int core_success_tip_color_lively = 2131099969;

    public static int core_success_tip_color_serious = 2131099970;

    /**
     * Directly follows the last core_ value, 2131099970. The count then continues by single steps
     * through the next several names.
     */
    public static int corner = 2131099971;

    public static int dark_yellow = 2131099972;

    public static int darker_yellow = 2131099973;

    public static int deal_map_result_list_pressed = 2131099974;

    public static int dealmap_group_category_active_color = 2131099975;

    public static int default_circle_indicator_fill_color = 2131099976;

    public static int default_circle_indicator_page_color = 2131099977;

    public static int default_circle_indicator_stroke_color = 2131099978;

    public static int default_style_color = 2131099979;

    /**
     * Begins the 38 design_ fields, which fill 2131099980 through 2131100017 with no hole.
     */
    public static int design_bottom_navigation_shadow_color = 2131099980;

    public static int design_box_stroke_color = 2131099981;

    public static int design_dark_default_color_background = 2131099982;

    public static int design_dark_default_color_error = 2131099983;

    public static int design_dark_default_color_on_background = 2131099984;

    public static int design_dark_default_color_on_error = 2131099985;

    public static int design_dark_default_color_on_primary = 2131099986;

    public static int design_dark_default_color_on_secondary = 2131099987;

    public static int design_dark_default_color_on_surface = 2131099988;

    public static int design_dark_default_color_primary = 2131099989;

    public static int design_dark_default_color_primary_dark = 2131099990;

    public static int design_dark_default_color_primary_variant = 2131099991;

    public static int design_dark_default_color_secondary = 2131099992;

    public static int design_dark_default_color_secondary_variant = 2131099993;

    public static int design_dark_default_color_surface = 2131099994;

    /**
     * The 13 design_default_color_ fields mirror the 13 design_dark_default_color_ fields suffix
     * for suffix. Each one sits exactly 13 above its dark partner; for example, background is
     * 2131099995 against 2131099982.
     */
    public static int design_default_color_background = 2131099995;

    public static int design_default_color_error = 2131099996;

    public static int design_default_color_on_background = 2131099997;

    public static int design_default_color_on_error = 2131099998;

    public static int design_default_color_on_primary = 2131099999;

    public static int design_default_color_on_secondary = 2131100000;

    public static int design_default_color_on_surface = 2131100001;

    public static int design_default_color_primary = 2131100002;

    public static int design_default_color_primary_dark = 2131100003;

    public static int design_default_color_primary_variant = 2131100004;

    public static int design_default_color_secondary = 2131100005;

    public static int design_default_color_secondary_variant = 2131100006;

    public static int design_default_color_surface = 2131100007;

    /**
     * design_error (2131100008) is a separate field from design_default_color_error (2131099996)
     * and from mtrl_error (2131100542). Reassigning one does not move the others.
     */
    public static int design_error = 2131100008;

    public static int design_fab_shadow_end_color = 2131100009;

    public static int design_fab_shadow_mid_color = 2131100010;

    public static int design_fab_shadow_start_color = 2131100011;

    public static int design_fab_stroke_end_inner_color = 2131100012;

    public static int design_fab_stroke_end_outer_color = 2131100013;

    public static int design_fab_stroke_top_inner_color = 2131100014;

    public static int design_fab_stroke_top_outer_color = 2131100015;

    public static int design_icon_tint = 2131100016;

    public static int design_snackbar_background_color = 2131100017;

    public static int dim_foreground_disabled_material_dark = 2131100018;

    public static int dim_foreground_disabled_material_light = 2131100019;

    public static int dim_foreground_material_dark = 2131100020;

    public static int dim_foreground_material_light = 2131100021;

    public static int error_color_material_dark = 2131100022;

    public static int error_color_material_light = 2131100023;

    /**
     * Seven integers, 2131100024 to 2131100030, have no field. So faint_yellow is eight above
     * error_color_material_light.
     */
    public static int faint_yellow = 2131100031;

    public static int filter_bottom_bg = 2131100032;

    /**
     * firstCircleColor holds 2131100033, while secondCircleColor sits far later at 2131100712. The
     * two are placed by the spelling of their names, not next to each other.
     */
    public static int firstCircleColor = 2131100033;

    public static int font_blue = 2131100034;

    public static int foreground_material_dark = 2131100035;

    public static int foreground_material_light = 2131100036;

    public static int gray_light = 2131100037;

    public static int green = 2131100038;

    public static int helf_red_dark = 2131100039;

    /**
     * Eleven integers, 2131100040 to 2131100050, are skipped after helf_red_dark.
     */
    public static int highlighted_text_material_dark = 2131100051;

    public static int highlighted_text_material_light = 2131100052;

    public static int hint_green = 2131100053;

    public static int hotel_driver = 2131100054;

    public static int hotel_filter = 2131100055;

    public static int hotel_green = 2131100056;

    public static int hotel_header_text_color = 2131100057;

    /**
     * One integer, 2131100058, has no field here. The 23 im_ fields then run without a hole from
     * 2131100059 to 2131100081.
     */
    public static int im_card_btn_disabled = 2131100059;

    public static int im_card_btn_negative = 2131100060;

    public static int im_card_btn_neutral = 2131100061;

    public static int im_card_btn_positive = 2131100062;

    public static int im_card_btn_text = 2131100063;

    public static int im_card_text_count_down = 2131100064;

    public static int im_card_text_count_down_over = 2131100065;

    public static int im_card_text_dec = 2131100066;

    /**
     * im_card_text_msg_origin and its _without_translate variant are adjacent, 2131100067 and
     * 2131100068, because the longer name shares the shorter one as its prefix.
     */
    public static int im_card_text_msg_origin = 2131100067;

    public static int im_card_text_msg_origin_without_translate = 2131100068;

    public static int im_card_text_msg_translate = 2131100069;

    public static int im_notification_content = 2131100070;

    public static int im_notification_title = 2131100071;

    public static int im_notifiction_btn_bg_color = 2131100072;

    public static int im_pop_common_msg_bg = 2131100073;

    public static int im_pop_common_msg_op_bg = 2131100074;

    public static int im_pop_common_pop_msg_status = 2131100075;

    public static int im_pop_common_text_color = 2131100076;

    public static int im_text_message_color = 2131100077;

    public static int im_theme_bg_color = 2131100078;

    public static int im_translate_btn = 2131100079;

    public static int im_translate_from = 2131100080;

    public static int im_translate_result = 2131100081;

    public static int item_focus = 2131100082;

    /**
     * Holds 2131100083, while titlebar_action_hint_text_color further on holds 2131100756. The
     * shared ending links the names but not the numbers.
     */
    public static int knb_titlebar_action_hint_text_color = 2131100083;

    public static int light_gray = 2131100084;

    public static int light_green = 2131100085;

    public static int light_red = 2131100086;

    public static int light_yellow = 2131100087;

    public static int list_divider = 2131100088;

    public static int list_item_delete_color = 2131100089;

    public static int list_item_disabled = 2131100090;

    /**
     * The largest jump in the sequence: 319 above list_item_disabled, leaving 318 integers from
     * 2131100091 to 2131100408 with no field. This is the 351st field yet lies 760 above the first
     * value, since 410 skipped integers lie below it.
     */
    public static int material_blue_grey_800 = 2131100409;

    public static int material_blue_grey_900 = 2131100410;

    public static int material_blue_grey_950 = 2131100411;

    public static int material_cursor_color = 2131100412;

    public static int material_deep_teal_200 = 2131100413;

    public static int material_deep_teal_500 = 2131100414;

    /**
     * Sixty-six integers, 2131100415 to 2131100480, are skipped before the material_grey_ run.
     * That run then fills seven consecutive values.
     */
    public static int material_grey_100 = 2131100481;

    public static int material_grey_300 = 2131100482;

    /**
     * Text ordering places "50" after "300" and before "600". So material_grey_50 holds
     * 2131100483, between grey_300 at 2131100482 and grey_600 at 2131100484.
     */
    public static int material_grey_50 = 2131100483;

    public static int material_grey_600 = 2131100484;

    public static int material_grey_800 = 2131100485;

    public static int material_grey_850 = 2131100486;

    public static int material_grey_900 = 2131100487;

    /**
     * Four integers, 2131100488 to 2131100491, have no field. The material_ fields from here to
     * material_timepicker_modebutton_tint run without a hole.
     */
    public static int material_on_background_disabled = 2131100492;

    public static int material_on_background_emphasis_high_type = 2131100493;

    public static int material_on_background_emphasis_medium = 2131100494;

    public static int material_on_primary_disabled = 2131100495;

    public static int material_on_primary_emphasis_high_type = 2131100496;

    public static int material_on_primary_emphasis_medium = 2131100497;

    public static int material_on_surface_disabled = 2131100498;

    public static int material_on_surface_emphasis_high_type = 2131100499;

    public static int material_on_surface_emphasis_medium = 2131100500;

    public static int material_on_surface_stroke = 2131100501;

    /**
     * Six material_slider_ fields take 2131100502 to 2131100507 and are followed directly by five
     * material_timepicker_ fields.
     */
    public static int material_slider_active_tick_marks_color = 2131100502;

    public static int material_slider_active_track_color = 2131100503;

    public static int material_slider_halo_color = 2131100504;

    public static int material_slider_inactive_tick_marks_color = 2131100505;

    public static int material_slider_inactive_track_color = 2131100506;

    public static int material_slider_thumb_color = 2131100507;

    public static int material_timepicker_button_background = 2131100508;

    public static int material_timepicker_button_stroke = 2131100509;

    public static int material_timepicker_clock_text_color = 2131100510;

    public static int material_timepicker_clockface = 2131100511;

    public static int material_timepicker_modebutton_tint = 2131100512;

    public static int mbar_activity_bg = 2131100513;

    public static int mbar_corner = 2131100514;

    /**
     * mbar_viewfinder_mask (2131100515) and viewfinder_mask (2131100785) are separate fields with
     * separate values.
     */
    public static int mbar_viewfinder_mask = 2131100515;

    public static int mongolia_popup_window_bg = 2131100516;

    /**
     * Five mrn_ fields take 2131100517 to 2131100521. mrn_black is its own field, apart from black
     * and the other black-named fields.
     */
    public static int mrn_actionbar_light_gray = 2131100517;

    public static int mrn_actionbar_title = 2131100518;

    public static int mrn_black = 2131100519;

    public static int mrn_dark_blue_background_color = 2131100520;

    public static int mrn_theme_color = 2131100521;

    /**
     * No field holds 2131100522. The 51 mtrl_ fields that start here fill 2131100523 to 2131100573
     * without a hole.
     */
    public static int mtrl_btn_bg_color_selector = 2131100523;

    public static int mtrl_btn_ripple_color = 2131100524;

    public static int mtrl_btn_stroke_color_selector = 2131100525;

    public static int mtrl_btn_text_btn_bg_color_selector = 2131100526;

    public static int mtrl_btn_text_btn_ripple_color = 2131100527;

    public static int mtrl_btn_text_color_disabled = 2131100528;

    public static int mtrl_btn_text_color_selector = 2131100529;

    public static int mtrl_btn_transparent_bg_color = 2131100530;

    public static int mtrl_calendar_item_stroke_color = 2131100531;

    public static int mtrl_calendar_selected_range = 2131100532;

    public static int mtrl_card_view_foreground = 2131100533;

    public static int mtrl_card_view_ripple = 2131100534;

    public static int mtrl_chip_background_color = 2131100535;

    public static int mtrl_chip_close_icon_tint = 2131100536;

    public static int mtrl_chip_surface_color = 2131100537;

    public static int mtrl_chip_text_color = 2131100538;

    public static int mtrl_choice_chip_background_color = 2131100539;

    public static int mtrl_choice_chip_ripple_color = 2131100540;

    public static int mtrl_choice_chip_text_color = 2131100541;

    /**
     * mtrl_error sorts between mtrl_choice_chip_text_color and mtrl_fab_bg_color_selector, so its
     * value is one above the former and one below the latter.
     */
    public static int mtrl_error = 2131100542;

    public static int mtrl_fab_bg_color_selector = 2131100543;

    public static int mtrl_fab_icon_text_color_selector = 2131100544;

    public static int mtrl_fab_ripple_color = 2131100545;

    public static int mtrl_filled_background_color = 2131100546;

    public static int mtrl_filled_icon_tint = 2131100547;

    public static int mtrl_filled_stroke_color = 2131100548;

    public static int mtrl_indicator_text_color = 2131100549;

    public static int mtrl_navigation_bar_colored_item_tint = 2131100550;

    public static int mtrl_navigation_bar_colored_ripple_color = 2131100551;

    public static int mtrl_navigation_bar_item_tint = 2131100552;

    public static int mtrl_navigation_bar_ripple_color = 2131100553;

    public static int mtrl_navigation_item_background_color = 2131100554;

    public static int mtrl_navigation_item_icon_tint = 2131100555;

    public static int mtrl_navigation_item_text_color = 2131100556;

    public static int mtrl_on_primary_text_btn_text_color_selector = 2131100557;

    public static int mtrl_on_surface_ripple_color = 2131100558;

    public static int mtrl_outlined_icon_tint = 2131100559;

    public static int mtrl_outlined_stroke_color = 2131100560;

    public static int mtrl_popupmenu_overlay_color = 2131100561;

    public static int mtrl_scrim_color = 2131100562;

    public static int mtrl_tabs_colored_ripple_color = 2131100563;

    public static int mtrl_tabs_icon_color_selector = 2131100564;

    public static int mtrl_tabs_icon_color_selector_colored = 2131100565;

    public static int mtrl_tabs_legacy_text_color_selector = 2131100566;

    public static int mtrl_tabs_ripple_color = 2131100567;

    public static int mtrl_text_btn_text_color_selector = 2131100568;

    public static int mtrl_textinput_default_box_stroke_color = 2131100569;

    public static int mtrl_textinput_disabled_color = 2131100570;

    public static int mtrl_textinput_filled_box_default_background_color = 2131100571;

    public static int mtrl_textinput_focused_box_stroke_color = 2131100572;

    public static int mtrl_textinput_hovered_box_stroke_color = 2131100573;

    /**
     * Three new_ fields follow. new_bg_table_subtitle (2131100575) has no numeric link to
     * bg_table_subtitle (2131099742).
     */
    public static int new_background_color = 2131100574;

    public static int new_bg_table_subtitle = 2131100575;

    public static int new_border_table = 2131100576;

    public static int notification_action_color_filter = 2131100577;

    public static int notification_icon_bg_color = 2131100578;

    public static int notification_material_background_media_default_color = 2131100579;

    public static int orange = 2131100580;

    public static int orange_promotion = 2131100581;

    public static int order_detail_orange = 2131100582;

    public static int order_green_pressed = 2131100583;

    public static int order_need_evaluation = 2131100584;

    public static int order_paied_already = 2131100585;

    public static int order_ugc_bg = 2131100586;

    public static int order_ugc_tag = 2131100587;

    public static int order_unconsume = 2131100588;

    /**
     * Starts fourteen passport_ fields with no hole, from 2131100589 to 2131100602.
     */
    public static int passport_black = 2131100589;

    public static int passport_black_btn_text = 2131100590;

    public static int passport_check_dialog_button_text = 2131100591;

    public static int passport_check_dialog_text = 2131100592;

    public static int passport_confirm_black_color = 2131100593;

    public static int passport_confirm_white_color = 2131100594;

    public static int passport_content_text_color = 2131100595;

    public static int passport_divider_grey = 2131100596;

    public static int passport_privacy_text_color = 2131100597;

    public static int passport_text_black = 2131100598;

    public static int passport_text_gray = 2131100599;

    public static int passport_text_light_gray = 2131100600;

    public static int passport_title_text_color = 2131100601;

    public static int passport_white = 2131100602;

    /**
     * Three paytips_ fields, _error, _event and _normal, take 2131100603 to 2131100605 in that
     * textual order.
     */
    public static int paytips_error = 2131100603;

    public static int paytips_event = 2131100604;

    public static int paytips_normal = 2131100605;

    public static int poi_image_default = 2131100606;

    public static int poi_pay_color = 2131100607;

    /**
     * Eight primary_ fields run from 2131100608 to 2131100615, alternating _dark and _light for
     * each stem.
     */
    public static int primary_dark_material_dark = 2131100608;

    public static int primary_dark_material_light = 2131100609;

    public static int primary_material_dark = 2131100610;

    public static int primary_material_light = 2131100611;

    public static int primary_text_default_material_dark = 2131100612;

    public static int primary_text_default_material_light = 2131100613;

    public static int primary_text_disabled_material_dark = 2131100614;

    public static int primary_text_disabled_material_light = 2131100615;

    /**
     * purple_200, purple_500 and purple_700 sit on three consecutive values. Here the numeric
     * suffixes also sort correctly as text, because all three have the same number of digits.
     */
    public static int purple_200 = 2131100616;

    public static int purple_500 = 2131100617;

    public static int purple_700 = 2131100618;

    public static int push_transparent = 2131100619;

    public static int radiobutton_themeable_attribute_color = 2131100620;

    public static int read_dot_bg = 2131100621;

    public static int recommend_title_orange = 2131100622;

    public static int red = 2131100623;

    public static int red_press = 2131100624;

    public static int ripple_material_dark = 2131100625;

    public static int ripple_material_light = 2131100626;

    /**
     * Opens the 80 roo_ fields, which take every integer from 2131100627 to 2131100706.
     */
    public static int roo_btn_background_gradient_end_color = 2131100627;

    public static int roo_btn_background_gradient_end_color_pressed = 2131100628;

    public static int roo_btn_background_gradient_start_color = 2131100629;

    public static int roo_btn_background_gradient_start_color_pressed = 2131100630;

    public static int roo_btn_bg_color_selector = 2131100631;

    public static int roo_btn_outlined_text_color_selector = 2131100632;

    public static int roo_btn_stroke_color_selector = 2131100633;

    public static int roo_btn_text_btn_bg_color_selector = 2131100634;

    public static int roo_btn_text_btn_ripple_color = 2131100635;

    public static int roo_btn_text_color_disabled = 2131100636;

    public static int roo_btn_text_color_selector = 2131100637;

    public static int roo_btn_transparent_bg_color = 2131100638;

    public static int roo_btn_weak_bg_color_selector = 2131100639;

    public static int roo_cb_bg_color_default = 2131100640;

    public static int roo_cb_bg_solid_color_default = 2131100641;

    public static int roo_cb_bg_stroke_color_default = 2131100642;

    /**
     * Starts 27 roo_dark_default_color_ fields. The 27 roo_default_color_ fields below share the
     * same suffixes in the same order.
     */
    public static int roo_dark_default_color_background = 2131100643;

    public static int roo_dark_default_color_brand_danger = 2131100644;

    public static int roo_dark_default_color_brand_price = 2131100645;

    public static int roo_dark_default_color_brand_primary = 2131100646;

    public static int roo_dark_default_color_brand_primary_dark = 2131100647;

    public static int roo_dark_default_color_brand_success = 2131100648;

    public static int roo_dark_default_color_brand_warning = 2131100649;

    public static int roo_dark_default_color_error = 2131100650;

    public static int roo_dark_default_color_gray = 2131100651;

    public static int roo_dark_default_color_gray_base = 2131100652;

    public static int roo_dark_default_color_gray_dark = 2131100653;

    public static int roo_dark_default_color_gray_darker = 2131100654;

    public static int roo_dark_default_color_gray_dim = 2131100655;

    public static int roo_dark_default_color_gray_light = 2131100656;

    public static int roo_dark_default_color_gray_lighter = 2131100657;

    public static int roo_dark_default_color_gray_lightest = 2131100658;

    public static int roo_dark_default_color_on_background = 2131100659;

    public static int roo_dark_default_color_on_error = 2131100660;

    public static int roo_dark_default_color_on_primary = 2131100661;

    public static int roo_dark_default_color_on_secondary = 2131100662;

    public static int roo_dark_default_color_on_surface = 2131100663;

    public static int roo_dark_default_color_primary = 2131100664;

    public static int roo_dark_default_color_primary_dark = 2131100665;

    public static int roo_dark_default_color_primary_variant = 2131100666;

    public static int roo_dark_default_color_secondary = 2131100667;

    public static int roo_dark_default_color_secondary_variant = 2131100668;

    public static int roo_dark_default_color_surface = 2131100669;

    /**
     * Each roo_default_color_ field sits exactly 27 above its roo_dark_default_color_ partner. For
     * example, background is 2131100670 against 2131100643, and surface is 2131100696 against
     * 2131100669.
     */
    public static int roo_default_color_background = 2131100670;

    public static int roo_default_color_brand_danger = 2131100671;

    public static int roo_default_color_brand_price = 2131100672;

    public static int roo_default_color_brand_primary = 2131100673;

    public static int roo_default_color_brand_primary_dark = 2131100674;

    public static int roo_default_color_brand_success = 2131100675;

    public static int roo_default_color_brand_warning = 2131100676;

    public static int roo_default_color_error = 2131100677;

    /**
     * The eight gray-named fields here run gray, gray_base, gray_dark, gray_darker, gray_dim,
     * gray_light, gray_lighter and gray_lightest on consecutive values 2131100678 to 2131100685,
     * ordered by text rather than by shade.
     */
    public static int roo_default_color_gray = 2131100678;

    public static int roo_default_color_gray_base = 2131100679;

    public static int roo_default_color_gray_dark = 2131100680;

    public static int roo_default_color_gray_darker = 2131100681;

    public static int roo_default_color_gray_dim = 2131100682;

    public static int roo_default_color_gray_light = 2131100683;

    public static int roo_default_color_gray_lighter = 2131100684;

    public static int roo_default_color_gray_lightest = 2131100685;

    public static int roo_default_color_on_background = 2131100686;

    public static int roo_default_color_on_error = 2131100687;

    public static int roo_default_color_on_primary = 2131100688;

    public static int roo_default_color_on_secondary = 2131100689;

    public static int roo_default_color_on_surface = 2131100690;

    public static int roo_default_color_primary = 2131100691;

    public static int roo_default_color_primary_dark = 2131100692;

    public static int roo_default_color_primary_variant = 2131100693;

    public static int roo_default_color_secondary = 2131100694;

    public static int roo_default_color_secondary_variant = 2131100695;

    public static int roo_default_color_surface = 2131100696;

    public static int roo_li_description_view_background = 2131100697;

    public static int roo_li_mask_view_background = 2131100698;

    /**
     * Begins seven roo_rb_ fields with no hole, from 2131100699 to 2131100705.
     */
    public static int roo_rb_bg_color_default = 2131100699;

    public static int roo_rb_bg_color_enable_uncheck_default = 2131100700;

    public static int roo_rb_bg_color_stroke_default = 2131100701;

    public static int roo_rb_bg_solid_color_default = 2131100702;

    public static int roo_rb_bg_solid_color_enable_default = 2131100703;

    public static int roo_rb_bg_stroke_color_default = 2131100704;

    public static int roo_rb_icon_color_enable_check_default = 2131100705;

    public static int roo_text_btn_text_color_selector = 2131100706;

    /**
     * sailor_brand_color and sailor_im_alert_background sit on consecutive values 2131100707 and
     * 2131100708.
     */
    public static int sailor_brand_color = 2131100707;

    public static int sailor_im_alert_background = 2131100708;

    public static int search_hot_word = 2131100709;

    public static int seat_divider = 2131100710;

    public static int seat_order_total_money_red = 2131100711;

    public static int secondCircleColor = 2131100712;

    public static int secondary_text_default_material_dark = 2131100713;

    public static int secondary_text_default_material_light = 2131100714;

    public static int secondary_text_disabled_material_dark = 2131100715;

    public static int secondary_text_disabled_material_light = 2131100716;

    public static int selector_black = 2131100717;

    /**
     * Eleven integers, 2131100718 to 2131100728, are skipped after selector_black.
     */
    public static int snackbar_design_background_color_mt = 2131100729;

    /**
     * No field holds 2131100730. The six switch_thumb_ fields then take 2131100731 to 2131100736.
     */
    public static int switch_thumb_disabled_material_dark = 2131100731;

    public static int switch_thumb_disabled_material_light = 2131100732;

    public static int switch_thumb_material_dark = 2131100733;

    public static int switch_thumb_material_light = 2131100734;

    public static int switch_thumb_normal_material_dark = 2131100735;

    public static int switch_thumb_normal_material_light = 2131100736;

    /**
     * teal_200 and teal_700 sit on consecutive values 2131100737 and 2131100738.
     */
    public static int teal_200 = 2131100737;

    public static int teal_700 = 2131100738;

    /**
     * No field holds 2131100739. The two test_mtrl_calendar_day fields take 2131100740 and
     * 2131100741.
     */
    public static int test_mtrl_calendar_day = 2131100740;

    public static int test_mtrl_calendar_day_selected = 2131100741;

    public static int text_white = 2131100742;

    public static int third_exchange_tip_color = 2131100743;

    public static int tips_background = 2131100744;

    public static int tips_layout_background_color = 2131100745;

    public static int tips_orange = 2131100746;

    public static int tips_stroke = 2131100747;

    public static int tips_text_color = 2131100748;

    /**
     * Six titans_ fields take 2131100749 to 2131100754. titans_transparent has its own value,
     * apart from transparent and commonui_transparent.
     */
    public static int titans_commonui_button_content = 2131100749;

    public static int titans_commonui_button_normal = 2131100750;

    public static int titans_light_gray = 2131100751;

    public static int titans_title_background = 2131100752;

    public static int titans_titlebar_main_title_text_color = 2131100753;

    public static int titans_transparent = 2131100754;

    public static int title_background = 2131100755;

    public static int titlebar_action_hint_text_color = 2131100756;

    public static int today_available_black = 2131100757;

    public static int tooltip_background_dark = 2131100758;

    public static int tooltip_background_light = 2131100759;

    public static int topic_rule_color = 2131100760;

    public static int topic_title_red = 2131100761;

    public static int tour_green = 2131100762;

    public static int translucent = 2131100763;

    public static int transparent = 2131100764;

    /**
     * Two integers, 2131100765 and 2131100766, are skipped after transparent.
     */
    public static int update_notification_bg = 2131100767;

    /**
     * Seven upgrade_ fields fill 2131100768 to 2131100774 with no hole.
     */
    public static int upgrade_btn_background_cancel = 2131100768;

    public static int upgrade_btn_background_ok = 2131100769;

    public static int upgrade_btn_text_cancel = 2131100770;

    public static int upgrade_btn_text_ok = 2131100771;

    public static int upgrade_text_content = 2131100772;

    public static int upgrade_text_tips = 2131100773;

    public static int upgrade_text_title = 2131100774;

    /**
     * Ten videolib_ fields take 2131100775 through 2131100784. videolib_black and
     * videolib_transparent are unrelated to black and transparent.
     */
    public static int videolib_bk_white = 2131100775;

    public static int videolib_black = 2131100776;

    public static int videolib_main_color = 2131100777;

    public static int videolib_play_download_bg = 2131100778;

    public static int videolib_play_text_disclaimer_color = 2131100779;

    public static int videolib_record_bg = 2131100780;

    public static int videolib_record_remind_cancel_bg = 2131100781;

    public static int videolib_record_remind_text = 2131100782;

    public static int videolib_text_color_white = 2131100783;

    public static int videolib_transparent = 2131100784;

    public static int viewfinder_mask = 2131100785;

    /**
     * No field holds 2131100786, so weekly_subtitle_color is two above viewfinder_mask.
     */
    public static int weekly_subtitle_color = 2131100787;

    public static int weekly_title_color = 2131100788;

    /**
     * white, then white1 to white3, take four consecutive values from 2131100789 to 2131100792.
     */
    public static int white = 2131100789;

    public static int white1 = 2131100790;

    public static int white2 = 2131100791;

    public static int white3 = 2131100792;

    /**
     * Follows white3 because the underscore has a higher character code than the digit 3. Its
     * value is 2131100793, one above white3.
     */
    public static int white_poi_header_Background = 2131100793;

    /**
     * Begins the 53 xm_sdk_ fields, which take every integer from 2131100794 through 2131100846.
     */
    public static int xm_sdk_chat_file_name_color = 2131100794;

    public static int xm_sdk_chat_file_size_color = 2131100795;

    public static int xm_sdk_chat_location_divider_color = 2131100796;

    public static int xm_sdk_chat_long_text_link = 2131100797;

    public static int xm_sdk_chat_long_text_more = 2131100798;

    public static int xm_sdk_chat_msg_below_text_color = 2131100799;

    public static int xm_sdk_chat_msg_content_pressed_color = 2131100800;

    /**
     * The _left and _right border color fields sit on adjacent values 2131100801 and 2131100802.
     * The text color _left and _right pair further down do the same at 2131100809 and 2131100810.
     */
    public static int xm_sdk_chat_msg_custom_shape_border_color_left = 2131100801;

    public static int xm_sdk_chat_msg_custom_shape_border_color_right = 2131100802;

    public static int xm_sdk_chat_msg_event_text = 2131100803;

    public static int xm_sdk_chat_msg_multi_link_item_pressed = 2131100804;

    public static int xm_sdk_chat_msg_nick = 2131100805;

    public static int xm_sdk_chat_msg_single_link_detail = 2131100806;

    public static int xm_sdk_chat_msg_single_link_title = 2131100807;

    public static int xm_sdk_chat_msg_status_below_text_bg_color = 2131100808;

    public static int xm_sdk_chat_msg_text_color_left = 2131100809;

    public static int xm_sdk_chat_msg_text_color_right = 2131100810;

    public static int xm_sdk_chat_msg_time = 2131100811;

    public static int xm_sdk_chat_send_color = 2131100812;

    public static int xm_sdk_chat_voice_dur_text = 2131100813;

    public static int xm_sdk_chat_voice_record_btn_text_color = 2131100814;

    public static int xm_sdk_chrysanthemums_bg = 2131100815;

    public static int xm_sdk_color_special_message_kind = 2131100816;

    public static int xm_sdk_color_transparent = 2131100817;

    public static int xm_sdk_default_title_style_color = 2131100818;

    public static int xm_sdk_default_title_style_text_color = 2131100819;

    public static int xm_sdk_default_white = 2131100820;

    public static int xm_sdk_dialog_bottom_dialog_color_pressed = 2131100821;

    public static int xm_sdk_divider = 2131100822;

    public static int xm_sdk_in_link_message_color = 2131100823;

    public static int xm_sdk_input_color = 2131100824;

    public static int xm_sdk_input_hint_color = 2131100825;

    public static int xm_sdk_main_blue = 2131100826;

    public static int xm_sdk_msg_forward_item_text_color_selector = 2131100827;

    /**
     * xm_sdk_msg_status_read and xm_sdk_msg_status_unread take 2131100828 and 2131100829, so read
     * precedes unread by one.
     */
    public static int xm_sdk_msg_status_read = 2131100828;

    public static int xm_sdk_msg_status_unread = 2131100829;

    public static int xm_sdk_out_link_message_color = 2131100830;

    public static int xm_sdk_panel_bg = 2131100831;

    public static int xm_sdk_recording_text_deep_color = 2131100832;

    public static int xm_sdk_recording_text_light_color = 2131100833;

    public static int xm_sdk_round_progress_bg = 2131100834;

    public static int xm_sdk_round_progress_percent = 2131100835;

    public static int xm_sdk_send_btn_bg = 2131100836;

    public static int xm_sdk_separator_color_default = 2131100837;

    public static int xm_sdk_text_color_black = 2131100838;

    public static int xm_sdk_text_color_dark_gray = 2131100839;

    public static int xm_sdk_text_color_gray = 2131100840;

    public static int xm_sdk_text_color_red_light = 2131100841;

    public static int xm_sdk_text_color_white = 2131100842;

    public static int xm_sdk_title_background = 2131100843;

    public static int xm_sdk_title_bar_right_text_color_selector = 2131100844;

    public static int xm_sdk_white = 2131100845;

    public static int xm_sdk_window_bg = 2131100846;

    public static int yellow = 2131100847;

    public static int yellow_text_color = 2131100848;

    /**
     * Begins the 25 yoda_ fields, which span 2131100849 to 2131100874 with one hole.
     */
    public static int yoda_button_disabled = 2131100849;

    public static int yoda_button_enabled = 2131100850;

    /**
     * yoda_colorPrimary precedes yoda_color_decent because uppercase P has a lower character code
     * than the underscore. The same rule puts yoda_editTextHintColor before yoda_edittext_border.
     */
    public static int yoda_colorPrimary = 2131100851;

    public static int yoda_color_decent = 2131100852;

    public static int yoda_default_btn_background_active_color = 2131100853;

    public static int yoda_default_btn_background_ban_color = 2131100854;

    public static int yoda_default_btn_background_normal_color = 2131100855;

    public static int yoda_default_cursor_color = 2131100856;

    public static int yoda_default_frame_color = 2131100857;

    public static int yoda_default_status_arrow_color = 2131100858;

    public static int yoda_default_status_background_color = 2131100859;

    public static int yoda_default_status_title_color = 2131100860;

    public static int yoda_default_text_color = 2131100861;

    public static int yoda_editTextHintColor = 2131100862;

    public static int yoda_edittext_border = 2131100863;

    /**
     * No field holds 2131100864, so this field is two above yoda_edittext_border.
     */
    public static int yoda_knb_web_view_bg_color = 2131100865;

    public static int yoda_textColorPrimary = 2131100866;

    public static int yoda_textColorSecondary = 2131100867;

    public static int yoda_textColorThird = 2131100868;

    /**
     * The uppercase B in "Button" sorts before lowercase b. So this field, 2131100869, comes one
     * ahead of yoda_verify_button_disable_gradient_start, even though the two names differ only in
     * that letter's case.
     */
    public static int yoda_verify_Button_disable_gradient_end = 2131100869;

    public static int yoda_verify_button_disable_gradient_start = 2131100870;

    public static int yoda_verify_button_enable_gradient_end = 2131100871;

    public static int yoda_verify_button_enable_gradient_start = 2131100872;

    public static int yoda_waiting_dialog_bg_color = 2131100873;

    /**
     * Highest value and 728th field, 1225 above the first. It still lies 16382773 below
     * Integer.MAX_VALUE, so no value here comes near overflow.
     */
    public static int yoda_waiting_dialog_msg_color = 2131100874;
}
