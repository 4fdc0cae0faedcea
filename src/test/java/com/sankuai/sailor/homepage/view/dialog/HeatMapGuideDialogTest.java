package com.sankuai.sailor.homepage.view.dialog;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeatMapGuideDialogTest {

    static final class GuideDialog extends HeatMapGuideDialog {
        GuideDialog(Context context) {
            super(context);
        }
    }

    @Test
    public void dialogBuiltOnAnActivityShowsThere() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GuideDialog dialog = new GuideDialog(activity);
        dialog.show();

        assertTrue(dialog.isShowing());
    }
}
