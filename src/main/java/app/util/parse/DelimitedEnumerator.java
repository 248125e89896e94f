/*
 * Splits a string into tokens at one delimiter character, ignoring delimiters nested inside
 * parentheses. Each call consumes the string, so one instance can be read only once. The
 * Enumeration methods delegate to hasRemaining and nextToken.
 */
package app.util.parse;

import java.util.Enumeration;

/**
 * Enumerates tokens separated by the given delimiter, skipping
 * delimiters inside parentheses, such as <code>max(a,b)</code>.
 */
public class DelimitedEnumerator implements Enumeration {
    public String s;
    public char delimiter;

    public DelimitedEnumerator(String parmString, char parmDelimiter) {
        s = parmString;
        delimiter = parmDelimiter;
    }

    public boolean hasRemaining() {
        return s.length() > 0;
    }

    public String nextToken() {
        String nextToken = null;
        int firstDelimPos = -1;
        // Nesting level; a stray ')' makes it negative, and later delimiters are then not split
        // on.
        int depth = 0;
        int length = s.length();

        // For "max(a,b),c" with ',', the inner comma sits at depth 1 and is skipped. The comma at
        // index 8 returns "max(a,b)" and leaves "c".
        for (int i = 0; i < length; i++) {
            if (s.charAt(i) == '(') {
                depth++;

            } else if (s.charAt(i) == ')') {
                depth--;

            } else if ((s.charAt(i) == delimiter) && (depth == 0)) {
                firstDelimPos = i;
                nextToken = s.substring(0, firstDelimPos);
                s = s.substring(firstDelimPos + 1);
                break;
            }
        }
        // this is the tail
        if (nextToken == null) {
            // An empty s returns "". After "a,", s is empty, so no empty final token follows.
            nextToken = s;
            s = "";
        }
        return nextToken;
    }


    @Override
    public boolean hasMoreElements() {
        return hasRemaining();
    }

    @Override
    public Object nextElement() {
        return nextToken();
    }
}
