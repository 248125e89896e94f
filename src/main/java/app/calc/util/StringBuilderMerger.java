/*
 * A raw BinaryOperator that appends the second StringBuilder to the first and returns the first,
 * changed in place.
 */
package app.calc.util;

import java.util.function.BinaryOperator;

public final class StringBuilderMerger implements BinaryOperator {
  public static final StringBuilderMerger INSTANCE = new StringBuilderMerger();

  private StringBuilderMerger() { }

  @Override
  public final Object apply(Object first, Object second) {
    return ((StringBuilder) first).append((StringBuilder) second);
  }
}
