package com.meituan.banma.router.router;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

public class Mapping {

    private final String format;
    private final Class<? extends Activity> activity;
    private final MethodInvoker method;
    private final ExtraTypes extraTypes;
    private Path formatPath;

    public Mapping(String format, Class<? extends Activity> activity, MethodInvoker method, ExtraTypes extraTypes) {
        this.format = format;
        this.activity = activity;
        this.method = method;
        this.extraTypes = extraTypes;
        formatPath = Path.create(Uri.parse(format));
    }

    @SuppressLint("PrimitiveParseDetector")
    private void put(Bundle bundle, String name, String value) {
        // Parse failures propagate: "abc" for an INT key throws NumberFormatException, and an
        // empty CHAR value throws. BOOL yields false for anything other than "true", ignoring
        // case.
        switch (extraTypes.getType(name)) {
            case ExtraTypes.BOOL:
                bundle.putBoolean(name, Boolean.parseBoolean(value));
                break;
            case ExtraTypes.BYTE:
                bundle.putByte(name, Byte.parseByte(value));
                break;
            case ExtraTypes.CHAR:
                bundle.putChar(name, value.charAt(0));
                break;
            case ExtraTypes.DOUBLE:
                bundle.putDouble(name, Double.parseDouble(value));
                break;
            case ExtraTypes.FLOAT:
                bundle.putFloat(name, Float.parseFloat(value));
                break;
            case ExtraTypes.INT:
                bundle.putInt(name, Integer.parseInt(value));
                break;
            case ExtraTypes.LONG:
                bundle.putLong(name, Long.parseLong(value));
                break;
            case ExtraTypes.SHORT:
                bundle.putShort(name, Short.parseShort(value));
                break;
            default:
                bundle.putString(name, value);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof Mapping) {
            Mapping that = (Mapping) o;
            // Identity is the format string alone, so two mappings with the same format but
            // different targets are equal; hashCode agrees.
            return this.format.equals(that.format);
        }

        return false;
    }

    public Class<? extends Activity> getActivity() {
        return activity;
    }

    public String getFormat() {
        return format;
    }

    public Path getFormatPath() {
        return formatPath;
    }

    public MethodInvoker getMethod() {
        return method;
    }

    @Override
    public int hashCode() {
        return format.hashCode();
    }


    public boolean match(Path path) {
        // An http or https format is compared in full, scheme included.
        if (formatPath.isHttp()) {
            return Path.match(formatPath, path);
        } else {
            //1. schema
            //2. host + path
            boolean matched = Path.match(formatPath.next(), path.next());
            //noinspection SimplifiableIfStatement
            if (!matched && path.next() != null) {
                return Path.match(formatPath.next(), path.next().next());
            } else {
                return matched;
            }
        }

    }

    public Bundle parseExtras(Uri uri) {
        Bundle bundle = new Bundle();
        Path formats = formatPath.next();
        Path values = Path.create(uri).next();
        // Mirrors the fallback in match, dropping the extra leading segment so values lines up
        // with formats.
        if (!formatPath.isHttp() && values != null && !Path.match(formats, values)) {
            values = values.next();
        }
        while (formats != null) {
            if (formats.isArgument()) {
                put(bundle, formats.argument(), values.value());
            }

            formats = formats.next();
            values = values.next();
        }

        // Query parameters go through the same typing, and one sharing a path argument's name
        // replaces it. getQueryParameter returns only the first of repeated values.
        for (String parameter : UriCompact.getQueryParameterNames(uri)) {
            String value = uri.getQueryParameter(parameter);
            put(bundle, parameter, value);
        }

        return bundle;
    }

    @Override
    public String toString() {
        return format + " => " + activity;
    }
}
