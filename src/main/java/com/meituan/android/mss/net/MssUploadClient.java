/*
 * Uploads one file per call, either as a multipart POST to Venus or as a PUT to the S3Plus path,
 * chosen by the protocol in ClientConfig. Each instance builds its own Retrofit with XML
 * conversion and its own interceptors. All instances share one call factory, made by the first
 * constructor call, whose OkHttp client resolves hosts through HttpDns2 and runs at most five
 * requests at once. The file body reports bytes written to the callback while it is sent, and a
 * service-specific callback turns the response into success or failure.
 */
package com.meituan.android.mss.net;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.meituan.android.httpdns.HttpDns2;
import com.meituan.android.mss.MssConfig2;
import com.meituan.android.mss.converterxml.XmlConverterFactory;
import com.meituan.android.mss.model.ClientConfig;
import com.meituan.android.mss.upload.UploadCell;
import com.meituan.android.mss.MssCallback;
import com.meituan.android.mss.utils.UrlEncoding;
import com.meituan.metrics.traffic.reflection.SharkWrapper;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.RequestBody2;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.ok3nv.Ok3NvCallFactory;

import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Dns;
import okhttp3.OkHttpClient;

public final class MssUploadClient {
    /**
     * Holds the protocol, request factory and bucket read by upload and getSecretId.
     */
    public final ClientConfig config;
    public final Retrofit retrofit;

    /**
     * A fixed pool of five threads with an unbounded queue, so extra tasks wait instead of adding
     * threads; with core and maximum equal, the 30-second keep-alive does not retire core threads
     * unless core timeout is enabled.
     */
    public static final ThreadPoolExecutor uploadExecutor = new ThreadPoolExecutor(5, 5, 30L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {

        public final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(@NonNull Runnable r) {
            StringBuilder builder = new StringBuilder("mss_download_exec_pool#");
            // Each thread is named from the pool prefix and the next counter value, which starts
            // at 1.
            return new Thread(r, androidx.activity.LogStrings.appendNextCount(counter, builder));
        }
    });


    public MssUploadClient(final Context context, final Interceptor interceptor, final ClientConfig config) {
        this.config = config;
        Retrofit.RetrofitBuilder builder = new Retrofit.RetrofitBuilder();
        builder.setBaseUrl("https://storage.example");
        builder.addConverterFactory(XmlConverterFactory.create());
        // Double-checked locking on the volatile field builds the shared factory once; the inner
        // check stops two threads that both saw null from building two clients. The context and
        // tunnel setting of the first call fix the client for every later instance.
        if(sharedHttpClientFactory==null){
            synchronized (MssUploadClient.class){
                if(sharedHttpClientFactory==null) {
                    OkHttpClient okHttpClient = createHttpClient(context);
                    // Caps the dispatcher at five concurrent asynchronous requests across all
                    // hosts, for every instance sharing this client.
                    okHttpClient.dispatcher().setMaxRequests(5);
                    NVDefaultNetworkService.Builder builder2 =
                            new NVDefaultNetworkService.Builder(context);
                    SharkWrapper.addInterceptorToBuilder(builder2);
                    Ok3NvCallFactory factory =
                            Ok3NvCallFactory.create(okHttpClient, builder2.build());
                    factory.setNvNetworkEnabled(false);
                    sharedHttpClientFactory = factory;
                }
            }
        }
        builder.setCallFactory(sharedHttpClientFactory);
        // The flag interceptor is added only when the tunnel is in use, ahead of any caller
        // interceptor and the common header one.
        if (MssConfig2.useTunnel) {
            builder.addInterceptor(new SailorFlagInterceptor());
        }
        if(interceptor!=null){
            builder.addInterceptor(interceptor);
        }
        builder.addInterceptor(new CommonHeaderInterceptor());
        retrofit = builder.build();
    }

    /**
     * Written once under the class lock and read without it; volatile makes the fully built
     * factory visible to threads that skip the lock.
     */
    public static volatile Ok3NvCallFactory sharedHttpClientFactory;

    /**
     * Only the application context reaches the constructor, so the shared client is built from a
     * context that lives as long as the process.
     */
    public static MssUploadClient create(final Context context, final Interceptor interceptor, final ClientConfig config) {
        return new MssUploadClient(context.getApplicationContext(), interceptor, config);
    }

