/*
 * Evaluates an expression string by lexing and parsing it into postfix tokens once, caching that
 * list, then running it on an operand stack on every call. Operand tokens push their value for the
 * env; operator and function tokens pop their argument count of values and push their result.
 * Injecting a function changes the cache key prefix, so this instance no longer hits its older
 * cached token lists.
 */
package com.meituan.banma.matrix.iotengine.expression.runtime;

import com.meituan.banma.matrix.iotengine.base.JavaInterface;
import com.meituan.banma.matrix.iotengine.expression.exception.EvaluatorException;
import com.meituan.banma.matrix.iotengine.expression.function.FunctionSet;
import com.meituan.banma.matrix.iotengine.expression.lexer.Lexer;
import com.meituan.banma.matrix.iotengine.expression.lexer.token.FunctionToken;
import com.meituan.banma.matrix.iotengine.expression.lexer.token.OperatorToken;
import com.meituan.banma.matrix.iotengine.expression.lexer.token.Token;
import com.meituan.banma.matrix.iotengine.expression.parser.Parser;
import com.meituan.banma.matrix.iotengine.expression.parser.RpnParser;
import com.meituan.banma.matrix.iotengine.utils.LRUCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicLong;

public class RpnEvaluator implements Evaluator {
    /**
     * This cache is static and keyed by an instance id plus expression text, and it is constructed
     * with 100. The id changes when a function is injected, so tokens are reused only by the
     * instance and function set that lexed them.
     */
    private static final LRUCache<String, List<Token>> rpnTokenCache;
    private static final AtomicLong cacheKeySeq = new AtomicLong();
    /**
     * Unique per instance from construction; volatile so a new id set by injectInterface is seen
     * by threads calling evaluate.
     */
    private volatile long cacheKeyId = cacheKeySeq.incrementAndGet();
    /**
     * Stored by reference, so injectVariable writes into the map the caller supplied.
     */
    public final Map<String, Object> env;
    public final FunctionSet functions;

    static {
        rpnTokenCache = new LRUCache<>(100);
    }

    public RpnEvaluator() {
        this(new HashMap<String, Object>());
    }

    public RpnEvaluator(Map env) {
        this(env, new FunctionSet());
    }

    public RpnEvaluator(Map env, FunctionSet functions) {
        this.env = env;
        this.functions = functions;
    }

    @Override
    public Value evaluate(String expr) {
        List<Token> rpnTokens;
        // For example, an instance with id 3 evaluating a + 1 uses the key 3:a + 1.
        String cacheKey = cacheKeyId + ":" + expr;
        if (!rpnTokenCache.containsKey(cacheKey)) {
            Lexer lexer = new Lexer(env, functions, expr);
            List<Token> sourceTokens = lexer.lexer();

            Parser parser = new RpnParser();
            rpnTokens = parser.parser(sourceTokens);
            // Later hits with the same key reuse this parse, including the argument counts stored
            // in its function tokens.
            rpnTokenCache.put(cacheKey, rpnTokens);
        } else {
            rpnTokens = rpnTokenCache.get(cacheKey);
        }

        // Fresh per call, so only the token list is shared between evaluations, while values are
        // recomputed with the env each time.
        Stack<Object> operands = new Stack<>();
        for (Token token : rpnTokens) {
            if (token.isOperand()) {
                operands.push(token.value(env));
                continue;
            }

            if (Token.TokenType.Operator == token.type()) {
                OperatorToken operatorToken = (OperatorToken) token;

                // The function name is used only in the error message; the number of operands
                // popped comes from the operator's arity, for example 2 for "-".
                operands.push(operatorToken.value(buildArgs(operatorToken.operator.function.name(), operatorToken.operator.arity.arity, operands)));
                continue;
            }

            if (Token.TokenType.Function == token.type()) {
                FunctionToken functionToken = (FunctionToken) token;

                // Uses the count the parser stored, so f ( a , b ) pops two values.
                operands.push(functionToken.value(buildArgs(functionToken.function.name(), functionToken.argsCount, operands)));
                continue;
            }

            throw new EvaluatorException("\"" + expr + "\" Invalidate Expression!");
        }

        // Leftover values mean the tokens did not combine into one result, for example two
        // adjacent operands; an empty stack also fails here.
        if (operands.size() != 1) {
            throw new EvaluatorException("\"" + expr + "\" with more than one result!");
        }

        Object result = operands.pop();
        return new Value(result);
    }

    @Override
    public void injectInterface(JavaInterface function) {
        // The id is changed after registering, so the next evaluate of any expression misses the
        // cache and runs the lexer and parser again with the updated function set.
        functions.registerFunction(function);
        cacheKeyId = cacheKeySeq.incrementAndGet();
    }

    @Override
    public void injectVariable(String var, Object jClass) {
        env.put(var, jClass);
    }

    /**
     * Fills the array from the last slot backwards because the stack top holds the last argument:
     * for 5 2 -, 2 goes to args[1] and 5 to args[0], restoring source order. Running out of values
     * before the count is met throws.
     */
    private Object[] buildArgs(String function, int argString, Stack<Object> operands) {
        Object[] args = new Object[argString];
        for (int index = argString - 1; index >= 0; index--) {
            if (operands.isEmpty()) {
                throw new EvaluatorException("Function " + function + " args count error.");
            }

            args[index] = operands.pop();
        }

        return args;
    }

}
