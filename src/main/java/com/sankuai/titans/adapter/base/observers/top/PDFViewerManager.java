/*
 * Intercepts WebView resource requests while the main frame is the static-host PDF viewer page: a
 * sub-resource request to a fixed host ending in ".pdf" is answered by fetching the address in its
 * "url" query parameter natively. The fetched bytes are served with a wildcard CORS header. A
 * single shared instance keeps a flag that main-frame requests set and later sub-resource requests
 * read, so the page load must come before its PDF requests. Any failure returns null, and the
 * WebView then loads the request itself.
 */
package com.sankuai.titans.adapter.base.observers.top;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import androidx.annotation.RequiresApi;

import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sankuai.titans.protocol.utils.CompassUrlUtil;
import com.sankuai.titans.protocol.utils.proxy.HttpResponseUtil;
import com.sankuai.titans.protocol.utils.proxy.WebResponseMimeAndHeader;

import java.util.Map;

public class PDFViewerManager {
    public static PDFViewerManager getInstance() {
        return PDFViewerManager.Singleton.INSTANCE;
    }

    private PDFViewerManager() {
    }

    private static final String URL_PORTM = "https://pdf-portal.example";
    private static final String END_PDF = ".pdf";

    /**
     * Written only by main-frame requests and read by every other request, so it always reflects
     * the most recent page load.
     */
    private boolean isPreviewer = false;

    /**
     * While the PDF viewer page is the main frame, fetches the PDF files it requests
     * natively and serves them with a permissive CORS header.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse onWebShouldInterceptRequest(WebResourceRequest request) {
        if (request == null) {
            return null;
        }
        Uri uri = request.getUrl();
        String url = uri.toString();
        if (request.isForMainFrame()) {
            String previewer = CompassUrlUtil.getStaticHost() + "/knb/static/pages/pdf-viewer.html";
            // Each main-frame load recomputes the flag, so leaving the viewer page stops the
            // interception.
            isPreviewer = !TextUtils.isEmpty(url) && url.startsWith(previewer);
        } else {
            if (isPreviewer
                    && !TextUtils.isEmpty(url)
                    && url.startsWith(URL_PORTM)
                    && url.endsWith(END_PDF)) {
                // The file fetched is the one named in this query parameter, not the intercepted
                // URL itself.
                String uploadFileUrl = uri.getQueryParameter("url");
                if (!TextUtils.isEmpty(uploadFileUrl)) {
                    RawResponse response = null;
                    try {
                        // A thrown exception is ignored and leaves response null for the success
                        // check below.
                        response = HttpResponseUtil.executeHttp(null, uploadFileUrl, "GET", null);
                    } catch (Exception e) {
                    }
                    if (HttpResponseUtil.isResponseSuccessful(response)) {
                        WebResponseMimeAndHeader mimeHeader = HttpResponseUtil.buildWebResponseMimeAndHeader(response);
                        Map<String, String> headerMap = mimeHeader.getHeadersMap();
                        // Adding the header to the copied response headers lets the viewer page
                        // read the body across origins.
                        headerMap.put("Access-Control-Allow-Origin", "*");
                        try {
                            // The body stream is handed to the WebView to read, so the response is
                            // not closed on this path.
                            return new WebResourceResponse(
                                    mimeHeader.getMime(),
                                    "UTF-8",
                                    response.code(),
                                    response.reason(),
                                    headerMap,
                                    response.body().byteStream());

                        } catch (Exception e) {
                            closeQuietly(response);
                            return null;
                        }
                    } else {
                        closeQuietly(response);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Closes only the body stream and ignores errors, because every caller is already falling back
     * to null.
     */
    private static void closeQuietly(RawResponse response) {
        if (response == null) {
            return;
        }
        try {
            response.body().byteStream().close();
        } catch (Exception e) {
        }
    }

    public static class Singleton {
        /**
         * Created when this holder class is first initialized, which getInstance triggers.
         */
        public static final PDFViewerManager INSTANCE = new PDFViewerManager();

        private Singleton() {
        }
    }
}
