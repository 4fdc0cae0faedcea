/*
 * Builds the table of operators once, when the class loads, mapping each source text to its
 * Operator, along with the set of recognized operator texts. The parser asks it for precedence. It
 * also uses it to tell grouping punctuation apart from operators that must be reordered into
 * postfix order. Both collections are static and public, so every caller sees and can change the
 * same instances.
 */
package com.meituan.banma.matrix.iotengine.expression.operator;

import android.text.TextUtils;

import com.meituan.banma.matrix.iotengine.expression.function.FunctionSet;
import com.meituan.banma.matrix.iotengine.expression.lexer.token.OperatorToken;
import com.meituan.banma.matrix.iotengine.expression.lexer.token.Token;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class OperatorSet {
    /**
     * Keyed by Operator.token, so putting a second operator with the same text replaces the first.
     */
    public static Map<String, Operator> defaultOperator = new HashMap<>();
    /**
     * Holds the texts checked by isSupportedOperatorStart, including the parentheses, brackets and
     * comma that also appear in defaultOperator.
     */
    public static Set<String> defaultOperatorToken = new HashSet<>();

    static {
        defaultOperatorToken.add("+");
        defaultOperatorToken.add("-");
        defaultOperatorToken.add("*");
        defaultOperatorToken.add("/");
        defaultOperatorToken.add("%");
        defaultOperatorToken.add("&&");
        defaultOperatorToken.add("||");
        defaultOperatorToken.add("==");
        defaultOperatorToken.add("!=");
        defaultOperatorToken.add(">");
        defaultOperatorToken.add(">=");
        defaultOperatorToken.add("<");
        defaultOperatorToken.add("<=");
        defaultOperatorToken.add("!");
        defaultOperatorToken.add("(");
        defaultOperatorToken.add(")");
        defaultOperatorToken.add("[");
        defaultOperatorToken.add("]");
        defaultOperatorToken.add(",");

        // Precedence from tightest to loosest is grouping 1, "!" 2, multiplicative 3, additive 4,
        // relational 6, equality 7, "&&" 11, "||" 12 and comma 15. Every binary operator is
        // left-associative, so 8 - 3 - 2 groups as (8 - 3) - 2.
        Operator addOperator = new Operator(Operator.Arity.Binary, Operator.Associativity.Left, FunctionSet.add, 4, "+");
        defaultOperator.put(addOperator.token, addOperator);

        Operator subOperator = new Operator(Operator.Arity.Binary, Operator.Associativity.Left, FunctionSet.sub, 4, "-");
        defaultOperator.put(subOperator.token, subOperator);

        Operator mulOperator = new Operator(Operator.Arity.Binary, Operator.Associativity.Left, FunctionSet.multi, 3, "*");
        defaultOperator.put(mulOperator.token, mulOperator);

        Operator divOperator = new Operator(Operator.Arity.Binary, Operator.Associativity.Left, FunctionSet.div, 3, "/");
        defaultOperator.put(divOperator.token, divOperator);

        Operator modOperator = new Operator(Operator.Arity.Binary, Operator.Associativity.Left, FunctionSet.mod, 3, "%");
        defaultOperator.put(modOperator.token, modOperator);

        Operator andOperator = new Operator(Operator.Arity.Binary, Operator.Associativity.Left, FunctionSet.and, 11, "&&");
        defaultOperator.put(andOperator.token, andOperator);

        Operator orOperator = new Operator(Operator.Arity.Binary, Operator.Associativity.Left, FunctionSet.or, 12, "||");
        defaultOperator.put(orOperator.token, orOperator);

        Operator equalOperator = new Operator(Operator.Arity.Binary, Operator.Associativity.Left, FunctionSet.equal, 7, "==");
        defaultOperator.put(equalOperator.token, equalOperator);

        Operator unequalOperator = new Operator(Operator.Arity.Binary, Operator.Associativity.Left, FunctionSet.unequal, 7, "!=");
        defaultOperator.put(unequalOperator.token, unequalOperator);

        Operator gtOperator = new Operator(Operator.Arity.Binary, Operator.Associativity.Left, FunctionSet.greaterThan, 6, ">");
        defaultOperator.put(gtOperator.token, gtOperator);

        Operator greaterOrEqualOperator = new Operator(Operator.Arity.Binary, Operator.Associativity.Left, FunctionSet.greaterOrEqualThan, 6, ">=");
        defaultOperator.put(greaterOrEqualOperator.token, greaterOrEqualOperator);

        Operator ltOperator = new Operator(Operator.Arity.Binary, Operator.Associativity.Left, FunctionSet.lessThan, 6, "<");
        defaultOperator.put(ltOperator.token, ltOperator);

        Operator lessOrEqualOperator = new Operator(Operator.Arity.Binary, Operator.Associativity.Left, FunctionSet.lessOrEqualThan, 6, "<=");
        defaultOperator.put(lessOrEqualOperator.token, lessOrEqualOperator);

        // The only right-associative operator, so ! ! a keeps both negations on the parser's stack
        // until a is output, producing a ! !.
        Operator nonOperator = new Operator(Operator.Arity.Unary, Operator.Associativity.Right, FunctionSet.non, 2, "!");
        defaultOperator.put(nonOperator.token, nonOperator);

        // Grouping tokens carry no function; the parser handles them in dedicated branches rather
        // than through precedence reordering.
        Operator leftParenOperator = new Operator(Operator.Arity.Unary, Operator.Associativity.Left, null, 1, "(");
        defaultOperator.put(leftParenOperator.token, leftParenOperator);

        Operator rightParenOperator = new Operator(Operator.Arity.Unary, Operator.Associativity.Left, null, 1, ")");
        defaultOperator.put(rightParenOperator.token, rightParenOperator);

        Operator leftBracketOperator = new Operator(Operator.Arity.Unary, Operator.Associativity.Left, null, 1, "[");
        defaultOperator.put(leftBracketOperator.token, leftBracketOperator);

        Operator rightBracketOperator = new Operator(Operator.Arity.Unary, Operator.Associativity.Left, null, 1, "]");
        defaultOperator.put(rightBracketOperator.token, rightBracketOperator);

        Operator commaOperator = new Operator(Operator.Arity.Unary, Operator.Associativity.Left, null, 15, ",");
        defaultOperator.put(commaOperator.token, commaOperator);
    }

    /**
     * Any token that is not an OperatorToken, such as a function token, gets 0, which compares as
     * tighter than every entry in defaultOperator.
     */
    public static int operatorPrecedence(Token token) {
        if (token instanceof OperatorToken) {
            return ((OperatorToken) token).operator.precedence;
        }
        return 0;
    }

    /**
     * Answers whether the given text is a prefix of some recognized operator text, not whether it
     * is a whole operator. For example "&" returns true because "&&" starts with it, while "&&&"
     * returns false; the whole set is scanned on each call.
     */
    public static boolean isSupportedOperatorStart(String expressionStr) {
        for (String operatorStart : defaultOperatorToken) {
            if (operatorStart.startsWith(expressionStr)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSeparator(Token token) {
        // Matches on raw text, so any token whose raw string is one of these five is treated as
        // grouping punctuation whatever its type; TextUtils.equals tolerates a null raw string.
        return TextUtils.equals("(", token.rawString()) ||
                TextUtils.equals(")", token.rawString()) ||
                TextUtils.equals("[", token.rawString()) ||
                TextUtils.equals("]", token.rawString()) ||
                TextUtils.equals(",", token.rawString());
    }

    /**
     * True only for operator-typed tokens that take part in precedence reordering; parentheses,
     * brackets and the comma fall through to the parser's dedicated branches.
     */
    public static boolean isRpnOperator(Token token) {
        return Token.TokenType.Operator == token.type() && !OperatorSet.isSeparator(token);
    }
}
