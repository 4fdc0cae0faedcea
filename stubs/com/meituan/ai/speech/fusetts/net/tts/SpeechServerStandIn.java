/*
 * Stand-in for the cloud speech synthesis server that HttpDataFetcher posts to through TTSApi (the host the
 * "speech.url" setting names): a small HTTP/1.1 server on loopback only. It is a plain stand-in, no synthesiser: a
 * form POST to any of its /tts/v1/ paths (stream, proxy/stream, synthesis, promptsynthesis) with a text answers
 * Content-Type audio/pcm, 16-bit mono PCM at the form's sample_rate: a 440 Hz tone lasting a tenth of a second per
 * character of the text, so the audio's length follows the text. A request without text answers the JSON error body
 * that HttpDataFetcher reads (code, msg); any other path answers 404. Each request's form fields are kept, in order,
 * in requests. It speaks HTTP over a plain socket, one request a connection.
 */
package com.meituan.ai.speech.fusetts.net.tts;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SpeechServerStandIn {
    /** The form fields of each request, in the order they came. */
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    private final ServerSocket server;

    public SpeechServerStandIn() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> serve(socket), "speech-stand-in-request").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "speech-stand-in");
        accept.setDaemon(true);
        accept.start();
    }

    public String base() {
        return "http://127.0.0.1:" + server.getLocalPort();
    }

    private void serve(Socket socket) {
        try (Socket s = socket; InputStream in = new BufferedInputStream(s.getInputStream());
             OutputStream out = s.getOutputStream()) {
            String[] requestLine = line(in).split(" ");
            int length = 0;
            for (String header; !(header = line(in)).isEmpty(); ) {
                if (header.toLowerCase(Locale.ROOT).startsWith("content-length:")) {
                    length = Integer.parseInt(header.substring(header.indexOf(':') + 1).trim());
                }
            }
            String body = new String(in.readNBytes(length), StandardCharsets.UTF_8);
            if (requestLine.length < 2 || !requestLine[1].startsWith("/tts/v1/")) {
                answer(out, "404 Not Found", "text/plain", new byte[0]);
                return;
            }
            Map<String, String> form = parseForm(body);
            requests.add(form);
            String text = form.get("text");
            if (text == null || text.isEmpty()) {
                answer(out, "200 OK", "application/json;charset=UTF-8",
                        "{\"code\":400,\"msg\":\"text is required\"}".getBytes(StandardCharsets.UTF_8));
            } else {
                answer(out, "200 OK", "audio/pcm", tone(Integer.parseInt(form.getOrDefault("sample_rate", "16000")),
                        text.codePointCount(0, text.length()) / 10.0));
            }
        } catch (IOException ignored) {
            // the client went away
        }
    }

    private static void answer(OutputStream out, String status, String type, byte[] body) throws IOException {
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    /** A 440 Hz tone of the given seconds as 16-bit little-endian mono PCM. */
    private static byte[] tone(int sampleRate, double seconds) {
        int samples = (int) (sampleRate * seconds);
        byte[] pcm = new byte[samples * 2];
        for (int i = 0; i < samples; i++) {
            short value = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / sampleRate));
            pcm[2 * i] = (byte) value;
            pcm[2 * i + 1] = (byte) (value >> 8);
        }
        return pcm;
    }

    /** One header line without its CRLF. */
    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) {
                throw new IOException("connection closed");
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
