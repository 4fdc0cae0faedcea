/*
 * Holds optional report settings made of a list of UUID strings named uuidBlackList.
 */
package com.sankuai.sailor.infra.base.crash.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class CrashReportConfig {
    public List<String> uuidBlackList;
}
