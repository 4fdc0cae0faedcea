package com.sankuai.xm.im.cache;

import java.util.Collection;

/**
 * One condition of a WHERE clause of the IM cache tables; build() gives its SQL text, and
 * MonitorUtils.joinConditions joins several with AND. A quoted value is written as an SQL string
 * literal (single quotes doubled), an unquoted one as it stands (numbers).
 */
public final class WhereClauseBuilder {
    private final String clause;

    private WhereClauseBuilder(String clause) {
        this.clause = clause;
    }

    /** column IN (values...); an empty collection matches no row. */
    public static WhereClauseBuilder inValues(String column, boolean quoted, Collection<?> values) {
        StringBuilder builder = new StringBuilder(column).append(" IN (");
        boolean first = true;
        if (values != null) {
            for (Object value : values) {
                if (!first) {
                    builder.append(',');
                }
                builder.append(literal(String.valueOf(value), quoted));
                first = false;
            }
        }
        return new WhereClauseBuilder(builder.append(')').toString());
    }

    public static WhereClauseBuilder equalTo(String column, String value, boolean quoted) {
        return compare(column, value, "=", quoted);
    }

    /** column op value, op being one of =, <, <=, >, >=, !=. */
    public static WhereClauseBuilder compare(String column, String value, String op, boolean quoted) {
        return new WhereClauseBuilder(column + " " + op + " " + literal(value, quoted));
    }

    private static String literal(String value, boolean quoted) {
        return quoted ? "'" + value.replace("'", "''") + "'" : value;
    }

    public String build() {
        return clause;
    }
}
