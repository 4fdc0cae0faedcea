package com.meituan.android.common.unionid.oneid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.meituan.android.common.unionid.oneid.cache.OneIdNobackupSharePref;
import com.meituan.passport.oversea.SignInFlowTest;
import com.sankuai.sailor.launcher.HostedSailorApplication;
import com.sankuai.sailor.launcher.StartStandIns;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start (DaltaVoTask's one id) registers the device at the start's one-id server and the app keeps the id it
 * assigns; within a day the app answers it without asking; a second registration, the app's store lost, gets the same
 * id, and once the day is over the app updates it. Another device (another GetUUID uuid, no id held) gets another id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OneIdFlowTest {
    private static StartStandIns standIns;

    /** Before Robolectric makes the app, as StartApp does. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StartStandIns();
    }

    @Test
    public void theStartRegistersTheDeviceAndKeepsItsId() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        OneIdNobackupSharePref store = OneIdNobackupSharePref.getInstance(app);
        SignInFlowTest.waitFor(() -> !store.getUnionId().isEmpty());
        String id = store.getUnionId();
        assertEquals(id, OneIdHandler.getInstance(app).getLocalOneId());
        assertEquals(List.of("POST"), standIns.oneId.calls);

        List<String> answers = new ArrayList<>();
        OneIdHelper.registerOrUpdate(app, List.of(answers::add));
        drain();
        assertEquals(List.of(id), answers);
        assertEquals(1, standIns.oneId.calls.size());

        store.setUnionId("");
        OneIdHelper.sUnionId = "";
        OneIdHelper.registerOrUpdate(app, List.of(answers::add));
        drain();
        store.setUnionidLastSyncTime(0);
        OneIdHelper.registerOrUpdate(app, List.of(answers::add));
        drain();
        assertEquals(List.of("POST", "POST", "PUT"), standIns.oneId.calls);
        assertEquals(List.of(id, id, id), answers);

        // Another device: GetUUID makes it another uuid.
        app.getSharedPreferences("com.meituan.uuid", Context.MODE_PRIVATE).edit().clear().commit();
        store.setUnionId("");
        OneIdHelper.sUnionId = "";
        OneIdHelper.registerOrUpdate(app, List.of(answers::add));
        drain();
        assertEquals(List.of("POST", "POST", "PUT", "POST"), standIns.oneId.calls);
        assertNotEquals(id, answers.get(3));
    }

    private static void drain() throws Exception {
        OneIdHelper.REGISTER_EXECUTOR.submit(() -> { }).get(30, TimeUnit.SECONDS);
    }
}
