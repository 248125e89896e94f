/*
 * Evaluates an expression string by recursive descent: evaluate builds a Parser, and its parseAll
 * reads one binary expression at minimum precedence 0, then rejects any leftover characters.
 * parseBinary and parseOperand call each other with a rising minimum precedence. Parenthesised
 * groups and each function argument are handed to a fresh Parser over the inner substring, so
 * error positions there count from that substring. Intermediate values are a Double or a String
 * that still has its single quotes. Variable lookups read this instance's variables map and
 * declared set, so both must be filled before evaluate runs.
 */
package app.util.parse;

import calc.operators.AddOperator;
import calc.operators.AndOperator;
import calc.operators.CloseParen;
import calc.operators.DivideOperator;
import calc.operators.EqualOperator;
import calc.operators.GreaterEqualOperator;
import calc.operators.GreaterOperator;
import calc.operators.LessEqualOperator;
import calc.operators.LessOperator;
import calc.operators.ModuloOperator;
import calc.operators.MultiplyOperator;
import calc.operators.NotEqualOperator;
import calc.operators.NotOperator;
import calc.operators.OpenParen;
import calc.operators.Operator;
import calc.operators.OrOperator;
import calc.operators.PowerOperator;
import calc.operators.SubtractOperator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Evaluates expressions in the style of JEval's Evaluator. Variables are written as
 * <code>#{name}</code>, strings as <code>'text'</code>; operators and their precedence come from
 * calc.operators. Numeric results are returned as text such as "3.0" or "NaN".
 */
public class EvalContext {
    /**
     * peekOperator keeps the longest symbol that matches at the position, and among symbols of
     * equal length the earliest one in this array.
     */
    private static final Operator[] OPERATORS = {
            new AddOperator(), new SubtractOperator(), new MultiplyOperator(), new DivideOperator(),
            new ModuloOperator(), new PowerOperator(), new EqualOperator(), new NotEqualOperator(),
            new LessOperator(), new LessEqualOperator(), new GreaterOperator(),
            new GreaterEqualOperator(), new AndOperator(), new OrOperator(), new NotOperator()};
    /**
     * The parentheses are not looked up as operators; only their symbols are used, by
     * parseOperand, nameOrFunction and matchingParen.
     */
    private static final Operator OPEN = new OpenParen();
    private static final Operator CLOSE = new CloseParen();
    /**
     * There is no escape: the next quote always ends a string literal.
     */
    private static final char QUOTE = '\'';

    /** Variable values by name, e.g. "x" -> "1.5". */
    public final Map<String, String> variables = new HashMap<>();

    /**
     * A name can be used only when it is in this set and also has a non-null entry in variables;
     * either one alone makes variable() fail.
     */
    private final Set<String> declared = new HashSet<>();

    /**
     * Adding the same name twice has no further effect, because declared is a set.
     */
    public void declareVariable(String name) {
        declared.add(name);
    }

    /**
     * Evaluates the expression. String results keep their quotes when keepQuotes is set; as no
     * string functions exist, wrapStringFunctionResults has no effect.
     */
    public String evaluate(String expression, boolean keepQuotes, boolean wrapStringFunctionResults)
            throws ExpressionException {
        // A null expression is rejected here, before a Parser would fail on it.
        if (expression == null) throw new ExpressionException("No expression.");
        Object result = new Parser(expression).parseAll();
        // Double.toString gives the text, for example 3.0 or NaN.
        if (result instanceof Double) return result.toString();
        // Any result that is not a Double is a String that starts and ends with a quote.
        String text = (String) result;
        // The first and last characters are cut off, so 'ab' becomes ab.
        return keepQuotes ? text : text.substring(1, text.length() - 1);
    }

    /** Precedence-climbing parser over one expression string; values are Double or quoted String. */
    private final class Parser {
        private final String s;
        /**
         * This is the index of the next unread character; every method of the parser moves it
         * forward.
         */
        private int pos;

        Parser(String s) {
            this.s = s;
        }

        /**
         * Fails unless the whole string is one expression.
         */
        Object parseAll() throws ExpressionException {
            Object value = parseBinary(0);
            skipSpaces();
            // Text left after a complete expression stops here; for 2 3, the parser reads 2, finds
            // no operator, and pos stays at the 3.
            if (pos < s.length()) throw error("Unexpected '" + s.charAt(pos) + "'");
            return value;
        }

        /** Parses operands joined by binary operators of at least the given precedence. */
        private Object parseBinary(int minPrecedence) throws ExpressionException {
            // The operand is parsed with the same minimum, so that a unary operator cannot bind
            // looser than the caller allows.
            Object left = parseOperand(minPrecedence);
            while (true) {
                Operator op = peekOperator();
                // An operator below the minimum is left unread, for an outer call to handle.
                if (op == null || op.precedence < minPrecedence) return left;
                if (op instanceof NotOperator) throw error("'!' is not a binary operator");
                // The operator symbol is consumed only after the checks above have passed.
                pos += op.symbolLength();
                // ^ groups to the right (2^3^2 is 2^9), all other operators to the left
                Object right = parseBinary(op instanceof PowerOperator ? op.precedence : op.precedence + 1);
                // Two strings go to the operator's string form; a result without a leading quote
                // is numeric text and is parsed as a Double.
                if (left instanceof String && right instanceof String) {
                    String result = op.evalString((String) left, (String) right);
                    left = result.charAt(0) == QUOTE ? result : Double.valueOf(result);
                } else {
                    // In every other case both sides must be numbers; number() fails on mixed
                    // input such as 'a'+1.
                    left = op.applyBinary(number(left, op), number(right, op));
                }
            }
        }

