package com.meituan.msi.api.font;

/**
 * loadFontFace's arguments: the family name the pages use and the font file's path.
 */
public class FontFaceParams {
    public String family;
    public String source;
}
