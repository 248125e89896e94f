/*
 * Opening parenthesis at precedence 0; its inherited apply methods simply return 0.
 */
package calc.operators;

public class OpenParen extends Operator {
	public OpenParen() {
		super("(", 0);
	}
}
