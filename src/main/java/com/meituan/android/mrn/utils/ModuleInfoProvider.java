package com.meituan.android.mrn.utils;

import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.Map;

/**
 * Hands React Native the module infos of a package, keyed by module name.
 */
public final class ModuleInfoProvider implements ReactModuleInfoProvider {
    public final Map<String, ReactModuleInfo> moduleInfos;

    public ModuleInfoProvider(Map<String, ReactModuleInfo> moduleInfos) {
        this.moduleInfos = moduleInfos;
    }

    @Override
    public Map<String, ReactModuleInfo> getReactModuleInfos() {
        return moduleInfos;
    }
}
