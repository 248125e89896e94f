/*
 * A raw BiFunction that casts its arguments to StringBuilder and String, appends the string and
 * returns that same builder; one shared instance exists.
 */
package app.calc.util;

import java.util.function.BiFunction;

public final class StringAppender implements BiFunction {
  public static final StringAppender INSTANCE = new StringAppender();

  private StringAppender() { }

  @Override
  public final Object apply(Object first, Object second) {
    StringBuilder stringBuilder = (StringBuilder) first;

    String text = (String) second;
    return stringBuilder.append(text);
  }
}
