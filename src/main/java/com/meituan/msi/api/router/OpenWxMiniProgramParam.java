package com.meituan.msi.api.router;

/**
 * openWxMiniProgram's arguments: the mini program's id, its type (0 release, 1 test, 2 preview)
 * and the page path to open.
 */
public class OpenWxMiniProgramParam {
    public String miniProgramId;
    public int type;
    public String path;
}
