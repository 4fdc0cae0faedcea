/*
 * Checked exception with no members beyond the implicit no-argument constructor.
 */
package com.sankuai.sailor.infra.base.network.retrofit;

public class RetrofitException extends Exception {
}
