package com.sankuai.sailor.baseadapter.extension.courier.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.meituan.retrofit2.ResponseBody2;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.waimai.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The app's Retrofit clients take every interceptor the router serves: BusinessInterceptor is one. It claims an
 * answer with the force-upgrade code (the body is dropped) and hands any other answer on with its body intact.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class BusinessInterceptorFlowTest {

    @Test
    public void routerInterceptorClaimsForceUpgradeAndPassesOthersOn() throws Exception {
        Interceptor business = null;
        for (Interceptor interceptor : Router.getAllServices(Interceptor.class)) {
            if (interceptor instanceof BusinessInterceptor) {
                business = interceptor;
            }
        }
        assertNotNull(business);
        assertNull(business.intercept(chain("{\"code\":111000001}")).body());
        assertEquals("{\"code\":0,\"data\":1}", business.intercept(chain("{\"code\":0,\"data\":1}")).body().string());
    }

    /** A chain whose courier API call answers json. */
    public static Interceptor.Chain chain(String json) {
        Request2 request = new Request2.Builder().url("http://127.0.0.1/courierapi/x").get().build();
        ResponseBody2 body = new ResponseBody2() {
            @Override
            public String contentType() {
                return "application/json";
            }

            @Override
            public long contentLength() {
                return -1;
            }

            @Override
            public InputStream byteStream() {
                return new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8));
            }
        };
        RawResponse response = new RawResponse.Builder(null).code(200).body(body).build();
        return new Interceptor.Chain() {
            @Override
            public Request2 request() {
                return request;
            }

            @Override
            public RawResponse proceed(Request2 r) {
                return response;
            }
        };
    }
}
