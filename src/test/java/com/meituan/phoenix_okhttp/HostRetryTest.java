package com.meituan.phoenix_okhttp;

import static org.junit.Assert.assertEquals;

import com.meituan.phoenix.Phoenix;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Phoenix host retry: a failed request on a routed host is sent again to the route's backup host. */
@RunWith(RobolectricTestRunner.class)
public class HostRetryTest {
    private ServerSocket server;

    /** Loopback server: 503 for Host "localhost", 200 "backup" with two cookies for any other host (127.0.0.1). */
    @Before
    public void startServer() throws Exception {
        server = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                    String line;
                    String host = "";
                    while ((line = in.readLine()) != null && !line.isEmpty()) {
                        if (line.toLowerCase().startsWith("host:")) {
                            host = line.substring(5).trim();
                        }
                    }
                    String answer = host.startsWith("localhost") ? "HTTP/1.1 503 Busy\r\nContent-Length: 0\r\n\r\n"
                            : "HTTP/1.1 200 OK\r\nSet-Cookie: a=1\r\nSet-Cookie: b=2\r\nContent-Length: 6\r\n\r\nbackup";
                    OutputStream out = socket.getOutputStream();
                    out.write(answer.getBytes(StandardCharsets.UTF_8));
                    out.flush();
                } catch (Exception ignored) {
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
        Phoenix.updateConfig("{\"enabled\":true,\"routes\":[{\"id\":\"r1\",\"key\":\"api\","
                + "\"rules\":[{\"originHosts\":[\"localhost\"],\"backupHosts\":[{\"host\":\"127.0.0.1\",\"retryCount\":1}]}]}]}");
    }

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    private Response get(String key) throws Exception {
        OkHttpClient client = new OkHttpClient();
        client.interceptors().add(new OkHttpInterceptor(RuntimeEnvironment.getApplication(), Phoenix.createRequest(key)));
        return client.newCall(new Request.Builder().url("http://localhost:" + server.getLocalPort() + "/api").build()).execute();
    }

    @Test
    public void retryableFailureGoesToTheBackupHost() throws Exception {
        Response response = get("api");
        assertEquals(200, response.code());
        assertEquals("backup", response.body().string());
        assertEquals("127.0.0.1", response.request().httpUrl().host());
    }

    /** A consumed request retries through its own client; the caller still gets every cookie of the answer. */
    @Test
    public void consumedRetryHandsOnEveryCookie() throws Exception {
        OkHttpClient client = new OkHttpClient();
        client.interceptors().add(new OkHttpInterceptor(RuntimeEnvironment.getApplication(), Phoenix.createRequest("api").consume()));
        Response response = client.newCall(new Request.Builder().url("http://localhost:" + server.getLocalPort() + "/api").build()).execute();
        assertEquals("backup", response.body().string());
        assertEquals(List.of("a=1", "b=2"), response.headers("Set-Cookie"));
    }

    @Test
    public void requestWithoutRouteKeepsItsFailure() throws Exception {
        assertEquals(503, get("unrouted").code());
    }
}
