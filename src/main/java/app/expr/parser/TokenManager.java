package app.expr.parser;

import org.mariuszgromada.math.mxparser.syntaxchecker.SyntaxCheckerTokenManager;

/**
 * Lexer of the expression grammar. mXparser's token manager does the scanning; each of its
 * tokens is handed on as the app's Token with the same kind, image and start position.
 */
public class TokenManager {
	private final SyntaxCheckerTokenManager source;

	public TokenManager(JavaCharStream stream) {
		source = new SyntaxCheckerTokenManager(stream);
	}

	/**
	 * Returns the next token; at the end of input it returns kind 0 (EOF) on every call.
	 */
	public Token getNextToken() {
		final org.mariuszgromada.math.mxparser.syntaxchecker.Token scanned = source.getNextToken();
		final Token token = new Token(scanned.kind, scanned.image);
		token.beginLine = scanned.beginLine;
		token.beginColumn = scanned.beginColumn;
		return token;
	}
}
