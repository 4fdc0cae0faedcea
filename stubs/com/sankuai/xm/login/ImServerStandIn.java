/*
 * Stand-in for the IM long-link server (outside the app): a small TCP server on loopback only that carries
 * messages between the clients logged in to it, in LongLinkClient's line protocol (one JSON object a line).
 * The app reaches it through the IM host setting: a HostManager setting whose LVS TCP host is address().
 * A login with a uid and a token is accepted (code 0; else 401 and the link is closed); each sent message gets a
 * message id and the server time and goes to its receiver, at once when online, else at the receiver's next login.
 */
package com.sankuai.xm.login;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ImServerStandIn implements Closeable {
    private final ServerSocket server;
    private final Map<Long, PrintWriter> online = new HashMap<>();
    private final Map<Long, List<String>> waiting = new HashMap<>();
    private long nextMsgId = 1;

    public ImServerStandIn() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    Thread link = new Thread(() -> serve(socket), "im-stand-in-link");
                    link.setDaemon(true);
                    link.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "im-stand-in");
        accept.setDaemon(true);
        accept.start();
    }

    /** The LVS TCP host to set, e.g. 127.0.0.1:40123. */
    public String address() {
        return server.getInetAddress().getHostAddress() + ":" + server.getLocalPort();
    }

    private void serve(Socket socket) {
        long uid = 0;
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            PrintWriter out = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8), true);
            JSONObject login = new JSONObject(in.readLine());
            if (login.optLong("uid") <= 0 || login.optString("token").isEmpty()) {
                out.println(new JSONObject().put("cmd", "login").put("code", 401));
                return;
            }
            uid = login.getLong("uid");
            out.println(new JSONObject().put("cmd", "login").put("code", 0));
            synchronized (this) {
                online.put(uid, out);
                List<String> queued = waiting.remove(uid);
                if (queued != null) {
                    queued.forEach(out::println);
                }
            }
            for (String line; (line = in.readLine()) != null; ) {
                JSONObject frame = new JSONObject(line);
                if ("send".equals(frame.optString("cmd"))) {
                    carry(frame);
                }
            }
        } catch (IOException | JSONException | NullPointerException e) {
            // the link ends
        } finally {
            synchronized (this) {
                online.remove(uid);
            }
        }
    }

    private synchronized void carry(JSONObject frame) throws JSONException {
        long to = frame.getLong("to");
        String msg = new JSONObject().put("cmd", "msg").put("type", frame.getString("type"))
                .put("body", frame.getString("body")).put("msgId", nextMsgId++)
                .put("sts", System.currentTimeMillis()).toString();
        PrintWriter receiver = online.get(to);
        if (receiver != null) {
            receiver.println(msg);
        } else {
            waiting.computeIfAbsent(to, k -> new ArrayList<>()).add(msg);
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
