package com.sankuai.android.diagnostics.net;

import android.util.Pair;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The shell commands of the network diagnosis (ping, a ping-based trace route, getprop), each run
 * as a process whose output lines are handed on.
 */
public final class NetCommands {

    public static final int PING_COUNT = 5;
    public static final int MAX_HOPS = 30;

    private static final Pattern PACKETS = Pattern.compile("(\\d+) packets transmitted, (\\d+) (?:packets )?received");
    private static final Pattern HOP = Pattern.compile("[Ff]rom ([0-9a-fA-F.:]+)");

    /** Ping's summary as parsed from its output. */
    public static final class PingResult {
        public boolean hasError;
        public int transmitted;
        public int received;
        public int lost;
    }

    private NetCommands() {
    }

    /** Runs the command and hands each output line to the callback; false when it cannot run or exits non-zero. */
    public static boolean execute(LineCallback callback, String... command) {
        Process process = null;
        try {
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            for (String line; (line = reader.readLine()) != null; ) {
                callback.onLine(line);
            }
            return process.waitFor() == 0;
        } catch (IOException | InterruptedException e) {
            callback.onLine(e.toString());
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            return false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    /** Pings the host PING_COUNT times; the output lines, the summary lines last. */
    public static List<String> ping(String host) throws InterruptedException {
        ArrayList<String> lines = new ArrayList<>();
        execute(new ListLineCallback(lines), "ping", "-c", String.valueOf(PING_COUNT), "-W", "2", host);
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }
        return lines;
    }

    /** An error result when no "N packets transmitted, M received" line is found. */
    public static PingResult parsePingResult(List<String> lines) {
        PingResult result = new PingResult();
        result.hasError = true;
        for (String line : lines) {
            Matcher m = PACKETS.matcher(line);
            if (m.find()) {
                result.transmitted = Integer.parseInt(m.group(1));
                result.received = Integer.parseInt(m.group(2));
                result.lost = result.transmitted - result.received;
                result.hasError = false;
            }
        }
        return result;
    }

    /**
     * Traces the route with one ping per TTL; first is whether the host answered within MAX_HOPS,
     * second the hops found, one a line.
     */
    public static Pair<Boolean, String> traceRoute(String host) throws InterruptedException {
        StringBuilder hops = new StringBuilder();
        for (int ttl = 1; ttl <= MAX_HOPS; ttl++) {
            ArrayList<String> lines = new ArrayList<>();
            execute(new ListLineCallback(lines), "ping", "-c", "1", "-W", "1", "-t", String.valueOf(ttl), host);
            if (Thread.interrupted()) {
                throw new InterruptedException();
            }
            String hop = "*";
            boolean reached = false;
            for (String line : lines) {
                Matcher m = HOP.matcher(line);
                if (line.contains("bytes from")) {
                    reached = true;
                    hop = host;
                } else if (m.find()) {
                    hop = m.group(1);
                }
            }
            hops.append(ttl).append(' ').append(hop).append('\n');
            if (reached) {
                return new Pair<>(true, hops.toString());
            }
        }
        return new Pair<>(false, hops.toString());
    }
}
