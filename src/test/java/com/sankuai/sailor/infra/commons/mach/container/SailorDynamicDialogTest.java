package com.sankuai.sailor.infra.commons.mach.container;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SailorDynamicDialogTest {

    static final class PageDialog extends SailorDynamicDialog {
        PageDialog(Context context) {
            super(context);
        }
    }

    @Test
    public void aDialogIsBuiltOnThePageThatOpensIt() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        PageDialog dialog = new PageDialog(page);
        assertSame(page, ((ContextThemeWrapper) dialog.getContext()).getBaseContext());
    }
}
