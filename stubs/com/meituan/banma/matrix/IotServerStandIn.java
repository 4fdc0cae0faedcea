/*
 * Stand-in for the IoT back end that the rider app's Matrix SDK talks to through the host (form POSTs to
 * <host>/courierapi/delivery/iot<api> and <host>/courierapi/helmet/iot<api>, answered as {"code","msg","data"}, data
 * being the JSON text the client parses itself).
 * A small HTTP server on loopback only; point the host's API address at base() to use it (or it answers on the
 * courier back end's server, CourierServerStandIn.iot). It keeps every upload of
 * /matrix/iotDataReport (and the helmet's reports) with its items unpacked (gzip and URL-safe Base64 when
 * isCompress=1), takes none as failed, and answers the scene-config version it holds; /matrix/getSceneConfig and
 * /matrix/fetchNotifySceneConfig answer the scene configs set with setScenes. The helmet's own calls (the app's Retrofit
 * reads data as an object) to /intelligent/helmet/getBindInfo answer the helmet bound with bindHelmet; its safety
 * reports (/helmet/safety/...) are kept as uploads, their form as the items. /matrix/downloadModelCommon and
 * /matrix/downloadModel4PoiUser answer the models given with serveModel: each is deflated, sealed with AES/CBC under a key
 * and IV of the server's own and served at /courierapi/model/<key>-<version>, its MD5 given with it. The courier
 * api's offline features (delivery/api/offline/feature/query) answer the data set for the asked scenarioType with
 * serveOfflineFeature. The helmet's firmware check (/intelligent/validHardwareFirmware) names the firmware given with
 * serveFirmware when it is newer than the helmet's version, served at /courierapi/firmware/<version>.zip; each check is
 * kept as an upload, its form as the items. The helmet's aggregated data report (helmet/iot/report/helmet/
 * aggregationDataReport) is kept as an upload, its dataType as the type and its dataContent as the items. The last
 * fix of the courier's coordinate uploads (delivery/deliveryCapacity/uploadCourierCoordinate) is the courier's
 * position. The helmet's pass-through and OTA commands (helmet/<api> with
 * its cmd and traceId) answer their translation: the command, its trace id and its bytes (the URL-safe Base64 "data")
 * in hex. Any other path answers HTTP 404.
 * The SDK's own Retrofit (RetrofitService, whose host the "matrix.url" setting names) asks /iot/getAppFeatures for the
 * feature configs of its comma-separated keys (all when none), answered from those given with serveFeatures, data
 * being an object. Its /iot/getCloudFeatures answers the cloud features of the keys a request names (featureKeyList in
 * its featureParam) from the values given with serveCloudFeature, each as {isDefault, isDegrade, value}.
 */
package com.meituan.banma.matrix;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

public final class IotServerStandIn implements HttpHandler {

    /** One upload: the api path, the link type and the items as the JSON the app packed. */
    public static final class Upload {
        public final String api;
        public final String type;
        public final String items;

        Upload(String api, String type, String items) {
            this.api = api;
            this.type = type;
            this.items = items;
        }
    }

    private final HttpServer server;
    private final LinkedBlockingQueue<Upload> uploads = new LinkedBlockingQueue<>();
    private volatile long sceneVersion;
    private volatile String scenes = "{}";
    private volatile String helmet;
    private final Map<String, String> models = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<String, byte[]> modelFiles = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<String, String> offlineFeatures = new java.util.concurrent.ConcurrentHashMap<>();
    private volatile double[] position;
    private volatile String firmwareVersion;
    private volatile byte[] firmware;
    private volatile String features = "{}";
    private final Map<String, Object> cloudFeatures = new java.util.concurrent.ConcurrentHashMap<>();

