package com.dianping.nvnetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.meituan.retrofit2.callfactory.nvnetwork.NvNetworkCallFactory;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class NVDefaultNetworkServiceTest {

    private final NVDefaultNetworkService service = new NVDefaultNetworkService.Builder(RuntimeEnvironment.getApplication()).build();

    /** A failover address (HostFailoverInterceptor's ipUrl) takes the request in place of the URL's host. */
    @Test
    public void failoverIpUrlTakesTheRequest() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            Request request = new Request.Builder().url("http://host.invalid/a")
                    .ipUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/a").build();
            assertEquals(204, service.execSync(request).statusCode());
        } finally {
            server.stop(0);
        }
    }

    /** A transport failure has no status and no body: the Retrofit call over the service fails with an IOException. */
    @Test
    public void unreachableServerFailsTheCall() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        try {
            NvNetworkCallFactory.create(service).get(new Request2.Builder().url("http://127.0.0.1:" + port + "/").get().build()).execute();
            fail();
        } catch (IOException expected) {
        }
    }
}
