/*
 * Greater-or-equal at precedence 4, giving 1 or 0; strings compare lexically, so "b" >= "a" gives
 * "1.0".
 */
package calc.operators;

public class GreaterEqualOperator extends Operator {
	public GreaterEqualOperator() {
		super(">=", 4);
	}

	@Override
	public String evalString(String left, String right) {
		return left.compareTo(right) >= 0 ? "1.0" : "0.0";
	}

	@Override
	public double applyBinary(double left, double right) {
		return left >= right ? 1 : 0;
	}
}
