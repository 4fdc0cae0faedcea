/*
 * Converts an infix token list into postfix order with a shunting-yard pass, using the precedence
 * and associativity from OperatorSet. Operands go straight to the output, while operators,
 * functions and opening brackets wait on a stack. A parallel stack counts the arguments of each
 * open function call, so its FunctionToken receives argsCount when its closing parenthesis
 * arrives. Square brackets become a two-argument brackets call. The returned list is the
 * instance's own field, so a later call on the same parser clears and refills it.
 */
package com.meituan.banma.matrix.iotengine.expression.parser;

import android.text.TextUtils;

import com.meituan.banma.matrix.iotengine.expression.exception.ParserException;
import com.meituan.banma.matrix.iotengine.expression.function.FunctionSet;
import com.meituan.banma.matrix.iotengine.expression.lexer.token.FunctionToken;
import com.meituan.banma.matrix.iotengine.expression.lexer.token.OperatorToken;
import com.meituan.banma.matrix.iotengine.expression.lexer.token.Token;
import com.meituan.banma.matrix.iotengine.expression.operator.Operator;
import com.meituan.banma.matrix.iotengine.expression.operator.OperatorSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 算法（优先级数值越小，优先级越高）：
 *      1.创建一个运算符堆栈
 *      2.创建一个Rpn令牌列表
 *      3.从表达式中读入下一个令牌T。
 *      4.如果T为运算数，则将T添加到输出；如果T为函数，则压入运算符堆栈并记录参数个数。
 *      5.如果T是一个运算符，o1：
 *          6.当堆栈顶部存在运算符o2（不是左括号或左中括号），并且 o1是左结合且o2的优先级不低于o1，
 *              或o1是右结合且o2的优先级高于o1：
 *                  7.将o2弹出到输出上。
 *          8.将o1压入操作符堆栈。
 *      9.若T为逗号：将左括号之上的运算符弹出到输出，参数个数加一。
 *      10.若T为右括号：
 *          11.将左括号之上的运算符弹出到输出。
 *          12.弹出堆栈上的左括号，丢弃它。
 *          13.如果堆栈顶部为函数，则将函数弹出到输出。
 *      14.若T为右中括号：将左中括号之上的运算符弹出到输出，丢弃左中括号，并输出两个参数的 brackets 函数。
 *      15.如果存在更多令牌，则执行步骤3
 *      16.当堆栈上还剩下操作符，则：
 *          17.弹出操作符 将运算符推到输出中。
 */
public class RpnParser implements Parser {
    public final List<Token> sourceTokens = new ArrayList<>();
    /**
     * Returned directly to the caller, so a result held across another parser() call on this
     * instance changes with it.
     */
    public final List<Token> rpnTokens = new ArrayList<>();

