/*
 * Bridges script calls to the BmlManager singleton, converting JS values into the strings and ints
 * its methods take. Each JS method maps to one manager call with no state kept in the module.
 */
package com.sankuai.sailor.baseadapter.commons.mach.module;

import com.sankuai.sailor.infra.bml.BmlManager;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;

import java.util.ArrayList;
import java.util.List;

public class BMLModule extends MPModule {

    public BMLModule(MPContext mpContext) {
        super(mpContext);
    }

    @Override
    public MPContext getMachContext() {
        return super.getMachContext();
    }

    /**
     * The event object is forwarded as String.valueOf(event), so a null event arrives as the text
     * "null".
     */
    @JSMethod(methodName = "sendEvent")
    public void sendEvent(String id, Object event, String uuid, String tagName) {
        BmlManager.getInstance().sendEvent(id, String.valueOf(event), uuid, tagName);
    }

    @JSMethod(methodName = "startAutoRouter")
    public void startAutoRouter(String terminalType, MachArray routerParams) {

        List<String> list = new ArrayList<>();
        // Each array element is stringified in order; routerParams must not be null because size()
        // is called on it.
        for (int i = 0; i < routerParams.size(); i++) {
            list.add(String.valueOf(routerParams.get(i)));
        }

        // terminalType must be a decimal integer string, e.g. "2" gives 2; anything else makes
        // Integer.parseInt throw NumberFormatException.
        BmlManager.getInstance().updateTunnel(Integer.parseInt(terminalType), list);
    }

    @JSMethod(methodName = "stopAutoRouter")
    public void stopAutoRouter () {
        BmlManager.getInstance().stopAutoRouter();
    }

    @JSMethod(methodName = "startReincarnationRouter")
    public void startReincarnationRouter (String tunnelId, Object params) {
        // tunnelId is parsed the same way and throws on non-numeric text, while params is passed
        // through String.valueOf.
        BmlManager.getInstance().startReincarnationRouter(Integer.parseInt(tunnelId),
                String.valueOf(params));
    }

    /**
     * Exposed to script as "clear" rather than by the Java name, and resets the manager's config.
     */
    @JSMethod(methodName = "clear")
    public void getBMLData() {
        BmlManager.getInstance().clearConfig();
    }

}
