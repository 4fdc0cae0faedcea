/*
 * Static int fields holding style resource ids for text, full-screen dialogs, directional
 * animations and a progress dialog.
 */
package com.sankuai.sailor.baseadapter;

public final class Style {
    public static int CommonTextStyle = 2132017461;
    public static int DialogFullScreen = 2132017468;
    public static int FullScreenDialog = 2132017472;
    public static int MyLTRAnimationStyle = 2132017543;
    public static int MyRTLAnimationStyle = 2132017544;
    public static int WmDialog_Progress = 2132018452;
}