    @Override
    public List<Token> parser(List<Token> tokens) {
        // Clearing first makes each call start fresh, and means null or empty input returns an
        // empty list rather than stale output.
        sourceTokens.clear();
        rpnTokens.clear();
        if (tokens == null || tokens.isEmpty()) {
            return rpnTokens;
        }

        sourceTokens.addAll(tokens);
        Stack<Token> operatorTokens = new Stack<>();
        // One entry per function on the operator stack, innermost last; a comma increments the top
        // entry and the closing parenthesis of a call pops it.
        Stack<Integer> args = new Stack<>();
        // Net open counts, raised by an opening token and lowered by its closing one; a nonzero
        // value after the loop means an opener was never closed.
        int block = 0;
        int brackets = 0;


        Token token;
        for (int index = 0, tokensSize = tokens.size(); index < tokensSize; index++) {
            token = tokens.get(index);

            // operand tokens go straight to the output
            if (token.isOperand()) {
                rpnTokens.add(token);
                continue;
            } else if (Token.TokenType.Function == token.type()) {
                // Pushed so the matching ")" can move it to the output after its arguments. The
                // count pushed next assumes the name is followed by "(", so a ")" two tokens ahead
                // means f ( ) and starts at 0. Anything else starts at 1 and each comma adds one,
                // giving 2 for f ( a , b ).
                operatorTokens.push(token);
                // if argument is zero, to identify the  -> function()
                if (index + 2 < tokensSize && TextUtils.equals(tokens.get(index + 2).rawString(), ")")) {
                    args.push(0);
                } else {
                    args.push(1);
                }
                continue;
            }

            // operator tokens handle operator tokens
            if (OperatorSet.isRpnOperator(token)) {
                // Pops tighter-or-equal operators for a left-associative token and only strictly
                // tighter ones for a right-associative token, stopping at "(" or "[" so grouping
                // holds. For 1 + 2 * 3, "*" (3) does not pop "+" (4), giving 1 2 3 * +. For 1 - 2
                // + 3, "+" pops "-" because 4 <= 4, giving 1 2 - 3 +.
                while (!operatorTokens.isEmpty() &&
                        ((Operator.Associativity.Left == ((OperatorToken) token).operator.associativity && OperatorSet.operatorPrecedence(operatorTokens.peek()) <= OperatorSet.operatorPrecedence(token))
                                || Operator.Associativity.Right == ((OperatorToken) token).operator.associativity && OperatorSet.operatorPrecedence(operatorTokens.peek()) < OperatorSet.operatorPrecedence(token))
                        && !TextUtils.equals(operatorTokens.peek().rawString(), "(")
                        && !TextUtils.equals(operatorTokens.peek().rawString(), "[")) {
                    rpnTokens.add(operatorTokens.pop());
                }
                operatorTokens.push(token);
                continue;
            }

            // "," tokens  handle "," tokens to support function with more than one arguments
            if (TextUtils.equals(token.rawString(), ",")) {
                // Flushes the operators of the finished argument so its postfix code is complete
                // before the next argument begins; the stack is expected to hold a "(" below them.
                while (!TextUtils.equals(operatorTokens.peek().rawString(), "(")) {
                    rpnTokens.add(operatorTokens.pop());
                }
                // Counts one more argument for the innermost open function.
                args.push(args.pop() + 1);
                continue;
            }

            // handle tokens left bracket tokens
            if (TextUtils.equals(token.rawString(), "(")) {
                operatorTokens.push(token);
                block++;
                continue;
            }

            // handle tokens right bracket tokens, by popping from operator tokens to rpn tokens, until left bracket tokens encountered
            if (TextUtils.equals(token.rawString(), ")")) {
                // Moves the operators written inside the parentheses to the output before the "("
                // itself is discarded.
                while (!TextUtils.equals(operatorTokens.peek().rawString(), "(")) {
                    rpnTokens.add(operatorTokens.pop());
                }

                if (TextUtils.equals(operatorTokens.peek().rawString(), "(")) {
                    operatorTokens.pop();
                }

                // a function before the parenthesis takes its argument count and goes to the output
                if (!operatorTokens.isEmpty() && Token.TokenType.Function == operatorTokens.peek().type()) {
                    // Because args is popped only here, each function and its count leave their
                    // stacks together, keeping nested calls such as f ( g ( x ) , y ) matched to
                    // the right counts.
                    FunctionToken functionToken = (FunctionToken) operatorTokens.pop();
                    functionToken.argsCount = args.pop();
                    rpnTokens.add(functionToken);
                }
                block--;
                continue;
            }

            // handle tokens [] tokens
            if (TextUtils.equals(token.rawString(), "[")) {
                operatorTokens.push(token);
                brackets++;
                continue;
            }

            if (TextUtils.equals(token.rawString(), "]")) {
                while (!TextUtils.equals(operatorTokens.peek().rawString(), "[")) {
                    rpnTokens.add(operatorTokens.pop());
                }

                if (TextUtils.equals(operatorTokens.peek().rawString(), "[")) {
                    operatorTokens.pop();
                }
                // 中括号作为两个参数的 brackets 函数调用
                FunctionToken functionToken = new FunctionToken(-1, FunctionSet.brackets.name(), FunctionSet.brackets);
                functionToken.argsCount = 2;
                rpnTokens.add(functionToken);

                brackets--;
                continue;
            }


        }

        // Checked only after the whole list, so an unclosed "(" or "[" is reported here rather
        // than where it occurs.
        if (block != 0) {
            throw new ParserException("Invalidate Expression with unpaired parenthesis!");
        }

        if (brackets != 0) {
            throw new ParserException("Invalidate Expression with unpaired brackets!");
        }

        // pop remain tokens
        while (!operatorTokens.isEmpty()) {
            // Remaining operators leave in stack order, so the last-pushed one comes out first.
            rpnTokens.add(operatorTokens.pop());
        }

        return rpnTokens;
    }
}
