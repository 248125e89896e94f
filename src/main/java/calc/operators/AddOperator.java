package calc.operators;

public class AddOperator extends Operator {
	public AddOperator() {
		super("+", 5, true);
	}

	@Override
	public String evalString(String left, String right) {
		// Joins two quoted strings by dropping the inner quote characters
		return left.substring(0, left.length() - 1) + right.substring(1);
	}

	@Override
	public double applyUnary(double value) {
		// Unary plus returns the value unchanged.
		return value;
	}

	@Override
	public double applyBinary(double left, double right) {
		return left + right;
	}
}
