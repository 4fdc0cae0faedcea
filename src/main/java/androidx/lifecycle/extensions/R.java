package androidx.lifecycle.extensions;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static int fragment_fast_out_extra_slow_in = 2130772021;
    }

    public static final class attr {
        private attr() {}

        public static int alpha = 2130968622;
        public static int font = 2130969252;
        public static int fontProviderAuthority = 2130969254;
        public static int fontProviderCerts = 2130969255;
        public static int fontProviderFetchStrategy = 2130969256;
        public static int fontProviderFetchTimeout = 2130969257;
        public static int fontProviderPackage = 2130969258;
        public static int fontProviderQuery = 2130969259;
        public static int fontStyle = 2130969261;
        public static int fontVariationSettings = 2130969262;
        public static int fontWeight = 2130969263;
        public static int ttcIndex = 2130970238;
    }

    public static final class color {
        private color() {}

        public static int notification_action_color_filter = 2131100577;
        public static int notification_icon_bg_color = 2131100578;
        public static int ripple_material_light = 2131100626;
        public static int secondary_text_default_material_light = 2131100714;
    }

    public static final class dimen {
        private dimen() {}

        public static int compat_button_inset_horizontal_material = 2131165363;
        public static int compat_button_inset_vertical_material = 2131165364;
        public static int compat_button_padding_horizontal_material = 2131165365;
        public static int compat_button_padding_vertical_material = 2131165366;
        public static int compat_control_corner_material = 2131165367;
        public static int compat_notification_large_icon_max_height = 2131165368;
        public static int compat_notification_large_icon_max_width = 2131165369;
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
    }

    public static final class drawable {
        private drawable() {}

        public static int notification_action_background = 2131231631;
        public static int notification_bg = 2131231632;
        public static int notification_bg_low = 2131231633;
        public static int notification_bg_low_normal = 2131231634;
        public static int notification_bg_low_pressed = 2131231635;
        public static int notification_bg_normal = 2131231636;
        public static int notification_bg_normal_pressed = 2131231637;
        public static int notification_icon_background = 2131231638;
        public static int notification_template_icon_bg = 2131231639;
        public static int notification_template_icon_low_bg = 2131231640;
        public static int notification_tile_bg = 2131231641;
        public static int notify_panel_notification_icon_bg = 2131231642;
    }

    public static final class id {
        private id() {}

        public static int accessibility_action_clickable_span = 2131427349;
        public static int accessibility_custom_action_0 = 2131427351;
        public static int accessibility_custom_action_1 = 2131427352;
        public static int accessibility_custom_action_10 = 2131427353;
        public static int accessibility_custom_action_11 = 2131427354;
        public static int accessibility_custom_action_12 = 2131427355;
        public static int accessibility_custom_action_13 = 2131427356;
        public static int accessibility_custom_action_14 = 2131427357;
        public static int accessibility_custom_action_15 = 2131427358;
        public static int accessibility_custom_action_16 = 2131427359;
        public static int accessibility_custom_action_17 = 2131427360;
        public static int accessibility_custom_action_18 = 2131427361;
        public static int accessibility_custom_action_19 = 2131427362;
        public static int accessibility_custom_action_2 = 2131427363;
        public static int accessibility_custom_action_20 = 2131427364;
        public static int accessibility_custom_action_21 = 2131427365;
        public static int accessibility_custom_action_22 = 2131427366;
        public static int accessibility_custom_action_23 = 2131427367;
        public static int accessibility_custom_action_24 = 2131427368;
        public static int accessibility_custom_action_25 = 2131427369;
        public static int accessibility_custom_action_26 = 2131427370;
        public static int accessibility_custom_action_27 = 2131427371;
        public static int accessibility_custom_action_28 = 2131427372;
        public static int accessibility_custom_action_29 = 2131427373;
        public static int accessibility_custom_action_3 = 2131427374;
        public static int accessibility_custom_action_30 = 2131427375;
        public static int accessibility_custom_action_31 = 2131427376;
        public static int accessibility_custom_action_4 = 2131427377;
        public static int accessibility_custom_action_5 = 2131427378;
        public static int accessibility_custom_action_6 = 2131427379;
        public static int accessibility_custom_action_7 = 2131427380;
        public static int accessibility_custom_action_8 = 2131427381;
        public static int accessibility_custom_action_9 = 2131427382;
        public static int action_container = 2131427399;
        public static int action_divider = 2131427401;
        public static int action_image = 2131427402;
        public static int action_text = 2131427408;
        public static int actions = 2131427409;
        public static int async = 2131427447;
        public static int blocking = 2131427489;
        public static int chronometer = 2131427643;
        public static int dialog_button = 2131427740;
        public static int forever = 2131427876;
        public static int fragment_container_view_tag = 2131427879;
        public static int icon = 2131427970;
        public static int icon_group = 2131427980;
        public static int info = 2131428050;
        public static int italic = 2131428066;
        public static int line1 = 2131428169;
        public static int line3 = 2131428170;
        public static int normal = 2131428402;
        public static int notification_background = 2131428404;
        public static int notification_main_column = 2131428406;
        public static int notification_main_column_container = 2131428407;
        public static int right_icon = 2131428596;
        public static int right_side = 2131428597;
        public static int tag_accessibility_actions = 2131428799;
        public static int tag_accessibility_clickable_spans = 2131428800;
        public static int tag_accessibility_heading = 2131428801;
        public static int tag_accessibility_pane_title = 2131428802;
        public static int tag_screen_reader_focusable = 2131428806;
        public static int tag_transition_group = 2131428808;
        public static int tag_unhandled_key_event_manager = 2131428809;
        public static int tag_unhandled_key_listeners = 2131428810;
        public static int text = 2131428822;
        public static int text2 = 2131428823;
        public static int time = 2131428846;
        public static int title = 2131428870;
        public static int visible_removing_fragment_view_tag = 2131429210;
    }

    public static final class integer {
        private integer() {}

        public static int status_bar_notification_info_maxnum = 2131492930;
    }

    public static final class layout {
        private layout() {}

        public static int custom_dialog = 2131624061;
        public static int notification_action = 2131624220;
        public static int notification_action_tombstone = 2131624221;
        public static int notification_template_custom_big = 2131624228;
        public static int notification_template_icon_group = 2131624229;
        public static int notification_template_part_chronometer = 2131624233;
        public static int notification_template_part_time = 2131624234;
    }

    public static final class string {
        private string() {}

        public static int status_bar_notification_info_overflow = 2131952752;
    }

    public static final class style {
        private style() {}

        public static int TextAppearance_Compat_Notification = 2132017743;
        public static int TextAppearance_Compat_Notification_Info = 2132017744;
        public static int TextAppearance_Compat_Notification_Line2 = 2132017746;
        public static int TextAppearance_Compat_Notification_Time = 2132017749;
        public static int TextAppearance_Compat_Notification_Title = 2132017751;
        public static int Widget_Compat_NotificationActionContainer = 2132018140;
        public static int Widget_Compat_NotificationActionText = 2132018141;
    }

    public static final class styleable {
        private styleable() {}

        public static int ColorStateListItem_alpha = 2;
        public static int ColorStateListItem_android_alpha = 1;
        public static int ColorStateListItem_android_color = 0;
        public static int[] ColorStateListItem = {16843173, 16843551, 2130968622};
        public static int FontFamilyFont_android_font = 0;
        public static int FontFamilyFont_android_fontStyle = 2;
        public static int FontFamilyFont_android_fontVariationSettings = 4;
        public static int FontFamilyFont_android_fontWeight = 1;
        public static int FontFamilyFont_android_ttcIndex = 3;
        public static int FontFamilyFont_font = 5;
        public static int FontFamilyFont_fontStyle = 6;
        public static int FontFamilyFont_fontVariationSettings = 7;
        public static int FontFamilyFont_fontWeight = 8;
        public static int FontFamilyFont_ttcIndex = 9;
        public static int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969252, 2130969261, 2130969262, 2130969263, 2130970238};
        public static int FontFamily_fontProviderAuthority = 0;
        public static int FontFamily_fontProviderCerts = 1;
        public static int FontFamily_fontProviderFetchStrategy = 2;
        public static int FontFamily_fontProviderFetchTimeout = 3;
        public static int FontFamily_fontProviderPackage = 4;
        public static int FontFamily_fontProviderQuery = 5;
        public static int FontFamily_fontProviderSystemFontFamily = 6;
        public static int[] FontFamily = {2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260};
        public static int FragmentContainerView_android_name = 0;
        public static int FragmentContainerView_android_tag = 1;
        public static int[] FragmentContainerView = {16842755, 16842961};
        public static int Fragment_android_id = 1;
        public static int Fragment_android_name = 0;
        public static int Fragment_android_tag = 2;
        public static int[] Fragment = {16842755, 16842960, 16842961};
        public static int GradientColorItem_android_color = 0;
        public static int GradientColorItem_android_offset = 1;
        public static int[] GradientColorItem = {16843173, 16844052};
        public static int GradientColor_android_centerColor = 7;
        public static int GradientColor_android_centerX = 3;
        public static int GradientColor_android_centerY = 4;
        public static int GradientColor_android_endColor = 1;
        public static int GradientColor_android_endX = 10;
        public static int GradientColor_android_endY = 11;
        public static int GradientColor_android_gradientRadius = 5;
        public static int GradientColor_android_startColor = 0;
        public static int GradientColor_android_startX = 8;
        public static int GradientColor_android_startY = 9;
        public static int GradientColor_android_tileMode = 6;
        public static int GradientColor_android_type = 2;
        public static int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    }
}
