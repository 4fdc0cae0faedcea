/*
 * Runs one of two deferred calls picked by kind: 0 casts target to VoicePlugin and runs its
 * pending action; any other value casts it to LoginStateManager and calls update(true).
 */
package com.sankuai.xm.imui.common.panel.plugin;

import com.sankuai.xm.login.manager.LoginStateManager;

public final class PluginRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public PluginRunnable(Object object, int arg) {
        this.kind = arg;
        this.target = object;
    }

    @Override
    public void run() {
        Object obj = this.target;
        switch(this.kind){
            case 0:
                ((VoicePlugin) obj).runPendingAction();
                break;
            default:
                ((LoginStateManager) obj).update(true);
                break;
        }
    }

}
