/*
 * Gives names to fixed int ids through a methodless holder of public static int fields, which
 * callers read directly by name. Each value is a literal assigned when the class is initialized,
 * and no field depends on another. The fields are not final, so they are ordinary static
 * variables: any code can overwrite one, and every later reader sees the new value. Names run in
 * ASCII order and the values rise strictly along with them.
 */
package com.sankuai.android.mtpicasso;

/**
 * View resource ids of the mtpicasso module.
 */
public final class MtpicassoViewIds {
    
    /**
     * Because these fields are not constant expressions, none of them can be a case label in a
     * switch, so code that matches an incoming id against them has to use equality tests.
     */
    public static int action0 = 2131427388;
    public static int action_bar = 2131427392;
    public static int action_bar_activity_content = 2131427393;
    public static int action_bar_container = 2131427394;
    public static int action_bar_root = 2131427395;
    public static int action_bar_spinner = 2131427396;
    public static int action_bar_subtitle = 2131427397;
    public static int action_bar_title = 2131427398;
    public static int action_container = 2131427399;
    public static int action_context_bar = 2131427400;
    public static int action_divider = 2131427401;
    public static int action_image = 2131427402;
    public static int action_menu_divider = 2131427403;
    public static int action_menu_presenter = 2131427404;
    public static int action_mode_bar = 2131427405;
    public static int action_mode_bar_stub = 2131427406;
    public static int action_mode_close_button = 2131427407;
    public static int action_text = 2131427408;
    /**
     * The values are not contiguous. actions is 2131427409 but activity_chooser_view_content is
     * 2131427411, so no id can be found by adding an offset to a neighbouring one; read each field
     * by its own name.
     */
    public static int actions = 2131427409;
    public static int activity_chooser_view_content = 2131427411;
    public static int add = 2131427414;
    public static int alertTitle = 2131427424;
    public static int always = 2131427431;
    public static int async = 2131427447;
    public static int beginning = 2131427478;
    public static int blocking = 2131427489;
    public static int buttonPanel = 2131427576;
    public static int cancel_action = 2131427597;
    public static int checkbox = 2131427635;
    public static int chronometer = 2131427643;
    public static int collapseActionView = 2131427670;
    public static int contentPanel = 2131427695;
    public static int custom = 2131427713;
    public static int customPanel = 2131427716;
    public static int decor_content_parent = 2131427724;
    public static int default_activity_button = 2131427725;
    public static int disableHome = 2131427746;
    public static int edit_query = 2131427780;
    public static int end = 2131427797;
    public static int end_padder = 2131427799;
    public static int expand_activities_button = 2131427812;
    public static int expanded_menu = 2131427813;
    public static int forever = 2131427876;
    public static int home = 2131427958;
    public static int homeAsUp = 2131427959;
    public static int icon = 2131427970;
    public static int icon_group = 2131427980;
    public static int ifRoom = 2131428003;
    public static int image = 2131428007;
    public static int info = 2131428050;
    public static int italic = 2131428066;
    /**
     * line1 and line3 differ by exactly one in value even though their names skip a step, so a
     * numeric gap says nothing about names.
     */
    public static int line1 = 2131428169;
    public static int line3 = 2131428170;
    public static int listMode = 2131428172;
    public static int list_item = 2131428174;
    public static int media_actions = 2131428299;
    public static int message = 2131428300;
    public static int middle = 2131428311;
    /**
     * This is the only name in the table that carries the module's own prefix; every other field
     * has a general name.
     */
    public static int mtpicasso_view_target = 2131428342;
    public static int multiply = 2131428372;
    public static int never = 2131428388;
    public static int none = 2131428401;
    public static int normal = 2131428402;
    public static int notification_background = 2131428404;
    public static int notification_main_column = 2131428406;
    public static int notification_main_column_container = 2131428407;
    public static int parentPanel = 2131428437;
    public static int progress_circular = 2131428524;
    public static int progress_horizontal = 2131428526;
    public static int radio = 2131428544;
    public static int right_icon = 2131428596;
    public static int right_side = 2131428597;
    public static int screen = 2131428658;
    public static int scrollIndicatorDown = 2131428664;
    public static int scrollIndicatorUp = 2131428665;
    public static int scrollView = 2131428666;
    public static int search_badge = 2131428686;
    public static int search_bar = 2131428687;
    public static int search_button = 2131428688;
    public static int search_close_btn = 2131428689;
    public static int search_edit_frame = 2131428691;
    public static int search_go_btn = 2131428692;
    public static int search_mag_icon = 2131428695;
    public static int search_plate = 2131428696;
    public static int search_src_text = 2131428697;
    public static int search_voice_btn = 2131428699;
    public static int select_dialog_listview = 2131428706;
    public static int shortcut = 2131428723;
    public static int showCustom = 2131428724;
    public static int showHome = 2131428725;
    public static int showTitle = 2131428727;
    public static int spacer = 2131428754;
    public static int split_action_bar = 2131428758;
    public static int src_atop = 2131428763;
    public static int src_in = 2131428764;
    public static int src_over = 2131428765;
    public static int status_bar_latest_event_content = 2131428775;
    public static int submenuarrow = 2131428790;
    public static int submit_area = 2131428791;
    public static int tabMode = 2131428797;
    public static int text = 2131428822;
    public static int text2 = 2131428823;
    public static int textSpacerNoButtons = 2131428825;
    public static int textSpacerNoTitle = 2131428826;
    public static int time = 2131428846;
    public static int title = 2131428870;
    public static int titleDividerNoCustom = 2131428871;
    public static int title_template = 2131428881;
    public static int topPanel = 2131428890;
    /**
     * The jump from topPanel at 2131428890 to uniform at 2131429141 is the widest in the table.
     * Both sides still keep the name order and the value order aligned, which holds for every
     * adjacent pair here.
     */
    public static int uniform = 2131429141;
    public static int up = 2131429144;
    public static int useLogo = 2131429156;
    public static int withText = 2131429224;
    /**
     * Since the values rise strictly from top to bottom, no two names share an id. A duplicated
     * value would make a reverse lookup from id to name ambiguous.
     */
    public static int wrap_content = 2131429230;
}
