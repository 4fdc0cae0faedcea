package com.meituan.android.privacy.impl.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.meituan.android.privacy.interfaces.PermissionGuard;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.system.impl.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    /** The system's answer to the request that the guard let through (the fragment gets it as Android hands it on). */
    private static void answer(Activity host, String permission, int grant) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment asking = host.getFragmentManager().findFragmentByTag("permissionFraTag");
        assertNotNull(asking);
        Intent asked = shadowOf(host).getNextStartedActivityForResult().intent;
        assertArrayEquals(new String[]{permission}, asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        asking.onRequestPermissionsResult(1001, new String[]{permission}, new int[]{grant});
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anAgreementInTheGuardAsksTheSystemWhoseAnswerEndsTheRequest() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionGuard guard = Privacy.createPermissionGuard();
        guard.putTaskTopActivity(host);
        List<Integer> results = new ArrayList<>();
        for (String name : new String[]{"Contacts.read", "Media.audio"}) {
            guard.requestPermission(host, name, "guard-sys", (permission, code) -> results.add(code));
            shadowOf(Looper.getMainLooper()).idle();
            Intent dialogIntent = shadowOf(host).getNextStartedActivity();
            Robolectric.buildActivity(PermissionGuardDialogActivity.class, dialogIntent).setup().get()
                    .findViewById(ViewIds.agree_tv).performClick();
            guard.putTaskTopActivity(host);
            if (name.equals("Contacts.read")) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
                answer(host, Manifest.permission.READ_CONTACTS, PackageManager.PERMISSION_GRANTED);
            } else {
                answer(host, Manifest.permission.READ_MEDIA_AUDIO, PackageManager.PERMISSION_DENIED);
            }
        }
        assertEquals(Arrays.asList(2, -10), results);
        assertNull(host.getFragmentManager().findFragmentByTag("permissionFraTag"));
    }
}
