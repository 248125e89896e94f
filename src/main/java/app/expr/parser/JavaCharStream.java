package app.expr.parser;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.mariuszgromada.math.mxparser.syntaxchecker.SimpleCharStream;

/**
 * Character stream read by TokenManager. Buffering and line/column tracking are mXparser's.
 */
public class JavaCharStream extends SimpleCharStream {

	/**
	 * A null encoding reads the stream in the platform default charset.
	 */
	public JavaCharStream(InputStream stream, String encoding, int startLine, int startColumn)
			throws UnsupportedEncodingException {
		super(stream, encoding, startLine, startColumn);
	}
}
