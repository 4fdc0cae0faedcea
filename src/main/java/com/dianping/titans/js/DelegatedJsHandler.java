package com.dianping.titans.js;

import com.dianping.titans.js.jshandler.BaseJsHandler;

/**
 * A JS handler typed by the arguments it reads (P) and the result it answers (R).
 */
public abstract class DelegatedJsHandler<P, R> extends BaseJsHandler {
}
