/*
 * Declares the Retrofit calls for an S3-style object store: listing, reading, heading and deleting
 * buckets and objects, copying objects, single-request puts and the multipart upload sequence.
 * Every method takes its full target through @Url, and typed results come from the converter on
 * the Retrofit instance, which is XML in MssUploadClient. A multipart upload runs
 * initiateMultipartUpload, then uploadPart for each part with the returned upload id, then
 * completeMultipartUpload or abortMultipartUpload with that same id; listParts reads the parts
 * stored so far.
 */
package com.meituan.android.mss.net;

import com.meituan.android.mss.model.CompleteMultipartUpload;
import com.meituan.android.mss.model.CompleteMultipartUploadResult;
import com.meituan.android.mss.model.CopyObjectResult;
import com.meituan.android.mss.model.InitiateMultipartUploadResult;
import com.meituan.android.mss.model.ListBucketResult;
import com.meituan.android.mss.model.ListPartsResult;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody2;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.DELETE;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.HEAD;
import com.sankuai.meituan.retrofit2.http.Header;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.PUT;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.meituan.retrofit2.http.Streaming;
import com.sankuai.meituan.retrofit2.http.Url;
import com.sankuai.meituan.retrofit2.ResponseBody2;

import java.util.Map;

public interface IMssService {

    /**
     * delimiter groups keys that share a prefix up to that character, marker starts the listing
     * after the given key, and max-keys caps how many keys come back in one reply.
     */
    @GET
    Call<ListBucketResult> getBucket(@Url String url, @Query("delimiter") String delimiter,
                                     @Query("marker") String marker, @Query("max-keys") long size,
                                     @Query("prefix") String prefix);

    @GET
    @Streaming
    Call<ResponseBody2> getObject(@Url String url);

    /**
     * range takes an HTTP byte range such as "bytes=0-1023", which asks for the first 1024 bytes.
     */
    @GET
    @Streaming
    Call<ResponseBody2> getObject(@Url String url, @Header("Range") String range);

    @PUT
    Call<Void> putBucket(@Url String url, @Header("x-amz-acl") String acl);

    @DELETE
    Call<Void> deleteBucket(@Url String url);

    @HEAD
    Call<Void> headBucket(@Url String url);

    /**
     * Asks for identity encoding so the reported length is the stored size rather than that of a
     * compressed form.
     */
    @HEAD
    @Headers({"Accept-Encoding: identity"})
    Call<Void> headObject(@Url String url);

    /**
     * Caller-supplied headers, such as content type or metadata, go in through the map.
     */
    @PUT
    Call<Void> putObject(@Url String url, @Body RequestBody2 fileBody, @HeaderMap Map<String, String> headers);

    @DELETE
    Call<Void> deleteObject(@Url String url);

    /**
     * Copies the object named by x-amz-copy-source to url; the directive chooses whether metadata
     * comes from the source or from this request, and the four conditional headers make the copy
     * depend on the source's ETag or modification time.
     */
    @PUT
    Call<CopyObjectResult> copyObject(@Url String url, @Header("x-amz-copy-source") String copySource, @Header("x-amz-metadata-directive") String directive,
                                      @Header("x-amz-copy-source-if-match") String matchTag, @Header("x-amz-copy-source-if-none-match") String noneMatch,
                                      @Header("x-amz-copy-source-if-unmodified-since") String unmodifiedSince, @Header("x-amz-copy-source-if-modified-since") String modifiedSince);

    @POST
    Call<InitiateMultipartUploadResult> initiateMultipartUpload(@Url String url, @HeaderMap Map<String, String> headers);

    /**
     * The store numbers parts from 1, and each part's returned ETag is needed later for
     * completeMultipartUpload.
     */
    @PUT
    Call<Void> uploadPart(@Url String url, @Query("partNumber") String partNumber, @Query("uploadId") String uploadId,
                          @Body RequestBody2 fileBody, @HeaderMap Map<String, String> headers);

    @GET
    Call<ListPartsResult> listParts(@Url String url, @Query("uploadId") String uploadId);

    /**
     * The body lists each part's number and ETag, and the object is assembled in part-number
     * order.
     */
    @POST
    Call<CompleteMultipartUploadResult> completeMultipartUpload(@Url String url, @Query("uploadId") String uploadId,
                                                                @Body CompleteMultipartUpload completeMultipartUpload);

    @DELETE
    Call<Void> abortMultipartUpload(@Url String url, @Query("uploadId") String uploadId);

}
