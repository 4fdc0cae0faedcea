/*
 * Integer ids for the app's styles: translucent, transparent and no-action-bar themes, dialog
 * styles and animation, and a progress bar style.
 */
package com.sankuai.sailor.homepage;

public final class StyleIds {
    public static int BaseUI_AppTheme_Translucent = 2132017445;
    public static int BottomDialog = 2132017448;
    public static int CustomProgressBar = 2132017464;
    public static int DialogAnimation = 2132017465;
    public static int FullScreenDialog = 2132017472;
    public static int Sailor_NoActionBar = 2132017616;
    public static int TransparentActivity = 2132018062;
}
