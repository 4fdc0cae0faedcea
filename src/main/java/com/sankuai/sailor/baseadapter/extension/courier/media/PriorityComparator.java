/*
 * Orders SoundItems by descending priority, so a priority 1 item comes before a priority 0 item.
 */
package com.sankuai.sailor.baseadapter.extension.courier.media;

import java.util.Comparator;

public final class PriorityComparator implements Comparator<SoundItem> {


    @Override
    public final int compare(SoundItem s1, SoundItem s2) {
        return s2.priority - s1.priority;
    }
}
