package com.meituan.banma.smarthelmet;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;

/**
 * Resource id constants for drawables and dimensions.
 */
public final class R2 {

    /**
     * Each value is an Android resource id of the form 0xPPTTEEEE. PP is the package byte 0x7f, TT
     * is type byte 0x08 for every dimension here, and EEEE is a 16-bit entry index. For
     * action_sheet_item_lr_padding, 0x7f08005E gives entry 0x005E, which is 94. The 136 fields in
     * this class cover entries 0x0001 through 0x0088 exactly once, with no gaps and no repeats. A
     * new dimension that reused one of these numbers would make two names resolve to the same
     * resource.
     */
    public static final class dimen {
        @DimenRes
        public final static int action_sheet_item_lr_padding = 0x7f08005E;
        @DimenRes
        public final static int action_sheet_item_tb_padding = 0x7f08005F;
        /**
         * This is a resource id, not a size in pixels. The actual text size comes from looking the
         * id up in the resources at run time, so comparing or scaling this int directly gives
         * nothing meaningful.
         */
        @DimenRes
        public final static int action_sheet_item_text_size = 0x7f080060;
        @DimenRes
        public final static int activity_horizontal_margin = 0x7f080061;
        @DimenRes
        public final static int activity_vertical_margin = 0x7f080062;
        @DimenRes
        public final static int base_tool_bar_top_padding = 0x7f080063;
        @DimenRes
        public final static int browser_actions_context_menu_max_width = 0x7f080064;
        @DimenRes
        public final static int browser_actions_context_menu_min_padding = 0x7f080065;
        @DimenRes
        public final static int cardview_compat_inset_shadow = 0x7f080066;
        @DimenRes
        public final static int cardview_default_elevation = 0x7f080067;
        @DimenRes
        public final static int cardview_default_radius = 0x7f080068;
        /**
         * Although this name starts with com_facebook_, it is an ordinary field of this class. Its
         * value follows the same sort-ordered numbering as its neighbours, taking 0x69 between
         * cardview_default_radius at 0x68 and the next com_facebook_ entry at 0x6A.
         */
        @DimenRes
        public final static int com_facebook_auth_dialog_corner_radius = 0x7f080069;
        @DimenRes
        public final static int com_facebook_auth_dialog_corner_radius_oversized = 0x7f08006A;
        @DimenRes
        public final static int com_facebook_button_corner_radius = 0x7f08006B;
        @DimenRes
        public final static int com_facebook_button_login_corner_radius = 0x7f08006C;
        @DimenRes
        public final static int com_facebook_likeboxcountview_border_radius = 0x7f08006D;
        @DimenRes
        public final static int com_facebook_likeboxcountview_border_width = 0x7f08006E;
        @DimenRes
        public final static int com_facebook_likeboxcountview_caret_height = 0x7f08006F;
        @DimenRes
        public final static int com_facebook_likeboxcountview_caret_width = 0x7f080070;
        @DimenRes
        public final static int com_facebook_likeboxcountview_text_padding = 0x7f080071;
        @DimenRes
        public final static int com_facebook_likeboxcountview_text_size = 0x7f080072;
        @DimenRes
        public final static int com_facebook_likeview_edge_padding = 0x7f080073;
        @DimenRes
        public final static int com_facebook_likeview_internal_padding = 0x7f080074;
        @DimenRes
        public final static int com_facebook_likeview_text_size = 0x7f080075;
        @DimenRes
        public final static int com_facebook_profilepictureview_preset_size_large = 0x7f080076;
        @DimenRes
        public final static int com_facebook_profilepictureview_preset_size_normal = 0x7f080077;
        @DimenRes
        public final static int com_facebook_profilepictureview_preset_size_small = 0x7f080078;
        @DimenRes
        public final static int common_progress_round_height = 0x7f080079;
        @DimenRes
        public final static int common_progress_round_width = 0x7f08007A;
        @DimenRes
        public final static int commonui_action_bar_ll_search_box_h = 0x7f08007B;
        @DimenRes
        public final static int commonui_action_bar_size = 0x7f08007C;
        @DimenRes
        public final static int commonui_alphabet_view_alphabet_padding = 0x7f08007D;
        @DimenRes
        public final static int commonui_alphabet_view_path_radius = 0x7f08007E;
        @DimenRes
        public final static int commonui_alphabet_view_text_size = 0x7f08007F;
        @DimenRes
        public final static int commonui_bottomsheets_image_margin_top = 0x7f080080;
        @DimenRes
        public final static int commonui_bottomsheets_image_width = 0x7f080081;
        @DimenRes
        public final static int commonui_bottomsheets_listitem_image_height = 0x7f080082;
        @DimenRes
        public final static int commonui_bottomsheets_listitem_text_size = 0x7f080083;
        @DimenRes
        public final static int commonui_bottomsheets_listitem_title_paddingleft = 0x7f080084;
        @DimenRes
        public final static int commonui_bottomsheets_listitem_title_size = 0x7f080085;
        @DimenRes
        public final static int commonui_bottomsheets_recycleview_marginbottom = 0x7f080086;
        @DimenRes
        public final static int commonui_bottomsheets_recycleview_verticalspacing = 0x7f080087;
        @DimenRes
        public final static int commonui_bottomsheets_text_padding_top = 0x7f080088;
        /**
         * Entry 0x0001 is the lowest dimension id in this class. Names that start with two
         * underscores sort before "abc_", which is why they take the first numbers.
         */
        @DimenRes
        public final static int __picker_item_camera_size = 0x7f080001;
        @DimenRes
        public final static int __picker_item_directory_height = 0x7f080002;
        @DimenRes
        public final static int __picker_item_photo_size = 0x7f080003;
        @DimenRes
        public final static int __picker_iwf_actionBarSize = 0x7f080004;
        @DimenRes
        public final static int __picker_radio_drawable_left = 0x7f080005;
        @DimenRes
        public final static int __picker_radio_drawable_left_margin = 0x7f080006;
        /**
         * The abc_ entries fill 0x07 through 0x5D without a break. Every name from
         * abc_action_bar_content_inset_material to abc_text_size_title_material_toolbar maps to
         * exactly one number in that range.
         */
        @DimenRes
        public final static int abc_action_bar_content_inset_material = 0x7f080007;
        @DimenRes
        public final static int abc_action_bar_content_inset_with_nav = 0x7f080008;
        @DimenRes
        public final static int abc_action_bar_default_height = 0x7f080009;
        @DimenRes
        public final static int abc_action_bar_default_height_material = 0x7f08000A;
        @DimenRes
        public final static int abc_action_bar_default_padding_end_material = 0x7f08000B;
        @DimenRes
        public final static int abc_action_bar_default_padding_material = 0x7f08000C;
        @DimenRes
        public final static int abc_action_bar_default_padding_start_material = 0x7f08000D;
        @DimenRes
        public final static int abc_action_bar_elevation_material = 0x7f08000E;
        @DimenRes
        public final static int abc_action_bar_icon_vertical_padding = 0x7f08000F;
        @DimenRes
        public final static int abc_action_bar_icon_vertical_padding_material = 0x7f080010;
        @DimenRes
        public final static int abc_action_bar_navigation_padding_start_material = 0x7f080011;
        @DimenRes
        public final static int abc_action_bar_overflow_padding_end_material = 0x7f080012;
        @DimenRes
        public final static int abc_action_bar_overflow_padding_start_material = 0x7f080013;
        @DimenRes
        public final static int abc_action_bar_progress_bar_size = 0x7f080014;
        @DimenRes
        public final static int abc_action_bar_stacked_max_height = 0x7f080015;
        @DimenRes
        public final static int abc_action_bar_stacked_tab_max_width = 0x7f080016;
        @DimenRes
        public final static int abc_action_bar_subtitle_bottom_margin = 0x7f080017;
        @DimenRes
        public final static int abc_action_bar_subtitle_bottom_margin_material = 0x7f080018;
        @DimenRes
        public final static int abc_action_bar_subtitle_text_size = 0x7f080019;
        @DimenRes
        public final static int abc_action_bar_subtitle_top_margin = 0x7f08001A;
        @DimenRes
        public final static int abc_action_bar_subtitle_top_margin_material = 0x7f08001B;
        @DimenRes
        public final static int abc_action_bar_title_text_size = 0x7f08001C;
        @DimenRes
        public final static int abc_action_button_min_height_material = 0x7f08001D;
        @DimenRes
        public final static int abc_action_button_min_width = 0x7f08001E;
        @DimenRes
        public final static int abc_action_button_min_width_material = 0x7f08001F;
        @DimenRes
        public final static int abc_action_button_min_width_overflow_material = 0x7f080020;
        @DimenRes
        public final static int abc_alert_dialog_button_bar_height = 0x7f080021;
        @DimenRes
        public final static int abc_alert_dialog_button_dimen = 0x7f080022;
        @DimenRes
        public final static int abc_button_inset_horizontal_material = 0x7f080023;
        @DimenRes
        public final static int abc_button_inset_vertical_material = 0x7f080024;
        @DimenRes
        public final static int abc_button_padding_horizontal_material = 0x7f080025;
        @DimenRes
        public final static int abc_button_padding_vertical_material = 0x7f080026;
        @DimenRes
        public final static int abc_cascading_menus_min_smallest_width = 0x7f080027;
        @DimenRes
        public final static int abc_config_prefDialogWidth = 0x7f080028;
        @DimenRes
        public final static int abc_control_corner_material = 0x7f080029;
        @DimenRes
        public final static int abc_control_inset_material = 0x7f08002A;
        @DimenRes
        public final static int abc_control_padding_material = 0x7f08002B;
        @DimenRes
        public final static int abc_dialog_corner_radius_material = 0x7f08002C;
        @DimenRes
        public final static int abc_dialog_fixed_height_major = 0x7f08002D;
        @DimenRes
        public final static int abc_dialog_fixed_height_minor = 0x7f08002E;
        @DimenRes
        public final static int abc_dialog_fixed_width_major = 0x7f08002F;
        @DimenRes
        public final static int abc_dialog_fixed_width_minor = 0x7f080030;
        @DimenRes
        public final static int abc_dialog_list_padding_bottom_no_buttons = 0x7f080031;
        @DimenRes
        public final static int abc_dialog_list_padding_top_no_title = 0x7f080032;
        @DimenRes
        public final static int abc_dialog_list_padding_vertical_material = 0x7f080033;
        @DimenRes
        public final static int abc_dialog_min_width_major = 0x7f080034;
        @DimenRes
        public final static int abc_dialog_min_width_minor = 0x7f080035;
        @DimenRes
        public final static int abc_dialog_padding_material = 0x7f080036;
        @DimenRes
        public final static int abc_dialog_padding_top_material = 0x7f080037;
        @DimenRes
        public final static int abc_dialog_title_divider_material = 0x7f080038;
        /**
         * abc_disabled_alpha_material_dark and abc_disabled_alpha_material_light are declared as
         * dimension ids here, even though their names describe an alpha. Code that reads them
         * through this class gets a type byte of 0x08 like every other field in this class.
         */
        @DimenRes
        public final static int abc_disabled_alpha_material_dark = 0x7f080039;
        @DimenRes
        public final static int abc_disabled_alpha_material_light = 0x7f08003A;
        @DimenRes
        public final static int abc_dropdownitem_icon_width = 0x7f08003B;
        @DimenRes
        public final static int abc_dropdownitem_text_padding_left = 0x7f08003C;
        @DimenRes
        public final static int abc_dropdownitem_text_padding_right = 0x7f08003D;
        @DimenRes
        public final static int abc_edit_text_inset_bottom_material = 0x7f08003E;
        @DimenRes
        public final static int abc_edit_text_inset_horizontal_material = 0x7f08003F;
        @DimenRes
        public final static int abc_edit_text_inset_top_material = 0x7f080040;
        @DimenRes
        public final static int abc_floating_window_z = 0x7f080041;
        @DimenRes
        public final static int abc_list_item_padding_horizontal_material = 0x7f080042;
        @DimenRes
        public final static int abc_panel_menu_list_width = 0x7f080043;
        @DimenRes
        public final static int abc_progress_bar_height_material = 0x7f080044;
        @DimenRes
        public final static int abc_search_view_preferred_height = 0x7f080045;
        @DimenRes
        public final static int abc_search_view_preferred_width = 0x7f080046;
        @DimenRes
        public final static int abc_search_view_text_min_width = 0x7f080047;
        @DimenRes
        public final static int abc_seekbar_track_background_height_material = 0x7f080048;
        @DimenRes
        public final static int abc_seekbar_track_progress_height_material = 0x7f080049;
        @DimenRes
        public final static int abc_select_dialog_padding_start_material = 0x7f08004A;
        @DimenRes
        public final static int abc_switch_padding = 0x7f08004B;
        @DimenRes
        public final static int abc_text_size_body_1_material = 0x7f08004C;
        @DimenRes
        public final static int abc_text_size_body_2_material = 0x7f08004D;
        @DimenRes
        public final static int abc_text_size_button_material = 0x7f08004E;
        @DimenRes
        public final static int abc_text_size_caption_material = 0x7f08004F;
        @DimenRes
        public final static int abc_text_size_display_1_material = 0x7f080050;
        @DimenRes
        public final static int abc_text_size_display_2_material = 0x7f080051;
        @DimenRes
        public final static int abc_text_size_display_3_material = 0x7f080052;
        @DimenRes
        public final static int abc_text_size_display_4_material = 0x7f080053;
        @DimenRes
        public final static int abc_text_size_headline_material = 0x7f080054;
        @DimenRes
        public final static int abc_text_size_large_material = 0x7f080055;
        @DimenRes
        public final static int abc_text_size_medium_material = 0x7f080056;
        @DimenRes
        public final static int abc_text_size_menu_header_material = 0x7f080057;
        @DimenRes
        public final static int abc_text_size_menu_material = 0x7f080058;
        @DimenRes
        public final static int abc_text_size_small_material = 0x7f080059;
        @DimenRes
        public final static int abc_text_size_subhead_material = 0x7f08005A;
        @DimenRes
        public final static int abc_text_size_subtitle_material_toolbar = 0x7f08005B;
        @DimenRes
        public final static int abc_text_size_title_material = 0x7f08005C;
        /**
         * At 0x5D this is the entry just below action_sheet_item_lr_padding at 0x5E, so the two
         * runs join here without a gap.
         */
        @DimenRes
        public final static int abc_text_size_title_material_toolbar = 0x7f08005D;
    }

