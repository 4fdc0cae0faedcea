package com.sankuai.meituan.serviceloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sankuai.waimai.machpro.instance.MPContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Every registered name whose class is in the build and can be created is created, as the type it is registered
 * under, when asked for by type and key: with no arguments, or with the page's MPContext for the
 * Mach-Pro modules, as the engine asks for them.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceLoaderTest {
    @Test
    public void eachBuiltNameIsCreatedWhenAskedFor() {
        Context app = RuntimeEnvironment.getApplication();
        List<Exception> errors = new ArrayList<>();
        ServiceLoader.initialize(app, errors::add);
        int created = 0;
        for (Map.Entry<String, Map<String, String>> group : ((Map<String, Map<String, String>>) ServiceLoader.getServiceMaps()).entrySet()) {
            // Mach-Pro components are handed to DaltaVoManager by class (DaltaVoTask); MSI components are views their
            // API makes with the page's activity (MsiCanvasViewApi). The loader never creates either.
            if (group.getKey().endsWith(".MPComponent") || group.getKey().endsWith(".IMsiComponent")) {
                continue;
            }
            Class<?> service = load(group.getKey());
            for (Map.Entry<String, String> entry : group.getValue().entrySet()) {
                Class<?> impl = load(entry.getValue());
                // A name registered as an interface (IJumpToLauncher) has nothing to create.
                if (service == null || impl == null || impl.isInterface()) {
                    continue;
                }
                Object[] args = group.getKey().endsWith(".MPModule") ? new Object[]{new MPContext(app)} : new Object[0];
                List<?> instances = ServiceLoader.loadAllWithArgs(service, entry.getKey(), args);
                assertTrue(entry.getValue(), instances.size() == 1 && impl.isInstance(instances.get(0)));
                created++;
            }
        }
        assertTrue(created > 0);
        assertEquals(0, errors.size());
    }

    private static Class<?> load(String name) {
        try {
            return Class.forName(name);
        } catch (Throwable e) {
            return null;
        }
    }
}
