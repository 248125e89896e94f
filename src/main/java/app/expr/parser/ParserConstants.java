package app.expr.parser;

import org.mariuszgromada.math.mxparser.syntaxchecker.SyntaxCheckerConstants;

/**
 * Token kinds and the token image table of the expression grammar. The grammar is mXparser's,
 * so both come from its syntax checker unchanged: kind 0 is the end of input, 46 and 47 are the
 * parentheses, and tokenImage[k] is the display form of kind k.
 */
public interface ParserConstants extends SyntaxCheckerConstants {
}
