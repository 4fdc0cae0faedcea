package com.sankuai.xm.file.bean;

/**
 * Extra data a file transfer task carries beside its own fields; none is set yet.
 */
public class TransferExtra {
}
