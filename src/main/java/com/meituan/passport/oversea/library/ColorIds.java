/*
 * Maps a fixed set of names to the color resource IDs held in the R class of this same package
 * (there is no import, so the unqualified R resolves there). Each public static int field copies
 * the R.color field of the identical name when the class is initialized. The class has no methods:
 * a caller reads a field and passes its value to an Android resource lookup to obtain the actual
 * color, since the field holds only an ID. The fields are static but not final, so callers read
 * them at run time instead of having the values inlined, and they are not constant expressions.
 */
package com.meituan.passport.oversea.library;

/**
 * Declared final so it cannot be subclassed; with no constructor declared, Java supplies the
 * default one, and every value lives in static fields shared by the whole process rather than by
 * instances.
 */
public final class ColorIds {
    /**
     * The first read of any field here runs the class initializer, which assigns all fields top to
     * bottom in one pass; later reads return the stored int without consulting R again. Because
     * these fields are not final, none of them can appear as a case label in a switch, which
     * requires a constant expression; compare with if/else instead.
     */
    public static int __picker_black_40 = R.color.__picker_black_40;
    public static int __picker_common_primary = R.color.__picker_common_primary;
    public static int __picker_item_photo_border_n = R.color.__picker_item_photo_border_n;
    public static int __picker_item_photo_border_selected = R.color.__picker_item_photo_border_selected;
    public static int __picker_pager_bg = R.color.__picker_pager_bg;
    public static int __picker_selected_bg = R.color.__picker_selected_bg;
    public static int __picker_text_120 = R.color.__picker_text_120;
    public static int __picker_text_40 = R.color.__picker_text_40;
    public static int __picker_text_80 = R.color.__picker_text_80;
    /**
     * Dark and light variants are separate fields, each copying its own R.color entry; nothing in
     * this class picks one over the other, so any choice by theme is made by the caller.
     */
    public static int abc_background_cache_hint_selector_material_dark = R.color.abc_background_cache_hint_selector_material_dark;
    public static int abc_background_cache_hint_selector_material_light = R.color.abc_background_cache_hint_selector_material_light;
    public static int abc_btn_colored_borderless_text_material = R.color.abc_btn_colored_borderless_text_material;
    public static int abc_btn_colored_text_material = R.color.abc_btn_colored_text_material;
    public static int abc_color_highlight_material = R.color.abc_color_highlight_material;
    public static int abc_hint_foreground_material_dark = R.color.abc_hint_foreground_material_dark;
    public static int abc_hint_foreground_material_light = R.color.abc_hint_foreground_material_light;
    public static int abc_primary_text_disable_only_material_dark = R.color.abc_primary_text_disable_only_material_dark;
    public static int abc_primary_text_disable_only_material_light = R.color.abc_primary_text_disable_only_material_light;
    public static int abc_primary_text_material_dark = R.color.abc_primary_text_material_dark;
    public static int abc_primary_text_material_light = R.color.abc_primary_text_material_light;
    public static int abc_search_url_text = R.color.abc_search_url_text;
    public static int abc_search_url_text_normal = R.color.abc_search_url_text_normal;
    public static int abc_search_url_text_pressed = R.color.abc_search_url_text_pressed;
    public static int abc_search_url_text_selected = R.color.abc_search_url_text_selected;
    public static int abc_secondary_text_material_dark = R.color.abc_secondary_text_material_dark;
    public static int abc_secondary_text_material_light = R.color.abc_secondary_text_material_light;
    public static int abc_tint_btn_checkable = R.color.abc_tint_btn_checkable;
    public static int abc_tint_default = R.color.abc_tint_default;
    public static int abc_tint_edittext = R.color.abc_tint_edittext;
    public static int abc_tint_seek_thumb = R.color.abc_tint_seek_thumb;
    public static int abc_tint_spinner = R.color.abc_tint_spinner;
    public static int abc_tint_switch_track = R.color.abc_tint_switch_track;
    public static int accent_material_dark = R.color.accent_material_dark;
    public static int accent_material_light = R.color.accent_material_light;
    public static int action_bar_disable = R.color.action_bar_disable;
    public static int actionbar_light_gray = R.color.actionbar_light_gray;
    public static int actionbar_title = R.color.actionbar_title;
    public static int background_color = R.color.background_color;
    public static int background_floating_material_dark = R.color.background_floating_material_dark;
    public static int background_floating_material_light = R.color.background_floating_material_light;
    public static int background_material_dark = R.color.background_material_dark;
    public static int background_material_light = R.color.background_material_light;
    public static int bargain_text_enable_color = R.color.bargain_text_enable_color;
    public static int bg_gray = R.color.bg_gray;
    public static int bg_swipelist_backview = R.color.bg_swipelist_backview;
    public static int bg_table_subtitle = R.color.bg_table_subtitle;
    public static int bg_table_title = R.color.bg_table_title;
    /**
     * black through black6 plus black_another are independent fields; the digit suffix drives no
     * computation here, and each simply holds the R.color entry of exactly that name.
     */
    public static int black = R.color.black;
    public static int black1 = R.color.black1;
    public static int black2 = R.color.black2;
    public static int black3 = R.color.black3;
    public static int black4 = R.color.black4;
    public static int black5 = R.color.black5;
    public static int black6 = R.color.black6;
    public static int black_another = R.color.black_another;
    public static int black_mask = R.color.black_mask;
    public static int border_gray = R.color.border_gray;
    public static int border_table = R.color.border_table;
    public static int bright_foreground_disabled_material_dark = R.color.bright_foreground_disabled_material_dark;
    public static int bright_foreground_disabled_material_light = R.color.bright_foreground_disabled_material_light;
    public static int bright_foreground_inverse_material_dark = R.color.bright_foreground_inverse_material_dark;
    public static int bright_foreground_inverse_material_light = R.color.bright_foreground_inverse_material_light;
    public static int bright_foreground_material_dark = R.color.bright_foreground_material_dark;
    public static int bright_foreground_material_light = R.color.bright_foreground_material_light;
    public static int button_enable_false_color = R.color.button_enable_false_color;
    public static int button_material_dark = R.color.button_material_dark;
    public static int button_material_light = R.color.button_material_light;
    public static int buy_bar_underline = R.color.buy_bar_underline;
    public static int calendar_divider_color = R.color.calendar_divider_color;
    public static int cardview_dark_background = R.color.cardview_dark_background;
    public static int cardview_light_background = R.color.cardview_light_background;
    public static int cardview_shadow_end_color = R.color.cardview_shadow_end_color;
    public static int cardview_shadow_start_color = R.color.cardview_shadow_start_color;
    public static int citylist_divider = R.color.citylist_divider;
    /**
     * Entries are ordered by character code of their names: citylist_divider precedes colorAccent
     * because 'i' is below 'o', and colorPrimaryDark precedes comment_item_selected_color because
     * at the fourth letter 'l' is below 'm'.
     */
    public static int colorAccent = R.color.colorAccent;
    public static int colorPrimary = R.color.colorPrimary;
    public static int colorPrimaryDark = R.color.colorPrimaryDark;
    public static int comment_item_selected_color = R.color.comment_item_selected_color;
    public static int common_google_signin_btn_text_dark = R.color.common_google_signin_btn_text_dark;
    public static int common_google_signin_btn_text_dark_default = R.color.common_google_signin_btn_text_dark_default;
    public static int common_google_signin_btn_text_dark_disabled = R.color.common_google_signin_btn_text_dark_disabled;
    public static int common_google_signin_btn_text_dark_focused = R.color.common_google_signin_btn_text_dark_focused;
    public static int common_google_signin_btn_text_dark_pressed = R.color.common_google_signin_btn_text_dark_pressed;
    public static int common_google_signin_btn_text_light = R.color.common_google_signin_btn_text_light;
    public static int common_google_signin_btn_text_light_default = R.color.common_google_signin_btn_text_light_default;
    public static int common_google_signin_btn_text_light_disabled = R.color.common_google_signin_btn_text_light_disabled;
    public static int common_google_signin_btn_text_light_focused = R.color.common_google_signin_btn_text_light_focused;
    public static int common_google_signin_btn_text_light_pressed = R.color.common_google_signin_btn_text_light_pressed;
    public static int common_google_signin_btn_tint = R.color.common_google_signin_btn_tint;
    /**
     * Every field name matches its R.color name exactly, so if an R entry is renamed or removed,
     * compilation fails at the matching initializer line here, which pinpoints the break.
     */
    public static int commonui_action_bar_tab_selector_default_color = R.color.commonui_action_bar_tab_selector_default_color;
    public static int commonui_action_bar_tab_text_selector_default = R.color.commonui_action_bar_tab_text_selector_default;
    public static int commonui_alphabet_view_path_color = R.color.commonui_alphabet_view_path_color;
    public static int commonui_alphabet_view_text_color = R.color.commonui_alphabet_view_text_color;
    public static int commonui_ancillary_messages_color = R.color.commonui_ancillary_messages_color;
    public static int commonui_black2 = R.color.commonui_black2;
    public static int commonui_bottomsheets_list_background = R.color.commonui_bottomsheets_list_background;
    public static int commonui_bottomsheets_list_title_color = R.color.commonui_bottomsheets_list_title_color;
    public static int commonui_bottomsheets_title_color = R.color.commonui_bottomsheets_title_color;
    public static int commonui_button_gray_disable = R.color.commonui_button_gray_disable;
    public static int commonui_button_gray_normal = R.color.commonui_button_gray_normal;
    public static int commonui_button_gray_press = R.color.commonui_button_gray_press;
    public static int commonui_button_green_disable = R.color.commonui_button_green_disable;
    public static int commonui_button_green_normal = R.color.commonui_button_green_normal;
    public static int commonui_button_green_press = R.color.commonui_button_green_press;
    public static int commonui_button_linetype_banner_text_blackcolor = R.color.commonui_button_linetype_banner_text_blackcolor;
    public static int commonui_button_linetype_banner_text_greencolor = R.color.commonui_button_linetype_banner_text_greencolor;
    public static int commonui_button_linetype_c1 = R.color.commonui_button_linetype_c1;
    public static int commonui_button_linetype_c2 = R.color.commonui_button_linetype_c2;
    public static int commonui_button_linetype_text_color = R.color.commonui_button_linetype_text_color;
    public static int commonui_button_red_disable = R.color.commonui_button_red_disable;
    public static int commonui_button_red_normal = R.color.commonui_button_red_normal;
    public static int commonui_button_red_press = R.color.commonui_button_red_press;
    public static int commonui_button_yellow_disable = R.color.commonui_button_yellow_disable;
    public static int commonui_button_yellow_normal = R.color.commonui_button_yellow_normal;
    public static int commonui_button_yellow_press = R.color.commonui_button_yellow_press;
    /**
     * The field's value is whatever resource ID R.color assigns to this name; nothing spelled in
     * the name feeds into the stored int.
     */
    public static int commonui_color_303030 = R.color.commonui_color_303030;
    public static int commonui_content_color = R.color.commonui_content_color;
    public static int commonui_dialog_button_color_selector = R.color.commonui_dialog_button_color_selector;
    public static int commonui_dialog_button_disable = R.color.commonui_dialog_button_disable;
    public static int commonui_dialog_layout_background_color = R.color.commonui_dialog_layout_background_color;
    public static int commonui_editext_button_click = R.color.commonui_editext_button_click;
    public static int commonui_editext_button_normal = R.color.commonui_editext_button_normal;
    public static int commonui_editext_button_text_color = R.color.commonui_editext_button_text_color;
    public static int commonui_editext_hint_text_color = R.color.commonui_editext_hint_text_color;
    public static int commonui_editext_pay_text_color = R.color.commonui_editext_pay_text_color;
    public static int commonui_editext_text_color = R.color.commonui_editext_text_color;
    public static int commonui_editext_warning_color = R.color.commonui_editext_warning_color;
    public static int commonui_light_green = R.color.commonui_light_green;
    public static int commonui_link_color = R.color.commonui_link_color;
    public static int commonui_list_item_golden = R.color.commonui_list_item_golden;
    public static int commonui_listselector_item_background_color1 = R.color.commonui_listselector_item_background_color1;
    public static int commonui_listselector_item_background_color2 = R.color.commonui_listselector_item_background_color2;
    public static int commonui_listselector_item_background_color3 = R.color.commonui_listselector_item_background_color3;
    public static int commonui_menu_view_content_color = R.color.commonui_menu_view_content_color;
    public static int commonui_menu_view_title_color = R.color.commonui_menu_view_title_color;
    public static int commonui_mongolia_popup_window_bg = R.color.commonui_mongolia_popup_window_bg;
    public static int commonui_msg_color = R.color.commonui_msg_color;
    public static int commonui_orange = R.color.commonui_orange;
    public static int commonui_popup_menu_view_background_normal = R.color.commonui_popup_menu_view_background_normal;
    public static int commonui_popup_menu_view_background_press = R.color.commonui_popup_menu_view_background_press;
    public static int commonui_secondary_message_replace_color = R.color.commonui_secondary_message_replace_color;
    public static int commonui_secondary_messages_color = R.color.commonui_secondary_messages_color;
    public static int commonui_selector_black = R.color.commonui_selector_black;
    public static int commonui_tab_bottomline_color = R.color.commonui_tab_bottomline_color;
    public static int commonui_tab_indicator_color = R.color.commonui_tab_indicator_color;
    public static int commonui_tab_popup_background_color = R.color.commonui_tab_popup_background_color;
    public static int commonui_tab_text_selecter_color_default = R.color.commonui_tab_text_selecter_color_default;
    public static int commonui_tab_tips_text_default_bg_color = R.color.commonui_tab_tips_text_default_bg_color;
    public static int commonui_tab_tips_text_press_bg_color = R.color.commonui_tab_tips_text_press_bg_color;
    public static int commonui_tab_tips_text_selected_bg_color = R.color.commonui_tab_tips_text_selected_bg_color;
    public static int commonui_tab_tips_text_selected_bg_stroke = R.color.commonui_tab_tips_text_selected_bg_stroke;
    public static int commonui_title_color = R.color.commonui_title_color;
    public static int commonui_title_replace_color = R.color.commonui_title_replace_color;
    public static int commonui_transparent = R.color.commonui_transparent;
    public static int commonui_unusable_color = R.color.commonui_unusable_color;
    public static int commonui_user_growth_view_text_color = R.color.commonui_user_growth_view_text_color;
    public static int commonui_warning_content_color = R.color.commonui_warning_content_color;
    public static int commonui_white = R.color.commonui_white;
    public static int commonui_yellow_text_color = R.color.commonui_yellow_text_color;
    public static int corner = R.color.corner;
    public static int dark_yellow = R.color.dark_yellow;
    public static int darker_yellow = R.color.darker_yellow;
    public static int deal_map_result_list_pressed = R.color.deal_map_result_list_pressed;
    public static int dealmap_group_category_active_color = R.color.dealmap_group_category_active_color;
    public static int design_bottom_navigation_shadow_color = R.color.design_bottom_navigation_shadow_color;
    public static int design_default_color_primary = R.color.design_default_color_primary;
    public static int design_default_color_primary_dark = R.color.design_default_color_primary_dark;
    public static int design_error = R.color.design_error;
    public static int design_fab_shadow_end_color = R.color.design_fab_shadow_end_color;
    public static int design_fab_shadow_mid_color = R.color.design_fab_shadow_mid_color;
    public static int design_fab_shadow_start_color = R.color.design_fab_shadow_start_color;
    public static int design_fab_stroke_end_inner_color = R.color.design_fab_stroke_end_inner_color;
    public static int design_fab_stroke_end_outer_color = R.color.design_fab_stroke_end_outer_color;
    public static int design_fab_stroke_top_inner_color = R.color.design_fab_stroke_top_inner_color;
    public static int design_fab_stroke_top_outer_color = R.color.design_fab_stroke_top_outer_color;
    public static int design_snackbar_background_color = R.color.design_snackbar_background_color;
    public static int dim_foreground_disabled_material_dark = R.color.dim_foreground_disabled_material_dark;
    public static int dim_foreground_disabled_material_light = R.color.dim_foreground_disabled_material_light;
    public static int dim_foreground_material_dark = R.color.dim_foreground_material_dark;
    public static int dim_foreground_material_light = R.color.dim_foreground_material_light;
    public static int error_color_material_dark = R.color.error_color_material_dark;
    public static int error_color_material_light = R.color.error_color_material_light;
    public static int faint_yellow = R.color.faint_yellow;
    public static int filter_bottom_bg = R.color.filter_bottom_bg;
    public static int foreground_material_dark = R.color.foreground_material_dark;
    public static int foreground_material_light = R.color.foreground_material_light;
    public static int gray_light = R.color.gray_light;
    public static int green = R.color.green;
    /**
     * The spelling is kept identical to the R.color entry; changing it here alone would break the
     * one-to-one naming and stop every caller that reads the current field name from compiling.
     */
    public static int helf_red_dark = R.color.helf_red_dark;
    public static int highlighted_text_material_dark = R.color.highlighted_text_material_dark;
    public static int highlighted_text_material_light = R.color.highlighted_text_material_light;
    public static int hint_green = R.color.hint_green;
    public static int hotel_driver = R.color.hotel_driver;
    public static int hotel_filter = R.color.hotel_filter;
    public static int hotel_green = R.color.hotel_green;
    public static int hotel_header_text_color = R.color.hotel_header_text_color;
    public static int knb_titlebar_action_hint_text_color = R.color.knb_titlebar_action_hint_text_color;
    /**
     * light_gray here and gray_light above are two distinct names with their own R entries; this
     * class defines no aliasing between similar names.
     */
    public static int light_gray = R.color.light_gray;
    public static int light_green = R.color.light_green;
    public static int light_red = R.color.light_red;
    public static int light_yellow = R.color.light_yellow;
    public static int list_divider = R.color.list_divider;
    public static int list_item_delete_color = R.color.list_item_delete_color;
    public static int list_item_disabled = R.color.list_item_disabled;
    /**
     * material_grey_50 is placed after material_grey_300 because comparison is character by
     * character: '5' is above '3', so the numeric size of a suffix plays no part in the ordering.
     */
    public static int material_blue_grey_800 = R.color.material_blue_grey_800;
    public static int material_blue_grey_900 = R.color.material_blue_grey_900;
    public static int material_blue_grey_950 = R.color.material_blue_grey_950;
    public static int material_deep_teal_200 = R.color.material_deep_teal_200;
    public static int material_deep_teal_500 = R.color.material_deep_teal_500;
    public static int material_grey_100 = R.color.material_grey_100;
    public static int material_grey_300 = R.color.material_grey_300;
    public static int material_grey_50 = R.color.material_grey_50;
    public static int material_grey_600 = R.color.material_grey_600;
    public static int material_grey_800 = R.color.material_grey_800;
    public static int material_grey_850 = R.color.material_grey_850;
    public static int material_grey_900 = R.color.material_grey_900;
    public static int mongolia_popup_window_bg = R.color.mongolia_popup_window_bg;
    /**
     * A name ending in _selector still yields only the int ID of that R.color entry; which kind of
     * color resource it refers to is settled by the resource files, not by this class.
     */
    public static int mtrl_btn_bg_color_selector = R.color.mtrl_btn_bg_color_selector;
    public static int mtrl_btn_ripple_color = R.color.mtrl_btn_ripple_color;
    public static int mtrl_btn_stroke_color_selector = R.color.mtrl_btn_stroke_color_selector;
    public static int mtrl_btn_text_btn_ripple_color = R.color.mtrl_btn_text_btn_ripple_color;
    public static int mtrl_btn_text_color_disabled = R.color.mtrl_btn_text_color_disabled;
    public static int mtrl_btn_text_color_selector = R.color.mtrl_btn_text_color_selector;
    public static int mtrl_btn_transparent_bg_color = R.color.mtrl_btn_transparent_bg_color;
    public static int mtrl_chip_background_color = R.color.mtrl_chip_background_color;
    public static int mtrl_chip_close_icon_tint = R.color.mtrl_chip_close_icon_tint;
    public static int mtrl_chip_text_color = R.color.mtrl_chip_text_color;
    public static int mtrl_fab_ripple_color = R.color.mtrl_fab_ripple_color;
    public static int mtrl_scrim_color = R.color.mtrl_scrim_color;
    public static int mtrl_tabs_colored_ripple_color = R.color.mtrl_tabs_colored_ripple_color;
    public static int mtrl_tabs_icon_color_selector = R.color.mtrl_tabs_icon_color_selector;
    public static int mtrl_tabs_icon_color_selector_colored = R.color.mtrl_tabs_icon_color_selector_colored;
    public static int mtrl_tabs_legacy_text_color_selector = R.color.mtrl_tabs_legacy_text_color_selector;
    public static int mtrl_tabs_ripple_color = R.color.mtrl_tabs_ripple_color;
    public static int mtrl_text_btn_text_color_selector = R.color.mtrl_text_btn_text_color_selector;
    public static int mtrl_textinput_default_box_stroke_color = R.color.mtrl_textinput_default_box_stroke_color;
    public static int mtrl_textinput_disabled_color = R.color.mtrl_textinput_disabled_color;
    public static int mtrl_textinput_filled_box_default_background_color = R.color.mtrl_textinput_filled_box_default_background_color;
    public static int mtrl_textinput_hovered_box_stroke_color = R.color.mtrl_textinput_hovered_box_stroke_color;
    public static int new_background_color = R.color.new_background_color;
    public static int new_bg_table_subtitle = R.color.new_bg_table_subtitle;
    public static int new_border_table = R.color.new_border_table;
    public static int notification_action_color_filter = R.color.notification_action_color_filter;
    public static int notification_icon_bg_color = R.color.notification_icon_bg_color;
    public static int notification_material_background_media_default_color = R.color.notification_material_background_media_default_color;
    public static int orange = R.color.orange;
    public static int orange_promotion = R.color.orange_promotion;
    public static int order_detail_orange = R.color.order_detail_orange;
    public static int order_green_pressed = R.color.order_green_pressed;
    public static int order_need_evaluation = R.color.order_need_evaluation;
    public static int order_paied_already = R.color.order_paied_already;
    public static int order_ugc_bg = R.color.order_ugc_bg;
    public static int order_ugc_tag = R.color.order_ugc_tag;
    public static int order_unconsume = R.color.order_unconsume;
    /**
     * Fields sharing a prefix sit together only because of the sort order; no code here acts on
     * prefixes, and adding a field means inserting it at its sorted place with the same name on
     * both sides of the assignment.
     */
    public static int passport_black = R.color.passport_black;
    public static int passport_black_btn_text = R.color.passport_black_btn_text;
    public static int passport_check_dialog_button_text = R.color.passport_check_dialog_button_text;
    public static int passport_check_dialog_text = R.color.passport_check_dialog_text;
    public static int passport_confirm_black_color = R.color.passport_confirm_black_color;
    public static int passport_confirm_white_color = R.color.passport_confirm_white_color;
    public static int passport_content_text_color = R.color.passport_content_text_color;
    public static int passport_divider_grey = R.color.passport_divider_grey;
    public static int passport_privacy_text_color = R.color.passport_privacy_text_color;
    public static int passport_text_black = R.color.passport_text_black;
    public static int passport_text_gray = R.color.passport_text_gray;
    public static int passport_text_light_gray = R.color.passport_text_light_gray;
    public static int passport_title_text_color = R.color.passport_title_text_color;
    public static int passport_white = R.color.passport_white;
    public static int paytips_error = R.color.paytips_error;
    public static int paytips_event = R.color.paytips_event;
    public static int paytips_normal = R.color.paytips_normal;
    public static int poi_image_default = R.color.poi_image_default;
    public static int poi_pay_color = R.color.poi_pay_color;
    public static int primary_dark_material_dark = R.color.primary_dark_material_dark;
    public static int primary_dark_material_light = R.color.primary_dark_material_light;
    public static int primary_material_dark = R.color.primary_material_dark;
    public static int primary_material_light = R.color.primary_material_light;
    public static int primary_text_default_material_dark = R.color.primary_text_default_material_dark;
    public static int primary_text_default_material_light = R.color.primary_text_default_material_light;
    public static int primary_text_disabled_material_dark = R.color.primary_text_disabled_material_dark;
    public static int primary_text_disabled_material_light = R.color.primary_text_disabled_material_light;
    public static int recommend_title_orange = R.color.recommend_title_orange;
    public static int red = R.color.red;
    public static int red_press = R.color.red_press;
    public static int ripple_material_dark = R.color.ripple_material_dark;
    public static int ripple_material_light = R.color.ripple_material_light;
    public static int search_hot_word = R.color.search_hot_word;
    public static int seat_divider = R.color.seat_divider;
    public static int seat_order_total_money_red = R.color.seat_order_total_money_red;
    public static int secondary_text_default_material_dark = R.color.secondary_text_default_material_dark;
    public static int secondary_text_default_material_light = R.color.secondary_text_default_material_light;
    public static int secondary_text_disabled_material_dark = R.color.secondary_text_disabled_material_dark;
    public static int secondary_text_disabled_material_light = R.color.secondary_text_disabled_material_light;
    public static int selector_black = R.color.selector_black;
    /**
     * This name and design_snackbar_background_color earlier in the list are unrelated
     * identifiers, each reading its own R.color field.
     */
    public static int snackbar_design_background_color_mt = R.color.snackbar_design_background_color_mt;
    public static int switch_thumb_disabled_material_dark = R.color.switch_thumb_disabled_material_dark;
    public static int switch_thumb_disabled_material_light = R.color.switch_thumb_disabled_material_light;
    public static int switch_thumb_material_dark = R.color.switch_thumb_material_dark;
    public static int switch_thumb_material_light = R.color.switch_thumb_material_light;
    public static int switch_thumb_normal_material_dark = R.color.switch_thumb_normal_material_dark;
    public static int switch_thumb_normal_material_light = R.color.switch_thumb_normal_material_light;
    public static int text_white = R.color.text_white;
    public static int third_exchange_tip_color = R.color.third_exchange_tip_color;
    public static int tips_background = R.color.tips_background;
    public static int tips_orange = R.color.tips_orange;
    public static int tips_stroke = R.color.tips_stroke;
    public static int titans_commonui_button_content = R.color.titans_commonui_button_content;
    public static int titans_commonui_button_normal = R.color.titans_commonui_button_normal;
    public static int titans_title_background = R.color.titans_title_background;
    public static int titans_titlebar_main_title_text_color = R.color.titans_titlebar_main_title_text_color;
    public static int titans_transparent = R.color.titans_transparent;
    public static int title_background = R.color.title_background;
    public static int titlebar_action_hint_text_color = R.color.titlebar_action_hint_text_color;
    public static int today_available_black = R.color.today_available_black;
    public static int tooltip_background_dark = R.color.tooltip_background_dark;
    public static int tooltip_background_light = R.color.tooltip_background_light;
    public static int topic_rule_color = R.color.topic_rule_color;
    public static int topic_title_red = R.color.topic_title_red;
    public static int tour_green = R.color.tour_green;
    public static int translucent = R.color.translucent;
    public static int transparent = R.color.transparent;
    public static int viewfinder_mask = R.color.viewfinder_mask;
    public static int weekly_subtitle_color = R.color.weekly_subtitle_color;
    public static int weekly_title_color = R.color.weekly_title_color;
    /**
     * white sorts ahead of white1, white2 and white3 because a name that is a prefix of another
     * comes first, and white_poi_header_Background follows them since '_' is above every digit.
     */
    public static int white = R.color.white;
    public static int white1 = R.color.white1;
    public static int white2 = R.color.white2;
    public static int white3 = R.color.white3;
    /**
     * The capital B is kept as in R.color; Java names are case-sensitive, so a lowercase spelling
     * would refer to a different, undeclared field.
     */
    public static int white_poi_header_Background = R.color.white_poi_header_Background;
    public static int yellow = R.color.yellow;
    public static int yellow_text_color = R.color.yellow_text_color;
    public static int yoda_button_disabled = R.color.yoda_button_disabled;
    public static int yoda_button_enabled = R.color.yoda_button_enabled;
    public static int yoda_colorPrimary = R.color.yoda_colorPrimary;
    public static int yoda_color_decent = R.color.yoda_color_decent;
    public static int yoda_default_btn_background_active_color = R.color.yoda_default_btn_background_active_color;
    public static int yoda_default_btn_background_ban_color = R.color.yoda_default_btn_background_ban_color;
    public static int yoda_default_btn_background_normal_color = R.color.yoda_default_btn_background_normal_color;
    public static int yoda_default_cursor_color = R.color.yoda_default_cursor_color;
    public static int yoda_default_frame_color = R.color.yoda_default_frame_color;
    public static int yoda_default_status_arrow_color = R.color.yoda_default_status_arrow_color;
    public static int yoda_default_status_background_color = R.color.yoda_default_status_background_color;
    public static int yoda_default_status_title_color = R.color.yoda_default_status_title_color;
    public static int yoda_default_text_color = R.color.yoda_default_text_color;
    /**
     * yoda_editTextHintColor comes before yoda_edittext_border because at the tenth character 'T'
     * (84) is below 't' (116), following the same character-code ordering as the rest of the list.
     */
    public static int yoda_editTextHintColor = R.color.yoda_editTextHintColor;
    public static int yoda_edittext_border = R.color.yoda_edittext_border;
    public static int yoda_knb_web_view_bg_color = R.color.yoda_knb_web_view_bg_color;
    public static int yoda_textColorPrimary = R.color.yoda_textColorPrimary;
    public static int yoda_textColorSecondary = R.color.yoda_textColorSecondary;
    public static int yoda_textColorThird = R.color.yoda_textColorThird;
    /**
     * This name and the next differ only in the case of one letter in Button versus button; they
     * are two distinct fields, so a caller pairing the start and end of a gradient must use each
     * spelling exactly as declared.
     */
    public static int yoda_verify_Button_disable_gradient_end = R.color.yoda_verify_Button_disable_gradient_end;
    public static int yoda_verify_button_disable_gradient_start = R.color.yoda_verify_button_disable_gradient_start;
    public static int yoda_verify_button_enable_gradient_end = R.color.yoda_verify_button_enable_gradient_end;
    public static int yoda_verify_button_enable_gradient_start = R.color.yoda_verify_button_enable_gradient_start;
    public static int yoda_waiting_dialog_bg_color = R.color.yoda_waiting_dialog_bg_color;
    /**
     * Last entry; a new field whose name sorts after this one goes below it, and because each
     * initializer only reads R and none reads another field here, the order of lines never changes
     * any stored value.
     */
    public static int yoda_waiting_dialog_msg_color = R.color.yoda_waiting_dialog_msg_color;

}
