package com.meituan.banma.matrix.base.net;

import static org.junit.Assert.assertEquals;

import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceMethodParserTest {

    interface OrderApi {
        @GET("rider/{riderId}/order/{orderId}")
        Object order(@Path("riderId") String riderId, @Path("orderId") String orderId);
    }

    @Test
    public void everyPathPlaceholderIsFilled() throws Exception {
        String url = ServiceMethodParser.parseRelativeUrl(
                OrderApi.class.getDeclaredMethod("order", String.class, String.class), new Object[]{"7", "42"});
        assertEquals("/rider/7/order/42", url);
    }
}
