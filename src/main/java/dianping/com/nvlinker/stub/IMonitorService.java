package dianping.com.nvlinker.stub;

/** Monitor (cat) reporting as the network SDKs call it. */
public interface IMonitorService {
    void pv4(long time, String command, int network, int tunnel, int code, int requestBytes,
            int responseBytes, int responseTime, String ip, String extend);

    void pv4(long time, String command, int network, int tunnel, int code, int requestBytes,
            int responseBytes, int responseTime, String ip, String extend, int sampleRate);
}
