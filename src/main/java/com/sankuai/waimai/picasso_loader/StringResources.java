/*
 * Holds integer resource identifiers as mutable static fields; PicassoImageLoader reads
 * load_fail_desc_type_illegal_argument and resolves it with Context.getString to build the message
 * of the exception it reports when an ImageConfig has no source. The values must match identifiers
 * in the packaged resources, since getString is called with them directly, so changing one makes
 * that lookup return a different string or throw.
 */
package com.sankuai.waimai.picasso_loader;

public final class StringResources {
	public static int app_name = 2131952102;
	public static int load_fail_desc_type_illegal_argument = 2131952450;
	public static int load_fail_desc_type_unknown = 2131952451;
	public static int status_bar_notification_info_overflow = 2131952752;
	public static int abc_action_bar_home_description = 2131952073;
	public static int abc_action_bar_up_description = 2131952074;
	public static int abc_action_menu_overflow_description = 2131952075;
	public static int abc_action_mode_done = 2131952076;
	public static int abc_activity_chooser_view_see_all = 2131952077;
	public static int abc_activitychooserview_choose_application = 2131952078;
	public static int abc_search_hint = 2131952091;
	public static int abc_searchview_description_clear = 2131952092;
	public static int abc_searchview_description_query = 2131952093;
	public static int abc_searchview_description_search = 2131952094;
	public static int abc_searchview_description_submit = 2131952095;
	public static int abc_searchview_description_voice = 2131952096;
	public static int abc_shareactionprovider_share_with = 2131952097;
	public static int abc_shareactionprovider_share_with_application = 2131952098;
	public static int abc_toolbar_collapse_description = 2131952099;
	public static int abc_capital_off = 2131952079;
	public static int abc_capital_on = 2131952080;
	public static int search_menu_title = 2131952737;
}
