package com.meituan.banma.base.common.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.banma.base.common.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DispatchDialogTest {

    @Test
    public void eachDialogOfOneBuilderShowsTheMessage() {
        DispatchDialog.Builder builder = new DispatchDialog.Builder(RuntimeEnvironment.getApplication())
                .setMessage("Order changed");
        builder.create();
        DispatchDialog second = builder.create();

        ViewGroup message = second.findViewById(R.id.sdl__contentPanel);
        assertNotNull(message);
        assertEquals("Order changed", ((TextView) message.getChildAt(0)).getText().toString());
    }
}
