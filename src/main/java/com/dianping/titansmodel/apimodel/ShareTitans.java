package com.dianping.titansmodel.apimodel;

/**
 * The arguments of the bridge call Share as the page sent them.
 */
public class ShareTitans {
}
