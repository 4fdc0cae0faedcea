/*
 * Runs a single HTTP request off the main thread and reports either the body or an error text to
 * one of two callbacks on the main thread. fetchData wraps doFetchData, which opens the
 * connection, applies headers, writes a JSON body for POST, and reads the response. Separately,
 * trustAllCertificates saves the process-wide default HTTPS socket factory and hostname verifier,
 * then installs wrappers that log and delegate to the platform checks.
 * resetDefaultCheckCertificates restores the saved pair. A static flag makes repeated calls of
 * either method no-ops until the other one runs.
 */
package com.sankuai.sailor.baseadapter.commons.mach.module;

import androidx.annotation.MainThread;
import androidx.camera.video.EncoderFactoryAndStringSteps;

import com.dianping.codelog.Utils.SailorUtils;
import com.google.gson.Gson;
import com.meituan.metrics.traffic.hurl.HttpURLWrapper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SpecialFetchDataCaseManager {
    public static final String TAG = "RawHttp";
    /**
     * Values are in milliseconds, so a request waits up to 5 s to connect and up to 5 s on each
     * read.
     */
    public static final int CONNECT_TIMEOUT = 5000;
    public static final int READ_TIMEOUT = 5000;

    /**
     * Captured by trustAllCertificates and read by resetDefaultCheckCertificates and by
     * doTrustAllCertificates.
     */
    private static SSLSocketFactory defaultSocketFactory;
    private static HostnameVerifier defaultHostNameVerifier;

    /**
     * Entries with a null key are skipped, a null value is sent as "", and other values go through
     * toString. A failing entry is logged and the remaining headers are still applied.
     */
    private void addHeader(Map<String, Object> header, HttpURLConnection con) {
        if (header != null && !header.isEmpty()) {
            for (Map.Entry<String, Object> entry : header.entrySet()) {
                try {
                    if (entry == null || entry.getKey() == null) {
                        continue;
                    }
                    con.setRequestProperty(entry.getKey(), entry.getValue() == null ? "" : entry.getValue().toString());
                } catch (Exception e) {
                    SailorUtils.logWarnFormattedThrowable(TAG, "addHeader", e);
                }
            }
        } else {
            SailorUtils.logWarnWithTagCopy(TAG, "No header");
        }
    }

    /**
     * Returns a two-element array of [Boolean success, String result], and success is true only
     * for HTTP 200. A 404 gives [false, "Error: 404"], and an exception gives [false, "Exception:
     * " + message]. The connection is disconnected in every case.
     */
    private Object[] doFetchData(String url, Map<String, Object> header, Map<String, Object> data, String method) {
        boolean success = false;
        String result = "";
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) HttpURLWrapper.wrapURLConnection(new URL(url).openConnection());
            connection.setRequestMethod(method);
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);

            addHeader(header, connection);

            // A body is written only for POST, compared case-insensitively. setDoOutput must come
            // before getOutputStream.
            if ("POST".equalsIgnoreCase(method)) {
                connection.setDoOutput(true);
                connection.setDoInput(true);
                handlePostData(data, connection);
            }

            // getResponseCode sends the request, so headers and body have to be in place before
            // this line.
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder response = new StringBuilder();
                String inputLine;
                // readLine drops line terminators, so a body of "a\nb" is returned as "ab".
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                result = response.toString();
                success = true;
            } else {
                result = "Error: " + code;
            }
        } catch (Exception e) {
            result = "Exception: " + e.getMessage();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return new Object[]{success, result};
    }

    /**
     * Serializes the whole map to JSON with Gson and writes it as UTF-8. A write failure is only
     * logged, and the caller still goes on to read the response. A null or empty map sends no
     * body.
     */
    private void handlePostData(Map<String, Object> data, HttpURLConnection connection) {
        if (data != null && !data.isEmpty()) {
            // 将参数转化位json格式传给后段
            Gson gson = new Gson();
            String paramsToJson = gson.toJson(data);
            try (OutputStream outputStream = connection.getOutputStream()) {
                byte[] postDataBytes = paramsToJson.getBytes("utf-8");
                outputStream.write(postDataBytes, 0, postDataBytes.length);
            } catch (Exception e) {
                SailorUtils.logWarnFormattedThrowable(TAG, "handlePostData error happen", e);
            }
        } else {
            SailorUtils.logWarnWithTagCopy(TAG, "POST request no data");
        }
    }

    @MainThread
    public void fetchData(String url, Map<String, Object> headers, Map<String, Object> data, String method, Action1<String> onSucc, Action1<String> onFail) {
        // doFetchData runs on the io scheduler, and both callbacks run on the main thread. onSucc
        // and onFail are called without null checks, so callers must pass both.
        Observable.fromCallable(new Callable<Object[]>() {
                    @Override
                    public Object[] call() {
                        return doFetchData(url, headers, data, method);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object[]>() {
                    @Override
                    public void call(Object[] arr) {
                        if (arr != null && arr.length == 2) {
                            //doFetchData 的返回 result 按照顺序展开
                            boolean isSucc = arr[0] instanceof Boolean && (boolean) arr[0];
                            String result = arr[1].toString();
                            if (isSucc) {
                                onSucc.call(result);
                            } else {
                                onFail.call(result);
                            }
                        } else {
                            //doFetchData data 数据异常
                            onFail.call("invalid result");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A null message is concatenated as text, giving "Exception: null".
                        String msg = throwable == null ? "" : throwable.getMessage();
                        onFail.call("Exception: " + msg);
                    }
                });
    }

    /**
     * True from a completed trustAllCertificates call until a successful reset.
     */
    private static boolean isTrustAllCertificates = false;

    @MainThread
    public static void trustAllCertificates() {
        // 避免重复设置
        if (isTrustAllCertificates) {
            return;
        }
        isTrustAllCertificates = true;
        // The current defaults are captured before replacement so that reset can put them back.
        // Trusting again after a reset captures them afresh.
        defaultSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        defaultHostNameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        // Any failure inside is swallowed. The flag then stays true while the defaults remain
        // unchanged.
        doTrustAllCertificates();
        SailorUtils.logWarnWithTagCopy(TAG, "real trustAllCertificates");
    }

    @MainThread
    public static void resetDefaultCheckCertificates() {
        // 避免重复设置
        if (!isTrustAllCertificates) {
            return;
        }
        // 未保留 default 配置时不做处理
        if (defaultSocketFactory == null || defaultHostNameVerifier == null) {
            return;
        }
        isTrustAllCertificates = false;
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultSocketFactory);
        HttpsURLConnection.setDefaultHostnameVerifier(defaultHostNameVerifier);
        SailorUtils.logWarnWithTagCopy(TAG, "real resetDefaultCheckCertificates");
    }

    /**
     * Builds an SSLContext whose trust manager forwards every check to the platform X509 trust
     * manager, plus a hostname verifier that logs and then forwards to the saved verifier. If
     * anything throws before the two setters, the defaults stay as they were.
     */
    private static void doTrustAllCertificates() {
        try {
            // Falls back to the current default verifier when none was saved.
            final HostnameVerifier platformHostnameVerifier = defaultHostNameVerifier != null
                    ? defaultHostNameVerifier : HttpsURLConnection.getDefaultHostnameVerifier();
            final X509TrustManager platformTrustManager = platformTrustManager();
            //创建HostnameVerifier对象，并覆写verify()方法，记录日志后交由系统默认校验
            HostnameVerifier trustAllHostnameVerifier = new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession sslSession) {
                    EncoderFactoryAndStringSteps.logJoined("verify hostname: ", hostname, TAG);
                    return platformHostnameVerifier.verify(hostname, sslSession);
                }
            };
            //创建TrustManager对象，并覆写验证证书的方法，交由系统默认校验
            TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                    platformTrustManager.checkClientTrusted(certs, authType);
                }

                @Override
                public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                    platformTrustManager.checkServerTrusted(certs, authType);
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return platformTrustManager.getAcceptedIssuers();
                }
            }};
            //创建SSLContext对象，设置X509TrustManager对象为我们创建的对象
            SSLContext sslContext = SSLContext.getInstance("SSL");
            // Null key managers leave key management to the provider's default.
            sslContext.init(null, trustAllCerts, new SecureRandom());
            //设置默认的验证对象
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
            // Both setters change the defaults for every HttpsURLConnection created afterwards in
            // the process, not only requests made by this class.
            HttpsURLConnection.setDefaultHostnameVerifier(trustAllHostnameVerifier);
        } catch (Exception e) {
            // 忽略异常
        }
    }

    /**
     * Initializing with a null KeyStore uses the system default trust store. Returns the first
     * X509TrustManager found and throws if there is none.
     */
    private static X509TrustManager platformTrustManager() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        for (TrustManager tm : factory.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        throw new GeneralSecurityException("No X509TrustManager available");
    }
}
