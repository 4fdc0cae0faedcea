package com.sankuai.sailor.courier;

import com.sankuai.sailor.R;

/**
 * The push voice prompts (raw sounds) by push code and language, read at run time like the other id tables.
 */
public final class PushCodeStrings {
    public static int push_code_11101_ar = R.raw.push_code_11101_ar;
    public static int push_code_11101_en = R.raw.push_code_11101_en;
    public static int push_code_11101_ur = R.raw.push_code_11101_ur;
    public static int push_code_11103_ar = R.raw.push_code_11103_ar;
    public static int push_code_11103_en = R.raw.push_code_11103_en;
    public static int push_code_11103_ur = R.raw.push_code_11103_ur;
    public static int push_code_11104_ar = R.raw.push_code_11104_ar;
    public static int push_code_11104_en = R.raw.push_code_11104_en;
    public static int push_code_11104_ur = R.raw.push_code_11104_ur;
    public static int push_code_11105_ar = R.raw.push_code_11105_ar;
    public static int push_code_11105_en = R.raw.push_code_11105_en;
    public static int push_code_11105_ur = R.raw.push_code_11105_ur;
    public static int push_code_11106_ar = R.raw.push_code_11106_ar;
    public static int push_code_11106_en = R.raw.push_code_11106_en;
    public static int push_code_11106_ur = R.raw.push_code_11106_ur;
    public static int push_code_11107_ar = R.raw.push_code_11107_ar;
    public static int push_code_11107_en = R.raw.push_code_11107_en;
    public static int push_code_11107_ur = R.raw.push_code_11107_ur;
    public static int push_code_11110_ar = R.raw.push_code_11110_ar;
    public static int push_code_11110_en = R.raw.push_code_11110_en;
    public static int push_code_11110_ur = R.raw.push_code_11110_ur;
    public static int push_code_11118_ar = R.raw.push_code_11118_ar;
    public static int push_code_11118_en = R.raw.push_code_11118_en;
    public static int push_code_11118_ur = R.raw.push_code_11118_ur;
    public static int push_code_11200_ar = R.raw.push_code_11200_ar;
    public static int push_code_11200_en = R.raw.push_code_11200_en;
    public static int push_code_11200_ur = R.raw.push_code_11200_ur;
}
