package dianping.com.nvlinker.stub;

import java.net.HttpURLConnection;
import java.net.URL;

public interface IHttpURLConnectionProvider {
    HttpURLConnection provide(URL url);
}