        private Object parseOperand(int minPrecedence) throws ExpressionException {
            skipSpaces();
            // An operand is missing at the end of the input, as after a trailing operator in 2+.
            if (pos >= s.length()) throw error("Missing operand");
            Operator op = peekOperator();
            if (op != null) {
                // Only unary operators may start an operand; a binary one here fails.
                if (!op.unary) throw error("Unexpected operator '" + op + "'");
                pos += op.symbolLength();
                // The operand takes only operators binding tighter than the unary one, so -2+3
                // is 1 and -x^2 is -(x^2), but never looser than the enclosing operator: 2^-1*4 is 2.
                Object value = parseBinary(Math.max(minPrecedence, op.precedence + 1));
                // number() rejects a string, so a unary operator cannot be applied to a quoted
                // value.
                return op.applyUnary(number(value, op));
            }
            char c = s.charAt(pos);
            if (s.startsWith(OPEN.symbol, pos)) {
                // The group runs to its matching close; for (1+(2))*3 that close is at index 6.
                int close = matchingParen(pos);
                // For an empty pair of parentheses, the inner parser fails with Missing operand.
                Object value = new Parser(s.substring(pos + 1, close)).parseAll();
                // Parsing continues just after the closing parenthesis.
                pos = close + 1;
                return value;
            }
            if (s.startsWith(ExpressionMarkers.OPEN_MARKER, pos)) return variable();
            if (c == QUOTE) {
                // The string literal ends at the next quote after the opening one.
                int end = s.indexOf(QUOTE, pos + 1);
                if (end < 0) throw error("Unclosed string");
                // The literal keeps both quotes, which is how other code tells strings from
                // numbers.
                String text = s.substring(pos, end + 1);
                pos = end + 1;
                return text;
            }
            // A number may start with a dot, as in .5.
            if (Character.isDigit(c) || c == '.') return numberLiteral();
            if (Character.isLetter(c)) return nameOrFunction();
            throw error("Unexpected '" + c + "'");
        }

        private Object variable() throws ExpressionException {
            // The name runs to the first close marker after the current position.
            int end = s.indexOf(ExpressionMarkers.CLOSE_MARKER, pos);
            if (end < 0) throw error("Unclosed variable");
            String name = s.substring(pos + ExpressionMarkers.OPEN_MARKER.length(), end);
            String value = variables.get(name);
            if (!declared.contains(name) || value == null) throw error("Undefined variable '" + name + "'");
            pos = end + ExpressionMarkers.CLOSE_MARKER.length();
            // A value that starts with a quote and is longer than one character is passed on as a
            // string; any other value must parse as a number.
            if (value.length() > 1 && value.charAt(0) == QUOTE) return value;
            try {
                return Double.valueOf(value);
            } catch (NumberFormatException e) {
                throw new ExpressionException("Variable '" + name + "' is not a number: " + value, e);
            }
        }

        /**
         * Digits and dots are taken greedily, so 1.2.3 is read whole and then fails in
         * Double.valueOf.
         */
        private Object numberLiteral() throws ExpressionException {
            int start = pos;
            while (pos < s.length() && (Character.isDigit(s.charAt(pos)) || s.charAt(pos) == '.')) pos++;
            // exponent such as 1.0E-5, as Double.toString writes small values
            int exp = pos + 1;
            // The exponent is taken only when a digit follows, after an optional sign: for 1.0E-5,
            // exp moves from the - to the 5, and pos ends after it; a bare E is left unread.
            if (exp < s.length() && (s.charAt(pos) == 'E' || s.charAt(pos) == 'e')) {
                if (s.charAt(exp) == '+' || s.charAt(exp) == '-') exp++;
                if (exp < s.length() && Character.isDigit(s.charAt(exp))) {
                    pos = exp;
                    while (pos < s.length() && Character.isDigit(s.charAt(pos))) pos++;
                }
            }
            try {
                return Double.valueOf(s.substring(start, pos));
            } catch (NumberFormatException e) {
                throw new ExpressionException("Invalid number: " + s.substring(start, pos), e);
            }
        }

