/*
 * Inequality test at precedence 3, giving 1 or 0; for strings, differing text gives "1.0",
 * otherwise "0.0".
 */
package calc.operators;

public class NotEqualOperator extends Operator {
	public NotEqualOperator() {
		super("!=", 3);
	}

	@Override
	public String evalString(String left, String right) {
		return left.compareTo(right) != 0 ? "1.0" : "0.0";
	}

	@Override
	public double applyBinary(double left, double right) {
		return left != right ? 1 : 0;
	}
}
