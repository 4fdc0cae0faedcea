package com.meituan.android.mss.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class CommonHeaderInterceptorTest {

    @Test
    public void anUploadThatFailsOnTheNetworkIsSentOnce() {
        int[] sent = {0};
        Interceptor.Chain chain = new Interceptor.Chain() {
            @Override
            public Request2 request() {
                return new Request2.Builder().url("https://uploads.example/extrastorage/bucket").build();
            }

            @Override
            public RawResponse proceed(Request2 request) throws IOException {
                sent[0]++;
                throw new IOException("connection reset");
            }
        };
        try {
            new CommonHeaderInterceptor().intercept(chain);
            fail();
        } catch (IOException expected) {
        }
        assertEquals(1, sent[0]);
    }
}
