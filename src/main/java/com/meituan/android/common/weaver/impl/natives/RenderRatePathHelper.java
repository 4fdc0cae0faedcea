/*
 * Supplies page-path data for a render-rate run from its start event: the event's page name is the
 * configured path, and mrn or msc tech stacks count as having a special path.
 */
package com.meituan.android.common.weaver.impl.natives;

import androidx.annotation.NonNull;

import com.meituan.android.common.weaver.interfaces.ffp.FFPStartEvent;

public class RenderRatePathHelper extends PagePathHelper {

    private FFPStartEvent event;

    public RenderRatePathHelper(@NonNull FFPStartEvent event) {
        super(event.activity);
        this.event = event;
    }

    @Override
    public String getConfigPagePath() {
        return event.pageName;
    }

    @Override
    public boolean hasSpecialPagePath() {
        return "mrn".equals(event.techStack) || "msc".equals(event.techStack);
    }

}
