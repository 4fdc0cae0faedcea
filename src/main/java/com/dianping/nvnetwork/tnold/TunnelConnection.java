/*
 * Extends a binary connection with quality stats: RTT and loss samples, an atomic count of pending
 * requests, and a score built from them. The constructor installs a ConnectionListener on the
 * tunnel so handshake, auth, error and close events reach this connection. With valid weights,
 * calculateScore stores its result in score, which getScore returns until the next calculation.
 */
package com.dianping.nvnetwork.tnold;

import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.nvbinarytunnel.BinaryConnection;
import com.dianping.nvtunnelkit.conn.ConnectionConfig;
import com.dianping.nvtunnelkit.core.SampleRecorder;
import com.dianping.nvtunnelkit.kit.TunnelChannel;

import java.net.SocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

public class TunnelConnection extends BinaryConnection {

    static {
        SailorUtils.prefixWithTunnelKit("TNBaseConnection");
    }

    /**
     * Changed only through incrementPending and decrementPending; atomic updates keep concurrent
     * changes from being lost.
     */
    public final AtomicInteger pendingCount = new AtomicInteger(0);
    public final SampleRecorder rttRecorder = new SampleRecorder();
    public final SampleRecorder lossRecorder = new SampleRecorder();
    public double score;

    public TunnelConnection(ConnectionConfig config, SocketAddress socketAddress, TunnelChannel tunnel) {
        super(config, socketAddress, tunnel);
        tunnel.setListener(new ConnectionListener(this, config));
    }

    public final int getRtt() {
        return rttRecorder.getValue();
    }

    public final void setRtt(int rtt) {
        rttRecorder.record(rtt);
    }

    public final int getLoss() {
        return lossRecorder.getValue();
    }

    public final void setLoss(int loss) {
        lossRecorder.record(loss);
    }

    public final int getPendingCount() {
        return pendingCount.get();
    }

    public final void incrementPending() {
        pendingCount.incrementAndGet();
    }

    public final void decrementPending() {
        pendingCount.decrementAndGet();
    }

    public final double getScore() {
        return score;
    }

    @Override
    public double calculateScore() {
        int[] patchScoreWeights = getConfig().getScoreWeights();
        // Without exactly four weights the result is a neutral 1.0 and the score field keeps its
        // previous value.
        if (patchScoreWeights == null || patchScoreWeights.length != 4) {
            return 1.0D;
        }

        double delay = getDelay();
        // A negative delay is scored as 1.
        if (delay < 0) {
            delay = 1.0D;
        }

        // For non-negative inputs atan maps each metric into [0, π/2), so each weight caps its
        // penalty and a higher score is better. With weights {1,1,1,1}, loss 0, delay 1, rtt 1 and
        // pending 0, the score is −(0 + 0.785 + 0.785 + 0) ≈ −1.571.
        score = -patchScoreWeights[0] * Math.atan(lossRecorder.getValue());
        score -= patchScoreWeights[1] * Math.atan(delay);
        score -= patchScoreWeights[2] * Math.atan(rttRecorder.getValue());
        score -= patchScoreWeights[3] * Math.atan(pendingCount.get());

        return score;
    }
}
