/*
 * Remainder at precedence 6; the result takes the sign of the left operand, so -7 % 3 gives -1.
 */
package calc.operators;

public class ModuloOperator extends Operator {
	public ModuloOperator() {
		super("%", 6);
	}

	@Override
	public double applyBinary(double left, double right) {
		return left % right;
	}
}
