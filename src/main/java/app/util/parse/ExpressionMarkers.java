package app.util.parse;

/**
 * ExpressionMarkers marks the beginning and ending of an expression.
 */
public abstract class ExpressionMarkers {
	/**
	 * Together the markers wrap an expression as "#{...}".
	 */
	public static final String OPEN_MARKER = "#" + String.valueOf('{');
	public static final String CLOSE_MARKER = String.valueOf('}');
}
