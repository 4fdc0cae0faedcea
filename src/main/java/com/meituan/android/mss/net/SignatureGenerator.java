/*
 * Builds the canonical text that request signatures are computed over, and holds two helpers that
 * turn that text into header values. buildStringToSign puts method, Content-MD5, content type and
 * date on separate lines. It then appends the sorted x-amz- headers and a resource made of the URL
 * path plus any query parameters listed in subresources. buildPostStringToSign gives a shorter
 * form built from a time and a path.
 */
package com.meituan.android.mss.net;

import android.net.Uri;

import androidx.camera.camera2.internal.ArithmeticStringAndBufferSteps;

import com.android.meituan.multiprocess.FileUtils2;
import com.meituan.android.mss.utils.ByteArrayLoader;
import com.meituan.android.mss.utils.LogUtils2;
import com.meituan.android.mss.utils.UrlEncoding;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Set;
import java.util.TreeMap;

public final class SignatureGenerator
{
    /**
     * Orders x-amz- header names by plain String.compareTo, so the sort is case-sensitive, but
     * names are lowercased before they reach it. Keys that are not Strings would throw
     * ClassCastException.
     */
    public static final class StringComparator
        implements Comparator
    {

        @Override
        public final int compare(Object obj, Object obj1)
        {
            return ((String)obj).compareTo((String)obj1);
        }

        public StringComparator()
        {
        }
    }


    /**
     * Query parameter names that count as part of the signed resource; any other parameter in the
     * URL is left out of the signed text. The list is filled once in the static block and searched
     * one entry at a time.
     */
    public static final ArrayList subresources;

    public SignatureGenerator()
    {
    }

    public static String buildAuthorization(TunnelResponseInfo tunnelresponseinfo, String date, ArrayList headers)
    {
        StringBuilder stringbuilder = new StringBuilder("AWS null:");
        // A null Content-MD5 becomes an empty string, so the second line of the text is blank
        // rather than "null".
        String stringToSign = buildStringToSign(tunnelresponseinfo.getRequestBody(),
                tunnelresponseinfo.getContentMd5() == null ? "" : tunnelresponseinfo.getContentMd5(),
                tunnelresponseinfo.getContentType(), date, tunnelresponseinfo.getRequestUrl(), headers);
        LogUtils2.logWarning("SignatureGenerator", (new StringBuilder("stringTosign : ")).append(stringToSign).toString());
        // Signing always ends in the catch block, which yields an empty signature.
        try
        {
            ByteArrayLoader.loadBytes(stringToSign);
            throw null;
        }
        catch (Exception exception)
        {
            return stringbuilder.append("").toString();
        }
    }

    public static String buildPostStringToSign(String time, String path)
    {
        // This is the text for the Venus scheme: the literal "POST ", the path, a newline and the
        // time string, passed to concat in that order.
        return ArithmeticStringAndBufferSteps.concat("POST ", path, "\n", time);
    }

