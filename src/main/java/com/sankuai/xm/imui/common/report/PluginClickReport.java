/*
 * Builds "session_click" events for ElephantReporter. Each event is a map with a "type", an "id"
 * and sometimes a "name". Plugin clicks take their id from the pluginIds table, which the static
 * block fills once. Other clicks take their id from the caller. normalizeId folds a raw id into
 * the reported range.
 */
package com.sankuai.xm.imui.common.report;

import com.sankuai.xm.imui.common.panel.plugin.CameraPlugin;
import com.sankuai.xm.imui.common.panel.plugin.EmotionPlugin;
import com.sankuai.xm.imui.common.panel.plugin.ExtraPlugin;
import com.sankuai.xm.imui.common.panel.plugin.FilePlugin;
import com.sankuai.xm.imui.common.panel.plugin.InputEditorPlugin;
import com.sankuai.xm.imui.common.panel.plugin.PhotoPlugin;
import com.sankuai.xm.imui.common.panel.plugin.Plugin;
import com.sankuai.xm.imui.common.panel.plugin.SendPlugin;
import com.sankuai.xm.imui.common.panel.plugin.VideoPlugin;
import com.sankuai.xm.imui.common.panel.plugin.VoicePlugin;
import com.sankuai.xm.monitor.ElephantReporter;

import java.util.HashMap;

public final class PluginClickReport {
    /**
     * Lookups match exact classes only, so a subclass of a listed plugin finds no entry and is
     * reported as 13.
     */
    public static final HashMap pluginIds = new HashMap();

    static {
        pluginIds.put(ExtraPlugin.class, 0);
        pluginIds.put(VoicePlugin.class, 1);
        pluginIds.put(InputEditorPlugin.class, 2);
        pluginIds.put(EmotionPlugin.class, 3);
        pluginIds.put(SendPlugin.class, 4);
        pluginIds.put(CameraPlugin.class, 6);
        pluginIds.put(FilePlugin.class, 7);
        pluginIds.put(PhotoPlugin.class, 11);
        pluginIds.put(VideoPlugin.class, 12);
    }

    /**
     * Ids 0 to 17 come back unchanged and 19 to 21 drop by one. Everything else gives -1,
     * including 18 and negatives. For example, 20 gives 19 and 22 gives -1.
     */
    public static int normalizeId(int id) {
        switch (id) {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
        case 17:
            return id;
        // 18 has no mapping; the ids after it move down by one
        case 19:
        case 20:
        case 21:
            return id - 1;
        }
        return -1;
    }

    public static void reportClick(int id, String name) {
        HashMap<String, Object> data = new HashMap();
        data.put("type", 1);
        data.put("id", id);
        // Only id 16 or -1 carries the caller's name, so a -1 from normalizeId still identifies
        // the click by name.
        if (id == 16 || id == -1) {
            data.put("name", name);
        }
        ElephantReporter.reportData("session_click", data);
    }

    public static void reportDefaultClick() {
        HashMap<String, Object> data = new HashMap();
        data.put("type", 2);
        data.put("id", 14);
        ElephantReporter.reportData("session_click", data);
    }

    public static void reportPluginClick(Class<? extends Plugin> clz) {
        Integer id = (Integer)pluginIds.get(clz);
        // An unknown plugin class is reported as 13, together with its full class name.
        if (id == null) {
            id = 13;
        }
        int pid = id;
        String name = clz.getName();
        HashMap<String, Object> data = new HashMap();
        data.put("type", 2);
        data.put("id", id);
        if (pid == 13 || pid == -1) {
            data.put("name", name);
        }
        ElephantReporter.reportData("session_click", data);
    }
}
