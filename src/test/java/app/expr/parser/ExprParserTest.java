/*
 * Feeds expressions to ExprParser as UTF-8 byte streams. It checks that a stray ')' raises
 * ParseException with the right token chain, position and message, and that the message is the
 * same one mXparser's SyntaxChecker gives for that input.
 */
package app.expr.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.mariuszgromada.math.mxparser.syntaxchecker.SyntaxChecker;

public class ExprParserTest {

	/**
	 * Each call builds a fresh parser over the bytes, so no token state is shared.
	 */
	private static void parse(String expression) {
		new ExprParser(new ByteArrayInputStream(expression.getBytes(StandardCharsets.UTF_8))).parseExpression();
	}

	@Test
	public void acceptsFunctionCallExpression() {
		parse("sin(2*x)+3");
	}

	@Test
	public void reportsUnexpectedClosingParenthesis() {
		try {
			parse("2*)");
			fail("2*) was accepted");
		} catch (Exception thrown) {
			// parseExpression rethrows the checked ParseException without declaring it.
			assertTrue(String.valueOf(thrown), thrown instanceof ParseException);
			final ParseException e = (ParseException) thrown;
			assertEquals("*", e.currentToken.image);
			assertEquals(")", e.currentToken.next.image);
			assertEquals(ParserConstants.RIGHT_PAR, e.currentToken.next.kind);
			assertEquals(1, e.currentToken.next.beginLine);
			assertEquals(3, e.currentToken.next.beginColumn);
			assertTrue(e.getMessage(), e.getMessage().startsWith("Encountered \" \")\" \") \"\" at line 1, column 3."));
			assertTrue(e.getMessage(), e.getMessage().contains("\"(\""));
			// The whole message must match the checker's, so any change to token images or to the
			// expected-token list fails here.
			assertEquals(mxparserMessage("2*)"), e.getMessage());
		}
	}

	// The message mXparser 4.4.2's own syntax checker gives for the same input.
	private static String mxparserMessage(String expression) {
		// Returns null when the checker accepts the text, which makes the equality fail.
		try {
			new SyntaxChecker(new ByteArrayInputStream(expression.getBytes(StandardCharsets.UTF_8))).checkSyntax();
			return null;
		} catch (org.mariuszgromada.math.mxparser.syntaxchecker.ParseException e) {
			return e.getMessage();
		}
	}
}
