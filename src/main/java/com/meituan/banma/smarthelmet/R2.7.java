package com.meituan.banma.smarthelmet;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;

/**
 * Each field is static, final and set from an int literal, so it is a compile-time constant that
 * javac copies into every class that reads it. That makes the fields usable where Java demands
 * constants, such as annotation arguments and switch case labels. It also means a class compiled
 * against an older value keeps that old number until it is recompiled. The values only work while
 * they equal the IDs in the resource table packaged with the app. A changed number no longer fails
 * at compile time: it resolves to another resource, or to none at runtime.
 */
public final class R2 {

    /**
     * The nested class name matches the resource type name, so lookups read as R2.color.<name>.
     * Each field name must match its resource name exactly, character for character, because the
     * name is all that ties the field to its entry.
     */
    public static final class color {
        /**
         * Fields are listed in ASCII order of their names, and the values rise by one per field in
         * that same order. That is why "WHITE" (uppercase W, 87) comes before "__picker_..."
         * (underscore, 95), which comes before the lowercase "abc_..." names (a, 97). Adding or
         * removing a color name therefore shifts the value of every field that sorts after it.
         * Values in this class are not stable across resource changes and must be regenerated, not
         * hand-edited.
         */
        @ColorRes public static final int WHITE = 2131099649;
        @ColorRes public static final int __picker_black_40 = 2131099650;
        @ColorRes public static final int __picker_common_primary = 2131099651;
        @ColorRes public static final int __picker_item_photo_border_n = 2131099652;
        @ColorRes public static final int __picker_item_photo_border_selected = 2131099653;
        @ColorRes public static final int __picker_pager_bg = 2131099654;
        @ColorRes public static final int __picker_selected_bg = 2131099655;
        @ColorRes public static final int __picker_text_120 = 2131099656;
        @ColorRes public static final int __picker_text_40 = 2131099657;
        @ColorRes public static final int __picker_text_80 = 2131099658;
        /**
         * Worked example of the ID layout 0xPPTTEEEE: package, type, entry. 2131099659 is
         * 0x7F06000B, so package byte 0x7F, type byte 0x06, entry 0x000B. That entry is the 11th,
         * matching this field's place after WHITE (0x0001) and the nine "__picker_" fields (0x0002
         * to 0x000A).
         */
        @ColorRes public static final int abc_background_cache_hint_selector_material_dark = 2131099659;
        @ColorRes public static final int abc_background_cache_hint_selector_material_light = 2131099660;
        /**
         * Entries named "..._text_material" or "..._selector_..." may be color state lists rather
         * than single colors. Code that needs state-dependent colors should load them as a
         * ColorStateList, not a single int.
         */
        @ColorRes public static final int abc_btn_colored_borderless_text_material = 2131099661;
        @ColorRes public static final int abc_btn_colored_text_material = 2131099662;
        @ColorRes public static final int abc_color_highlight_material = 2131099663;
        @ColorRes public static final int abc_hint_foreground_material_dark = 2131099664;
        @ColorRes public static final int abc_hint_foreground_material_light = 2131099665;
        @ColorRes public static final int abc_input_method_navigation_guard = 2131099666;
        @ColorRes public static final int abc_primary_text_disable_only_material_dark = 2131099667;
        @ColorRes public static final int abc_primary_text_disable_only_material_light = 2131099668;
        @ColorRes public static final int abc_primary_text_material_dark = 2131099669;
        @ColorRes public static final int abc_primary_text_material_light = 2131099670;
        @ColorRes public static final int abc_search_url_text = 2131099671;
        @ColorRes public static final int abc_search_url_text_holo = 2131099672;
        @ColorRes public static final int abc_search_url_text_normal = 2131099673;
        @ColorRes public static final int abc_search_url_text_pressed = 2131099674;
        @ColorRes public static final int abc_search_url_text_selected = 2131099675;
        @ColorRes public static final int abc_secondary_text_material_dark = 2131099676;
        @ColorRes public static final int abc_secondary_text_material_light = 2131099677;
        @ColorRes public static final int abc_tint_btn_checkable = 2131099678;
        @ColorRes public static final int abc_tint_default = 2131099679;
        @ColorRes public static final int abc_tint_edittext = 2131099680;
        @ColorRes public static final int abc_tint_seek_thumb = 2131099681;
        @ColorRes public static final int abc_tint_spinner = 2131099682;
        @ColorRes public static final int abc_tint_switch_thumb = 2131099683;
        @ColorRes public static final int abc_tint_switch_track = 2131099684;
        @ColorRes public static final int accent_material_dark = 2131099685;
        @ColorRes public static final int accent_material_light = 2131099686;
        @ColorRes public static final int action_bar_disable = 2131099687;
        @ColorRes public static final int actionbar_bg_color = 2131099688;
        @ColorRes public static final int actionbar_light_gray = 2131099689;
        @ColorRes public static final int actionbar_title = 2131099690;
        @ColorRes public static final int alpha_home_listview_black = 2131099691;
        @ColorRes public static final int alpha_home_listview_white = 2131099692;
        @ColorRes public static final int background_color = 2131099693;
        @ColorRes public static final int background_floating_material_dark = 2131099694;
        @ColorRes public static final int background_floating_material_light = 2131099695;
        @ColorRes public static final int background_material_dark = 2131099696;
        @ColorRes public static final int background_material_light = 2131099697;
        @ColorRes public static final int bargain_text_enable_color = 2131099698;
        @ColorRes public static final int base_actionbar_bg_pop_defaut = 2131099699;
        @ColorRes public static final int base_background_gray = 2131099700;
        @ColorRes public static final int base_background_light_gray = 2131099701;
        @ColorRes public static final int base_black_heavy = 2131099702;
        @ColorRes public static final int base_black_intense = 2131099703;
        @ColorRes public static final int base_black_primary = 2131099704;
        @ColorRes public static final int base_black_tab_text_color_selector = 2131099705;
        @ColorRes public static final int base_black_tinge = 2131099706;
        @ColorRes public static final int base_blue_light = 2131099707;
        @ColorRes public static final int base_button_light_gray = 2131099708;
        @ColorRes public static final int base_color_333333 = 2131099709;
        @ColorRes public static final int base_gray_deep = 2131099710;
        @ColorRes public static final int base_gray_heavy = 2131099711;
        @ColorRes public static final int base_gray_light = 2131099712;
        @ColorRes public static final int base_gray_light_hint = 2131099713;
        @ColorRes public static final int base_gray_tint = 2131099714;
        @ColorRes public static final int base_item_list_bg = 2131099715;
        @ColorRes public static final int base_light_trans_black = 2131099716;
        @ColorRes public static final int base_line_gray = 2131099717;
        @ColorRes public static final int base_red_deep = 2131099718;
        @ColorRes public static final int base_red_light = 2131099719;
        @ColorRes public static final int base_red_primary = 2131099720;
        @ColorRes public static final int base_red_shallow = 2131099721;
        @ColorRes public static final int base_red_tip = 2131099722;
        @ColorRes public static final int base_sdl_negative_button_text_dark = 2131099723;
        @ColorRes public static final int base_sdl_positive_button_text_dark = 2131099724;
        @ColorRes public static final int base_sdl_primary_negative_text_holo_dark = 2131099725;
        @ColorRes public static final int base_sdl_primary_positive_text_holo_dark = 2131099726;
        @ColorRes public static final int base_text_black = 2131099727;
        @ColorRes public static final int base_text_dark_gray = 2131099728;
        @ColorRes public static final int base_text_gray_dark = 2131099729;
        @ColorRes public static final int base_text_light_gray = 2131099730;
        @ColorRes public static final int base_text_primary_gray = 2131099731;
        @ColorRes public static final int base_title_item_focus = 2131099732;
        @ColorRes public static final int base_toolbar_background = 2131099733;
        @ColorRes public static final int base_transparent = 2131099734;
        @ColorRes public static final int base_white = 2131099735;
        @ColorRes public static final int base_white_tab_text_color_selector = 2131099736;
        @ColorRes public static final int base_yellow_dark = 2131099737;
        @ColorRes public static final int base_yellow_heavy = 2131099738;
        @ColorRes public static final int base_yellow_light = 2131099739;
        @ColorRes public static final int base_yellow_primary = 2131099740;
        @ColorRes public static final int base_yellow_shallow = 2131099741;
        @ColorRes public static final int base_yellow_tint = 2131099742;
        @ColorRes public static final int bg_gray = 2131099743;
        @ColorRes public static final int bg_swipelist_backview = 2131099744;
        @ColorRes public static final int bg_table_subtitle = 2131099745;
        @ColorRes public static final int bg_table_title = 2131099746;
        @ColorRes public static final int black = 2131099747;
        @ColorRes public static final int black1 = 2131099748;
        @ColorRes public static final int black2 = 2131099749;
        @ColorRes public static final int black3 = 2131099750;
        @ColorRes public static final int black4 = 2131099751;
        @ColorRes public static final int black5 = 2131099752;
        @ColorRes public static final int black6 = 2131099753;
        @ColorRes public static final int black_another = 2131099754;
        @ColorRes public static final int black_bule_radio_button_selector = 2131099755;
        @ColorRes public static final int black_mask = 2131099756;
        @ColorRes public static final int black_tinge = 2131099757;
        @ColorRes public static final int border_gray = 2131099758;
        @ColorRes public static final int border_table = 2131099759;
        @ColorRes public static final int bright_foreground_disabled_material_dark = 2131099760;
        @ColorRes public static final int bright_foreground_disabled_material_light = 2131099761;
        @ColorRes public static final int bright_foreground_inverse_material_dark = 2131099762;
        @ColorRes public static final int bright_foreground_inverse_material_light = 2131099763;
        @ColorRes public static final int bright_foreground_material_dark = 2131099764;
        @ColorRes public static final int bright_foreground_material_light = 2131099765;
        @ColorRes public static final int browser_actions_bg_grey = 2131099766;
        @ColorRes public static final int browser_actions_divider_color = 2131099767;
        @ColorRes public static final int browser_actions_text_color = 2131099768;
        @ColorRes public static final int browser_actions_title_color = 2131099769;
        @ColorRes public static final int button_enable_false_color = 2131099770;
        @ColorRes public static final int button_material_dark = 2131099771;
        /**
         * Last color in this class: 2131099772 is 0x7F06007C, entry 0x007C, or 124. Every color
         * here shares type byte 0x06, so a value outside 0x7F060001 to 0x7F06007C cannot belong to
         * this class.
         */
        @ColorRes public static final int button_material_light = 2131099772;
    }

