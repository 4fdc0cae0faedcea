/*
 * Parses a URI string into its path, host, raw query and a key-to-value map, then serves fixed
 * query keys as strings that default to empty. A JSON extras object travels alongside but is set
 * separately. parseUri must run before any query getter, because queryMap starts as null.
 */
package com.sankuai.sailor.oversea.im.push;

import android.net.Uri;

import java.util.HashMap;

import org.json.JSONObject;

public final class IntentSchemeParser {

    public String path;
    public String host;
    public String query;
    /**
     * Raw map of query keys to string values. It is null until parseUri runs, so any query getter
     * called before that throws a NullPointerException.
     */
    public HashMap queryMap;
    public JSONObject extras;

    /**
     * Each query getter returns the mapped string, or an empty string when the key is absent or
     * its pair was dropped during parsing.
     */
    public final String getCourierDxUid() {
        String value = (String) queryMap.get("courierDxUid");
        if (value == null) {
            value = "";
        }
        return value;
    }

    public final String getDeliveryTaskId() {
        String value = (String) queryMap.get("deliveryTaskId");
        if (value == null) {
            value = "";
        }
        return value;
    }

    public final JSONObject getExtras() {
        return extras;
    }

    public final String getOrderViewId() {
        String value = (String) queryMap.get("orderViewId");
        if (value == null) {
            value = "";
        }
        return value;
    }

    public final String getMerchantPubId() {
        String value = (String) queryMap.get("merchantPubId");
        if (value == null) {
            value = "";
        }
        return value;
    }

    public final String getShopId() {
        String value = (String) queryMap.get("shopId");
        if (value == null) {
            value = "";
        }
        return value;
    }

    public final String getUserDxUid() {
        String value = (String) queryMap.get("userDxUid");
        if (value == null) {
            value = "";
        }
        return value;
    }

    /**
     * Replaces path, host, query and queryMap on each call but leaves extras untouched. Any
     * exception, including one from a null argument, is rethrown wrapped in a RuntimeException.
     */
    public final void parseUri(String uriStr) {
        try {
            Uri uri = Uri.parse(uriStr);

            path = uri.getPath();
            host = uri.getHost();
            query = uri.getQuery();

            // Splitting works on the string from getQuery, which Android returns decoded. A URI
            // without a query yields an empty map.
            String[] querys = query == null ? new String[0] : query.split("&");
            queryMap = new HashMap();

            for (int i = 0; i < querys.length; i++) {
                String[] q = querys[i].split("=");
                // A piece is kept only when it has exactly one "=": "a=1" stores a→1, while "a=",
                // "flag" and "a=1=2" are dropped, and a repeated key keeps its last value.
                if (q.length == 2) {
                    queryMap.put(q[0], q[1]);
                }
            }

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public final void setExtras(JSONObject extras){
        this.extras = extras;
    }

    /**
     * The output leaves out extras.
     */
    @Override
    public final String toString() {
        return "IntentSchame{" +
                "path='" + path + '\'' +
                ", host='" + host + '\'' +
                ", query='" + query + '\'' +
                ", queryMap='" + queryMap + '\'' +
                '}';
    }
}
