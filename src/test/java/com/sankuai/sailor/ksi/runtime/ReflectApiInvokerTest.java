package com.sankuai.sailor.ksi.runtime;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonParser;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.ApiMeta;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.bean.MsiException;
import com.meituan.msi.context.ApiCallbackContext;
import com.sankuai.sailor.ksi.runtime.annotation.KsiApiMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A KSI API's handler (KsiApiProtocol.createApi -> ReflectApiInvoker): a returned value is the call's answer; an
 * MsiException the API throws reaches the caller with its own code.
 */
@RunWith(RobolectricTestRunner.class)
public class ReflectApiInvokerTest {

    public static class CourierApi implements IKsiApi {
        @KsiApiMethod(name = "echo", scope = "ksi.test", request = HashMap.class)
        public Object echo(HashMap<String, Object> body, KsiApiContext context) {
            return body.get("v");
        }

        @KsiApiMethod(name = "offline", scope = "ksi.test")
        public String offline(KsiApiContext context) {
            throw new MsiException("courier is offline", 2, 20001);
        }
    }

    private static List<Object> call(String method, String args, Class<?>... types) throws Exception {
        KsiApiProtocol protocol = new KsiApiProtocol();
        Method api = CourierApi.class.getMethod(method, types);
        ApiMeta meta = new ApiMeta(CourierApi.class, api, protocol.parseApiMethod(api), protocol);
        ApiRequest request = new ApiRequest.Builder().setRequestData("{}").build();
        request.args = JsonParser.parseString(args);
        List<Object> answers = new ArrayList<>();
        protocol.createApi(new CourierApi(), meta, false).invoke(null, request, new ApiCallback<>(new ApiCallbackContext() {
            @Override
            public void onSuccess(Object result) {
                answers.add(result);
            }

            @Override
            public void onFail(int code, String msg, ApiError apiError) {
                answers.add(msg + " " + apiError.code);
            }
        }));
        return answers;
    }

    @Test
    public void anApisValueIsItsAnswerAndItsErrorKeepsItsCode() throws Exception {
        assertEquals(List.of("w-17"), call("echo", "{\"v\":\"w-17\"}", HashMap.class, KsiApiContext.class));
        assertEquals(List.of("courier is offline 20001"), call("offline", "{}", KsiApiContext.class));
    }
}
