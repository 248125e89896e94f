/*
 * Logical OR at precedence 1, below && at 2: gives 1 when either operand is exactly 1.
 */
package calc.operators;

public class OrOperator extends Operator {
	public OrOperator() {
		super("||", 1);
	}

	@Override
	public double applyBinary(double left, double right) {
		return left == 1 || right == 1 ? 1 : 0;
	}
}
