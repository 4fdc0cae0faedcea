package com.dianping.dataservice.mapi.interceptors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dianping.nvnetwork.NetworkResponse;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.RxInterceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class MApiInterceptorsTest {

    /** The end of the chain: records what was sent and answers with a fixed response. */
    static final class EndOfChain implements RxInterceptor.Chain {
        final Request original;
        final NetworkResponse answer = new NetworkResponse.Builder().statusCode(200).build();
        Request sent;

        EndOfChain(Request original) {
            this.original = original;
        }

        @Override
        public Request request() {
            return original;
        }

        @Override
        public Observable<NetworkResponse> proceed(Request request) {
            sent = request;
            return Observable.just(answer);
        }
    }

    private static Request request(String clearMarker) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("yodaReady", "h5");
        headers.put("yodaVersion", "1");
        headers.put("x-mapi-yoda-clear", clearMarker);
        return new Request.Builder().url("https://app.example/mapi/order.bin").headers(headers).build();
    }

    @Test
    public void yodaHeadersAreDroppedOnlyWhenTheMarkerIsTrue() {
        EndOfChain chain = new EndOfChain(request("true"));
        NetworkResponse response = new ClearYodaHeaderInterceptor().intercept(chain).toBlocking().single();
        assertSame(chain.answer, response);
        assertFalse(chain.sent.headers().containsKey("yodaReady"));
        assertFalse(chain.sent.headers().containsKey("x-mapi-yoda-clear"));

        EndOfChain kept = new EndOfChain(request("TRUE"));
        new ClearYodaHeaderInterceptor().intercept(kept).toBlocking().single();
        assertEquals("h5", kept.sent.headers().get("yodaReady"));
    }

    @Test
    public void nullFromAProcessingStepFallsBackToWhatCameIn() {
        ProcessingInterceptor returnsNothing = new ProcessingInterceptor("test") {
            @Override
            public Request prepareRequest(Request request) {
                return null;
            }

            @Override
            public NetworkResponse processResponse(NetworkResponse response) {
                return null;
            }
        };
        EndOfChain chain = new EndOfChain(request("false"));
        NetworkResponse response = returnsNothing.intercept(chain).toBlocking().single();
        assertSame(chain.original, chain.sent);
        assertSame(chain.answer, response);
        assertTrue(response.isSuccess());
    }
}
