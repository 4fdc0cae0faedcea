package com.sankuai.meituan.retrofit2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sankuai.meituan.mapfoundation.starship.ChainHandler;
import com.sankuai.meituan.mapfoundation.starship.RequestInfo;
import com.sankuai.meituan.mapfoundation.starship.StarShipInterceptor;
import com.sankuai.meituan.mapfoundation.starship.StarShipResponse;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Header;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.Multipart;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Part;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.meituan.retrofit2.http.QueryMap;
import com.sankuai.meituan.retrofit2.callfactory.okhttp.OkHttpCallFactory;
import com.sankuai.meituan.retrofit2.callfactory.urlconnection.UrlConnectionCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RetrofitTest {
    static class Item {
        String name;
    }

    interface Api {
        @GET("items/{id}")
        Call<Item> item(@Path("id") String id, @Query("lang") String lang, @Header("X-Token") String token);

        @FormUrlEncoded
        @POST("items")
        Call<Item> add(@Field("name") String name);

        @GET("items")
        Call<Item> find(@QueryMap Map<String, String> query, @HeaderMap Map<String, String> headers);

        @Multipart
        @POST("upload")
        Call<Item> upload(@Part MultipartBody.Part file, @Part("kind") String kind);
    }

    Request2 sent;
    int code = 200;

    @Test
    public void serviceMethodBuildsRequestAndConvertsBody() throws Exception {
        Api api = new Retrofit.RetrofitBuilder().setBaseUrl("https://app.example/v1/")
                .setCallFactory(request -> () -> respond(request))
                .addConverterFactory(GsonConverterFactory.createDefault())
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().header("X-App", "sailor").build()))
                .build().create(Api.class);

        Response<Item> response = api.item("a b", "en", "t1").execute();
        assertEquals("box", response.body().name);
        assertEquals("https://app.example/v1/items/a%20b?lang=en", sent.url());
        assertEquals("t1", sent.header("X-Token"));
        assertEquals("sailor", sent.header("X-App"));

        api.add("x&y").execute();
        assertEquals("POST", sent.method());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        sent.body().writeTo(body);
        assertEquals("name=x%26y", body.toString("UTF-8"));

        api.upload(MultipartBody.Part.createFormData("file", "a.jpg", RequestBody2.create("image/jpeg", "JPEG".getBytes())), "photo").execute();
        body.reset();
        sent.body().writeTo(body);
        String form = body.toString("UTF-8");
        assertTrue(sent.body().contentType().startsWith("multipart/form-data; boundary="));
        assertTrue(form.contains("name=\"file\"; filename=\"a.jpg\"") && form.contains("JPEG") && form.contains("name=\"kind\"") && form.contains("photo"));

        // Maps add their entries; a null map (a page that gives no headers) adds none.
        api.find(Collections.singletonMap("lang", "ar"), null).execute();
        assertEquals("https://app.example/v1/items?lang=ar", sent.url());
        assertNull(sent.header("X-Token"));

        code = 500;
        assertNull(api.item("1", "en", "t").execute().body());
    }

    /** The map channel's handlers edit the request through RequestInfo and the response after it. */
    @Test
    public void starshipHandlerRebuildsRequestAndOverlaysResponse() throws Exception {
        ChainHandler handler = chain -> {
            RequestInfo info = chain.getRequestInfo();
            info.getHeaders().put("X-Map", "1");
            info.getQueryParams().remove("lang");
            StarShipResponse response = chain.applyRequest(info);
            response.headers().put("X-Seen", "yes");
            return response;
        };
        Api api = new Retrofit.RetrofitBuilder().setBaseUrl("https://app.example/v1/")
                .setCallFactory(request -> () -> respond(request))
                .addConverterFactory(GsonConverterFactory.createDefault())
                .addInterceptor(new StarShipInterceptor(handler))
                .build().create(Api.class);

        Response<Item> response = api.item("1", "en", "t").execute();
        assertEquals("https://app.example/v1/items/1", sent.url());
        assertEquals("1", sent.header("X-Map"));
        assertEquals("yes", response.headers().get(0).getValue());
        assertEquals("box", response.body().name);
    }

    /** A header that a handler takes out of RequestInfo is not sent. */
    @Test
    public void starshipHandlerRemovedHeaderIsNotSent() throws Exception {
        ChainHandler handler = chain -> {
            RequestInfo info = chain.getRequestInfo();
            info.getHeaders().remove("X-Token");
            return chain.applyRequest(info);
        };
        Api api = new Retrofit.RetrofitBuilder().setBaseUrl("https://app.example/v1/")
                .setCallFactory(request -> () -> respond(request))
                .addConverterFactory(GsonConverterFactory.createDefault())
                .addInterceptor(new StarShipInterceptor(handler))
                .build().create(Api.class);

        api.item("1", "en", "t").execute();
        assertNull(sent.header("X-Token"));
    }

    /** The okhttp 2 and java.net transports send the form and bring back the server's answer. */
    @Test
    public void okHttpAndUrlConnectionTransportsReachTheServer() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v1/items", exchange -> {
            byte[] form = exchange.getRequestBody().readAllBytes();
            byte[] answer = ("{\"name\":\"" + new String(form, "UTF-8") + "\"}").getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(201, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/";
            RawCall.Factory[] transports = {
                    OkHttpCallFactory.create(new com.squareup.okhttp.OkHttpClient()), UrlConnectionCallFactory.create()};
            for (RawCall.Factory transport : transports) {
                Api api = new Retrofit.RetrofitBuilder().setBaseUrl(base).setCallFactory(transport)
                        .addConverterFactory(GsonConverterFactory.createDefault()).build().create(Api.class);
                Response<Item> response = api.add("x&y").execute();
                assertEquals(201, response.code());
                assertEquals("name=x%26y", response.body().name);
            }
        } finally {
            server.stop(0);
        }
    }

    RawResponse respond(Request2 request) {
        sent = request;
        return new RawResponse() {
            public String url() { return request.url(); }
            public int code() { return code; }
            public String reason() { return ""; }
            public List<Header2> headers() { return Collections.emptyList(); }
            public ResponseBody2 body() {
                return new ResponseBody2() {
                    final InputStream in = new ByteArrayInputStream("{\"name\":\"box\"}".getBytes());
                    public String contentType() { return "application/json"; }
                    public long contentLength() { return -1; }
                    public InputStream byteStream() { return in; }
                };
            }
        };
    }
}
