package com.meituan.msi.api.common;

import com.meituan.msi.annotations.MsiSupport;

/** A call's privacy part ("_mt"): the scene token the privacy guard checks. */
@MsiSupport
public class MtPrivacyParam {
    public String sceneToken;
}
