package dianping.com.nvlinker.stub;

/** Remote config service as the network SDKs see it. */
public interface IHorn {
    void register(String type, IHornCallback callback);

    String accessCache(String type);
}
