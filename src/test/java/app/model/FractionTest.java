/*
 * Checks Fraction.add on fractions built from raw numerator and denominator BigDecimals. Results
 * are read as numerator/denominator text.
 */
package app.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.math.BigDecimal;

public class FractionTest {

    private static Fraction of(long n, long d) {
        Fraction f = new Fraction();
        f.numerator = BigDecimal.valueOf(n);
        f.denominator = BigDecimal.valueOf(d);
        return f;
    }

    @Test
    public void addKeepsTheDenominatorPositiveAndLeavesTheSumUnreduced() {
        // 1/−2 + 1/4 gives −2/8. The sign moves to the numerator and the sum stays unreduced.
        Fraction f = of(1, -2);
        f.add(BigDecimal.valueOf(1), BigDecimal.valueOf(4));
        assertEquals("-2/8", f.numerator + "/" + f.denominator);
    }

    @Test
    public void addOfZeroChangesNothingAndAZeroSumGetsDenominatorOne() {
        Fraction f = of(1, 3);
        f.add(BigDecimal.ZERO, BigDecimal.ZERO);
        assertEquals("1/3", f.numerator + "/" + f.denominator);
        // 1/3 + (−2/6) is zero, and the result is stored as 0/1.
        f.add(BigDecimal.valueOf(-2), BigDecimal.valueOf(6));
        assertEquals("0/1", f.numerator + "/" + f.denominator);
    }
}
