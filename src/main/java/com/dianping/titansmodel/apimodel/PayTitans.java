package com.dianping.titansmodel.apimodel;

/**
 * The arguments of the bridge call Pay as the page sent them.
 */
public class PayTitans {
}
