package com.sankuai.sailor.infra.base.errorcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.sailor.baseadapter.extension.courier.interceptor.BusinessInterceptor;
import com.sankuai.sailor.baseadapter.extension.courier.interceptor.BusinessInterceptorFlowTest;
import com.sankuai.sailor.infra.commons.widget.dialog.SailorAlertDialog;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.waimai.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A courier API answer with the alert code (299000002) is claimed by the app's BusinessInterceptor and shows the
 * server's message in the app's alert over the page on top; its one button closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class ErrorAlertFlowTest {

    @Test
    public void alertCodeShowsServerMessageOverTopPage() throws Exception {
        Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Interceptor business = null;
        for (Interceptor interceptor : Router.getAllServices(Interceptor.class)) {
            if (interceptor instanceof BusinessInterceptor) {
                business = interceptor;
            }
        }
        assertNull(business.intercept(BusinessInterceptorFlowTest.chain("{\"code\":299000002,\"message\":\"This area is closed today\"}")).body());
        shadowOf(Looper.getMainLooper()).idle();

        SailorAlertDialog alert = (SailorAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("This area is closed today", alert.messageView.getText().toString());
        assertEquals(View.GONE, alert.titleView.getVisibility());
        assertEquals(View.GONE, alert.negativeButton.getVisibility());
        assertEquals("Confirm", alert.positiveButton.getText().toString());
        alert.positiveButton.performClick();
        assertFalse(alert.isShowing());
    }
}