    public IotServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/courierapi/", this);
        server.start();
    }

    /**
     * The IoT part of a back end whose server is shared: its delivery/... apis, the helmet's firmware check and
     * aggregated data report, model and firmware files.
     */
    public IotServerStandIn(HttpServer shared) {
        server = shared;
        for (String path : new String[] {"/courierapi/delivery/", "/courierapi/helmet/iot/intelligent/validHardwareFirmware",
                "/courierapi/helmet/iot/report/helmet/aggregationDataReport",
                "/courierapi/model/", "/courierapi/firmware/", "/iot/getAppFeatures", "/iot/getCloudFeatures"}) {
            server.createContext(path, this);
        }
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The scene configs (a JSON object: scene code to its values) and their version, as the config api answers them. */
    public void setScenes(long version, String scenesJson) {
        sceneVersion = version;
        scenes = scenesJson;
    }

    /** The courier's bound helmet, as getBindInfo answers it: its code (QR sn), Bluetooth name and MAC. */
    public void bindHelmet(String qrCode, String bluetoothName, String bluetoothMac) {
        helmet = "{\"isBound\":1,\"qrCode\":" + org.json.JSONObject.quote(qrCode) + ",\"bluetoothName\":"
                + org.json.JSONObject.quote(bluetoothName) + ",\"bluetoothMac\":" + org.json.JSONObject.quote(bluetoothMac) + "}";
    }

    /** A model the download apis offer: its key, version and plain content. */
    public void serveModel(String modelKey, String version, byte[] content) throws Exception {
        java.security.SecureRandom random = new java.security.SecureRandom();
        String key = String.format("%016x", random.nextLong());
        byte[] iv = new byte[16];
        random.nextBytes(iv);
        java.util.zip.Deflater deflater = new java.util.zip.Deflater();
        deflater.setInput(content);
        deflater.finish();
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            deflated.write(buffer, 0, deflater.deflate(buffer));
        }
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new javax.crypto.spec.IvParameterSpec(iv));
        String file = modelKey + "-" + version;
        modelFiles.put(file, cipher.doFinal(deflated.toByteArray()));
        String md5 = new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(content)).toString(16);
        String data = new org.json.JSONObject().put("compressType", 1).put("encryptionKey", key)
                .put("ivKey", Base64.getEncoder().encodeToString(iv)).put("url", base() + "/courierapi/model/" + file)
                .put("md5", md5).put("version", version).toString();
        models.put(modelKey, new org.json.JSONObject().put("existModel", true).put("storeType", 1).put("environmentType", 1)
                .put("version", version).put("result", data).toString());
    }

    /** A served model's file, key and checksum (the JSON that the model list and the algorithm deploy config carry). */
    public String modelData(String modelKey) throws org.json.JSONException {
        return new org.json.JSONObject(models.get(modelKey)).getString("result");
    }

    /** The offline feature data (a JSON text) that the feature query answers for a scenario type. */
    public void serveOfflineFeature(String scenarioType, String json) {
        offlineFeatures.put(scenarioType, json);
    }

    /** The feature configs (a JSON object: feature key to its config, as FeatureConfig.Config reads it). */
    public void serveFeatures(String json) {
        features = json;
    }

    /** A cloud feature's value (a JSON value) under its key. */
    public void serveCloudFeature(String key, Object value) {
        cloudFeatures.put(key, value);
    }

    /** The newest helmet firmware: its version (dotted numbers) and its DFU archive. */
    public void serveFirmware(String version, byte[] archive) {
        firmware = archive;
        firmwareVersion = version;
    }

    private static boolean newer(String version, String than) {
        String[] a = version.split("\\."), b = than == null ? new String[0] : than.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length && !b[i].isEmpty() ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    /** The courier's position, {lat, lng}, as the courier's last coordinate upload gives it; null before any. */
    public double[] position() {
        return position;
    }

    public Upload nextUpload(long timeoutMillis) throws InterruptedException {
        return uploads.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] model = path.startsWith("/courierapi/model/") ? modelFiles.get(path.substring("/courierapi/model/".length()))
                : path.equals("/courierapi/firmware/" + firmwareVersion + ".zip") ? firmware : null;
        if (model != null) {
            exchange.sendResponseHeaders(200, model.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(model);
            }
            return;
        }
        int iot = path.indexOf("/iot/");
        String api = iot >= 0 ? path.substring(iot + 4) : path;
        Map<String, String> form = parseForm(read(exchange.getRequestBody()));
        String data;
        if (path.equals("/iot/getAppFeatures")) {
            try {
                org.json.JSONObject all = new org.json.JSONObject(features), result = new org.json.JSONObject();
                String keys = form.getOrDefault("keys", "");
                for (java.util.Iterator<String> it = all.keys(); it.hasNext(); ) {
                    String key = it.next();
                    if (keys.isEmpty() || java.util.Arrays.asList(keys.split(",")).contains(key)) {
                        result.put(key, all.get(key));
                    }
                }
                answer(exchange, "{\"code\":0,\"msg\":\"ok\",\"data\":{\"result\":" + result + "}}");
            } catch (org.json.JSONException e) {
                throw new IOException(e);
            }
            return;
        } else if (path.equals("/iot/getCloudFeatures")) {
            try {
                org.json.JSONArray keys = new org.json.JSONObject(form.get("featureParam")).optJSONArray("featureKeyList");
                org.json.JSONObject feature = new org.json.JSONObject();
                for (int i = 0; keys != null && i < keys.length(); i++) {
                    if (cloudFeatures.containsKey(keys.getString(i))) {
                        feature.put(keys.getString(i), new org.json.JSONObject().put("isDefault", 0).put("isDegrade", 0)
                                .put("value", cloudFeatures.get(keys.getString(i))));
                    }
                }
                answer(exchange, "{\"code\":0,\"msg\":\"ok\",\"data\":{\"feature\":" + feature + "}}");
            } catch (org.json.JSONException e) {
                throw new IOException(e);
            }
            return;
        } else if (api.endsWith("/intelligent/helmet/getBindInfo")) {
            answer(exchange, "{\"code\":0,\"msg\":\"ok\",\"data\":" + (helmet != null ? helmet : "{\"isBound\":0}") + "}");
            return;
        } else if (api.endsWith("/intelligent/validHardwareFirmware")) {
            uploads.add(new Upload(api, form.get("type"), new org.json.JSONObject(form).toString()));
            boolean update = firmwareVersion != null && newer(firmwareVersion, form.get("version"));
            answer(exchange, "{\"code\":0,\"msg\":\"ok\",\"data\":{\"needUpdate\":" + (update ? 1 : 0) + (update
                    ? ",\"targetVersion\":\"" + firmwareVersion + "\",\"url\":\"" + base() + "/courierapi/firmware/" + firmwareVersion + ".zip\""
                    : "") + "}}");
            return;
        } else if (api.endsWith("/aggregationDataReport")) {
            uploads.add(new Upload(api, form.get("dataType"), form.get("dataContent")));
            data = "{}";
        } else if (api.endsWith("/iotDataReport") || api.contains("DataReport")) {
            String items = form.get("uploadList");
            if (items != null && "1".equals(form.get("isCompress"))) {
                items = gunzip(Base64.getUrlDecoder().decode(items));
            }
            uploads.add(new Upload(api, form.get("type"), items));
            data = "{\"failList\":[],\"sceneVersion\":" + sceneVersion + "}";
        } else if (api.contains("/helmet/safety/")) {
            uploads.add(new Upload(api, form.get("incidentType"), new org.json.JSONObject(form).toString()));
            data = "{}";
        } else if (api.endsWith("/downloadModelCommon") || api.endsWith("/downloadModel4PoiUser")) {
            // each asked model answers under its request key: <modelKey>_<id>, or <modelKey>_<dimensionValue> without an id
            StringBuilder list = new StringBuilder();
            try {
                org.json.JSONObject batch = new org.json.JSONObject(form.get("batchParam"));
                org.json.JSONArray asked = batch.getJSONArray("paramList");
                for (int i = 0; i < asked.length(); i++) {
                    org.json.JSONObject meta = asked.getJSONObject(i);
                    String modelKey = meta.optString("modelKey");
                    // a waybill's models (downloadModel4PoiUser) are asked with the waybill id beside the list
                    String id = meta.optString("id", batch.optString("id"));
                    if (models.containsKey(modelKey)) {
                        String key = modelKey + "_" + (id.isEmpty() ? meta.optString("dimensionValue") : id);
                        list.append(list.length() == 0 ? "" : ",").append(org.json.JSONObject.quote(key)).append(':').append(models.get(modelKey));
                    }
                }
            } catch (org.json.JSONException e) {
                throw new IOException(e);
            }
            data = "{\"resultList\":{" + list + "}}";
        } else if (api.endsWith("/offline/feature/query")) {
            data = offlineFeatures.getOrDefault(String.valueOf(form.get("scenarioType")), "{}");
        } else if (api.endsWith("/getSceneConfig") || api.endsWith("/fetchNotifySceneConfig")) {
            data = "{\"version\":" + sceneVersion + ",\"result\":" + scenes + "}";
        } else if (api.endsWith("/deliveryCapacity/uploadCourierCoordinate")) {
            try {
                org.json.JSONArray fixes = new org.json.JSONArray(form.get("coordinateList"));
                if (fixes.length() > 0) {
                    org.json.JSONObject last = fixes.getJSONObject(fixes.length() - 1);
                    position = new double[] {last.getDouble("lat"), last.getDouble("lng")};
                }
            } catch (org.json.JSONException e) {
                throw new IOException(e);
            }
            data = "{}";
        } else if (path.startsWith("/courierapi/helmet/") && form.containsKey("cmd") && form.containsKey("traceId")) {
            try {
                data = com.meituan.banma.smarthelmet.request.HelmetServerStandIn.translation(form);
            } catch (org.json.JSONException e) {
                throw new IOException(e);
            }
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        answer(exchange, "{\"code\":0,\"msg\":\"ok\",\"data\":" + org.json.JSONObject.quote(data) + "}");
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        if (body.startsWith("{")) { // a JSON body (the client's @Body map)
            try {
                org.json.JSONObject json = new org.json.JSONObject(body);
                for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    form.put(key, json.optString(key));
                }
            } catch (org.json.JSONException e) {
                throw new IOException(e);
            }
            return form;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String gunzip(byte[] bytes) throws IOException {
        return read(new GZIPInputStream(new ByteArrayInputStream(bytes)));
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
