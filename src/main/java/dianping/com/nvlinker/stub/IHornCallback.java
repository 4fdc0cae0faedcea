package dianping.com.nvlinker.stub;

public interface IHornCallback {
    void onChanged(boolean success, String result);
}
