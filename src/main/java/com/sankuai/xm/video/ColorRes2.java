/*
 * Holds a final class of public static int fields, each mapping a name to a fixed integer, with no
 * methods and no logic; nothing in this class reads or combines them. The values rise strictly in
 * the same order as the alphabetically sorted names, so no two fields share a value, but the
 * numbering has gaps where values are skipped. Because the fields are not final, they are not
 * compile-time constants: every use reads the field at run time, the values cannot serve as switch
 * case labels, and any code may reassign them. A changed field therefore changes the value for
 * every later reader in the same process.
 */
package com.sankuai.xm.video;

/**
 * Only static fields, so the class is never meant to hold state per instance; the implicit public
 * no-argument constructor still lets it be instantiated, which has no effect on these values.
 */
public final class ColorRes2 {
    /**
     * First and lowest value of the table; the next names follow one step apart until the first
     * gap.
     */
    public static int abc_background_cache_hint_selector_material_dark = 2131099658;
    public static int abc_background_cache_hint_selector_material_light = 2131099659;
    public static int abc_btn_colored_borderless_text_material = 2131099660;
    public static int abc_btn_colored_text_material = 2131099661;
    public static int abc_color_highlight_material = 2131099662;
    /**
     * The sequence skips here: the previous field holds 2131099662 and this one 2131099665, so
     * 2131099663 and 2131099664 belong to no field in this class.
     */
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
    public static int accent_material_light = 2131099684;
    public static int action_bar_disable = 2131099685;
    public static int actionbar_light_gray = 2131099686;
    public static int actionbar_title = 2131099687;
    /**
     * Another skip: 2131099687 is followed by 2131099690, leaving two values unassigned between
     * the title entry and this one.
     */
    public static int background_color = 2131099690;
    public static int background_floating_material_dark = 2131099691;
    public static int background_floating_material_light = 2131099692;
    public static int background_material_dark = 2131099693;
    public static int background_material_light = 2131099694;
    public static int bargain_text_enable_color = 2131099695;
    /**
     * The largest jump so far: 2131099695 to 2131099740, so forty-four values lie between these
     * neighbours without a field here.
     */
    public static int bg_gray = 2131099740;
    public static int bg_swipelist_backview = 2131099741;
    public static int bg_table_subtitle = 2131099742;
    public static int bg_table_title = 2131099743;
    public static int black = 2131099744;
    public static int black1 = 2131099745;
    public static int black2 = 2131099746;
    public static int black3 = 2131099747;
    public static int black4 = 2131099748;
    public static int black5 = 2131099749;
    public static int black6 = 2131099750;
    public static int black_another = 2131099751;
    public static int black_mask = 2131099752;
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
     * Skips from 2131099766 to 2131099786; the commonui group that follows occupies a run of
     * consecutive values from 2131099841 to 2131099910.
     */
    public static int citylist_divider = 2131099786;
    public static int comment_item_selected_color = 2131099816;
    /**
     * Start of the commonui group; its names share one prefix and, being sorted, its values form a
     * single unbroken block of seventy values ending at commonui_yellow_text_color.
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
    public static int commonui_mongolia_popup_window_bg = 2131099887;
    public static int commonui_msg_color = 2131099888;
    public static int commonui_orange = 2131099889;
    public static int commonui_popup_menu_view_background_normal = 2131099890;
    public static int commonui_popup_menu_view_background_press = 2131099891;
    public static int commonui_secondary_message_replace_color = 2131099892;
    public static int commonui_secondary_messages_color = 2131099893;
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
    public static int commonui_white = 2131099909;
    public static int commonui_yellow_text_color = 2131099910;
    /**
     * The value jumps from 2131099910 to 2131099971 after the commonui block, so sixty values sit
     * between the two groups.
     */
    public static int corner = 2131099971;
    public static int dark_yellow = 2131099972;
    public static int darker_yellow = 2131099973;
    public static int deal_map_result_list_pressed = 2131099974;
    public static int dealmap_group_category_active_color = 2131099975;
    public static int design_bottom_navigation_shadow_color = 2131099980;
    /**
     * design_error follows design_bottom_navigation_shadow_color with a gap of twenty-eight
     * values, from 2131099980 to 2131100008.
     */
    public static int design_error = 2131100008;
    public static int design_fab_shadow_end_color = 2131100009;
    public static int design_fab_shadow_mid_color = 2131100010;
    public static int design_fab_shadow_start_color = 2131100011;
    public static int design_fab_stroke_end_inner_color = 2131100012;
    public static int design_fab_stroke_end_outer_color = 2131100013;
    public static int design_fab_stroke_top_inner_color = 2131100014;
    public static int design_fab_stroke_top_outer_color = 2131100015;
    public static int design_snackbar_background_color = 2131100017;
    public static int dim_foreground_disabled_material_dark = 2131100018;
    public static int dim_foreground_disabled_material_light = 2131100019;
    public static int dim_foreground_material_dark = 2131100020;
    public static int dim_foreground_material_light = 2131100021;
    public static int faint_yellow = 2131100031;
    public static int filter_bottom_bg = 2131100032;
    public static int foreground_material_dark = 2131100035;
    public static int foreground_material_light = 2131100036;
    public static int gray_light = 2131100037;
    public static int green = 2131100038;
    public static int helf_red_dark = 2131100039;
    public static int highlighted_text_material_dark = 2131100051;
    public static int highlighted_text_material_light = 2131100052;
    public static int hint_green = 2131100053;
    public static int hotel_driver = 2131100054;
    public static int hotel_filter = 2131100055;
    public static int hotel_green = 2131100056;
    public static int hotel_header_text_color = 2131100057;
    public static int light_gray = 2131100084;
    public static int light_green = 2131100085;
    public static int light_yellow = 2131100087;
    public static int list_divider = 2131100088;
    public static int list_item_delete_color = 2131100089;
    public static int list_item_disabled = 2131100090;
    /**
     * Jump from 2131100090 to 2131100409; the material entries then advance mostly in steps of
     * one, with a skip between 2131100411 and 2131100413 and another from 2131100414 to
     * 2131100481.
     */
    public static int material_blue_grey_800 = 2131100409;
    public static int material_blue_grey_900 = 2131100410;
    public static int material_blue_grey_950 = 2131100411;
    public static int material_deep_teal_200 = 2131100413;
    public static int material_deep_teal_500 = 2131100414;
    public static int material_grey_100 = 2131100481;
    public static int material_grey_300 = 2131100482;
    public static int material_grey_50 = 2131100483;
    public static int material_grey_600 = 2131100484;
    public static int material_grey_800 = 2131100485;
    public static int material_grey_850 = 2131100486;
    public static int material_grey_900 = 2131100487;
    /**
     * Skips from 2131100487 to 2131100516, and from here to new_background_color the value jumps
     * again to 2131100574.
     */
    public static int mongolia_popup_window_bg = 2131100516;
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
     * Gap from 2131100588 to 2131100603 before the paytips entries, which then run consecutively.
     */
    public static int paytips_error = 2131100603;
    public static int paytips_event = 2131100604;
    public static int paytips_normal = 2131100605;
    public static int poi_image_default = 2131100606;
    public static int poi_pay_color = 2131100607;
    public static int primary_dark_material_dark = 2131100608;
    public static int primary_dark_material_light = 2131100609;
    public static int primary_material_dark = 2131100610;
    public static int primary_material_light = 2131100611;
    public static int primary_text_default_material_dark = 2131100612;
    public static int primary_text_default_material_light = 2131100613;
    public static int primary_text_disabled_material_dark = 2131100614;
    public static int primary_text_disabled_material_light = 2131100615;
    public static int recommend_title_orange = 2131100622;
    public static int red = 2131100623;
    public static int red_press = 2131100624;
    public static int ripple_material_dark = 2131100625;
    public static int ripple_material_light = 2131100626;
    /**
     * Jump from 2131100626 to 2131100709 between the ripple entries and search_hot_word.
     */
    public static int search_hot_word = 2131100709;
    public static int seat_divider = 2131100710;
    public static int seat_order_total_money_red = 2131100711;
    public static int secondary_text_default_material_dark = 2131100713;
    public static int secondary_text_default_material_light = 2131100714;
    public static int secondary_text_disabled_material_dark = 2131100715;
    public static int secondary_text_disabled_material_light = 2131100716;
    public static int selector_black = 2131100717;
    public static int snackbar_design_background_color_mt = 2131100729;
    public static int switch_thumb_disabled_material_dark = 2131100731;
    public static int switch_thumb_disabled_material_light = 2131100732;
    public static int switch_thumb_material_dark = 2131100733;
    public static int switch_thumb_material_light = 2131100734;
    public static int switch_thumb_normal_material_dark = 2131100735;
    public static int switch_thumb_normal_material_light = 2131100736;
    public static int text_white = 2131100742;
    public static int third_exchange_tip_color = 2131100743;
    public static int tips_background = 2131100744;
    public static int tips_orange = 2131100746;
    public static int tips_stroke = 2131100747;
    public static int today_available_black = 2131100757;
    public static int tooltip_background_dark = 2131100758;
    public static int tooltip_background_light = 2131100759;
    public static int topic_rule_color = 2131100760;
    public static int topic_title_red = 2131100761;
    public static int tour_green = 2131100762;
    public static int translucent = 2131100763;
    public static int transparent = 2131100764;
    /**
     * The videolib entries form a consecutive run from 2131100775 to 2131100784, directly followed
     * by viewfinder_mask at 2131100785.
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
    public static int weekly_subtitle_color = 2131100787;
    public static int weekly_title_color = 2131100788;
    public static int white = 2131100789;
    public static int white1 = 2131100790;
    public static int white2 = 2131100791;
    public static int white3 = 2131100792;
    /**
     * The mixed-case name is kept as written; any lookup by name must match it exactly, since Java
     * identifiers are case-sensitive.
     */
    public static int white_poi_header_Background = 2131100793;
    /**
     * Jump from 2131100793 to 2131100821, and then to 2131100847 for the yellow entries.
     */
    public static int xm_sdk_dialog_bottom_dialog_color_pressed = 2131100821;
    public static int yellow = 2131100847;
    /**
     * Last and highest value in the table; because values are sorted with the names, a new name
     * placed in alphabetical order keeps the table ascending only if its value also falls between
     * its neighbours.
     */
    public static int yellow_text_color = 2131100848;
}
