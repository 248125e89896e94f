/*
 * Raises left to the power right using Math.pow, at precedence 7, the highest here.
 */
package calc.operators;

public class PowerOperator extends Operator {
	public PowerOperator() {
		super("^", 7);
	}

	@Override
	public double applyBinary(double left, double right) {
		return Math.pow(left, right);
	}
}
