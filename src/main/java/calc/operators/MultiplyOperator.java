/*
 * Multiplication at precedence 6, which binds tighter than + and - at 5.
 */
package calc.operators;

public class MultiplyOperator extends Operator {
	public MultiplyOperator() {
		super("*", 6);
	}

	@Override
	public double applyBinary(double left, double right) {
		return left * right;
	}
}
