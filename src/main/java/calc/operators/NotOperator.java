/*
 * Unary logical NOT: exactly 1 becomes 0, and any other value becomes 1.
 */
package calc.operators;

public class NotOperator extends Operator {
	public NotOperator() {
		super("!", 0, true);
	}

	@Override
	public double applyUnary(double value) {
		return value == 1 ? 0 : 1;
	}
}