    /**
     * Drawable ids use the same 0xPPTTEEEE layout with type byte 0x09. A drawable id therefore
     * never equals a dimension id, even when the two share an entry number. The 127 fields run
     * contiguously from entry 0x0392 (914) to 0x0410 (1040), since 0x410 - 0x392 = 126 and
     * counting both ends gives 127.
     */
    public static final class drawable {
        @DrawableRes
        public final static int tip_bg = 0x7f090392;
        @DrawableRes
        public final static int titans_base_ic_action_search = 0x7f090393;
        @DrawableRes
        public final static int titans_empty_page_button_bg = 0x7f090394;
        @DrawableRes
        public final static int titans_empty_page_error = 0x7f090395;
        @DrawableRes
        public final static int titans_horizontal_progress = 0x7f090396;
        @DrawableRes
        public final static int titans_ic_action_search = 0x7f090397;
        @DrawableRes
        public final static int titans_ic_action_share = 0x7f090398;
        @DrawableRes
        public final static int titans_ic_home_as_up_indicator = 0x7f090399;
        @DrawableRes
        public final static int titans_icon_back = 0x7f09039A;
        @DrawableRes
        public final static int titans_icon_back_rtl = 0x7f09039B;
        @DrawableRes
        public final static int titans_icon_loading_small = 0x7f09039C;
        @DrawableRes
        public final static int titans_left_title_bar_close = 0x7f09039D;
        @DrawableRes
        public final static int titans_loading_small_bkg = 0x7f09039E;
        @DrawableRes
        public final static int titans_loading_small_main = 0x7f09039F;
        @DrawableRes
        public final static int titans_picker_duration_textview = 0x7f0903A0;
        @DrawableRes
        public final static int titans_preview_btn_bg = 0x7f0903A1;
        @DrawableRes
        public final static int titans_preview_image_error = 0x7f0903A2;
        @DrawableRes
        public final static int titans_preview_image_loading = 0x7f0903A3;
        @DrawableRes
        public final static int titans_preview_pic_download = 0x7f0903A4;
        @DrawableRes
        public final static int titans_preview_video_close = 0x7f0903A5;
        @DrawableRes
        public final static int titans_preview_video_float_p_p = 0x7f0903A6;
        @DrawableRes
        public final static int titans_preview_video_float_sound = 0x7f0903A7;
        @DrawableRes
        public final static int titans_preview_video_loading = 0x7f0903A8;
        @DrawableRes
        public final static int titans_preview_video_no_sound = 0x7f0903A9;
        @DrawableRes
        public final static int titans_preview_video_pause = 0x7f0903AA;
        @DrawableRes
        public final static int titans_preview_video_play = 0x7f0903AB;
        @DrawableRes
        public final static int titans_preview_video_sound = 0x7f0903AC;
        @DrawableRes
        public final static int titans_search_box_icon = 0x7f0903AD;
        @DrawableRes
        public final static int titans_title_shadow = 0x7f0903AE;
        @DrawableRes
        public final static int titans_web_close = 0x7f0903AF;
        @DrawableRes
        public final static int toolbar_back_black = 0x7f0903B0;
        @DrawableRes
        public final static int tooltip_frame_dark = 0x7f0903B1;
        @DrawableRes
        public final static int tooltip_frame_light = 0x7f0903B2;
        @DrawableRes
        public final static int tt_commonui_empty_page_button_bg = 0x7f0903B3;
        @DrawableRes
        public final static int upgrade_btn_bg_cancel = 0x7f0903B4;
        @DrawableRes
        public final static int upgrade_btn_bg_ok = 0x7f0903B5;
        @DrawableRes
        public final static int upgrade_close = 0x7f0903B6;
        @DrawableRes
        public final static int upgrade_dialog_button_sure = 0x7f0903B7;
        @DrawableRes
        public final static int upgrade_dialog_default_bg = 0x7f0903B8;
        @DrawableRes
        public final static int upgrade_icon_fail = 0x7f0903B9;
        @DrawableRes
        public final static int upgrade_icon_scucces = 0x7f0903BA;
        @DrawableRes
        public final static int upgrade_progress = 0x7f0903BB;
        @DrawableRes
        public final static int upgrade_progress_shape = 0x7f0903BC;
        @DrawableRes
        public final static int upgrade_remind_title_background = 0x7f0903BD;
        @DrawableRes
        public final static int upgrade_text_transition = 0x7f0903BE;
        @DrawableRes
        public final static int userratingguide_background = 0x7f0903BF;
        @DrawableRes
        public final static int userratingguide_close = 0x7f0903C0;
        @DrawableRes
        public final static int userratingguide_feedback = 0x7f0903C1;
        @DrawableRes
        public final static int userratingguide_good = 0x7f0903C2;
        @DrawableRes
        public final static int video_clip_left = 0x7f0903C3;
        @DrawableRes
        public final static int video_clip_right = 0x7f0903C4;
        @DrawableRes
        public final static int video_frame_list_arrow_icon = 0x7f0903C5;
        @DrawableRes
        public final static int video_frame_list_cursor_background = 0x7f0903C6;
        @DrawableRes
        public final static int video_progress_line = 0x7f0903C7;
        @DrawableRes
        public final static int video_segment_clip_left = 0x7f0903C8;
        @DrawableRes
        public final static int video_segment_clip_right = 0x7f0903C9;
        @DrawableRes
        public final static int video_segment_cursor_background = 0x7f0903CA;
        @DrawableRes
        public final static int video_segment_cursor_padding_background = 0x7f0903CB;
        /**
         * webview_progress_bg and webview_search_background sort before wechat_ic_normal because
         * "web" precedes "wec". This gives them 0x03CC and 0x03CD, just below 0x03CE.
         */
        @DrawableRes
        public final static int webview_progress_bg = 0x7f0903CC;
        @DrawableRes
        public final static int webview_search_background = 0x7f0903CD;
        @DrawableRes
        public final static int wechat_ic_normal = 0x7f0903CE;
        @DrawableRes
        public final static int weibosdk_common_shadow_top = 0x7f0903CF;
        @DrawableRes
        public final static int weibosdk_empty_failed = 0x7f0903D0;
        @DrawableRes
        public final static int yoda_activity_popup_window_bg = 0x7f0903D1;
        @DrawableRes
        public final static int yoda_activity_popup_window_item_bg_selector = 0x7f0903D2;
        @DrawableRes
        public final static int yoda_activity_popup_window_item_normal = 0x7f0903D3;
        @DrawableRes
        public final static int yoda_activity_popup_window_item_pressed = 0x7f0903D4;
        @DrawableRes
        public final static int yoda_btn_close = 0x7f0903D5;
        @DrawableRes
        public final static int yoda_btn_send_background = 0x7f0903D6;
        @DrawableRes
        public final static int yoda_btn_send_disable_background = 0x7f0903D7;
        @DrawableRes
        public final static int yoda_btn_send_enable_background = 0x7f0903D8;
        /**
         * yoda_btn_veify_mt_enable_background comes before yoda_btn_verify_mt_background because
         * "vei" sorts before "ver". Its name is used as it stands, and renaming it would move it
         * in that order.
         */
        @DrawableRes
        public final static int yoda_btn_veify_mt_enable_background = 0x7f0903D9;
        @DrawableRes
        public final static int yoda_btn_verify_mt_background = 0x7f0903DA;
        @DrawableRes
        public final static int yoda_btn_verify_mt_disable_background = 0x7f0903DB;
        @DrawableRes
        public final static int yoda_btn_verify_mt_enable_active_background = 0x7f0903DC;
        @DrawableRes
        public final static int yoda_bubble_bg = 0x7f0903DD;
        @DrawableRes
        public final static int yoda_confirm_change_verify = 0x7f0903DE;
        @DrawableRes
        public final static int yoda_confirm_help = 0x7f0903DF;
        @DrawableRes
        public final static int yoda_confirm_menu = 0x7f0903E0;
        @DrawableRes
        public final static int yoda_dialog_ios_anim_rotation = 0x7f0903E1;
        @DrawableRes
        public final static int yoda_dialog_ios_bg = 0x7f0903E2;
        @DrawableRes
        public final static int yoda_drawable_roundcheckbox_bg_checked = 0x7f0903E3;
        @DrawableRes
        public final static int yoda_edit_text_view_focused = 0x7f0903E4;
        @DrawableRes
        public final static int yoda_edit_text_view_normal = 0x7f0903E5;
        @DrawableRes
        public final static int yoda_edit_text_view_selector = 0x7f0903E6;
        @DrawableRes
        public final static int yoda_edittext_background = 0x7f0903E7;
        @DrawableRes
        public final static int yoda_face_liveness_detection = 0x7f0903E8;
        @DrawableRes
        public final static int yoda_face_login_verify_success = 0x7f0903E9;
        @DrawableRes
        public final static int yoda_face_protocol_checkbox_checked = 0x7f0903EA;
        @DrawableRes
        public final static int yoda_face_user_protocol_bubble_tip = 0x7f0903EB;
        /**
         * yoda_faec_protocol_checkbox_unchecked follows yoda_face_user_protocol_bubble_tip because
         * "fac" sorts before "fae". This puts it at 0x03EC rather than next to
         * yoda_face_protocol_checkbox_checked at 0x03EA.
         */
        @DrawableRes
        public final static int yoda_faec_protocol_checkbox_unchecked = 0x7f0903EC;
        @DrawableRes
        public final static int yoda_gray_background = 0x7f0903ED;
        @DrawableRes
        public final static int yoda_gray_background2 = 0x7f0903EE;
        @DrawableRes
        public final static int yoda_icon_alipay = 0x7f0903EF;
        @DrawableRes
        public final static int yoda_icon_delete = 0x7f0903F0;
        @DrawableRes
        public final static int yoda_icon_error = 0x7f0903F1;
        @DrawableRes
        public final static int yoda_icon_ios_loading = 0x7f0903F2;
        @DrawableRes
        public final static int yoda_icon_wechat = 0x7f0903F3;
        @DrawableRes
        public final static int yoda_item_third_party_verify_badge_background = 0x7f0903F4;
        @DrawableRes
        public final static int yoda_item_third_party_verify_item_background = 0x7f0903F5;
        @DrawableRes
        public final static int yoda_merchanttradenumber_content_background = 0x7f0903F6;
        @DrawableRes
        public final static int yoda_popup_verify_bg = 0x7f0903F7;
        @DrawableRes
        public final static int yoda_pwd_star = 0x7f0903F8;
        @DrawableRes
        public final static int yoda_roundcheckbox_bg_normal = 0x7f0903F9;
        /**
         * yoda_silder_locked sorts before the yoda_slider_ names ("si" before "sl"), so it takes
         * 0x03FA ahead of yoda_slider_arrow at 0x03FB.
         */
        @DrawableRes
        public final static int yoda_silder_locked = 0x7f0903FA;
        @DrawableRes
        public final static int yoda_slider_arrow = 0x7f0903FB;
        @DrawableRes
        public final static int yoda_slider_bg_gray = 0x7f0903FC;
        @DrawableRes
        public final static int yoda_slider_bg_green = 0x7f0903FD;
        @DrawableRes
        public final static int yoda_slider_bg_white = 0x7f0903FE;
        @DrawableRes
        public final static int yoda_slider_failed = 0x7f0903FF;
        @DrawableRes
        public final static int yoda_slider_key = 0x7f090400;
        @DrawableRes
        public final static int yoda_slider_success = 0x7f090401;
        @DrawableRes
        public final static int yoda_slider_window = 0x7f090402;
        @DrawableRes
        public final static int yoda_text_button_background = 0x7f090403;
        @DrawableRes
        public final static int yoda_user_protocol_check_box_bg = 0x7f090404;
        @DrawableRes
        public final static int yoda_voice_button_mic_normal = 0x7f090405;
        @DrawableRes
        public final static int yoda_voice_button_mic_pressed = 0x7f090406;
        @DrawableRes
        public final static int yoda_voice_button_normal = 0x7f090407;
        @DrawableRes
        public final static int yoda_voice_button_pressed = 0x7f090408;
        @DrawableRes
        public final static int yoda_voice_wave_drawable = 0x7f090409;
        @DrawableRes
        public final static int yoda_voiceprint_bubble = 0x7f09040A;
        @DrawableRes
        public final static int zeus_tab_left_normal = 0x7f09040B;
        @DrawableRes
        public final static int zeus_tab_left_press = 0x7f09040C;
        @DrawableRes
        public final static int zeus_tab_mid_normal = 0x7f09040D;
        @DrawableRes
        public final static int zeus_tab_mid_press = 0x7f09040E;
        @DrawableRes
        public final static int zeus_tab_right_normal = 0x7f09040F;
        /**
         * zeus_tab_right_press at 0x0410 is the highest drawable id in this class and the last
         * entry of the contiguous run that starts at 0x0392.
         */
        @DrawableRes
        public final static int zeus_tab_right_press = 0x7f090410;
    }
}
