package com.meituan.banma.smarthelmet;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;

/**
 * Every field here is a static final int set from a literal, so it is a compile-time constant.
 * javac copies the number into each class that reads it. A class compiled against an older value
 * keeps that old number until it is recompiled, even if this file changes. Because they are
 * constants, these fields can also appear in annotation arguments and in switch case labels, which
 * a non-final field could not.
 */
public final class R2 {

    /**
     * Drawable identifiers, one per field. The values rise by exactly one in declaration order,
     * from 2131296257 for the first field to 2131296363 for the last, which makes 107 entries.
     * Each value must equal the id the resource table gives the same name. An int that no packaged
     * resource carries makes Resources lookups throw Resources.NotFoundException instead of
     * returning a drawable.
     */
    public static final class drawable {
        /**
         * DrawableRes and the IdRes markers below are checked by lint and have no runtime effect.
         * Any int still compiles and runs where one of these is expected, and only the lint pass
         * flags a mix-up.
         */
        @DrawableRes
        public static final int __picker_bg_material_item = 2131296257;
        @DrawableRes
        public static final int __picker_camera = 2131296258;
        @DrawableRes
        public static final int __picker_checkbox_bg = 2131296259;
        @DrawableRes
        public static final int __picker_checkbox_marked = 2131296260;
        @DrawableRes
        public static final int __picker_checkbox_n = 2131296261;
        @DrawableRes
        public static final int __picker_delete = 2131296262;
        @DrawableRes
        public static final int __picker_ic_broken_image_black_48dp = 2131296263;
        @DrawableRes
        public static final int __picker_ic_camera_n = 2131296264;
        @DrawableRes
        public static final int __picker_ic_camera_p = 2131296265;
        @DrawableRes
        public static final int __picker_ic_delete_black_24dp = 2131296266;
        @DrawableRes
        public static final int __picker_ic_delete_n = 2131296267;
        @DrawableRes
        public static final int __picker_ic_delete_p = 2131296268;
        @DrawableRes
        public static final int __picker_ic_photo_black_48dp = 2131296269;
        @DrawableRes
        public static final int __picker_photo_bg = 2131296270;
        @DrawableRes
        public static final int __picker_radio_button_off = 2131296271;
        @DrawableRes
        public static final int __picker_radio_button_on = 2131296272;
        @DrawableRes
        public static final int __picker_radio_full_size = 2131296273;
        @DrawableRes
        public static final int abc_ab_bottom_solid_dark_holo = 2131296274;
        @DrawableRes
        public static final int abc_ab_bottom_solid_light_holo = 2131296275;
        @DrawableRes
        public static final int abc_ab_bottom_transparent_dark_holo = 2131296276;
        @DrawableRes
        public static final int abc_ab_bottom_transparent_light_holo = 2131296277;
        @DrawableRes
        public static final int abc_ab_share_pack_holo_dark = 2131296278;
        @DrawableRes
        public static final int abc_ab_share_pack_holo_light = 2131296279;
        @DrawableRes
        public static final int abc_ab_share_pack_mtrl_alpha = 2131296280;
        @DrawableRes
        public static final int abc_ab_solid_dark_holo = 2131296281;
        @DrawableRes
        public static final int abc_ab_solid_light_holo = 2131296282;
        @DrawableRes
        public static final int abc_ab_stacked_solid_dark_holo = 2131296283;
        @DrawableRes
        public static final int abc_ab_stacked_solid_light_holo = 2131296284;
        @DrawableRes
        public static final int abc_ab_stacked_transparent_dark_holo = 2131296285;
        @DrawableRes
        public static final int abc_ab_stacked_transparent_light_holo = 2131296286;
        @DrawableRes
        public static final int abc_ab_transparent_dark_holo = 2131296287;
        @DrawableRes
        public static final int abc_ab_transparent_light_holo = 2131296288;
        @DrawableRes
        public static final int abc_action_bar_item_background_material = 2131296289;
        @DrawableRes
        public static final int abc_btn_borderless_material = 2131296290;
        @DrawableRes
        public static final int abc_btn_check_material = 2131296291;
        @DrawableRes
        public static final int abc_btn_check_to_on_mtrl_000 = 2131296292;
        @DrawableRes
        public static final int abc_btn_check_to_on_mtrl_015 = 2131296293;
        @DrawableRes
        public static final int abc_btn_colored_material = 2131296294;
        @DrawableRes
        public static final int abc_btn_default_mtrl_shape = 2131296295;
        @DrawableRes
        public static final int abc_btn_radio_material = 2131296296;
        @DrawableRes
        public static final int abc_btn_radio_to_on_mtrl_000 = 2131296297;
        @DrawableRes
        public static final int abc_btn_radio_to_on_mtrl_015 = 2131296298;
        @DrawableRes
        public static final int abc_btn_rating_star_off_mtrl_alpha = 2131296299;
        @DrawableRes
        public static final int abc_btn_rating_star_on_mtrl_alpha = 2131296300;
        @DrawableRes
        public static final int abc_btn_switch_to_on_mtrl_00001 = 2131296301;
        @DrawableRes
        public static final int abc_btn_switch_to_on_mtrl_00012 = 2131296302;
        @DrawableRes
        public static final int abc_cab_background_bottom_holo_dark = 2131296303;
        @DrawableRes
        public static final int abc_cab_background_bottom_holo_light = 2131296304;
        @DrawableRes
        public static final int abc_cab_background_internal_bg = 2131296305;
        @DrawableRes
        public static final int abc_cab_background_top_holo_dark = 2131296306;
        @DrawableRes
        public static final int abc_cab_background_top_holo_light = 2131296307;
        @DrawableRes
        public static final int abc_cab_background_top_material = 2131296308;
        @DrawableRes
        public static final int abc_cab_background_top_mtrl_alpha = 2131296309;
        @DrawableRes
        public static final int abc_control_background_material = 2131296310;
        @DrawableRes
        public static final int abc_dialog_material_background = 2131296311;
        @DrawableRes
        public static final int abc_dialog_material_background_dark = 2131296312;
        @DrawableRes
        public static final int abc_dialog_material_background_light = 2131296313;
        @DrawableRes
        public static final int abc_edit_text_material = 2131296314;
        @DrawableRes
        public static final int abc_ic_ab_back_holo_dark = 2131296315;
        @DrawableRes
        public static final int abc_ic_ab_back_holo_light = 2131296316;
        @DrawableRes
        public static final int abc_ic_ab_back_material = 2131296317;
        @DrawableRes
        public static final int abc_ic_ab_back_mtrl_am_alpha = 2131296318;
        @DrawableRes
        public static final int abc_ic_arrow_drop_right_black_24dp = 2131296319;
        @DrawableRes
        public static final int abc_ic_cab_done_holo_dark = 2131296320;
        @DrawableRes
        public static final int abc_ic_cab_done_holo_light = 2131296321;
        @DrawableRes
        public static final int abc_ic_clear = 2131296322;
        @DrawableRes
        public static final int abc_ic_clear_disabled = 2131296323;
        @DrawableRes
        public static final int abc_ic_clear_holo_light = 2131296324;
        @DrawableRes
        public static final int abc_ic_clear_material = 2131296325;
        @DrawableRes
        public static final int abc_ic_clear_mtrl_alpha = 2131296326;
        @DrawableRes
        public static final int abc_ic_clear_normal = 2131296327;
        @DrawableRes
        public static final int abc_ic_clear_search_api_disabled_holo_light = 2131296328;
        @DrawableRes
        public static final int abc_ic_clear_search_api_holo_light = 2131296329;
        @DrawableRes
        public static final int abc_ic_commit_search_api_holo_dark = 2131296330;
        @DrawableRes
        public static final int abc_ic_commit_search_api_holo_light = 2131296331;
        @DrawableRes
        public static final int abc_ic_commit_search_api_mtrl_alpha = 2131296332;
        @DrawableRes
        public static final int abc_ic_go = 2131296333;
        @DrawableRes
        public static final int abc_ic_go_search_api_holo_light = 2131296334;
        @DrawableRes
        public static final int abc_ic_go_search_api_material = 2131296335;
        @DrawableRes
        public static final int abc_ic_go_search_api_mtrl_alpha = 2131296336;
        @DrawableRes
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131296337;
        @DrawableRes
        public static final int abc_ic_menu_cut_mtrl_alpha = 2131296338;
        @DrawableRes
        public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 2131296339;
        @DrawableRes
        public static final int abc_ic_menu_moreoverflow_normal_holo_dark = 2131296340;
        @DrawableRes
        public static final int abc_ic_menu_moreoverflow_normal_holo_light = 2131296341;
        @DrawableRes
        public static final int abc_ic_menu_overflow_material = 2131296342;
        @DrawableRes
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131296343;
        @DrawableRes
        public static final int abc_ic_menu_selectall_mtrl_alpha = 2131296344;
        @DrawableRes
        public static final int abc_ic_menu_share_holo_dark = 2131296345;
        @DrawableRes
        public static final int abc_ic_menu_share_holo_light = 2131296346;
        @DrawableRes
        public static final int abc_ic_menu_share_mtrl_alpha = 2131296347;
        @DrawableRes
        public static final int abc_ic_search = 2131296348;
        @DrawableRes
        public static final int abc_ic_search_api_holo_light = 2131296349;
        @DrawableRes
        public static final int abc_ic_search_api_material = 2131296350;
        @DrawableRes
        public static final int abc_ic_search_api_mtrl_alpha = 2131296351;
        @DrawableRes
        public static final int abc_ic_star_black_16dp = 2131296352;
        @DrawableRes
        public static final int abc_ic_star_black_36dp = 2131296353;
        @DrawableRes
        public static final int abc_ic_star_black_48dp = 2131296354;
        @DrawableRes
        public static final int abc_ic_star_half_black_16dp = 2131296355;
        @DrawableRes
        public static final int abc_ic_star_half_black_36dp = 2131296356;
        @DrawableRes
        public static final int abc_ic_star_half_black_48dp = 2131296357;
        @DrawableRes
        public static final int abc_ic_voice_search = 2131296358;
        @DrawableRes
        public static final int abc_ic_voice_search_api_holo_light = 2131296359;
        @DrawableRes
        public static final int abc_ic_voice_search_api_material = 2131296360;
        @DrawableRes
        public static final int abc_ic_voice_search_api_mtrl_alpha = 2131296361;
        @DrawableRes
        public static final int abc_item_background_holo_dark = 2131296362;
        @DrawableRes
        public static final int abc_item_background_holo_light = 2131296363;
    }

