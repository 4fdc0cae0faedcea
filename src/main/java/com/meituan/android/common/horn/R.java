package com.meituan.android.common.horn;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static int font = 2130969252;
        public static int fontProviderAuthority = 2130969254;
        public static int fontProviderCerts = 2130969255;
        public static int fontProviderFetchStrategy = 2130969256;
        public static int fontProviderFetchTimeout = 2130969257;
        public static int fontProviderPackage = 2130969258;
        public static int fontProviderQuery = 2130969259;
        public static int fontStyle = 2130969261;
        public static int fontWeight = 2130969263;
    }

    public static final class bool {
        private bool() {
        }

        public static int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        private color() {
        }

        public static int notification_action_color_filter = 2131100577;
        public static int notification_icon_bg_color = 2131100578;
        public static int notification_material_background_media_default_color = 2131100579;
        public static int primary_text_default_material_dark = 2131100612;
        public static int ripple_material_light = 2131100626;
        public static int secondary_text_default_material_dark = 2131100713;
        public static int secondary_text_default_material_light = 2131100714;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int compat_button_inset_horizontal_material = 2131165363;
        public static int compat_button_inset_vertical_material = 2131165364;
        public static int compat_button_padding_horizontal_material = 2131165365;
        public static int compat_button_padding_vertical_material = 2131165366;
        public static int compat_control_corner_material = 2131165367;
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
        private drawable() {
        }

        public static int commonutil_default_text_color = 2131231225;
        public static int commonutil_dialog_body = 2131231226;
        public static int commonutil_ic_progress = 2131231227;
        public static int commonutil_progress_bar = 2131231228;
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
        private id() {
        }

        public static int action0 = 2131427388;
        public static int action_container = 2131427399;
        public static int action_divider = 2131427401;
        public static int action_image = 2131427402;
        public static int action_text = 2131427408;
        public static int actions = 2131427409;
        public static int async = 2131427447;
        public static int blocking = 2131427489;
        public static int cancel_action = 2131427597;
        public static int chronometer = 2131427643;
        public static int end_padder = 2131427799;
        public static int forever = 2131427876;
        public static int icon = 2131427970;
        public static int icon_group = 2131427980;
        public static int info = 2131428050;
        public static int italic = 2131428066;
        public static int line1 = 2131428169;
        public static int line3 = 2131428170;
        public static int media_actions = 2131428299;
        public static int normal = 2131428402;
        public static int notification_background = 2131428404;
        public static int notification_main_column = 2131428406;
        public static int notification_main_column_container = 2131428407;
        public static int right_icon = 2131428596;
        public static int right_side = 2131428597;
        public static int status_bar_latest_event_content = 2131428775;
        public static int text = 2131428822;
        public static int text2 = 2131428823;
        public static int time = 2131428846;
        public static int title = 2131428870;
    }

    public static final class integer {
        private integer() {
        }

        public static int cancel_button_image_alpha = 2131492869;
        public static int status_bar_notification_info_maxnum = 2131492930;
    }

    public static final class layout {
        private layout() {
        }

        public static int notification_action = 2131624220;
        public static int notification_action_tombstone = 2131624221;
        public static int notification_media_action = 2131624222;
        public static int notification_media_cancel_action = 2131624223;
        public static int notification_template_big_media = 2131624224;
        public static int notification_template_big_media_custom = 2131624225;
        public static int notification_template_big_media_narrow = 2131624226;
        public static int notification_template_big_media_narrow_custom = 2131624227;
        public static int notification_template_custom_big = 2131624228;
        public static int notification_template_icon_group = 2131624229;
        public static int notification_template_lines_media = 2131624230;
        public static int notification_template_media = 2131624231;
        public static int notification_template_media_custom = 2131624232;
        public static int notification_template_part_chronometer = 2131624233;
        public static int notification_template_part_time = 2131624234;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131952102;
        public static int commonutil_aftertomorrow = 2131952246;
        public static int commonutil_complete = 2131952247;
        public static int commonutil_confirm = 2131952248;
        public static int commonutil_data_loading = 2131952249;
        public static int commonutil_day = 2131952250;
        public static int commonutil_friday = 2131952251;
        public static int commonutil_hour = 2131952252;
        public static int commonutil_hr = 2131952253;
        public static int commonutil_min = 2131952254;
        public static int commonutil_minute = 2131952255;
        public static int commonutil_monday = 2131952256;
        public static int commonutil_month = 2131952257;
        public static int commonutil_noupdatelasttime = 2131952258;
        public static int commonutil_saturday = 2131952259;
        public static int commonutil_second = 2131952260;
        public static int commonutil_sunday = 2131952261;
        public static int commonutil_thursday = 2131952262;
        public static int commonutil_today = 2131952263;
        public static int commonutil_tomorrow = 2131952264;
        public static int commonutil_tuesday = 2131952265;
        public static int commonutil_wednesday = 2131952266;
        public static int commonutil_week = 2131952267;
        public static int commonutil_year = 2131952268;
        public static int commonutil_yesterday = 2131952269;
        public static int commonutil_zhou = 2131952270;
        public static int status_bar_notification_info_overflow = 2131952752;
    }

    public static final class style {
        private style() {
        }

        public static int TextAppearance_Compat_Notification = 2132017743;
        public static int TextAppearance_Compat_Notification_Info = 2132017744;
        public static int TextAppearance_Compat_Notification_Info_Media = 2132017745;
        public static int TextAppearance_Compat_Notification_Line2 = 2132017746;
        public static int TextAppearance_Compat_Notification_Line2_Media = 2132017747;
        public static int TextAppearance_Compat_Notification_Media = 2132017748;
        public static int TextAppearance_Compat_Notification_Time = 2132017749;
        public static int TextAppearance_Compat_Notification_Time_Media = 2132017750;
        public static int TextAppearance_Compat_Notification_Title = 2132017751;
        public static int TextAppearance_Compat_Notification_Title_Media = 2132017752;
        public static int Widget_Compat_NotificationActionContainer = 2132018140;
        public static int Widget_Compat_NotificationActionText = 2132018141;
        public static int commonutil_giftcardDialog = 2132018478;
        public static int commonutil_progress_bar_style_small = 2132018479;
        public static int commonutil_text_black = 2132018480;
        public static int commonutil_text_black_large = 2132018481;
    }

    public static final class styleable {
        private styleable() {
        }

        public static int[] FontFamily = {2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259,
                2130969260};
        public static int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969252, 2130969261,
                2130969262, 2130969263, 2130970238};
        public static int FontFamilyFont_android_font;
        public static int FontFamilyFont_android_fontStyle = 2;
        public static int FontFamilyFont_android_fontVariationSettings = 4;
        public static int FontFamilyFont_android_fontWeight = 1;
        public static int FontFamilyFont_android_ttcIndex = 3;
        public static int FontFamilyFont_font = 5;
        public static int FontFamilyFont_fontStyle = 6;
        public static int FontFamilyFont_fontVariationSettings = 7;
        public static int FontFamilyFont_fontWeight = 8;
        public static int FontFamilyFont_ttcIndex = 9;
        public static int FontFamily_fontProviderAuthority;
        public static int FontFamily_fontProviderCerts = 1;
        public static int FontFamily_fontProviderFetchStrategy = 2;
        public static int FontFamily_fontProviderFetchTimeout = 3;
        public static int FontFamily_fontProviderPackage = 4;
        public static int FontFamily_fontProviderQuery = 5;
        public static int FontFamily_fontProviderSystemFontFamily = 6;
    }
}
