package com.sankuai.waimai.machpro.component.keyborad;

import com.sankuai.waimai.machpro.component.view.ViewComponent;
import com.sankuai.waimai.machpro.instance.MPContext;

/**
 * The "keyboard-avoid" tag: a container that the page moves as a whole when the soft keyboard
 * would cover a focused input inside it.
 */
public class KeyboardAvoidComponent extends ViewComponent {
    public KeyboardAvoidComponent(MPContext context) {
        super(context);
    }

    @Override
    public boolean isAdjustForKeyboardAvoid() {
        return true;
    }
}
