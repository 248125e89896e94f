/*
 * Error whose message reports where reading stopped: line, column, the offending character with
 * its code or end of input, and the text read before it. escapeString keeps control and non-ASCII
 * characters printable in that message.
 */
package app.expr.parser;

public class LexicalError extends Error {

   public LexicalError(final boolean EOFSeen, final int lexState, final int errorLine,
                       final int errorColumn, final String errorAfter, final char curChar,
                       final int reason) {
     // Example: curChar 'x' without EOFSeen gives Encountered: "x" (120), followed by after : and
     // the escaped preceding text; with EOFSeen the character part becomes <EOF>.
     super(new StringBuilder().append("Lexical error at line ").append(errorLine)
                  .append(", column ").append(errorColumn)
                  .append(".  Encountered: ")
                  .append(EOFSeen ? "<EOF> " :
                  new StringBuilder().append("\"").append(
                                      escapeString(String.valueOf(curChar)))
                                      .append("\"").append(" (").append((int)curChar)
                                      .append("), ").toString())
                  .append("after : \"")
                  .append(escapeString(errorAfter)).append("\"").toString());
  }

  @Override
  public String getMessage() {
    return super.getMessage();
  }

  /* escapes control, quote and non-printable characters for display; NUL is dropped */
  public static String escapeString(final String s) {
    char ch;
    final StringBuilder sb= new StringBuilder();
    for (int i= 0; i < s.length(); i++) {
      string:
      switch (ch = s.charAt(i)) {
        // Breaking the labelled switch only moves on to the next character, so NUL leaves no trace
        // in the output.
        case 0 : break string;
        case '\b' : sb.append("\\b");
          break;
        case '\t' : sb.append("\\t");
          break;
        case '\n' : sb.append("\\n");
          break;
        case '\f' : sb.append("\\f");
          break;
        case '\r' : sb.append("\\r");
          break;
        case '\"' : sb.append("\\\"");
          break;
        case '\'' : sb.append("\\\'");
          break;
        case '\\' : sb.append("\\\\");
          break;
        default   :
          // Characters outside printable ASCII are padded to four hex digits: char 7 gives 00007,
          // cut to 0007, and 0x1234 gives 00001234, cut to 1234, each written after a backslash
          // and u.
          if ((ch = s.charAt(i)) >= 0x20 && ch <= 0x7e) {
            sb.append(ch);
          } else {
            final String hex= new StringBuilder().append("0000")
                                                 .append(Integer.toString(ch, 16))
                                                 .toString();
            sb.append("\\u");
            sb.append(hex.substring(hex.length() - 4));
          }
      }
    }
    return sb.toString();
  }
}
