package app.expr.parser;

/**
 * Thrown by ExprParser when the input does not match the grammar. The message ("Encountered
 * ... at line L, column C. Was expecting one of: ...") is built by mXparser's ParseException,
 * so the app's tokens are handed to it as mXparser tokens. currentToken is the last token
 * matched; currentToken.next is the token that failed.
 */
public class ParseException extends org.mariuszgromada.math.mxparser.syntaxchecker.ParseException {

	public ParseException() {
		super();
	}

	public ParseException(Token currentToken, int[][] expectedTokenSequences, String[] tokenImage) {
		super(toLibraryTokens(currentToken), expectedTokenSequences, tokenImage);
	}

	// Copies the token and the tokens read ahead of it (its next chain).
	private static org.mariuszgromada.math.mxparser.syntaxchecker.Token toLibraryTokens(Token token) {
		final org.mariuszgromada.math.mxparser.syntaxchecker.Token head =
				new org.mariuszgromada.math.mxparser.syntaxchecker.Token();
		org.mariuszgromada.math.mxparser.syntaxchecker.Token copy = head;
		for (Token t = token; t != null; t = t.next) {
			copy = copy.next = new org.mariuszgromada.math.mxparser.syntaxchecker.Token(t.kind, t.image);
			copy.beginLine = t.beginLine;
			copy.beginColumn = t.beginColumn;
		}
		return head.next;
	}
}
