/*
 * Carries the parameters used to initialise Mach: common app parameters, developer settings, a
 * monitor adapter and a network call factory. MachConfigBuilder stores each value through a
 * setter, and build() copies the four stored values into a new MachConfig. MachGlobal.init then
 * reads these fields.
 */
package com.sankuai.waimai.mach.common;

import com.sankuai.sailor.launcher.task.DaltaVoTask.MachEmptyCallback;
import com.sankuai.sailor.launcher.task.DaltaVoTask.MachMonitorAdapter;
import com.sankuai.sailor.launcher.task.DaltaVoTask.NetworkCallFactory;

/**
 * @description params used by mach init
 */
public final class MachConfig {
    /**
     * CommonParams supplies the version code and the app, system, uuid and Mach values that
     * MachGlobal reports.
     */
    public CommonParams machConfig;
    public DevSettings devSettings;
    /**
     * MachGlobal.getMachEnv uses this as the render listener; when it is null, a default listener
     * is used instead.
     */
    public MachMonitorAdapter taskHandler;
    /**
     * MachGlobal exposes this as the RawCall.Factory for network requests.
     */
    public NetworkCallFactory callback;
    /**
     * Builder
     */
        public static final class MachConfigBuilder {
            public CommonParams machConfig;
            public MachMonitorAdapter taskHandler;
            public NetworkCallFactory callback;
            public DevSettings devSettings;


            public final void setDevSettings(DevSettings devSettings) {
                this.devSettings = devSettings;
            }

             public final void setMachConfig(CommonParams machConfig) {
                this.machConfig = machConfig;
            }

             public final void setTaskHandler(MachMonitorAdapter taskHandler) {
                this.taskHandler = taskHandler;
            }

             public final void setCallback(NetworkCallFactory callback) {
                 this.callback = callback;
             }

             public final void setListener(MachEmptyCallback listener) {
             }

                /**
                 * Any setter that was not called leaves its field null. A null machConfig or
                 * devSettings later makes MachGlobal.getInfoMap return an empty map.
                 */
                public final MachConfig build() {
               MachConfig machConfig = new MachConfig();
               machConfig.machConfig = this.machConfig;
               machConfig.devSettings = this.devSettings;
               machConfig.taskHandler = this.taskHandler;
               machConfig.callback = this.callback;
               return machConfig;
            }
        }
}
