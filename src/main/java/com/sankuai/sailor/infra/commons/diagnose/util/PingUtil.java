package com.sankuai.sailor.infra.commons.diagnose.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the system ping for network diagnosis and reads its summary lines ("N packets
 * transmitted, M received ..." and "rtt min/avg/max/mdev = a/b/c/d ms").
 */
public final class PingUtil {

    private static final Pattern PACKETS = Pattern.compile("(\\d+) packets transmitted, (\\d+) (?:packets )?received");
    private static final Pattern RTT = Pattern.compile("= [\\d.]+/([\\d.]+)/");

    private PingUtil() {
    }

    /** What one ping run found: packets sent, packets lost, and the average round trip in ms. */
    public static final class PingSummary {
        public int count;
        public int lost;
        public float time;
    }

    /** The non-empty lines ping printed, or none when it could not run. */
    public static List<String> runPing(int count, String target) throws InterruptedException {
        ArrayList lines = new ArrayList();
        ShellUtil.exec2(new NonEmptyLineSink(lines), "ping -c", count, target);
        return lines;
    }

    public static PingSummary summarize(List<String> lines) {
        PingSummary summary = new PingSummary();
        for (String line : lines) {
            Matcher packets = PACKETS.matcher(line);
            if (packets.find()) {
                summary.count = Integer.parseInt(packets.group(1));
                summary.lost = summary.count - Integer.parseInt(packets.group(2));
            }
            Matcher rtt = RTT.matcher(line);
            if (rtt.find()) {
                summary.time = Float.parseFloat(rtt.group(1));
            }
        }
        return summary;
    }
}
