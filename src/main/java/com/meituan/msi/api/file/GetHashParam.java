package com.meituan.msi.api.file;

/**
 * getHash's arguments: a file path (dataType 0) or a string, how many bytes to hash from which
 * end ("head" or the tail), and the algorithm ("md5" or "sha256").
 */
public class GetHashParam {
    public int dataType;
    public String data;
    public int offset;
    public String direct;
    public String hashType;
}
