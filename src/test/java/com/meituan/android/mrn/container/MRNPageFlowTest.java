package com.meituan.android.mrn.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dianping.titans.js.BridgeManager;
import com.meituan.android.cipstorage.CipStorage;
import com.meituan.android.mrn.engine.BundleInstance;
import com.meituan.android.mrn.engine.BundlePreloadHelper;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.sankuai.sailor.infra.ViewIds;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.waimai.router.Router;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * An MRN page opened from the app's route: its bundle is not installed, so the container shows its error view with
 * the failure's code; a retry after the bundle is installed runs it, and after two retries the button closes the page.
 * A web page pre-renders an MRN page by its URL (MRN.preLoadByPageURL), and the page opened then runs on that instance;
 * it lists the open pages (MRN.listContainers), goes back to the MRN page (MRN.switchPage), which then closes
 * (MRN.closePage); it opens a page for its result (MRN.openPage). A page that stops keeps its exit report.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class MRNPageFlowTest {

    @Test
    public void routeOpensAPageWhoseMissingBundleShowsTheErrorViewUntilARetryRunsIt() throws Exception {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Router.startUri(from, "sailord://app.example/mrn?mrn_biz=sailor&mrn_entry=help&mrn_component=Main");
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(from).getNextStartedActivity();
        assertEquals(MRNBaseActivity.class.getName(), from.getPackageManager().resolveActivity(page, 0).activityInfo.name);

        MRNBaseActivity activity = Robolectric.buildActivity(MRNBaseActivity.class, page).setup().get();
        assertEquals(View.VISIBLE, activity.errorView.getVisibility());
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        assertEquals("(1)", ((TextView) activity.findViewById(ViewIds.error_message)).getText().toString());
        assertTrue(((TextView) activity.findViewById(ViewIds.indistinct_error_message)).getText().toString()
                .startsWith("App Name: "));
        TextView retry = activity.findViewById(ViewIds.mrn_retry);
        retry.performClick();
        assertEquals(View.VISIBLE, activity.errorView.getVisibility());

        File dir = new File(activity.getFilesDir(), "mrn_dio/rn_sailor_help_1.0.0");
        assertTrue(dir.mkdirs());
        Files.write(new File(dir, "index.js").toPath(), "__d(function(){});".getBytes(StandardCharsets.UTF_8));
        retry.performClick();
        assertEquals(View.GONE, activity.errorView.getVisibility());
        assertTrue(activity.getBundleUrl().endsWith("/rn_sailor_help_1.0.0/index.js"));
        assertEquals("关闭页面", retry.getText().toString());
        assertFalse(activity.isFinishing());
        retry.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aStoppedPageKeepsItsExitReport() {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Router.startUri(from, "sailord://app.example/mrn?mrn_biz=sailor&mrn_entry=wallet&mrn_component=Main");
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<MRNBaseActivity> page =
                Robolectric.buildActivity(MRNBaseActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        page.pause().stop();

        Map<String, Map<String, String>> reports = CipStorage.instance(from, "mrn_page_monitor")
                .getObject("MRNPageExitReport", MRNPageMonitor.REPORT_SERIALIZER);
        Map<String, String> report = reports.get("rn_sailor_wallet/Main");
        assertEquals("rn_sailor_wallet", report.get("bundle_name"));
        assertEquals("Main", report.get("component_name"));
        assertEquals(String.valueOf(PageController.ERROR_BUNDLE_MISSING), report.get("error_code"));
        assertEquals("0", report.get("is_app_background"));
        assertEquals("1", report.get("MRNPageForceStopSuccess"));
    }

    @Test
    public void webPagePreRendersAnMrnPageByItsUrlAndThePageOpensOnIt() throws Exception {
        FragmentActivity web = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String url = "sailord://app.example/mrn?mrn_biz=sailor&mrn_entry=faq&mrn_component=Main";
        List<JSONObject> answers = new ArrayList<>();
        BridgeManager bridge = new BridgeManager(new MRNBaseActivityTest.PageHost(web), answers::add);
        bridge.invoke("MRN.preLoadByPageURL", new JSONObject().put("url", url).toString(), "cb1", null);
        assertEquals("fail", answers.get(0).getString("status"));

        File dir = new File(web.getFilesDir(), "mrn_dio/rn_sailor_faq_2.0.1");
        assertTrue(dir.mkdirs());
        Files.write(new File(dir, "index.js").toPath(), "__d(function(){});".getBytes(StandardCharsets.UTF_8));
        bridge.invoke("MRN.preLoadByPageURL", new JSONObject().put("url", url).toString(), "cb2", null);
        assertEquals("success", answers.get(1).getString("status"));
        CountDownLatch done = new CountDownLatch(1);
        MRNBundleManager.createInstance(web).executeWhenBaseInitialized(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        BundleInstance preRendered = BundlePreloadHelper.aliveBundles.get("rn_sailor_faq");

        Router.startUri(web, url);
        shadowOf(Looper.getMainLooper()).idle();
        MRNBaseActivity page = Robolectric.buildActivity(MRNBaseActivity.class, shadowOf(web).getNextStartedActivity())
                .setup().get();
        assertSame(preRendered, page.pageLoader);
        assertEquals(View.GONE, page.loadingView.getVisibility());
    }

    @Test
    public void webPageListsTheOpenPagesSwitchesBackToTheMrnPageAndClosesIt() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Router.startUri(home, "sailord://app.example/mrn?mrn_biz=sailor&mrn_entry=rules&mrn_component=Rules");
        shadowOf(Looper.getMainLooper()).idle();
        MRNBaseActivity mrn = Robolectric.buildActivity(MRNBaseActivity.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
        FragmentActivity web = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<JSONObject> answers = new ArrayList<>();
        BridgeManager bridge = new BridgeManager(new MRNBaseActivityTest.PageHost(web), answers::add);

        bridge.invoke("MRN.listContainers", "{}", "cb1", null);
        JSONArray containers = answers.get(0).getJSONArray("containers");
        JSONObject page = containers.getJSONObject(containers.length() - 2);
        assertEquals("MRN", page.getString("type"));
        assertEquals("rules", page.getString("entry"));
        assertEquals("Rules", page.getString("component"));
        assertEquals("native", containers.getJSONObject(containers.length() - 1).getString("type"));

        bridge.invoke("MRN.switchPage", new JSONObject().put("id", "no-such-page").toString(), "cb2", null);
        assertEquals("fail", answers.get(1).getString("status"));
        bridge.invoke("MRN.switchPage", new JSONObject().put("id", page.getString("id")).toString(), "cb3", null);
        assertEquals("success", answers.get(2).getString("status"));
        assertTrue(web.isFinishing());
        assertFalse(mrn.isFinishing());
        assertFalse(home.isFinishing());
        // A web page in the MRN page closes it.
        new BridgeManager(new MRNBaseActivityTest.PageHost(mrn), answers::add).invoke("MRN.closePage", "{}", "cb4", null);
        assertTrue(mrn.isFinishing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void webPageOpensAPageForItsResult() throws Exception {
        FragmentActivity web = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        shadowOf(web.getApplication()).checkActivities(true);
        List<JSONObject> answers = new ArrayList<>();
        BridgeManager bridge = new BridgeManager(new MRNBaseActivityTest.PageHost(web), answers::add);
        bridge.invoke("MRN.openPage", new JSONObject().put("url", "sailord://app.example/no_such_page").toString(), "cb1", null);
        assertEquals(404, answers.get(0).getInt("errorCode"));

        String url = "sailord://app.example/mrn?mrn_biz=sailor&mrn_entry=survey&mrn_component=Main";
        bridge.invoke("MRN.openPage", new JSONObject().put("url", url).toString(), "cb2", null);
        ShadowActivity.IntentForResult opened = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(url, opened.intent.getDataString());
        assertEquals(1, answers.size());
        bridge.onActivityResult(opened.requestCode, Activity.RESULT_OK, new Intent().putExtra("resultData", "{\"score\":5}"));
        assertEquals("success", answers.get(1).getString("status"));
        assertEquals("{\"score\":5}", answers.get(1).getString("resultData"));
        assertEquals(Activity.RESULT_OK, answers.get(1).getInt("resultCode"));
        assertEquals(opened.requestCode, answers.get(1).getInt("requestCode"));
    }
}
