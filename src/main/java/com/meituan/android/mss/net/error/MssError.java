/*
 * Pairs an optional client-side error with an optional server-side one for reporting.
 */
package com.meituan.android.mss.net.error;

public final class MssError
{

    public final ClientException clientError;
    public final ServiceException serverError;

    public MssError(ClientException clientexception, ServiceException serviceexception)
    {
        clientError = clientexception;
        serverError = serviceexception;
    }

    @Override
    public final String toString()
    {
        // The client error wins when both are set, and with neither the text is "unknown error". A
        // server error prints only its code, which may be "unknown".
        if (clientError != null)
        {
            return (new StringBuilder("client error:")).append(clientError.toString()).toString();
        }
        if (serverError != null)
        {
            return (new StringBuilder("server error:")).append(serverError.getCode()).toString();
        } else
        {
            return "unknown error";
        }
    }
}
