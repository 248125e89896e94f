/*
 * Closing parenthesis at precedence 0; its inherited apply methods simply return 0.
 */
package calc.operators;

public class CloseParen extends Operator {
	public CloseParen() {
		super(")", 0);
	}
}