    public static OkHttpClient createHttpClient(Context context) {
        final HttpDns2 httpDns = new HttpDns2.Builder().build(context);
        final OkHttpClient.Builder builder = androidx.appcompat.view.menu.ListAndClientSteps.newClientBuilder();
        // Connect, write and read each time out after 60 seconds, and every host lookup goes to
        // HttpDns2 instead of the system resolver.
        builder.connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .dns(new Dns() {
                    @Override
                    public List<InetAddress> lookup(String s) throws UnknownHostException {
                        return httpDns.lookup(s);
                    }
                });
        if (MssConfig2.useTunnel) {
            builder.addInterceptor(new com.meituan.cronet.okhttp.CronetRequestInterceptor());
        }
        return builder.build();
    }

    public final String getSecretId() {
        return config.getBucket();
    }

    public final void upload(final UploadCell cell, final MssCallback callback) {
        String uploadBucketName = cell.getBucket();
        String filePath = cell.getFilePath();
        final File file = new File(filePath);
        // The content type comes from the path's extension; MimeTypeMap gives null when the
        // extension is unknown or missing.
        String contentType = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(android.webkit.MimeTypeMap.getFileExtensionFromUrl(filePath));
        // Both branches send this progress-reporting body, so callback gets onProgress either way;
        // in the Venus case it is wrapped in a form part.
        RequestBody2 fileBody = new ProgressFileBody(RequestBody2.create(contentType, file), new UploadProgressAction(callback));
        if (config.getProtocol() == BaseRequest.SignType.Venus) {
            String suffix = file.getName();
            // The form part's filename is the decimal hash code of the file name, not the name
            // itself; a file named "a" is sent as "97".
            int code = suffix.hashCode();
            MultipartBody.Part bodyPart = MultipartBody.Part.createFormData("file", String.valueOf(code), fileBody);
            String url = config.requestFactory.getUrl(BaseRequest.SignType.Venus) + "/" + uploadBucketName;
            // The tag keeps the URL as it is before the query parameters are added.
            cell.setTag(url);
            // For bucket "b" and object key "k", the request goes to root +
            // "/b?isHttps=true&filename=k" when config.isReady() is true; an empty key drops the
            // filename parameter.
            Uri.Builder builder = Uri.parse(url).buildUpon().appendQueryParameter("isHttps", "" + config.isReady());
            if (!UrlEncoding.isNullOrEmpty(cell.getObjectKey())) {
                builder.appendQueryParameter("filename", cell.getObjectKey());
            }

            final String sUrl = builder.build().toString();
            IVenusService service = retrofit.create(IVenusService.class);
            service.uploadVenus(sUrl, bodyPart, cell.headers).enqueue(new VenusCallback(callback));
        } else {
            // S3Plus puts the file at root/bucket/objectKey with the cell's headers; bucket "b"
            // and key "dir/k.jpg" give root + "/b/dir/k.jpg", with the key appended as is.
            String url = config.requestFactory.getUrl(BaseRequest.SignType.S3Plus) + "/" + uploadBucketName + "/" + cell.getObjectKey();
            IMssService service = retrofit.create(IMssService.class);
            service.putObject(url, fileBody, cell.headers).enqueue(new PutObjectCallback(callback));
        }
    }

    /**
     * The file's body that tells the listener how many bytes are written so far, of the total,
     * while the request is sent.
     */
    private static final class ProgressFileBody extends RequestBody2 {
        /**
         * The wrapped body supplies the type, length and bytes; this class only counts what it
         * writes.
         */
        private final RequestBody2 body;
        private final UploadProgressAction listener;

        ProgressFileBody(RequestBody2 body, UploadProgressAction listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public String contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public void writeTo(final OutputStream out) throws IOException {
            // Read once before writing, so every progress event carries the same total.
            final long total = contentLength();
            // Each chunk the wrapped body writes is counted after it reaches out; a 20000-byte
            // file written in 8192-byte chunks reports 8192, 16384 and then 20000, each against a
            // total of 20000.
            body.writeTo(new FilterOutputStream(out) {
                private long written;

                @Override
                public void write(byte[] b, int off, int len) throws IOException {
                    // Writes the chunk straight to the wrapped stream, because
                    // FilterOutputStream's own array write would pass it along one byte at a time.
                    out.write(b, off, len);
                    written += len;
                    // Runs on the thread that writes the request body, once per chunk.
                    listener.onProgress(written, total);
                }
            });
        }
    }
}