    /**
     * View and tag identifiers. The values also rise by exactly one in declaration order, from
     * 2131494235 to 2131494395, which makes 161 entries. Fields appear in name order, mixed case
     * included, so the numbering follows the names and not how the ids are used. Inserting a field
     * in the middle without renumbering everything after it would break the one-step run and could
     * repeat a value that already belongs to another name.
     */
    public static final class id {
        /**
         * Lowest id value, 2131494235. It is 197978 above the highest drawable value, so the two
         * nested classes never collide even though both start their own run.
         */
        @IdRes
        public static final int view1 = 2131494235;
        @IdRes
        public static final int view_offset_helper = 2131494236;
        @IdRes
        public static final int view_pager = 2131494237;
        /**
         * When an int from this class is used as the key of View.setTag(int, Object), it counts as
         * an application resource id, which that method requires. A hand-picked small int used
         * there instead is rejected with IllegalArgumentException.
         */
        @IdRes
        public static final int view_tag_instance_handle = 2131494238;
        @IdRes
        public static final int view_tag_native_id = 2131494239;
        @IdRes
        public static final int view_url = 2131494240;
        @IdRes
        public static final int view_url_sk_network_input = 2131494241;
        @IdRes
        public static final int viewfinder_view = 2131494242;
        /**
         * Same rule as the other tag-style keys: it must stay a real resource id so
         * View.setTag(int, Object) accepts it. It must also stay distinct from every other key on
         * the same view, because tags share one keyed store per view.
         */
        @IdRes
        public static final int viewholder_tag_key = 2131494243;
        @IdRes
        public static final int visible = 2131494244;
        @IdRes
        public static final int voice_icon = 2131494245;
        @IdRes
        public static final int voice_icon_mic = 2131494246;
        @IdRes
        public static final int voice_print = 2131494247;
        @IdRes
        public static final int voice_print_view = 2131494248;
        @IdRes
        public static final int voice_wakeup_tip_close = 2131494249;
        @IdRes
        public static final int voice_wave = 2131494250;
        @IdRes
        public static final int volume_mute = 2131494251;
        @IdRes
        public static final int vp_hint = 2131494252;
        @IdRes
        public static final int vp_indicate = 2131494253;
        @IdRes
        public static final int vp_photos = 2131494254;
        @IdRes
        public static final int wait = 2131494255;
        @IdRes
        public static final int wearing_data_layout = 2131494256;
        @IdRes
        public static final int web_navi_bar = 2131494257;
        @IdRes
        public static final int web_title_bar = 2131494258;
        @IdRes
        public static final int web_view = 2131494259;
        @IdRes
        public static final int web_webview = 2131494260;
        @IdRes
        public static final int webview = 2131494261;
        @IdRes
        public static final int webview_editor = 2131494262;
        @IdRes
        public static final int wide = 2131494263;
        @IdRes
        public static final int withText = 2131494264;
        @IdRes
        public static final int wns_enabled = 2131494265;
        @IdRes
        public static final int wrap = 2131494266;
        @IdRes
        public static final int wrap_content = 2131494267;
        @IdRes
        public static final int yoda_activity_rootView = 2131494268;
        @IdRes
        public static final int yoda_address_choose_other_type = 2131494269;
        @IdRes
        public static final int yoda_address_description_textView = 2131494270;
        @IdRes
        public static final int yoda_address_recyclerView = 2131494271;
        @IdRes
        public static final int yoda_address_recyclerView_checkbox = 2131494272;
        @IdRes
        public static final int yoda_address_tip = 2131494273;
        @IdRes
        public static final int yoda_address_verify_next = 2131494274;
        @IdRes
        public static final int yoda_bank_card_divider = 2131494275;
        @IdRes
        public static final int yoda_bank_card_input_text_view = 2131494276;
        @IdRes
        public static final int yoda_bank_card_name = 2131494277;
        @IdRes
        public static final int yoda_bank_card_number = 2131494278;
        @IdRes
        public static final int yoda_bank_card_user_name = 2131494279;
        @IdRes
        public static final int yoda_bank_icon = 2131494280;
        @IdRes
        public static final int yoda_bought_description_textView = 2131494281;
        @IdRes
        public static final int yoda_bought_img = 2131494282;
        @IdRes
        public static final int yoda_bought_recyclerView_checkbox = 2131494283;
        @IdRes
        public static final int yoda_btn_change_verify = 2131494284;
        @IdRes
        public static final int yoda_cName_btn_next = 2131494285;
        @IdRes
        public static final int yoda_cPhone_btn_next = 2131494286;
        @IdRes
        public static final int yoda_captcha_image = 2131494287;
        @IdRes
        public static final int yoda_captcha_input = 2131494288;
        @IdRes
        public static final int yoda_captcha_left_btn = 2131494289;
        @IdRes
        public static final int yoda_captcha_loading_progress = 2131494290;
        @IdRes
        public static final int yoda_captcha_right_btn = 2131494291;
        @IdRes
        public static final int yoda_captcha_title = 2131494292;
        @IdRes
        public static final int yoda_change_verify = 2131494293;
        @IdRes
        public static final int yoda_cl_textView0 = 2131494294;
        @IdRes
        public static final int yoda_cl_textView1 = 2131494295;
        @IdRes
        public static final int yoda_cn_choose_other_type = 2131494296;
        @IdRes
        public static final int yoda_cn_layout = 2131494297;
        @IdRes
        public static final int yoda_cn_textSuccessInputView = 2131494298;
        @IdRes
        public static final int yoda_cn_textView0 = 2131494299;
        @IdRes
        public static final int yoda_cn_textView1 = 2131494300;
        @IdRes
        public static final int yoda_cn_textView2 = 2131494301;
        @IdRes
        public static final int yoda_complete_bank_block_view = 2131494302;
        @IdRes
        public static final int yoda_completebirthday_choose_other_type = 2131494303;
        @IdRes
        public static final int yoda_completebirthday_clear_phone = 2131494304;
        @IdRes
        public static final int yoda_completebirthday_editText = 2131494305;
        @IdRes
        public static final int yoda_completebirthday_verify_next = 2131494306;
        @IdRes
        public static final int yoda_countrycode_recyclerView = 2131494307;
        @IdRes
        public static final int yoda_countrycode_slideBarView = 2131494308;
        @IdRes
        public static final int yoda_cp_choose_other_type = 2131494309;
        @IdRes
        public static final int yoda_cp_textInputView = 2131494310;
        @IdRes
        public static final int yoda_cp_textView0 = 2131494311;
        @IdRes
        public static final int yoda_cp_textView1 = 2131494312;
        @IdRes
        public static final int yoda_description_fragment_parent = 2131494313;
        @IdRes
        public static final int yoda_dialogFragment_container = 2131494314;
        @IdRes
        public static final int yoda_dialog_container = 2131494315;
        @IdRes
        public static final int yoda_error_choose_other_type = 2131494316;
        @IdRes
        public static final int yoda_error_img = 2131494317;
        @IdRes
        public static final int yoda_error_textView0 = 2131494318;
        @IdRes
        public static final int yoda_error_textView1 = 2131494319;
        @IdRes
        public static final int yoda_facedetection_choose_other_type = 2131494320;
        @IdRes
        public static final int yoda_facedetection_guide_content = 2131494321;
        @IdRes
        public static final int yoda_facedetection_guide_img = 2131494322;
        @IdRes
        public static final int yoda_facedetection_guide_title = 2131494323;
        @IdRes
        public static final int yoda_fragment_toolbar = 2131494324;
        @IdRes
        public static final int yoda_fragment_toolbar_icon = 2131494325;
        @IdRes
        public static final int yoda_fragment_toolbar_title = 2131494326;
        @IdRes
        public static final int yoda_fragment_webview_container = 2131494327;
        @IdRes
        public static final int yoda_help = 2131494328;
        @IdRes
        public static final int yoda_historyaddress_refresh = 2131494329;
        @IdRes
        public static final int yoda_historyaddress_refresh_img = 2131494330;
        @IdRes
        public static final int yoda_historyaddress_refresh_textView = 2131494331;
        @IdRes
        public static final int yoda_infoerror_button_left = 2131494332;
        @IdRes
        public static final int yoda_infoerror_button_right = 2131494333;
        @IdRes
        public static final int yoda_infoerror_content = 2131494334;
        @IdRes
        public static final int yoda_list_item_type_name = 2131494335;
        @IdRes
        public static final int yoda_list_recyclerView = 2131494336;
        @IdRes
        public static final int yoda_mark_view = 2131494337;
        @IdRes
        public static final int yoda_merchantTradeNumber_choose_other_type = 2131494338;
        @IdRes
        public static final int yoda_merchantTradeNumber_content_viewGroup = 2131494339;
        @IdRes
        public static final int yoda_merchantTradeNumber_date = 2131494340;
        @IdRes
        public static final int yoda_merchantTradeNumber_findHow = 2131494341;
        @IdRes
        public static final int yoda_merchantTradeNumber_findHow_tip = 2131494342;
        @IdRes
        public static final int yoda_merchantTradeNumber_number = 2131494343;
        @IdRes
        public static final int yoda_merchantTradeNumber_refresh_img = 2131494344;
        @IdRes
        public static final int yoda_merchantTradeNumber_refresh_textView = 2131494345;
        @IdRes
        public static final int yoda_merchantTradeNumber_refresh_viewGroup = 2131494346;
        @IdRes
        public static final int yoda_merchantTradeNumber_textInputView = 2131494347;
        @IdRes
        public static final int yoda_merchantTradeNumber_title = 2131494348;
        @IdRes
        public static final int yoda_ninediagram_caption_postfix = 2131494349;
        @IdRes
        public static final int yoda_ninediagram_caption_prefix = 2131494350;
        @IdRes
        public static final int yoda_ninediagram_close = 2131494351;
        @IdRes
        public static final int yoda_ninediagram_image = 2131494352;
        @IdRes
        public static final int yoda_ninediagram_tip_text = 2131494353;
        @IdRes
        public static final int yoda_ninediagram_title = 2131494354;
        @IdRes
        public static final int yoda_phonebelong_belongNum = 2131494355;
        @IdRes
        public static final int yoda_phonebelong_zhName = 2131494356;
        @IdRes
        public static final int yoda_pop_window_change_verify = 2131494357;
        @IdRes
        public static final int yoda_pop_window_change_verify_title = 2131494358;
        @IdRes
        public static final int yoda_pop_window_help = 2131494359;
        @IdRes
        public static final int yoda_pwd_btn_next = 2131494360;
        @IdRes
        public static final int yoda_pwd_choose_other_type = 2131494361;
        @IdRes
        public static final int yoda_pwd_textInputView = 2131494362;
        @IdRes
        public static final int yoda_slider_block = 2131494363;
        @IdRes
        public static final int yoda_slider_loading = 2131494364;
        @IdRes
        public static final int yoda_slider_window_arrow = 2131494365;
        @IdRes
        public static final int yoda_slider_window_close = 2131494366;
        @IdRes
        public static final int yoda_slider_window_green_block = 2131494367;
        @IdRes
        public static final int yoda_slider_window_lock = 2131494368;
        @IdRes
        public static final int yoda_slider_window_text = 2131494369;
        @IdRes
        public static final int yoda_slider_window_text1 = 2131494370;
        @IdRes
        public static final int yoda_sms_voice_btn_send_code = 2131494371;
        @IdRes
        public static final int yoda_sms_voice_btn_verify = 2131494372;
        @IdRes
        public static final int yoda_sms_voice_cannot_get_code_tip_textView = 2131494373;
        @IdRes
        public static final int yoda_sms_voice_choose_country_code = 2131494374;
        @IdRes
        public static final int yoda_sms_voice_choose_country_code_parent = 2131494375;
        @IdRes
        public static final int yoda_sms_voice_choose_other_type = 2131494376;
        @IdRes
        public static final int yoda_sms_voice_clear_confirm_code = 2131494377;
        @IdRes
        public static final int yoda_sms_voice_clear_phone = 2131494378;
        @IdRes
        public static final int yoda_sms_voice_country_code = 2131494379;
        @IdRes
        public static final int yoda_sms_voice_cuttingLine = 2131494380;
        @IdRes
        public static final int yoda_sms_voice_editText_code = 2131494381;
        @IdRes
        public static final int yoda_sms_voice_editText_phone = 2131494382;
        @IdRes
        public static final int yoda_sms_voice_right_arrow_view = 2131494383;
        @IdRes
        public static final int yoda_sms_voice_tip_after_send = 2131494384;
        @IdRes
        public static final int yoda_statusBar_toolbar = 2131494385;
        @IdRes
        public static final int yoda_toolbar_title = 2131494386;
        @IdRes
        public static final int yoda_tradeNumber_choose_other_type = 2131494387;
        @IdRes
        public static final int yoda_tradeNumber_clearInput = 2131494388;
        @IdRes
        public static final int yoda_tradeNumber_editText = 2131494389;
        @IdRes
        public static final int yoda_tradeNumber_tip = 2131494390;
        @IdRes
        public static final int yoda_tradeNumber_title = 2131494391;
        @IdRes
        public static final int yoda_tradeNumber_verify_btn = 2131494392;
        @IdRes
        public static final int yoda_voice_choose_other_type = 2131494393;
        @IdRes
        public static final int yoda_voiceprint_choose_other_type = 2131494394;
        /**
         * Highest id value, 2131494395. The count of fields from the first id to this one, 161,
         * matches the numeric span 2131494395 minus 2131494235 plus one. That agreement holds only
         * while no value is skipped or repeated.
         */
        @IdRes
        public static final int yoda_webview_container = 2131494395;
    }
}
