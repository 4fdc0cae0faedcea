/*
 * Runs upload requests on a Looper-backed Handler. Message 2 carries a RequestConfig: the handler
 * first makes sure a device ID exists, then sends the request through sendRequest and resends
 * while a retry strategy asks, before passing the last result to the request's callback. Message 1
 * only does the device-ID fetch. sendRequest wraps the payload in a batch with a shared header,
 * deflates it when that makes it smaller, encrypts it with the session key from cacheHolder,
 * frames it in a Jce envelope and hands it to the Transport. The reply is parsed, decrypted and
 * inflated as its flags say, and the item answering the request becomes the result.
 */
package com.obdarel.sdk.pri_mini;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.dianping.codelog.Utils.CodelogUtils;
import com.dianping.monitor.MonitorHelper;
import com.sankuai.sailor.homepage.api.model.RegionChangeCallback;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Sends request batches through a transport on a handler thread,
 * compressing and encrypting them with the current session key.
 */
public final class MonitorUploader
{
    /**
     * Static factory whose create() returns a new MonitorUploader on each call; the static
     * initializer assigns it once.
     */
    public static final InstanceFactory FACTORY;
    public final AtomicBoolean running;
    public UploadHandler handler;

    public static final class UploadHandler extends Handler
    {
        /**
         * May be null; sendRequest then returns error -5 without sending anything.
         */
        public final Transport transport;
        public final RegionChangeCallback cacheHolder;
        /**
         * Limits resends after the first send, so one message causes at most maxRetries + 1 sends.
         */
        public final int maxRetries;
        /**
         * One header object shared by every batch this handler builds; sendRequest overwrites its
         * sessionId and deviceId before each send, so its fields reflect the latest send.
         */
        public final RequestHeader headerTemplate;
        public final RetryOnFailure retryPolicy;
        /**
         * Per-request and per-batch sequence counters; both start at 1 and are advanced before
         * use, so the first request and the first batch carry 2.
         */
        public int requestId;
        public int batchId;

        public UploadHandler(Looper looper, Transport transport,
                      RegionChangeCallback cache, int maxRetries)
        {
            super(looper);
            this.retryPolicy = new RetryOnFailure();
            this.requestId = 1;
            this.batchId = 1;
            this.transport = transport;
            this.headerTemplate = new RequestHeader();
            // Fixed version value written into every batch header.
            this.headerTemplate.version = 89;
            this.cacheHolder = cache;
            this.maxRetries = maxRetries;
        }

        @Override
        public final void handleMessage(Message msg)
        {
            // Only what values 1 and 2 are handled; any other message is ignored.
            switch (msg.what) {
                case 1: {
                    System.currentTimeMillis();
                    Context context;
                    // The shared context is read under the ContextHolder class lock, the same lock
                    // used everywhere this file reads it.
                    synchronized (ContextHolder.class) {
                        context = ContextHolder.context;
                    }
                    String deviceId = DeviceInfoProvider.getDeviceId(context);
                    // Message 1 fetches config only when no device ID is stored, and its result is
                    // discarded.
                    if (TextUtils.isEmpty(deviceId)) {
                        fetchConfig(context);
                    }
                    break;
                }
                case 2: {
                    RequestConfig request = (RequestConfig) msg.obj;
                    com.google.android.datatransport.runtime.scheduling.h callback = request.callback;
                    Context context;
                    synchronized (ContextHolder.class) {
                        context = ContextHolder.context;
                    }
                    String deviceId = DeviceInfoProvider.getDeviceId(context);

                    // If no device ID is available, fetch the config first.
                    if (TextUtils.isEmpty(deviceId)) {
                        NetworkResult2 configResult = fetchConfig(context);
                        // A failed config fetch is reported to the callback, and the request
                        // itself is never sent.
                        if (configResult.code != 0) {
                            callback.a(configResult);
                            return;
                        }
                    }

                    // Send the request and resend it while the strategy asks
                    // for it, at most maxRetries times.
                    NetworkResult2 result = sendRequest(context, request);
                    RetryStrategy retryStrategy = request.retryStrategy;
                    // Without a request-specific strategy, the handler's RetryOnFailure is used,
                    // which retries whenever the result is not a success.
                    if (retryStrategy == null) {
                        retryStrategy = retryPolicy;
                    }
                    int retryCount = 0;
                    // Example: maxRetries 2 with every send failing gives three sends, and the
                    // callback receives the third failure; with maxRetries 0 the request is sent
                    // exactly once.
                    while (retryCount < maxRetries && retryStrategy.shouldRetry(result)) {
                        retryCount++;
                        result = sendRequest(context, request);
                    }

                    // Forward the final result to the callback.
                    callback.a(result);
                    break;
                }
            }
        }

