/*
 * Holds a client-side failure as a cause, two numeric type fields and a text reason, which
 * toString prints together. It is a plain value holder, not a Throwable subclass, so it is passed
 * around rather than thrown.
 */
package com.meituan.android.mss.net.error;

public final class ClientException
{

    /**
     * Set to 1 by the two-argument constructor for an argument problem and to 0 when a Throwable
     * is wrapped. The no-argument constructor leaves it at 0.
     */
    public int exceptionType;
    public String reason;
    public int reasonType;
    public final Throwable throwable;

    public ClientException()
    {
        // The same fixed text is stored as the reason and as the message of the
        // IllegalArgumentException, so toString shows it twice.
        reason = "\u5F85\u4E0A\u4F20\u6587\u4EF6\u4E0D\u5B58\u5728";
        throwable = new IllegalArgumentException("\u5F85\u4E0A\u4F20\u6587\u4EF6\u4E0D\u5B58\u5728");
    }

    public ClientException(int i, IllegalArgumentException illegalargumentexception)
    {
        exceptionType = 1;
        reasonType = i;
        throwable = illegalargumentexception;
    }

    public ClientException(Throwable throwable1)
    {
        exceptionType = 0;
        throwable = throwable1;
    }

    public final Throwable getThrowable()
    {
        return throwable;
    }

    @Override
    public final String toString()
    {
        StringBuilder stringbuilder = new StringBuilder("ClientException{exceptionType=");
        stringbuilder.append(exceptionType);
        stringbuilder.append(", reasonType=");
        stringbuilder.append(reasonType);
        stringbuilder.append(", throwable=");
        Throwable throwable1 = throwable;
        String s;
        if (throwable1 != null)
        {
            s = throwable1.getMessage();
        } else
        {
            s = "null";
        }
        stringbuilder.append(s);
        stringbuilder.append(", reason='");
        return android.support.v4.media.BuilderText.appendTwo(stringbuilder, reason, "'}");
    }
}
