package com.sankuai.waimai.machpro.component.edit;

import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.instance.MPContext;

/**
 * The text field inside an input component; its shadow and corners are those of the input.
 */
public class EditComponent extends MPComponent<MPEditText> {
    private MPComponent owner;
    private String[] fontFamilies;
    private int textIndent;
    private String fontStyle;
    private String fontWeight;

    public EditComponent(MPContext context, MPComponent owner) {
        super(context);
        this.owner = owner;
    }

    @Override
    public MPEditText createView() {
        MPEditText editText = new MPEditText(mMachContext.getContext());
        editText.setComponent(this);
        editText.setBackground(null);
        return editText;
    }

    public int getTextColor() {
        return mView.getCurrentTextColor();
    }

    /** The families the input's "font-family" style lists, in order; null when it has none. */
    public String[] getFontFamilies() {
        return fontFamilies;
    }

    public void setFontFamilies(String[] fontFamilies) {
        this.fontFamilies = fontFamilies;
    }

    /** The first line's indent in px; 0 for none. */
    public int getTextIndent() {
        return textIndent;
    }

    public void setTextIndent(int textIndent) {
        this.textIndent = textIndent;
    }

    /** The input's "font-style" ("italic" or "normal"); null when not set. */
    public String getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(String fontStyle) {
        this.fontStyle = fontStyle;
    }

    /** The input's weight as ConvertUtils.parseFontWeight gives it; null when not set. */
    public String getFontWeight() {
        return fontWeight;
    }

    public void setFontWeight(String fontWeight) {
        this.fontWeight = fontWeight;
    }

    @Override
    public String getBoxShadow() {
        return owner == null ? null : owner.getBoxShadow();
    }

    @Override
    public float[] getBorderRadii() {
        return owner == null ? super.getBorderRadii() : owner.getBorderRadii();
    }
}
