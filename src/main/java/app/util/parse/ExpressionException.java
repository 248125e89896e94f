/*
 * Checked exception holding a message and, with the second constructor, a cause.
 */
package app.util.parse;

public class ExpressionException
		extends Exception {
	public ExpressionException(String parmMessage) {
		super(parmMessage);
	}


	public ExpressionException(String parmMessage, Exception parmCause) {
		super(parmMessage, parmCause);
	}

}