        private Object nameOrFunction() throws ExpressionException {
            int start = pos;
            while (pos < s.length() && (Character.isLetterOrDigit(s.charAt(pos)) || s.charAt(pos) == '_')) pos++;
            String name = s.substring(start, pos);
            skipSpaces();
            // Without a following parenthesis the name must be a constant; with one it is a
            // function, even when the name is e.
            if (!s.startsWith(OPEN.symbol, pos)) {
                if (name.equals("pi") || name.equals("\u03c0")) return Math.PI;
                if (name.equals("e")) return Math.E;
                throw error("Unknown name '" + name + "'");
            }
            int close = matchingParen(pos);
            List<Double> args = new ArrayList<>();
            // Each piece that the enumerator yields from the argument text is parsed by a fresh
            // Parser.
            DelimitedEnumerator tokens = new DelimitedEnumerator(s.substring(pos + 1, close), ',');
            while (tokens.hasRemaining()) {
                // Arguments must be numbers; number() fails on a string and names the function in
                // its message.
                args.add(number(new Parser(tokens.nextToken()).parseAll(), name));
            }
            pos = close + 1;
            return callFunction(name, args);
        }

        /**
         * Counts depth from the given opening parenthesis and returns the index of the close that
         * brings it back to 0.
         */
        private int matchingParen(int open) throws ExpressionException {
            int depth = 0;
            for (int i = open; i < s.length(); i++) {
                if (s.startsWith(OPEN.symbol, i)) depth++;
                else if (s.startsWith(CLOSE.symbol, i) && --depth == 0) return i;
            }
            // The input runs out before the depth returns to 0.
            throw error("Missing '" + CLOSE + "'");
        }

        /** Longest operator symbol at the current position, or null. */
        private Operator peekOperator() {
            // This moves pos past whitespace even when no operator is found.
            skipSpaces();
            Operator found = null;
            for (Operator op : OPERATORS) {
                if (s.startsWith(op.symbol, pos) && (found == null || op.symbolLength() > found.symbolLength())) {
                    found = op;
                }
            }
            return found;
        }

        private void skipSpaces() {
            while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) pos++;
        }

        /**
         * The message holds pos and the full string of this parser, which for a nested group is
         * only the inner text.
         */
        private ExpressionException error(String message) {
            return new ExpressionException(message + " at " + pos + " in: " + s);
        }
    }

    /**
     * user appears only in the error message: an operator or a function name.
     */
    private static double number(Object value, Object user) throws ExpressionException {
        if (value instanceof Double) return (Double) value;
        throw new ExpressionException("Invalid operation for a string: " + user);
    }

    private static double callFunction(String name, List<Double> args) throws ExpressionException {
        // With no arguments, a is 0, but the size checks let no function match, so the call ends
        // in the final exception.
        double a = args.isEmpty() ? 0 : args.get(0);
        if (args.size() == 1) {
            switch (name) {
                case "sin": return Math.sin(a);
                case "cos": return Math.cos(a);
                case "tan": case "tg": return Math.tan(a);
                // At a = 0, 1 / Math.tan(0) is Infinity.
                case "cot": case "ctg": return 1 / Math.tan(a);
                case "asin": case "arcsin": return Math.asin(a);
                case "acos": case "arccos": return Math.acos(a);
                case "atan": case "arctan": case "arctg": return Math.atan(a);
                case "acot": case "arcctg": return Math.PI / 2 - Math.atan(a);
                case "sinh": return Math.sinh(a);
                case "cosh": return Math.cosh(a);
                case "tanh": return Math.tanh(a);
                case "sqrt": return Math.sqrt(a);
                case "cbrt": return Math.cbrt(a);
                case "abs": return Math.abs(a);
                case "exp": return Math.exp(a);
                // ln and log with one argument are both the natural logarithm.
                case "ln": case "log": return Math.log(a);
                case "lg": case "log10": return Math.log10(a);
                case "floor": return Math.floor(a);
                case "ceil": return Math.ceil(a);
                // Rounds halves up: 2.5 gives 3, and -2.5 gives -2.
                case "round": return Math.floor(a + 0.5);
                case "sign": case "signum": return Math.signum(a);
            }
        } else if (args.size() == 2) {
            double b = args.get(1);
            switch (name) {
                case "pow": return Math.pow(a, b);
                // log[b](x) and root[n](x) / sqrt[n](x) arrive as log(b,x) and root(n,x)
                case "log": return Math.log(b) / Math.log(a);
                case "root": case "sqrt":
                    // An odd degree with a negative radicand gives the real negative root:
                    // root(3,-8) is -pow(8,1/3), which is -2; an even degree with a negative
                    // radicand is left to Math.pow.
                    return b < 0 && Math.abs(a % 2) == 1 ? -Math.pow(-b, 1 / a) : Math.pow(b, 1 / a);
                // Rounds to b decimal places: round(3.14159,2) is floor(314.159+0.5)/100, which is
                // 3.14.
                case "round": return Math.floor(a * Math.pow(10, b) + 0.5) / Math.pow(10, b);
                case "min": return Math.min(a, b);
                case "max": return Math.max(a, b);
                // The first argument is the y value and the second the x value, as Math.atan2
                // expects.
                case "atan2": return Math.atan2(a, b);
            }
        }
        // A function name that is known but given the wrong number of arguments also ends here.
        throw new ExpressionException("Unknown function " + name + " with " + args.size() + " argument(s)");
    }
}
