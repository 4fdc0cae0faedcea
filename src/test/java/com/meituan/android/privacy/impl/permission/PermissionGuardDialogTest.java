package com.meituan.android.privacy.impl.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.meituan.android.privacy.interfaces.PermissionGuard;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.system.impl.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionGuardDialogTest {

    @Test
    public void aRefusalInTheGuardEndsTheRequestAndIsKeptForTheBusiness() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionGuard guard = Privacy.createPermissionGuard();
        guard.putTaskTopActivity(host);
        List<Integer> results = new ArrayList<>();
        guard.requestPermission(host, "Camera", "guard-test", (permission, code) -> results.add(code));
        shadowOf(Looper.getMainLooper()).idle();
        Intent dialogIntent = shadowOf(host).getNextStartedActivity();
        PermissionGuardDialogActivity dialog = Robolectric.buildActivity(PermissionGuardDialogActivity.class, dialogIntent).setup().get();
        dialog.findViewById(ViewIds.refuse_tv).performClick();
        guard.putTaskTopActivity(host); // the host is on top again once the dialog is gone

        guard.requestPermission(host, "Camera", "guard-test", (permission, code) -> results.add(code));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(-4, -4), results);
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aRefusalWithTheBoxTickedHoldsForEveryBusinessOfTheApp() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionGuard guard = Privacy.createPermissionGuard();
        guard.putTaskTopActivity(host);
        List<Integer> results = new ArrayList<>();
        guard.requestPermission(host, "Microphone", "guard-app-a", (permission, code) -> results.add(code));
        shadowOf(Looper.getMainLooper()).idle();
        Intent dialogIntent = shadowOf(host).getNextStartedActivity();
        PermissionGuardDialogActivity dialog = Robolectric.buildActivity(PermissionGuardDialogActivity.class, dialogIntent).setup().get();
        dialog.findViewById(ViewIds.select_layout).performClick();
        dialog.findViewById(ViewIds.refuse_tv).performClick();
        guard.putTaskTopActivity(host);

        guard.requestPermission(host, "Microphone", "guard-app-b", (permission, code) -> results.add(code));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(-4, -4), results);
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
