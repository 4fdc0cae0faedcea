/*
 * String-keyed map holding the parameters of the compass config request.
 */
package com.sankuai.sailor.compass;

import java.util.HashMap;

public final class RequestParams extends HashMap<String, Object> {

}
