package com.meituan.android.privacy.interfaces;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.meituan.android.privacy.interfaces.def.permission.AbstractPermission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionGuardTest {

    @Test
    public void locationPermissionFollowsTheSystemGrant() {
        Application app = RuntimeEnvironment.getApplication();
        PermissionGuard guard = Privacy.createPermissionGuard();
        guard.getContext(app);
        guard.hasSysPermissions.clear();
        AbstractPermission once = guard.getPermission("Locate.once");
        assertFalse(once.isGranted());
        // Only the coarse grant is needed when both the target SDK and the device are at S or above.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        assertTrue(once.isGranted());
        assertNull(guard.getPermission("No.such"));
    }
}
