/*
 * Captures a server failure from its HTTP status and response body, reading an XML error document
 * into an Error model and keeping the code separately for getCode. The byte constructor parses the
 * body with an XmlPullParser and logs the raw body. The String constructor records only a code,
 * with status 0 and an empty Error.
 */
package com.meituan.android.mss.net.error;

import android.text.TextUtils;

import com.meituan.android.mss.utils.LogUtils2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class ServiceException
{

    public String code;
    public com.meituan.android.mss.model.Error error;
    public final int statusCode;

    /**
     * The body must be non-null. An empty body skips parsing and leaves error and code null. A
     * parse failure is only logged, so fields already read keep their values and the rest stay
     * null.
     */
    public ServiceException(int i, byte abyte0[])
    {
        statusCode = i;
        InputStream inputstream = new ByteArrayInputStream(abyte0);
        try
        {
            if (inputstream.available() > 0)
            {
                XmlPullParser xmlpullparser = XmlPullParserFactory.newInstance().newPullParser();
                xmlpullparser.setInput(inputstream, "utf-8");
                // This is read before the first next(), so it is the depth before the root element
                // is entered.
                int depth = xmlpullparser.getDepth();
                error = new com.meituan.android.mss.model.Error();
                while (true)
                {
                    int eventType = xmlpullparser.next();
                    // stop at the end of the starting element or of the document
                    if (eventType == 3 && xmlpullparser.getDepth() <= depth || eventType == 1)
                    {
                        LogUtils2.logWarningInternal("ServiceException", "error info:" + error);
                        break;
                    }
                    // Only start tags (event 2) are matched; text and end events are passed over.
                    // Elements are matched by name at any depth, so an unknown wrapper element
                    // does not hide a Code element inside it.
                    if (eventType != 2)
                    {
                        continue;
                    }
                    String s = xmlpullparser.getName();
                    if ("Message".equals(s))
                    {
                        error.message = xmlpullparser.nextText();
                    } else
                    if ("Code".equals(s))
                    {
                        error.code = xmlpullparser.nextText();
                        code = error.code;
                    } else
                    if ("Resource".equals(s))
                    {
                        error.resource = xmlpullparser.nextText();
                    } else
                    if ("RequestId".equals(s))
                    {
                        error.requestId = xmlpullparser.nextText();
                    } else
                    if ("HostId".equals(s))
                    {
                        error.hostId = xmlpullparser.nextText();
                    }
                }
            }
        }
        catch (Exception exception)
        {
            LogUtils2.logWarningInternal("parseXML", exception.toString());
        }
        finally
        {
            try
            {
                inputstream.close();
            }
            catch (IOException ioexception) { }
        }
        // Logs the whole body, decoded with the platform default charset, whether or not parsing
        // succeeded.
        LogUtils2.logWarning("ServiceException", "error info:".concat(new String(abyte0)));
    }

    public ServiceException(String s)
    {
        statusCode = 0;
        error = new com.meituan.android.mss.model.Error();
        code = s;
    }

    public final int getStatusCode()
    {
        return statusCode;
    }

    public final com.meituan.android.mss.model.Error getError()
    {
        return error;
    }

    public final String getCode()
    {
        // Both null and empty codes report "unknown", for example after an empty body or an error
        // document with no Code element.
        if (TextUtils.isEmpty(code))
        {
            return "unknown";
        } else
        {
            return code;
        }
    }
}