    /**
     * Dimension IDs carry their own type byte, distinct from the color one. A color ID and a dimen
     * ID can never be equal even when their entry numbers coincide.
     */
    public static final class dimen {
        /**
         * 2131231123 is 0x7F080193: package 0x7F, type 0x08, entry 0x0193, or 403. Entries rise by
         * one per field in ASCII order of names, as in the color class. Inserting a dimen name
         * shifts every later value by one.
         */
        @DimenRes public static final int notification_small_icon_size_as_large = 2131231123;
        @DimenRes public static final int notification_subtext_size = 2131231124;
        @DimenRes public static final int notification_top_pad = 2131231125;
        @DimenRes public static final int notification_top_pad_large_text = 2131231126;
        @DimenRes public static final int passport_action_bar_size = 2131231127;
        @DimenRes public static final int passport_activity_horizontal_margin = 2131231128;
        @DimenRes public static final int passport_activity_vertical_margin = 2131231129;
        @DimenRes public static final int passport_dialog_button_height = 2131231130;
        @DimenRes public static final int passport_dialog_button_right_padding = 2131231131;
        @DimenRes public static final int passport_dialog_left_right_padding = 2131231132;
        @DimenRes public static final int passport_dialog_message_bottom_padding = 2131231133;
        @DimenRes public static final int passport_dialog_message_top_padding = 2131231134;
        @DimenRes public static final int passport_dialog_min_width_minor = 2131231135;
        @DimenRes public static final int passport_oauth_left_right_margin = 2131231136;
        @DimenRes public static final int passport_oauth_padding = 2131231137;
        @DimenRes public static final int passport_oauth_size = 2131231138;
        @DimenRes public static final int passport_tab_line_height = 2131231139;
        @DimenRes public static final int passport_text_size_h12 = 2131231140;
        @DimenRes public static final int passport_text_size_h13 = 2131231141;
        @DimenRes public static final int passport_text_size_h14 = 2131231142;
        @DimenRes public static final int passport_text_size_h15 = 2131231143;
        @DimenRes public static final int passport_text_size_h16 = 2131231144;
        @DimenRes public static final int passport_text_size_h18 = 2131231145;
        @DimenRes public static final int passport_text_size_h20 = 2131231146;
        @DimenRes public static final int passport_web_dialog_min_width_minor = 2131231147;
        @DimenRes public static final int roo_badge_horizontal_edge_offset = 2131231148;
        @DimenRes public static final int roo_badge_long_text_horizontal_padding = 2131231149;
        @DimenRes public static final int roo_badge_radius = 2131231150;
        @DimenRes public static final int roo_badge_text_horizontal_edge_offset = 2131231151;
        @DimenRes public static final int roo_badge_text_size = 2131231152;
        @DimenRes public static final int roo_badge_with_text_radius = 2131231153;
        @DimenRes public static final int roo_bottomsheet_button_height = 2131231154;
        @DimenRes public static final int roo_bottomsheet_button_width = 2131231155;
        @DimenRes public static final int roo_bottomsheet_icon_button_margin = 2131231156;
        @DimenRes public static final int roo_bottomsheet_text_button_margin = 2131231157;
        @DimenRes public static final int roo_bottomsheet_titlebar_height = 2131231158;
        @DimenRes public static final int roo_bottomsheet_titlebar_icon_height = 2131231159;
        @DimenRes public static final int roo_bottomsheet_titlebar_icon_width = 2131231160;
        @DimenRes public static final int roo_btn_corner_radius = 2131231161;
        @DimenRes public static final int roo_btn_dialog_btn_min_width = 2131231162;
        @DimenRes public static final int roo_btn_icon_btn_padding_left = 2131231163;
        @DimenRes public static final int roo_btn_icon_padding = 2131231164;
        @DimenRes public static final int roo_btn_inset = 2131231165;
        @DimenRes public static final int roo_btn_letter_spacing = 2131231166;
        @DimenRes public static final int roo_btn_padding_bottom = 2131231167;
        @DimenRes public static final int roo_btn_padding_left = 2131231168;
        @DimenRes public static final int roo_btn_padding_right = 2131231169;
        @DimenRes public static final int roo_btn_padding_top = 2131231170;
        @DimenRes public static final int roo_btn_stroke_size = 2131231171;
        @DimenRes public static final int roo_btn_text_btn_icon_padding = 2131231172;
        @DimenRes public static final int roo_btn_text_btn_padding_left = 2131231173;
        @DimenRes public static final int roo_btn_text_btn_padding_right = 2131231174;
        @DimenRes public static final int roo_cb_bg_height_default = 2131231175;
        @DimenRes public static final int roo_cb_bg_width_default = 2131231176;
        @DimenRes public static final int roo_cb_icon_stroke_width = 2131231177;
        @DimenRes public static final int roo_dialog_body_padding = 2131231178;
        @DimenRes public static final int roo_dialog_fixed_height_major = 2131231179;
        @DimenRes public static final int roo_dialog_fixed_height_minor = 2131231180;
        @DimenRes public static final int roo_dialog_fixed_width_major = 2131231181;
        @DimenRes public static final int roo_dialog_fixed_width_minor = 2131231182;
        @DimenRes public static final int roo_dialog_padding = 2131231183;
        @DimenRes public static final int roo_dialog_padding_bottom = 2131231184;
        @DimenRes public static final int roo_dialog_title_padding = 2131231185;
        /**
         * The annotation only records the resource type. How a dimen resolves (a pixel size, or an
         * unscaled float read with getFloat or getDimension) depends on the resource definition,
         * not on this field. Calling code must use the getter matching how the resource is
         * defined.
         */
        @DimenRes public static final int roo_high_ripple_default_alpha = 2131231186;
        @DimenRes public static final int roo_high_ripple_focused_alpha = 2131231187;
        @DimenRes public static final int roo_high_ripple_hovered_alpha = 2131231188;
        @DimenRes public static final int roo_high_ripple_pressed_alpha = 2131231189;
        @DimenRes public static final int roo_label_corner_radius = 2131231190;
        @DimenRes public static final int roo_label_icon_padding = 2131231191;
        @DimenRes public static final int roo_label_icon_size = 2131231192;
        @DimenRes public static final int roo_label_padding_bottom = 2131231193;
        @DimenRes public static final int roo_label_padding_left = 2131231194;
        @DimenRes public static final int roo_label_padding_right = 2131231195;
        @DimenRes public static final int roo_label_padding_top = 2131231196;
        @DimenRes public static final int roo_li_description_view_height = 2131231197;
        @DimenRes public static final int roo_li_image_corner_radius = 2131231198;
        @DimenRes public static final int roo_li_label_corner_margin = 2131231199;
        @DimenRes public static final int roo_li_label_corner_radius = 2131231200;
        @DimenRes public static final int roo_li_label_horizontal_margin = 2131231201;
        @DimenRes public static final int roo_li_label_vertical_margin = 2131231202;
        @DimenRes public static final int roo_low_ripple_default_alpha = 2131231203;
        @DimenRes public static final int roo_low_ripple_focused_alpha = 2131231204;
        @DimenRes public static final int roo_low_ripple_hovered_alpha = 2131231205;
        @DimenRes public static final int roo_low_ripple_pressed_alpha = 2131231206;
        @DimenRes public static final int roo_min_touch_target_size = 2131231207;
        @DimenRes public static final int roo_product_card_vertical_caption_padding_top = 2131231208;
        @DimenRes public static final int roo_product_card_vertical_content_offset = 2131231209;
        @DimenRes public static final int roo_product_card_vertical_content_padding_bottom = 2131231210;
        @DimenRes public static final int roo_product_card_vertical_corner_radius = 2131231211;
        @DimenRes public static final int roo_product_card_vertical_price_padding_top = 2131231212;
        @DimenRes public static final int roo_product_card_vertical_title_padding_top = 2131231213;
        @DimenRes public static final int roo_rb_bg_height_default = 2131231214;
        @DimenRes public static final int roo_rb_bg_stroke_width = 2131231215;
        @DimenRes public static final int roo_rb_bg_width_default = 2131231216;
        @DimenRes public static final int roo_rb_icon_height_default = 2131231217;
        @DimenRes public static final int roo_rb_icon_width_default = 2131231218;
        @DimenRes public static final int section_height = 2131231219;
        @DimenRes public static final int section_height_with_text = 2131231220;
        @DimenRes public static final int single_line_height = 2131231221;
        /**
         * The field name must stay spelled as it is. It has to equal the resource name for the
         * generated value to line up.
         */
        @DimenRes public static final int single_line_height_meduim = 2131231222;
        @DimenRes public static final int snackbar_design_action_inline_max_width = 2131231223;
        @DimenRes public static final int snackbar_design_background_corner_radius = 2131231224;
        @DimenRes public static final int snackbar_design_background_corner_radius_mt = 2131231225;
        @DimenRes public static final int snackbar_design_elevation = 2131231226;
        @DimenRes public static final int snackbar_design_extra_spacing_horizontal = 2131231227;
        @DimenRes public static final int snackbar_design_extra_spacing_horizontal_mt = 2131231228;
        @DimenRes public static final int snackbar_design_icon_message_margin = 2131231229;
        @DimenRes public static final int snackbar_design_icon_message_margin_mt = 2131231230;
        @DimenRes public static final int snackbar_design_icon_minwidth = 2131231231;
        @DimenRes public static final int snackbar_design_icon_minwidth_mt = 2131231232;
        @DimenRes public static final int snackbar_design_icon_padding_vertical = 2131231233;
        @DimenRes public static final int snackbar_design_icon_padding_vertical_mt = 2131231234;
        @DimenRes public static final int snackbar_design_max_width = 2131231235;
        @DimenRes public static final int snackbar_design_max_width_mt = 2131231236;
        @DimenRes public static final int snackbar_design_message_icon_padding = 2131231237;
        @DimenRes public static final int snackbar_design_message_icon_padding_mt = 2131231238;
        @DimenRes public static final int snackbar_design_min_width = 2131231239;
        @DimenRes public static final int snackbar_design_min_width_mt = 2131231240;
        @DimenRes public static final int snackbar_design_padding_horizontal = 2131231241;
        @DimenRes public static final int snackbar_design_padding_horizontal_mt = 2131231242;
        @DimenRes public static final int snackbar_design_padding_vertical = 2131231243;
        @DimenRes public static final int snackbar_design_padding_vertical_2lines = 2131231244;
        @DimenRes public static final int snackbar_design_padding_vertical_2lines_mt = 2131231245;
        @DimenRes public static final int snackbar_design_padding_vertical_mt = 2131231246;
        @DimenRes public static final int subtitle_corner_radius = 2131231247;
        @DimenRes public static final int subtitle_outline_width = 2131231248;
        @DimenRes public static final int subtitle_shadow_offset = 2131231249;
        @DimenRes public static final int subtitle_shadow_radius = 2131231250;
        @DimenRes public static final int table_item_padding = 2131231251;
        @DimenRes public static final int text_medium_1 = 2131231252;
        @DimenRes public static final int text_size_14 = 2131231253;
        @DimenRes public static final int text_size_15 = 2131231254;
        @DimenRes public static final int text_size_16 = 2131231255;
        @DimenRes public static final int text_size_18 = 2131231256;
        @DimenRes public static final int text_size_20 = 2131231257;
        @DimenRes public static final int text_size_30 = 2131231258;
        @DimenRes public static final int text_size_h12 = 2131231259;
        @DimenRes public static final int text_size_h13 = 2131231260;
        @DimenRes public static final int text_size_h14 = 2131231261;
        @DimenRes public static final int text_size_h15 = 2131231262;
        @DimenRes public static final int text_size_h16 = 2131231263;
        @DimenRes public static final int text_size_h18 = 2131231264;
        @DimenRes public static final int text_size_h20 = 2131231265;
        @DimenRes public static final int titans_text_size_14 = 2131231266;
        @DimenRes public static final int titans_text_size_15 = 2131231267;
        @DimenRes public static final int titans_text_size_16 = 2131231268;
        @DimenRes public static final int titans_text_size_18 = 2131231269;
        @DimenRes public static final int titans_titlebar_height = 2131231270;
        @DimenRes public static final int titlebar_height = 2131231271;
        @DimenRes public static final int tooltip_corner_radius = 2131231272;
        @DimenRes public static final int tooltip_horizontal_padding = 2131231273;
        @DimenRes public static final int tooltip_margin = 2131231274;
        @DimenRes public static final int tooltip_precise_anchor_extra_offset = 2131231275;
        @DimenRes public static final int tooltip_precise_anchor_threshold = 2131231276;
        @DimenRes public static final int tooltip_vertical_padding = 2131231277;
        @DimenRes public static final int tooltip_y_offset_non_touch = 2131231278;
        @DimenRes public static final int tooltip_y_offset_touch = 2131231279;
        @DimenRes public static final int upgrade_remind_content_max_height = 2131231280;
        @DimenRes public static final int yoda_slider_height = 2131231281;
        @DimenRes public static final int yoda_slider_length = 2131231282;
        /**
         * Last dimen in this class: 2131231283 is 0x7F080233, entry 0x0233, or 563. With the first
         * at entry 403, this class spans 161 consecutive dimen IDs, one per field, with no gaps.
         */
        @DimenRes public static final int yoda_slip_length = 2131231283;
    }
}