    public static String buildStringToSign(String method, String contentMd5, String contentType, String date, String url, ArrayList headers)
    {
        StringBuilder stringbuilder = new StringBuilder();
        // Each of the four fixed fields ends in a newline, even when empty. For a GET with no MD5
        // or type and date D, the text starts "GET\n\n\nD\n".
        stringbuilder.append(method).append("\n").append(contentMd5).append("\n").append(contentType).append("\n").append(date).append("\n");
        String canonicalizedResource = "";
        String canonicalizedAmzHeaders;
        if (!FileUtils2.isEmpty(headers))
        {
            TreeMap map = new TreeMap(new StringComparator());
            for (NameValuePair namevaluepair : (ArrayList<NameValuePair>) headers)
            {
                // Names are lowercased before filtering, so X-Amz-Meta-A and x-amz-meta-a merge
                // into one entry. Values are used as given, untrimmed.
                String name = namevaluepair.getName().toLowerCase();
                if (!name.startsWith("x-amz-"))
                {
                    continue;
                }
                String value = namevaluepair.getValue();
                // Repeated names are joined with commas in arrival order: x-amz-meta-a: 1 followed
                // by x-amz-meta-a: 2 gives the value 1,2.
                if (map.containsKey(name))
                {
                    map.put(name, (new StringBuilder()).append((String)map.get(name)).append(",").append(value).toString());
                    continue;
                }
                map.put(name, value);
            }

            StringBuilder amzHeaders = new StringBuilder();
            // Iterates in sorted key order and emits key, colon, value and newline for each entry,
            // so x-amz-date:d comes before x-amz-meta-a:1,2.
            for (String key : (Set<String>) map.keySet())
            {
                androidx.core.content.ScopeAndTextSteps.appendAll(amzHeaders, key, ":", (String)map.get(key), "\n");
            }
            canonicalizedAmzHeaders = amzHeaders.toString();
            if (!UrlEncoding.isNullOrEmpty(canonicalizedAmzHeaders))
            {
                LogUtils2.logWarning("SignatureGenerator", (new StringBuilder("CanonicalizedAmzHeaders = ")).append(canonicalizedAmzHeaders).toString());
            } else
            {
                canonicalizedAmzHeaders = "";
            }
        } else
        {
            canonicalizedAmzHeaders = "";
        }
        stringbuilder.append(canonicalizedAmzHeaders);
        // A null or empty URL leaves the resource part empty, so the text ends after the header
        // block.
        if (!UrlEncoding.isNullOrEmpty(url))
        {
            Uri uri = Uri.parse(url);
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            StringBuilder query = new StringBuilder();
            // Names arrive in the order they first appear in the URL, and only subresource names
            // are kept. For ?uploadId=7&foo=1&partNumber=2 the query becomes
            // uploadId=7&partNumber=2& before the trailing check below. A kept parameter with no
            // value adds only its name.
            for (String parameterName : queryParameterNames)
            {
                if (!subresources.contains(parameterName))
                {
                    continue;
                }
                query.append(parameterName);
                String parameterValue = uri.getQueryParameter(parameterName);
                if (!UrlEncoding.isNullOrEmpty(parameterValue))
                {
                    androidx.camera.video.EncoderFactoryAndStringSteps.appendThree(query, "=", parameterValue, "&");
                }
            }

            String queryString = query.toString();
            if (queryString.endsWith("&"))
            {
                queryString = androidx.appcompat.graphics.drawable.ArithmeticAndTextSteps.cutEnds(1, 0, queryString);
            }
            String encodedPath = UrlEncoding.urlEncode(UrlEncoding.isNullOrEmpty(uri.getPath()) ? "/" : uri.getPath(), true);
            LogUtils2.logWarning("SignatureGenerator", (new StringBuilder("encodePath: ")).append(encodedPath).toString());
            // The "?" separator is added only when at least one subresource survived; otherwise
            // the resource is the bare path.
            if (!UrlEncoding.isNullOrEmpty(queryString))
            {
                canonicalizedResource = androidx.camera.core.impl.utils.VideoEventAndStringSteps.concat(encodedPath, "?", queryString);
            } else
            {
                canonicalizedResource = encodedPath;
            }
            LogUtils2.logWarning("SignatureGenerator", (new StringBuilder("CanonicalizedResource = ")).append(canonicalizedResource).toString());
        }
        stringbuilder.append(canonicalizedResource);
        return stringbuilder.toString();
    }

    /**
     * Produces the Venus-scheme value for a time and a path. StaticSignAuthProvider passes in the
     * same expiry time that it sends in its Time header.
     */
    public static String signPostStringToSign(String time, String path)
    {
        String stringToSign = buildPostStringToSign(time, path);
        // Signing always ends in the catch block, which yields an empty signature.
        try
        {
            ByteArrayLoader.loadBytes(stringToSign);
            throw null;
        }
        catch (Exception exception)
        {
            return "";
        }
    }

    /**
     * Runs once at class load, before any signed text can be built, so subresources is complete
     * when it is first searched.
     */
    static 
    {
        ArrayList arraylist = new ArrayList();
        subresources = arraylist;
        arraylist.add("acl");
        subresources.add("uploads");
        subresources.add("location");
        subresources.add("cors");
        subresources.add("logging");
        subresources.add("website");
        subresources.add("lifecycle");
        subresources.add("delete");
        subresources.add("uploadId");
        subresources.add("partNumber");
        subresources.add("response-content-type");
        subresources.add("response-content-language");
        subresources.add("response-expires");
        subresources.add("response-cache-control");
        subresources.add("response-content-disposition");
        subresources.add("response-content-encoding");
        subresources.add("domain");
        subresources.add("notification");
        subresources.add("policy");
        subresources.add("requestPayment");
        subresources.add("torrent");
        subresources.add("versionId");
        subresources.add("versioning");
        subresources.add("versions");
        subresources.add("security-token");
    }
}
