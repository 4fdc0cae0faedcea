package com.meituan.banma.matrix.base.net.interceptor.okhttp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkDefaultParamsInterceptorTest {

    @Test
    public void bodyRequestsKeepTheirMethod() throws Exception {
        List<Request> sent = new ArrayList<>();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new OkDefaultParamsInterceptor(Collections.singletonMap("appId", "7")))
                .addInterceptor(chain -> {
                    sent.add(chain.request());
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK").body(ResponseBody.create(MediaType.parse("text/plain"), "")).build();
                }).build();

        client.newCall(new Request.Builder().url("http://localhost/api")
                .put(new FormBody.Builder().add("a", "1").build()).build()).execute().close();
        client.newCall(new Request.Builder().url("http://localhost/api")
                .put(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("a", "1").build()).build()).execute().close();

        assertEquals("PUT", sent.get(0).method());
        assertEquals(2, ((FormBody) sent.get(0).body()).size());
        assertEquals("PUT", sent.get(1).method());
        assertEquals(2, ((MultipartBody) sent.get(1).body()).size());
    }
}
