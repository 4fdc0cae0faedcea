/*
 * Holds integer IDs for bundled font resources, one public static field per family and weight,
 * with the v3_ fields forming a second set. The values rise by one in declaration order, and
 * because the fields are not final, any code can read or reassign them at runtime.
 */
package com.sankuai.sailor.infra;

public final class FontResources {

    /**
     * First value in the block; each later field equals this value plus its position.
     */
    public static int kt_digital_display_bold = 2131296256;

    public static int kt_digital_display_medium = 2131296257;

    public static int kt_digital_display_regular = 2131296258;

    public static int kt_digital_display_semibold = 2131296259;

    public static int notosans_bold = 2131296260;

    public static int notosans_medium = 2131296261;

    public static int notosans_regular = 2131296262;

    public static int notosans_semibold = 2131296263;

    public static int notosansarabic_ui_bold = 2131296264;

    public static int notosansarabic_ui_medium = 2131296265;

    public static int notosansarabic_ui_regular = 2131296266;

    public static int notosansarabic_ui_semibold = 2131296267;

    /**
     * The v3_ families from here on define regular, medium and bold only, unlike the earlier sets
     * that also have semibold.
     */
    public static int v3_keeta_bold = 2131296268;

    public static int v3_keeta_medium = 2131296269;

    public static int v3_keeta_regular = 2131296270;

    public static int v3_mt_digital_displaykt_bold = 2131296271;

    public static int v3_mt_digital_displaykt_medium = 2131296272;

    public static int v3_mt_digital_displaykt_regular = 2131296273;

    public static int v3_notosans_bold = 2131296274;

    public static int v3_notosans_medium = 2131296275;

    public static int v3_notosans_regular = 2131296276;

    public static int v3_notosansarabic_ui_bold = 2131296277;

    public static int v3_notosansarabic_ui_medium = 2131296278;

    public static int v3_notosansarabic_ui_regular = 2131296279;

}
