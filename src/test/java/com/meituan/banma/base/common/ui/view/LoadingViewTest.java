package com.meituan.banma.base.common.ui.view;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;

import com.meituan.banma.base.common.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadingViewTest {

    @Test
    public void aTapReloadsAgainAfterTheReloadFailsAtOnce() {
        final LoadingView view = (LoadingView) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.base_layout_loading_view, null);
        final int[] reloads = {0};
        view.setReloadHandler(new LoadingView.ReloadHandler() {
            @Override
            public void reload() {
                reloads[0]++;
                view.showLoadingError("offline");
            }
        });
        view.showLoadingError("offline");

        view.performClick();
        view.performClick();

        assertEquals(2, reloads[0]);
    }
}
