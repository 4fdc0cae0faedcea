/*
 * Maps a TaggedRequestRecord to and from JSON using four field names decoded at class load. The
 * fields are a method string, a second string, a string-to-string header map stored as a nested
 * object, and a fourth string. toJson writes getUrl under the second key and getBody under the
 * fourth. fromJson passes those keys' values as the record's second and fourth constructor
 * arguments.
 */
package com.alvotia.internal;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProfileJsonCodec {
    public static final String keyFieldFour2 = ByteDecoder.decode(new byte[] {});
    public static final String keyFieldOne = ByteDecoder.decode(new byte[] {});
    public static final String keyFieldThree = ByteDecoder.decode(new byte[] {});
    public static final String keyFieldTwo = ByteDecoder.decode(new byte[] {});

    public static TaggedRequestRecord fromJson(JSONObject json) throws JSONException {
        // isNull is true both for a missing key and for JSON null, so absent fields become null
        // instead of throwing. getString turns non-string values such as numbers into text.
        String method = json.isNull(keyFieldOne) ? null : json.getString(keyFieldOne);
        String content = json.isNull(keyFieldTwo) ? null : json.getString(keyFieldTwo);
        Map<String, String> headers = null;
        if (!json.isNull(keyFieldThree)) {
            // The LinkedHashMap keeps headers in the order jsonHeaders.keys() yields them. A
            // non-object value under the header key throws JSONException.
            headers = new LinkedHashMap<>();
            JSONObject jsonHeaders = json.getJSONObject(keyFieldThree);
            Iterator<String> keys = jsonHeaders.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                headers.put(key, jsonHeaders.getString(key));
            }
        }
        String httpVersion = json.isNull(keyFieldFour2) ? null : json.getString(keyFieldFour2);

        return new TaggedRequestRecord(method, content, headers, httpVersion);
    }

    public static JSONObject toJson(TaggedRequestRecord network) throws JSONException {
        JSONObject jsonNetwork = new JSONObject();
        // Null fields are left out rather than written as JSON null. fromJson reads them back as
        // null, so a record with no headers round-trips to null headers, not an empty map.
        if (network.getMethod() != null) {
            jsonNetwork.put(keyFieldOne, network.getMethod());
        }
        if (network.getUrl() != null) {
            jsonNetwork.put(keyFieldTwo, network.getUrl());
        }
        if (network.getHeaders() != null) {
            JSONObject headers = new JSONObject();
            for (Map.Entry<String, String> entry : network.getHeaders().entrySet()) {
                // A null header name throws JSONException. On Android's org.json a null value
                // drops that header.
                headers.put(entry.getKey(), entry.getValue());
            }
            jsonNetwork.put(keyFieldThree, headers);
        }
        if (network.getBody() != null) {
            jsonNetwork.put(keyFieldFour2, network.getBody());
        }

        return jsonNetwork;
    }
}
