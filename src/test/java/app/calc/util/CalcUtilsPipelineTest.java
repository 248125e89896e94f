/*
 * Checks CalcUtils by passing display-style strings and comparing the exact strings returned.
 * insertImplicitMultiply puts a '*' between operands that stand side by side and closes an
 * unclosed bracket. calculate, evaluateOrKeep, formatExpression and simplifyExpression rewrite
 * display symbols such as √, ², Σ[...] and log[base] into a form the evaluators read.
 */
package app.calc.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The expression pipeline the calculator keyboard and the graph plotter rest on. */
public class CalcUtilsPipelineTest {

    @Test
    public void implicitMultiplicationGoesOnlyBetweenOperands() {
        assertEquals("2+3", CalcUtils.insertImplicitMultiply("2+3"));
        assertEquals("1.5*2", CalcUtils.insertImplicitMultiply("1.5*2"));
        assertEquals("sin(x)", CalcUtils.insertImplicitMultiply("sin(x)"));
        assertEquals("x^2+1", CalcUtils.insertImplicitMultiply("x^2+1"));
        assertEquals("3²+1.5E-3", CalcUtils.insertImplicitMultiply("3²+1.5E-3"));
        // A number before a bracket gets an explicit '*', and so does each joint in a number,
        // variable and constant run. A missing ')' is appended at the end.
        assertEquals("2*(3)", CalcUtils.insertImplicitMultiply("2(3)"));
        assertEquals("2*x*π", CalcUtils.insertImplicitMultiply("2xπ"));
        assertEquals("(2+3)", CalcUtils.insertImplicitMultiply("(2+3"));
    }

    @Test
    public void displaySymbolsAreRewrittenForTheEvaluators() {
        assertEquals("4", CalcUtils.calculate("√(16)"));
        assertEquals("9", CalcUtils.calculate("3²"));
        assertEquals("6", CalcUtils.calculate("Σ[i,1,3](i)"));
        assertEquals("3", CalcUtils.calculate("log[2](8)"));
        // A lone '(' still gives the text "NaN" instead of an exception.
        assertEquals("NaN", CalcUtils.calculate(CalcUtils.insertImplicitMultiply("(")));
        // A result from evaluateOrKeep is double text ("2.0"). When √(2) gives no exact value, the
        // input comes back unchanged.
        assertEquals("2.0", CalcUtils.evaluateOrKeep("2*π/π"));
        assertEquals("√(2)", CalcUtils.evaluateOrKeep("√(2)"));
        assertEquals("2*tan(x)+ctg(x)+arctg(x)+arcctg(x)+sqrt(x)", CalcUtils.formatExpression("2tg(x)+ctg(x)+arctg(x)+arcctg(x)+√(x)"));
        // An empty tg() call is dropped together with the '*' before it.
        assertEquals("2+1", CalcUtils.simplifyExpression("2*tg()+1"));
    }
}
