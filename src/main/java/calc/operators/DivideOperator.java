/*
 * Division at precedence 6; a zero divisor returns 0 instead of infinity or NaN.
 */
package calc.operators;

public class DivideOperator extends Operator {
	public DivideOperator() {
		super("/", 6);
	}

	@Override
	public double applyBinary(double left, double right) {
		if(right == 0) return 0;
		return left / right;
	}
}
