package dianping.com.nvlinker.stub;

public interface ISharkPushReceiver {
    void onReceive(String cmd, byte[] data);

    void onError(String cmd, int code, String message);
}
