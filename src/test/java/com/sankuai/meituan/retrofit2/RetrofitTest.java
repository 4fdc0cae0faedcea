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
import com.sankuai.meituan.retrofit2.http.Multipart;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Part;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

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
