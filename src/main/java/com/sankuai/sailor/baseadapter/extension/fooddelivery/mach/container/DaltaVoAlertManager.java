/*
 * Process-wide registry of alerts that are showing. showAlert records a tag and broadcasts a show
 * event, and dismissAlert drops the tag and broadcasts a dismiss event that carries the scene.
 * Both then notify any AlertVisibilityListener list stored under that tag. getTags exposes the
 * recorded tags as a MachArray of {"tag": tag} maps.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.container;

import android.text.TextUtils;

import com.sankuai.sailor.baseadapter.commons.mach.module.EventCenter;
import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class DaltaVoAlertManager { 
    /**
     * Tags in the order they were shown. Duplicates and null are kept, so showing the same tag
     * twice needs two dismisses to clear it.
     */
    public final ArrayList pendingTags = new ArrayList();
    /**
     * Maps a tag to a List of AlertVisibilityListener. This class only reads and removes entries
     * here; it never adds them.
     */
    public final HashMap listenersByTag = new HashMap();

    public static DaltaVoAlertManager getInstance() {
        return DaltaVoAlertManager.SingletonHolder.INSTANCE;
    }

    public interface AlertVisibilityListener {
        void onDismiss();

        void onShow();
    }

    /**
     * The holder class defers creating the instance until the first getInstance call.
     */
    public static final class SingletonHolder {
        public static final DaltaVoAlertManager INSTANCE = new DaltaVoAlertManager();
    }

    /**
     * Example: pending tags ["a", null] give [{"tag":"a"}, {"tag":null}].
     */
    public final MachArray getTags() {
        MachArray tagsArray = new MachArray();
        Iterator it = this.pendingTags.iterator();
        while (it.hasNext()) {
            String tag = (String) it.next();
            MachMap tagMap = new MachMap();
            tagMap.put("tag", tag);
            tagsArray.add(tagMap);
        }
        return tagsArray;
    }

    public final void dismissAlert(int dismissScene, String tag) {
        // remove(Object) drops only the first matching entry.
        this.pendingTags.remove(tag);
        MachMap tagMap = new MachMap();
        tagMap.put("tag", tag);
        tagMap.put("dismissScene", Integer.valueOf(dismissScene));
        EventCenter.notifyEvent("com.sailor.machproalert.dismiss", tagMap);
        List listeners = (List) this.listenersByTag.get(tag);
        if (listeners == null) {
            return;
        }
        for (AlertVisibilityListener alertVisibilityListener : (List<AlertVisibilityListener>) listeners) {
            alertVisibilityListener.onDismiss();
        }
        // Listeners are dropped after a dismiss only for a non-empty tag. Listeners under null or
        // "" stay registered and fire again on later shows and dismisses.
        if (!TextUtils.isEmpty(tag)) {
            this.listenersByTag.remove(tag);
        }
    }

    public final void showAlert(String tag) {
        // The tag is recorded before the show event and listeners run.
        this.pendingTags.add(tag);
        MachMap tagMap = new MachMap();
        tagMap.put("tag", tag);
        EventCenter.notifyEvent("com.sailor.machproalert.show", tagMap);
        List listeners = (List) this.listenersByTag.get(tag);
        if (listeners == null) {
            return;
        }
        for (AlertVisibilityListener alertVisibilityListener : (List<AlertVisibilityListener>) listeners) {
            alertVisibilityListener.onShow();
        }
    }
}
