/*
 * Runs EvalContext.evaluate with #{x} standing for the variable x, which is declared and given as
 * the text of a double. Tests cover the returned number text, operator precedence, nested
 * functions and constants, NaN for undefined values, and which malformed inputs throw
 * ExpressionException.
 */
package app.util.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class EvalContextTest {
    /**
     * A new context on each call, so no variable carries over between expressions. The two true
     * flags are passed as they stand.
     */
    private static String eval(String expression, double x) throws ExpressionException {
        EvalContext ctx = new EvalContext();
        ctx.declareVariable("x");
        ctx.variables.put("x", String.valueOf(x));
        return ctx.evaluate(expression, true, true);
    }

    private static double num(String expression, double x) throws ExpressionException {
        return Double.parseDouble(eval(expression, x));
    }

    @Test
    public void substitutesVariablesAndReturnsNumberText() throws ExpressionException {
        // 3²+1 comes back as "10.0", the text of a double.
        assertEquals("10.0", eval("#{x}^2+1", 3));
        assertEquals(4.0, num("#{x}^2", -2), 0);
        assertEquals(1e-16 * 2, num("#{x}*2", 1e-16), 1e-30);
    }

    @Test
    public void appliesPrecedenceParenthesesAndUnaryOperators() throws ExpressionException {
        assertEquals(14.0, num("2+3*4", 0), 0);
        assertEquals(20.0, num("(2+3)*4", 0), 0);
        // Unary minus binds looser than ^, so −3² = −9. ^ groups to the right, so 2^3^2 = 2^9 =
        // 512. 2^−1·4 = 0.5·4 = 2.
        assertEquals(-9.0, num("-#{x}^2", 3), 0);
        assertEquals(1.0, num("-2+3", 0), 0);
        assertEquals(-6.0, num("2*-3", 0), 0);
        assertEquals(2.0, num("2^-1*4", 0), 0);
        assertEquals(512.0, num("2^3^2", 0), 0);
        assertEquals(1.0, num("7%3", 0), 0);
        // Division by zero gives 0, not an infinity or an exception.
        assertEquals(0.0, num("1/0", 0), 0);
        // Comparisons and logic give 1 for true: 2<3 is 1, and !(1==2) is 1.
        assertEquals(1.0, num("2<3 && !(1==2)", 0), 0);
    }

    @Test
    public void evaluatesNestedFunctionsAndConstants() throws ExpressionException {
        assertEquals(0.0, num("sin(#{x})", 0), 0);
        assertEquals(1.0, num("cos(sin(#{x}))", 0), 0);
        assertEquals(5.0, num("sqrt(abs(-25))", 0), 0);
        assertEquals(8.0, num("pow(2, 1+2)", 0), 0);
        assertEquals(3.0, num("log(2,8)", 0), 1e-12);
        assertEquals(-2.0, num("root(3,-8)", 0), 1e-12);
        // tan(π/4)·π/2 = π/2, with the symbol π and the name pi both accepted.
        assertEquals(Math.PI / 2, num("tan(\u03c0/4)*pi/2", 0), 1e-12);
    }

    @Test
    public void undefinedValuesComeBackAsNaN() throws ExpressionException {
        assertEquals("NaN", eval("sqrt(#{x})", -1));
        assertEquals("NaN", eval("asin(2)+1", 0));
    }

    @Test
    public void malformedInputThrows() {
        // Each must throw: empty input, a dangling or doubled operator, unbalanced brackets, an
        // unclosed call, an unknown function or wrong argument count, an undeclared variable, an
        // unclosed #{, two numbers side by side, a factorial and a bare comma.
        String[] bad = {"", "2+", "(1+2", "1+2)", "2*/3", "sin(1", "foo(1)", "pow(1)",
                "#{y}+1", "#{x", "1 2", "5!", "1,2"};
        for (String expression : bad) {
            try {
                eval(expression, 1);
                fail("Expected ExpressionException for: " + expression);
            } catch (ExpressionException expected) {
                // expected
            }
        }
    }
}
