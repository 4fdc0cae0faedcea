package com.dianping.titans.js.jshandler;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHost;

/**
 * One running bridge call: the host page it answers and the call it answers.
 */
public interface JsHandler {

    /** Which kind of container made the call. */
    enum Source {
        WEB, MRN
    }

    JsHost jsHost();

    JsBean jsBean();

    void exec();
}
