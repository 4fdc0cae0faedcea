/*
 * Integer resource ids for style resources named for full-screen dialogs, dialog animation,
 * progress, edit text, text views and common text; all fields are static and not final.
 */
package com.sankuai.sailor.baseadapter.commons;

public final class StyleResIds {

    public static int DialogFullScreen = 2132017468;

    public static int SailorDialogAnimationStyle = 2132017613;

    public static int WmDialog_Progress = 2132018452;

    public static int FullScreenDialog = 2132017472;

    public static int EditTextStyle = 2132017470;

    public static int TextViewStyle = 2132017832;

    public static int CommonTextStyle = 2132017461;
}
