/*
 * Builds lookup tables of IpEntry lists from embedded JSON, picking the block that matches the
 * app's id and falling back to a "default" block. parseIpTable turns that block's keys into a
 * HashMap from key to a list of entries that all carry the caller's flags. defaultIpList supplies
 * a fixed list whose size depends on the fetch-IP app id. Both read the app id from NVLinker at
 * call time, not once.
 */
package com.dianping.nvlbservice;

import dianping.com.nvlinker.NVLinker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public final class IpTable {
    static {
        // Runs when the class is first initialized; flags 1 and 4 equal the bit flags
        // NvTypeMappings gives types 1 and 3.
        parseIpTable(1, "{\n   \"default\": {\n       \"\u9999\u6e2f\": [\"203.0.113.1\"]\n   }\n}");
        parseIpTable(4, "{\n    \"1\": {\n        \"\u5317\u4eac\": [\n            \"203.0.113.2\",\n            \"203.0.113.3\"\n        ],\n        \"\u4e0a\u6d77\": [\n            \"203.0.113.4\",\n            \"203.0.113.5\"\n        ],\n        \"\u5e7f\u5dde\": [\n            \"203.0.113.6\",\n            \"203.0.113.7\"\n        ]\n    },\n    \"10\": {\n        \"\u5317\u4eac\": [\n            \"203.0.113.8\",\n            \"203.0.113.9\"\n        ],\n        \"\u4e0a\u6d77\": [\n            \"203.0.113.10\",\n            \"203.0.113.11\"\n        ],\n        \"\u5e7f\u5dde\": [\n            \"203.0.113.12\",\n            \"203.0.113.13\"\n        ]\n    },\n    \"16\": {\n        \"\u5317\u4eac\": [\n            \"203.0.113.14\",\n            \"203.0.113.15\"\n        ],\n        \"\u4e0a\u6d77\": [\n            \"203.0.113.16\",\n            \"203.0.113.17\"\n        ],\n        \"\u5e7f\u5dde\": [\n            \"203.0.113.18\",\n            \"203.0.113.19\"\n        ]\n    },\n    \"default\": {\n        \"\u5317\u4eac\": [\n            \"203.0.113.20\",\n            \"203.0.113.21\"\n        ],\n        \"\u4e0a\u6d77\": [\n            \"203.0.113.22\",\n            \"203.0.113.23\"\n        ],\n        \"\u5e7f\u5dde\": [\n            \"203.0.113.24\"\n        ]\n    }\n}");
    }

    public static HashMap parseIpTable(int flags, String json) {
        try {
            JSONObject jSONObject = new JSONObject(json);
            // A positive fetch-IP app id takes precedence over the app id. With id 10 the "10"
            // block is picked, while an id with no block, such as 7, yields null here.
            JSONObject block = jSONObject.optJSONObject(String.valueOf(NVLinker.getFetchIPAppId() > 0 ? NVLinker.getFetchIPAppId() : NVLinker.getAppID()));
            if (block == null) {
                // getJSONObject throws when "default" is absent, and the catch below turns that
                // into an empty map.
                block = jSONObject.getJSONObject("default");
            }
            HashMap table = new HashMap();
            Iterator<String> keys = block.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONArray ips = block.getJSONArray(key);
                ArrayList entries = new ArrayList();
                for (int index = 0; index < ips.length(); index++) {
                    entries.add(new IpEntry(ips.getString(index), flags));
                }
                table.put(key, entries);
            }
            return table;
        } catch (Exception unused) {
            return new HashMap();
        }
    }

    public static ArrayList defaultIpList() {
        ArrayList arrayList = new ArrayList();
        // App id 552 gets four entries and every other id gets two; all use flag 8, the bit for
        // type 4.
        if (NVLinker.getFetchIPAppId() == 552) {
            arrayList.add(new IpEntry("203.0.113.25", 8));
            arrayList.add(new IpEntry("203.0.113.26", 8));
            arrayList.add(new IpEntry("203.0.113.27", 8));
            arrayList.add(new IpEntry("203.0.113.28", 8));
            return arrayList;
        }
        arrayList.add(new IpEntry("203.0.113.29", 8));
        arrayList.add(new IpEntry("203.0.113.30", 8));
        return arrayList;
    }
}
