package com.sankuai.sailor.ksi.runtime.utils;

import com.meituan.msi.log.MsiLog;

/**
 * KSI's logger for the msi protocol layer (KsiProtocolProvider.getLogger): it logs as MSI does.
 */
public class KsiLogger extends MsiLog {
}
