/*
 * Computes an MD5 or SHA-256 digest either of a file resolved through the context's path provider
 * (dataType 0) or of a string's UTF-8 bytes (any other dataType), optionally limited to the first
 * or last offset bytes. Every branch fills one hash variable. A null or empty result is reported
 * as error 20003; otherwise the hash goes back through onSuccess.
 */
package com.meituan.msi.api.file;

import android.text.TextUtils;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.util.file.FileUtils2;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class FileHash implements IMsiApi {
    @MsiApiMethod(name = "getHash", request = GetHashParam.class, response = GetHashResponse.class)
    public void getHash(GetHashParam param, ApiContext context) {
        String hash = null;
        int dataType = param.dataType;
        String data = param.data;
        int offset;
        offset = param.offset;
        String direct = param.direct;
        String hashAlg = param.hashType;
        // A null or empty hashType defaults to md5, and any other name except "sha256" also ends
        // in md5 below.
        if (TextUtils.isEmpty(hashAlg)) {
            hashAlg = "md5";
        }
        if (dataType == 0) {
            // When the path check fails the hash is set to empty, so the final check reports error
            // 20003.
            if (!FileUtils2.checkFilePath(data, context, 2)) {
                hash = "";
            } else {
                String filePath = context.getPathProvider().resolvePath(data);
                File file = new File(filePath);
                long fileLen = file.length();
                // Partial hashing applies only when offset is strictly between 0 and the file
                // length; zero, negative or too-large offsets hash the whole file. For example,
                // length 100 with offset 100 hashes all 100 bytes.
                if (offset > 0 && offset < fileLen) {
                    // 需要计算部分文件的hash
                    try (RandomAccessFile accessFile = new RandomAccessFile(file, "r")) {
                        // Any direct value other than "head" reads from the tail: for length 100
                        // and offset 30 the seek goes to byte 70 and bytes 70 to 99 are hashed.
                        if (direct.equals("head")) {
                            accessFile.seek(0);
                        } else {
                            accessFile.seek(fileLen - offset);
                        }

                        ByteBuffer buffer = ByteBuffer.allocate(offset);
                        // A single read may return fewer bytes than asked for; a short read is
                        // reported as 20002 instead of hashing a partly filled buffer.
                        if (accessFile.read(buffer.array(), 0, offset) != offset) {
                            // hash 仍为空, 下面还会报 failed to obtain hash
                            context.fail("readLen is not offset", ApiError.create(20002));
                        } else {
                            switch (hashAlg) {
                                case "sha256":
                                    hash = FileUtils2.getSha256(buffer.array());
                                    break;
                                case "md5":
                                default:
                                    hash = FileUtils2.getMd5(buffer.array());
                                    break;

                            }
                        }
                    } catch (IOException e) {
                        // hash 仍为空, 下面还会报 failed to obtain hash
                        context.fail("get hash exception: " + e.getMessage(), ApiError.create(20001));
                    }

                } else {
                    // 需要计算整个文件的hash
                    switch (hashAlg) {
                        case "sha256":
                            hash = FileUtils2.getFileSha256(file);
                            break;
                        case "md5":
                        default:
                            hash = FileUtils2.getFileMd5Fast(file);
                            break;

                    }
                }
            }
        } else {
            // Offsets here count UTF-8 bytes, not characters: "héllo" is 6 bytes, so a head offset
            // of 2 hashes "h" plus only the first byte of "é".
            byte[] content = data.getBytes(StandardCharsets.UTF_8);
            if (offset > 0 && offset < content.length) {
                // 需要计算部分数据的hash
                byte[] part;
                if (direct.equals("head")) {
                    part = Arrays.copyOfRange(content, 0, offset);
                } else {
                    part = Arrays.copyOfRange(content, content.length - offset, content.length);
                }
                hash = "sha256".equals(hashAlg) ? FileUtils2.getSha256(part) : FileUtils2.getMd5(part);
            } else {
                // 需要计算整个数据的hash
                hash = "sha256".equals(hashAlg) ? FileUtils2.getSha256(content) : FileUtils2.getMd5(content);
            }
        }
        // Every branch ends here; a null or empty hash from any of them leads to error 20003 and
        // no success response.
        if (TextUtils.isEmpty(hash)) {
            context.fail("failed to obtain hash", ApiError.create(20003));
            return;
        }
        GetHashResponse response = new GetHashResponse();
        response.hash = hash;
        context.onSuccess(response);
    }
}
