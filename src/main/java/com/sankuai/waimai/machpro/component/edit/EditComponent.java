package com.sankuai.waimai.machpro.component.edit;

import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.instance.MPContext;

/**
 * The text field inside an input component; its shadow and corners are those of the input.
 */
public class EditComponent extends MPComponent<MPEditText> {
    private MPComponent owner;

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

    @Override
    public String getBoxShadow() {
        return owner == null ? null : owner.getBoxShadow();
    }

    @Override
    public float[] getBorderRadii() {
        return owner == null ? super.getBorderRadii() : owner.getBorderRadii();
    }
}
