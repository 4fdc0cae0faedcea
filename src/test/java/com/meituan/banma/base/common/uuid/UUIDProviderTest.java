package com.meituan.banma.base.common.uuid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.meituan.uuid.GetUUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UUIDProviderTest {

    @Test
    public void deviceUuidIsMadeOnceStoredAndHandedOn() {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> stored = new ArrayList<>();
        final List<String> created = new ArrayList<>();
        UUIDProvider.injectUuidDataSource(new UuidDataSource() {
            @Override
            public void saveUuid(String uuid) {
                stored.add(uuid);
            }

            @Override
            public String getUuid() {
                return stored.isEmpty() ? null : stored.get(stored.size() - 1);
            }
        });
        UUIDProvider.buildUUID(context, new IUUIDListener() {
            @Override
            public void onUuidCreated(String uuid) {
                created.add(uuid);
            }

            @Override
            public void reportUuidChange() {
                created.add("changed");
            }
        });

        assertEquals(1, created.size());
        String uuid = created.get(0);
        assertFalse(uuid.isEmpty());
        assertEquals(uuid, UUIDProvider.getUUID());
        assertEquals(uuid, stored.get(0));
        // The SDK keeps the same id for the device on later asks.
        assertEquals(uuid, GetUUID.getInstance().getUUID(context));
        assertTrue(GetUUID.getInstance().loadUUIDFromSelfCache(context).equals(uuid));
    }
}
