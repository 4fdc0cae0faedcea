/*
 * Keeps an in-memory, unbounded list of timestamped messages and renders them as text. log appends
 * an entry stamped with AppClock time. query formats entries in insertion order using
 * MatrixVerifyMgr.DATE_FORMAT, with a blank line between them.
 */
package com.meituan.banma.matrix.verify;

import com.meituan.banma.matrix.base.time.AppClock;
import com.meituan.banma.matrix.verify.bean.DslVerifyResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class DslLogRecord {

    /**
     * Never reassigned in the shown code, so the null guards below do not trigger; entries
     * accumulate until the object is dropped.
     */
    private ArrayList<DslVerifyResult> mDslVerifyList = new ArrayList<>();

    public void log(String info){
        if(mDslVerifyList == null){
            return;
        }
        DslVerifyResult pair = new DslVerifyResult();
        pair.cause = info;
        pair.curTime = AppClock.currentTimeMillis();
        mDslVerifyList.add(pair);

    }

    public String query(){
        if(mDslVerifyList == null){
            return "";
        }
        StringBuilder builder = new StringBuilder();
        Iterator<DslVerifyResult> verifyResultIterator = mDslVerifyList.iterator();
        while(verifyResultIterator.hasNext()){
            DslVerifyResult result = verifyResultIterator.next();
            // Two entries "a" and "b" render as "<t1> a:\n\n<t2> b:\n"; the extra newline goes
            // only between entries.
            builder.append(MatrixVerifyMgr.DATE_FORMAT.format(new Date(result.curTime))).append(" ");
            builder.append(result.cause).append(":\n");
            if(verifyResultIterator.hasNext()){
                builder.append("\n");
            }
        }
        return builder.toString();
    }
}
