package com.dianping.titansmodel.apimodel;

/**
 * The arguments of the bridge call GetFingerprint as the page sent them.
 */
public class GetFingerprintTitans {
}
