/*
 * Mutable fraction of two BigDecimals that add() updates in place by cross-multiplying, without
 * reducing.
 */
package app.model;

import java.math.BigDecimal;

public class Fraction
{
    public BigDecimal numerator, denominator;

    public void add(BigDecimal n2, BigDecimal d2) {
        // adding a zero numerator leaves the fraction unchanged
        if (n2.compareTo(BigDecimal.ZERO) == 0)
            return;
        
        if (n2.compareTo(BigDecimal.ZERO)==0)
            d2=BigDecimal.ONE;
        
        if (denominator.compareTo(BigDecimal.ZERO)<0){
            denominator=denominator.negate();
            numerator=numerator.negate();
        }
        if (d2.compareTo(BigDecimal.ZERO)<0){
            d2=d2.negate();
            n2=n2.negate();
        }
        // Denominators are first made positive, then a/b + c/d = (ad + bc)/bd; e.g. 1/2 plus 1/3
        // gives 5/6. Both fields must be set before the first call.
        numerator=(numerator.multiply(d2)).add(denominator.multiply(n2));
        denominator=denominator.multiply(d2);

        // A zero sum resets the denominator to 1.
        if (numerator.compareTo(BigDecimal.ZERO)==0)
            denominator=BigDecimal.ONE;
        
    }
}
