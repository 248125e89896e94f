/*
 * Eight constants naming kinds of expression; the enum has no fields or methods.
 */
package app.calculator.ui;

public enum ExpressionFormat {
    SIMPLE,
    BRACERS,
    PREFIX_A_FUNCTIONS,
    PREFIX_FUNCTIONS,
    CONSTANTS,
    COMPLEX,
    SUM,
    ROUND
}
