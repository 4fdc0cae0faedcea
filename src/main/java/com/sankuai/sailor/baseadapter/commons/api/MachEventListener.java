/*
 * Callback that receives an event id together with its MachMap data.
 */
package com.sankuai.sailor.baseadapter.commons.api;

import com.sankuai.waimai.machpro.base.MachMap;

public interface MachEventListener {

    void onEvent(String eventId, MachMap data);

}