        /**
         * Sends the device-info request and stores the device ID from the reply.
         */
        public final NetworkResult2 fetchConfig(Context context)
        {
            System.currentTimeMillis();
            RequestConfig configRequest = DeviceInfoProvider.collectDeviceInfo(context);

            Context appContext;
            synchronized (ContextHolder.class) {
                appContext = ContextHolder.context;
            }
            // Sending uses the ContextHolder context, while the device ID is saved with the
            // caller's context.
            NetworkResult2 result = sendRequest(appContext, configRequest);
            if (!result.isSuccess()) {
                return result;
            }
            // The reply is parsed against the request's responseTemplate; a reply that does not
            // parse to a ConfigSnapshot becomes error -11 even though the send succeeded.
            JceStruct response = MonitorHelper.parseBytes(result.data, configRequest.responseTemplate);
            if (response instanceof ConfigSnapshot) {
                ConfigSnapshot configResponse = (ConfigSnapshot) response;
                String deviceId = configResponse.deviceId;
                DeviceInfoProvider.saveDeviceId(context, deviceId);
                return result;
            }
            return NetworkResult2.error(-11);
        }

        /**
         * Builds a request batch, compresses and encrypts it, sends it via
         * the transport, and processes the server response.
         */
        public final NetworkResult2 sendRequest(Context context, RequestConfig request)
        {
            byte[] encryptionKey;
            int responseType = request.cmd;
            byte[] requestBody = request.payloadBytes;
            // Prebuilt payloadBytes take precedence; otherwise the payload object is serialized.
            if (requestBody == null) {
                requestBody = MonitorHelper.toBytes(request.payload);
            }

            // resultFlag is 0 while the record is filled, so flags and options are 0; the variable
            // is then reused as the compression flag.
            int resultFlag = 0;

            // The post-increment compares the old value, so only when it was Integer.MAX_VALUE
            // does the overflowed counter get reset to 1. Starting from 1, the first request gets
            // seqNo 2.
            if (this.requestId++ >= Integer.MAX_VALUE) {
                this.requestId = 1;
            }

            RequestRecord requestRecord = new RequestRecord();
            requestRecord.seqNo = this.requestId;
            requestRecord.cmd = responseType;

            requestRecord.flags = resultFlag;
            requestRecord.options = resultFlag;
            requestRecord.body = requestBody;

            CacheEntry cacheEntry;
            // The pending CacheEntry is read under the cacheHolder lock; when it is absent,
            // prepareRequest is called and the entry is read again inside the same lock.
            synchronized (this.cacheHolder) {
                cacheEntry = (CacheEntry) this.cacheHolder.pendingCallback;
                if (cacheEntry == null) {
                    this.cacheHolder.prepareRequest();
                    cacheEntry = (CacheEntry) this.cacheHolder.pendingCallback;
                }
            }

            String deviceId = DeviceInfoProvider.getDeviceId(context);
            // The shared header takes the current session ID and device ID on every send.
            this.headerTemplate.sessionId = cacheEntry.sessionId;
            this.headerTemplate.deviceId = deviceId;

            // Same wrap rule as requestId, applied to the batch sequence.
            if (this.batchId++ >= Integer.MAX_VALUE) {
                this.batchId = 1;
            }

            RequestBatch batch = new RequestBatch();
            batch.records = new ArrayList<>();
            batch.records.add(requestRecord);
            batch.seqNo = this.batchId;
            batch.header = this.headerTemplate;

            // The serialized batch is the plaintext body; its device ID, sequence number and
            // serverId (not set in this method) are copied out for the outer envelope.
            byte[] preparedBody = MonitorHelper.toBytes(batch);
            String deviceId2 = batch.header.deviceId;
            int batchId = batch.seqNo;
            int serverId = batch.serverId;

            NetworkResult2 result;
            try {
                // Bodies of 50 bytes or less are sent raw with resultFlag 1; larger ones are
                // deflated, and the deflated form is kept only if it is smaller. Example: 200
                // bytes deflating to 120 sends 120 bytes with flag 0; deflating to 210 sends the
                // raw 200 bytes with flag 1.
                if (preparedBody.length > 50) {
                    byte[] compressed = CodelogUtils.deflate(preparedBody);
                    if (compressed == null || compressed.length >= preparedBody.length) {
                        resultFlag = 1;
                    } else {
                        preparedBody = compressed;
                    }
                } else {
                    resultFlag = 1;
                }
            } catch (Exception e) {
                // A deflate exception drops the body, which becomes error -13.
                preparedBody = null;
            }

            if (preparedBody == null) {
                result = NetworkResult2.error(-13);
            } else {
                // The entry's keyData is sent alongside the body, and its sessionId goes into the
                // envelope header.
                encryptionKey = cacheEntry.keyData;
                String encryptionKey2 = cacheEntry.sessionId;
                byte[] sessionKey = null;
                try {
                    // sessionKey holds the body encrypted with the UTF-8 bytes of the entry's key;
                    // if that encoding fails it stays null and tag 2 is left out.
                    sessionKey = CryptoUtils.encrypt(preparedBody,
                            StringUtils2.stringToUtf8Bytes(cacheEntry.key));
                } catch (UnsupportedEncodingException e) {
                }

                // Encode the outer request structure.
                JceOutputStream jceStream = new JceOutputStream();
                // The writeHead calls with types 10 and 11 bracket a nested struct at tag 0 that
                // holds the envelope header; keyData and the encrypted body then follow as tags 1
                // and 2.
                jceStream.encoding = "UTF-8";
                jceStream.reserve(2);
                jceStream.writeHead((byte) 10, 0);

                // Header fields are written only when set: null strings and zero ints are skipped,
                // so resultFlag appears only when the body is uncompressed. Tag 4 is always 1.
                if (encryptionKey2 != null) {
                    jceStream.writeString(encryptionKey2, 1);
                }
                if (resultFlag != 0) {
                    jceStream.writeInt(resultFlag, 2);
                }
                if (deviceId2 != null) {
                    jceStream.writeString(deviceId2, 3);
                }
                jceStream.writeInt(1, 4);
                if (batchId != 0) {
                    jceStream.writeInt(batchId, 5);
                }
                if (serverId != 0) {
                    jceStream.writeInt(serverId, 6);
                }

                jceStream.reserve(2);
                jceStream.writeHead((byte) 11, 0);
                if (encryptionKey != null) {
                    jceStream.writeBytes(encryptionKey, 1);
                }
                if (sessionKey != null) {
                    jceStream.writeBytes(sessionKey, 2);
                }

                byte[] finalPayload = jceStream.toByteArray();
                // A null transport gives -5 and any Throwable from send gives -6; otherwise the
                // transport's code and data are copied unchanged.
                if (this.transport == null) {
                    result = NetworkResult2.error(-5);
                } else {
                    try {
                        TransportResponse rawResp = this.transport.send(finalPayload);
                        NetworkResult2.Builder builder = new NetworkResult2.Builder();
                        builder.code = rawResp.code;
                        builder.data = rawResp.data;
                        result = new NetworkResult2(builder);
                    } catch (Throwable e2) {
                        result = NetworkResult2.error(-6);
                    }
                }
            }

            // Any non-zero code, whether local or from the transport, is returned before the reply
            // is read.
            if (result.code != 0) {
                return result;
            }

            // Parse the response and find the item answering this request.
            ResponseBody2 parsed = (ResponseBody2) MonitorHelper.parseBytes(
                    result.data, new ResponseBody2());
            // A reply that fails to parse or has no header falls through to -7 at the end.
            if (parsed != null) {
                ResponseHeader resHeader = parsed.header;
                if (resHeader != null) {
                    int parseResult = resHeader.status;
                    // Status 2 calls prepareRequest under the cacheHolder lock and returns -9; any
                    // other non-zero status returns -12.
                    if (parseResult == 2) {
                        synchronized (this.cacheHolder) {
                            this.cacheHolder.prepareRequest();
                        }
                        return NetworkResult2.error(-9);
                    } else if (parseResult != 0) {
                        return NetworkResult2.error(-12);
                    } else {
                        int targetId = request.replyCmd;
                        byte[] responseBytes = parsed.sessionData;
                        // sessionLost becomes true only when the reply carries session data with
                        // no usable session ID; the body is then skipped and -7 is returned.
                        boolean sessionLost = false;

                        // A new session may come with the response; without a
                        // usable one the body is not read.
                        if (responseBytes != null && responseBytes.length > 0) {
                            RegionChangeCallback retryCache = this.cacheHolder;
                            ConfigEntry warpParam = (ConfigEntry) MonitorHelper.parseBytes(
                                    responseBytes, new ConfigEntry());
                            if (warpParam == null || TextUtils.isEmpty(warpParam.sessionId)) {
                                cacheEntry = null;
                            } else {
                                // The new entry keeps the current key and takes the reply's
                                // session ID and version. It replaces the pending entry under the
                                // cacheHolder lock, so later sends use it.
                                cacheEntry = new CacheEntry(cacheEntry.key,
                                        warpParam.sessionId, warpParam.version, null);
                                synchronized (retryCache) {
                                    retryCache.pendingCallback = cacheEntry;
                                }
                            }
                            sessionLost = cacheEntry == null;
                        }

                        ResponseItem result2 = null;
                        if (!sessionLost) {
                            byte[] responseBlocks = parsed.body;
                            byte[] metric = null;
                            if (responseBlocks != null && responseBlocks.length != 0) {
                                // When the 2 bit of the header flags is clear, the body is
                                // encrypted; when the 1 bit is clear, it is compressed. Example:
                                // flags 0 decrypts then inflates, flags 1 only decrypts, and flags
                                // 3 uses the body as it is.
                                int sourceCode = resHeader.flags;
                                if (responseBlocks.length != 0) {
                                    if (((sourceCode & 2) == 0)) {
                                        try {
                                            responseBlocks = CryptoUtils.decrypt(responseBlocks,
                                                    StringUtils2.stringToUtf8Bytes(cacheEntry.key));
                                        } catch (UnsupportedEncodingException e) {
                                            // A decrypt encoding failure leaves no body, which
                                            // ends as -7.
                                            responseBlocks = null;
                                        }
                                    }

                                    byte[] decryptedBlock = responseBlocks;
                                    if (decryptedBlock != null && decryptedBlock.length != 0) {
                                        if (((sourceCode & 1) == 0)) {
                                            byte[] inflated = CodelogUtils.inflate(decryptedBlock);
                                            // An inflate that returns null or empty data leaves
                                            // metric null, which also ends as -7.
                                            if (inflated != null && inflated.length != 0) {
                                                metric = inflated;
                                            }
                                        } else {
                                            metric = decryptedBlock;
                                        }
                                    }
                                }

                                if (metric != null && metric.length != 0) {
                                    ItemList itemList = (ItemList) MonitorHelper.parseBytes(
                                            metric, new ItemList());
                                    if (itemList != null) {
                                        ArrayList<ResponseItem> items = itemList.items;
                                        if (items != null) {
                                            Iterator<ResponseItem> iterator = items.iterator();
                                            // The first item whose cmd equals the request's
                                            // replyCmd is taken; any later match is ignored.
                                            while (iterator.hasNext()) {
                                                ResponseItem item = iterator.next();
                                                if (item.cmd == targetId) {
                                                    result2 = item;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        if (result2 == null) {
                            return NetworkResult2.error(-7);
                        }

                        resultFlag = result2.code;
                        int retryFlag = result2.subCode;
                        // Only when code and subCode are both zero does the result count as a
                        // success carrying the item's data; otherwise -14 is returned with both
                        // server codes.
                        if (resultFlag == 0 && retryFlag == 0) {
                            NetworkResult2.Builder builder = new NetworkResult2.Builder();
                            builder.code = resultFlag;
                            builder.data = result2.data;
                            return new NetworkResult2(builder);
                        } else {
                            NetworkResult2.Builder builder = new NetworkResult2.Builder();
                            builder.code = -14;
                            builder.serverCode = resultFlag;
                            builder.serverSubCode = retryFlag;
                            return new NetworkResult2(builder);
                        }
                    }
                }
            }
            // Reached when the reply did not parse or had no header.
            return NetworkResult2.error(-7);
        }
    }

    static {
        FACTORY = new InstanceFactory() {
            @Override
            public final Object create() {
                return new MonitorUploader();
            }
        };
    }

    public MonitorUploader()
    {
        // The handler starts null and running starts false; nothing in this class assigns either
        // one afterward.
        this.handler = null;
        this.running = new AtomicBoolean(false);
    }
}
