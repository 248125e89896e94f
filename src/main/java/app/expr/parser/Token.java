/*
 * One token's kind, start line and column, and text; next links the tokens the parser has peeked
 * or consumed.
 */
package app.expr.parser;

import java.io.Serializable;

public class Token implements Serializable {

  public int kind;

  public int beginLine;

  public int beginColumn;

  public String image;

  public Token next;

  @Override
  public String toString() {
    return image;
  }

  public Token() {}

  public Token(final int ofKind, final String image) {
    this.kind= ofKind;
    this.image= image;
  }
}
