/*
 * Percent at precedence 6: unary x gives x/100, and binary 50 % 20 gives 50*20/100 = 10.
 */
package calc.operators;

public class PercentOperator extends Operator {
	public PercentOperator() {
		super("%", 6, true);
	}

	@Override
	public double applyUnary(double value) {
		return value / 100;
	}

	@Override
	public double applyBinary(double left, double right) {
		return left * right / 100;
	}
}
