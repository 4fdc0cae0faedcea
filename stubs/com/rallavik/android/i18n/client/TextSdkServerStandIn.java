/*
 * Stand-in for the i18n server's text SDK calls beside the text packages: the meta config, a region's calling code,
 * the remote phone checks and the virtual phone number rules. It answers on another stand-in's server (serveOn), as
 * the i18n server answers them on the host of the packages ("i18n.i18n.host" with "/api/"). Its answers are worked out
 * per request from a data file (i18n_regions.json beside this class): a table of regions, each with its calling code,
 * the lengths of its national numbers, the leading digits its numbers may start with and the range of its virtual
 * numbers; and the version and file of the i18n config it serves. The simple phone check asks the number's length
 * alone, the full check its leading digit too. Answers are {"code":0,"data":...} as I18nBaseResponse reads them; an
 * unknown region or calling code answers code 1 without data. It keeps the path of each request in calls.
 */
package com.rallavik.android.i18n.client;

import com.sankuai.sailor.homepage.api.CourierServerStandIn;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TextSdkServerStandIn {
    private final JSONObject table;
    /** The path of each request, in order. */
    public final List<String> calls = new CopyOnWriteArrayList<>();

    public TextSdkServerStandIn(File regions) throws IOException, JSONException {
        table = new JSONObject(new String(Files.readAllBytes(regions.toPath()), StandardCharsets.UTF_8));
    }

    /** Answers the text SDK's calls on the given server. */
    public void serveOn(HttpServer server) {
        server.createContext("/api/openapi/v1/metaConfig", this::metaConfig);
        server.createContext("/i18n-config/", this::config);
        server.createContext("/api/openapi/v1/phone/", this::phone);
        server.createContext("/api/launch_admin/phone/getVirtualPhoneRule", this::virtualRules);
    }

    /** The config's version and its URL on the server asked (TextPackage's version and resourceUrl). */
    private void metaConfig(HttpExchange exchange) throws IOException {
        calls.add(exchange.getRequestURI().getPath());
        int version = table.optJSONObject("config").optInt("version");
        String host = (exchange instanceof HttpsExchange ? "https://" : "http://")
                + exchange.getLocalAddress().getAddress().getHostAddress() + ":" + exchange.getLocalAddress().getPort();
        answer(exchange, new JSONObject(Map.of("version", version, "resourceUrl", host + "/i18n-config/" + version + ".json")));
    }

    private void config(HttpExchange exchange) throws IOException {
        calls.add(exchange.getRequestURI().getPath());
        byte[] body = Files.readAllBytes(new File(table.optJSONObject("config").optString("file")).toPath());
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void phone(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        calls.add(path);
        Map<String, String> query = CourierServerStandIn.parseForm(String.valueOf(exchange.getRequestURI().getRawQuery()));
        if (path.endsWith("/getCountryCallingCodeByRegion")) {
            JSONObject region = region("region", query.get("region"));
            answer(exchange, region == null ? null : region.opt("callingCode"));
            return;
        }
        JSONObject region = region("callingCode", query.get("countryCallingCode"));
        String digits = String.valueOf(query.get("phone")).replaceAll("[^0-9]", "");
        if (region == null || !path.contains("/isValidPhoneByCountryCallingCode")) {
            answer(exchange, null);
            return;
        }
        boolean valid = has(region.optJSONArray("lengths"), String.valueOf(digits.length()));
        if (!path.endsWith("Simple")) {
            valid &= !digits.isEmpty() && has(region.optJSONArray("leading"), digits.substring(0, 1));
        }
        answer(exchange, valid);
    }

    /** The virtual number ranges of the region asked, as VirtualPhoneNumberRule reads them. */
    private void virtualRules(HttpExchange exchange) throws IOException {
        calls.add(exchange.getRequestURI().getPath());
        Map<String, String> query = CourierServerStandIn.parseForm(String.valueOf(exchange.getRequestURI().getRawQuery()));
        JSONObject region = region("region", query.get("region"));
        JSONArray rules = new JSONArray();
        JSONArray range = region == null ? null : region.optJSONArray("virtual");
        if (range != null) {
            rules.put(new JSONObject(Map.of("callingCode", region.opt("callingCode"), "minNumber", range.opt(0),
                    "maxNumber", range.opt(1))));
        }
        answer(exchange, region == null ? null : rules);
    }

    /** The region of the table whose field has the given value, or null. */
    private JSONObject region(String field, String value) {
        JSONArray regions = table.optJSONArray("regions");
        for (int i = 0; i < regions.length(); i++) {
            if (regions.optJSONObject(i).optString(field).equalsIgnoreCase(String.valueOf(value))) {
                return regions.optJSONObject(i);
            }
        }
        return null;
    }

    private static boolean has(JSONArray values, String value) {
        for (int i = 0; i < values.length(); i++) {
            if (values.optString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static void answer(HttpExchange exchange, Object data) throws IOException {
        try {
            CourierServerStandIn.sendJson(exchange, data == null ? new JSONObject().put("code", 1).put("message", "unknown")
                    : new JSONObject().put("code", 0).put("data", data));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
