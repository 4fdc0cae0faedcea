/*
 * Serializable type that supplies locale-specific text, which a_2 uses as a MessageFormat pattern.
 */
package org.apache.commons.math3.exception.util;

import java.io.Serializable;
import java.util.Locale;

public interface b extends Serializable {
    String h(Locale locale);
}
