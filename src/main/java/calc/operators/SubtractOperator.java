/*
 * Subtraction at precedence 5; used as a unary operator it negates, so 3 becomes -3.
 */
package calc.operators;

public class SubtractOperator extends Operator {
	public SubtractOperator() {
		super("-", 5, true);
	}

	@Override
	public double applyUnary(double value) {
		return -value;
	}

	@Override
	public double applyBinary(double left, double right) {
		return left - right;
	}
}
