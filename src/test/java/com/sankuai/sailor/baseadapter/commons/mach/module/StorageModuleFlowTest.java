package com.sankuai.sailor.baseadapter.commons.mach.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.machpro.DaltaVoManager;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.module.MPModuleFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A Mach page keeps values in the app's storage through the Storage module: a later page reads them back by channel
 * and key, with their kinds; removed keys read as nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class StorageModuleFlowTest {

    @Test
    public void aLaterPageReadsWhatAPageStored() {
        MPModuleFactory factory = DaltaVoManager.getInstance().getModuleFactory("Storage");
        MPModule writer = factory.create(new MPContext(Robolectric.buildActivity(Activity.class).setup().get()));
        MachMap filter = new MachMap();
        filter.put("status", "doing");
        filter.put("page", 2);
        MachArray tabs = new MachArray();
        tabs.add("new");
        tabs.add("doing");
        assertTrue((Boolean) factory.callMethod(writer, "setDictionary", new Object[]{entry("filter", filter)}));
        assertTrue((Boolean) factory.callMethod(writer, "setArray", new Object[]{entry("tabs", tabs)}));
        assertTrue((Boolean) factory.callMethod(writer, "setNumber", new Object[]{entry("radius", 3)}));
        assertTrue((Boolean) factory.callMethod(writer, "setBool", new Object[]{entry("muted", true)}));
        assertFalse((Boolean) factory.callMethod(writer, "setNumber", new Object[]{entry("big", 7L)}));

        MPModule reader = factory.create(new MPContext(Robolectric.buildActivity(Activity.class).setup().get()));
        MachMap readFilter = (MachMap) factory.callMethod(reader, "getDictionary", new Object[]{entry("filter", null)});
        assertEquals("doing", readFilter.get("status"));
        assertEquals(2, ((Number) readFilter.get("page")).intValue());
        MachArray readTabs = (MachArray) factory.callMethod(reader, "getArray", new Object[]{entry("tabs", null)});
        assertEquals(2, readTabs.size());
        assertEquals("doing", readTabs.get(1));
        assertEquals(3, factory.callMethod(reader, "getNumber", new Object[]{entry("radius", null)}));
        assertEquals(true, factory.callMethod(reader, "getBool", new Object[]{entry("muted", null)}));
        assertNull(factory.callMethod(reader, "getNumber", new Object[]{entry("big", null)}));

        factory.callMethod(reader, "remove", new Object[]{entry("filter", null)});
        assertNull(factory.callMethod(reader, "getDictionary", new Object[]{entry("filter", null)}));
        assertEquals(true, factory.callMethod(reader, "getBool", new Object[]{entry("muted", null)}));
    }

    /** The page's arguments: its channel, the key and, for a write, the value. */
    private static MachMap entry(String key, Object value) {
        MachMap params = new MachMap();
        params.put("channel", "waybill");
        params.put("key", key);
        if (value != null) {
            params.put("value", value);
        }
        return params;
    }
}
