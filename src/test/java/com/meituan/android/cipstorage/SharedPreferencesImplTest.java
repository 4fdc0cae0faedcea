package com.meituan.android.cipstorage;

import static org.junit.Assert.assertSame;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesImplTest {

    @Test
    public void aStoredInstanceIsFoundWhileAnotherThreadAddsInstances() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferencesImpl.getInstance(storage(context, 2_000_000));
        CipStorage reader = storage(context, 1_000_000);
        SharedPreferencesImpl expected = SharedPreferencesImpl.getInstance(reader);
        AtomicReference<Throwable> failure = new AtomicReference<>();
        Thread writer = new Thread(() -> {
            try {
                // Each new key is smaller than the reader's, so it moves the reader's entry.
                for (int h = 20_000; h > 0; h--) {
                    SharedPreferencesImpl.getInstance(storage(context, h));
                }
            } catch (Throwable t) {
                failure.set(t);
            }
        });
        writer.start();
        while (writer.isAlive()) {
            assertSame(expected, SharedPreferencesImpl.getInstance(reader));
        }
        writer.join();
        if (failure.get() != null) {
            throw new AssertionError(failure.get());
        }
    }

    private static CipStorage storage(Context context, final int hash) {
        return new CipStorage(context, "prefs_test", 1) {
            @Override
            public int hashCode() {
                return hash;
            }
        };
    }
}
