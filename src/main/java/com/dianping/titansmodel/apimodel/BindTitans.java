package com.dianping.titansmodel.apimodel;

/**
 * The arguments of the bridge call Bind as the page sent them.
 */
public class BindTitans {
}
