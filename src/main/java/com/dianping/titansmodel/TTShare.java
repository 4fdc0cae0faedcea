package com.dianping.titansmodel;

/**
 * The answer of share and shareImage: the status fields only.
 */
public class TTShare extends TTResult {
}
