/*
 * A HashSet of URL scheme strings that adds no behavior of its own.
 */
package com.sankuai.sailor.infra.contianer.knb.titans;

import java.util.HashSet;

public final class SchemeWhiteSet extends HashSet<String> {

}
