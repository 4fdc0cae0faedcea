package com.sankuai.waimai.mach.manager.cache;

import java.util.Map;

/**
 * The meta.json of a Mach-Pro bundle, read with Gson: the digests of its files, the quickjs version
 * its byte code was built for, and the project its errors are reported under.
 */
public class MPMetaInfo {
    public String raptorProject;
    private String quickjsVersion;
    private Md5 md5;

    public String getQuickjsVersion() {
        return quickjsVersion;
    }

    public Md5 getMd5() {
        return md5;
    }

    public static class Md5 {
        private String cssMd5;
        private String qbcMd5;
        private Map<String, String> htmlMd5Map;

        public String getCssMd5() {
            return cssMd5;
        }

        public String getQbcMd5() {
            return qbcMd5;
        }

        public Map<String, String> getHtmlMd5Map() {
            return htmlMd5Map;
        }
    }
}
