/*
 * Logical AND at precedence 2: gives 1 only when both operands are exactly 1.
 */
package calc.operators;

public class AndOperator extends Operator {
	public AndOperator() {
		super("&&", 2);
	}

	@Override
	public double applyBinary(double left, double right) {
		return left == 1 && right == 1 ? 1 : 0;
	}
}
