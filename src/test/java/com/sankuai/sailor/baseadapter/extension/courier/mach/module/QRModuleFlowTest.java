package com.sankuai.sailor.baseadapter.extension.courier.mach.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.meituan.android.edfu.mbar.util.ScanResult;
import com.sankuai.sailor.baseadapter.extension.courier.mach.container.QRScanActivity;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.waimai.machpro.DaltaVoManager;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModuleFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A courier Mach page's QR.scanQRCode opens the scan page; a blank read answers the page once with status 2 and its
 * description, and a page that keeps the scanner open is not answered again by a later read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class QRModuleFlowTest {

    @Test
    public void aBlankReadAnswersThePageOnceWithItsFailure() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MPModuleFactory factory = DaltaVoManager.getInstance().getModuleFactory("QR");
        MachMap params = new MachMap();
        params.put("dismissOpportunity", 0);
        List<Object> answers = new ArrayList<>();
        factory.callMethod(factory.create(new MPContext(page)), "scanQRCode", new Object[]{params, new MPJSCallBack() {
            @Override
            public Object invoke(Object... args) {
                return answers.add(args[0]);
            }

            @Override
            public Handler getJSHandler() {
                return null;
            }
        }});
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QRScanActivity.class.getName(), opened.getComponent().getClassName());
        QRScanActivity scanner = Robolectric.buildActivity(QRScanActivity.class, opened).setup().get();
        scanner.handleDecode(new ScanResult("  ", "QR_CODE"));
        shadowOf(Looper.getMainLooper()).idle();
        scanner.handleDecode(new ScanResult("sailord://app.example/order?id=9", "QR_CODE"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, answers.size());
        MachMap answer = (MachMap) answers.get(0);
        assertEquals(2, answer.get("status"));
        assertEquals("failed", ((MachMap) answer.get("data")).get("desc"));
    }
}
