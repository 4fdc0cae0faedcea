package com.sankuai.titans.config;

import java.util.List;

/**
 * The web container's config ("webview" section): switches, debug scripts, download white list and
 * the plugin blacklist.
 */
public class Config {

    public Switcher switcher = new Switcher();
    public Inject inject = new Inject();
    public Deploy deploy = new Deploy();
    public Plugin plugin = new Plugin();

    public static class Switcher {
        public boolean allowGeolocation = true;
    }

    public static class Inject {
        public List<DebugSelector> debugJsInjectList;
    }

    public static class Plugin {
        private List<String> blackList;

        /** Names (as @TitansPlugin names them) of plugins no container runs. */
        public List<String> getBlackList() {
            return blackList;
        }
    }
}
