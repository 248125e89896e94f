/*
 * Tests this package's SpecialFunctions on a few known values and on large arguments checked
 * against ln Γ built from summed logarithms. A table then compares each function point by point
 * with mXparser's functions. The static import brings in only mXparser's members, so an
 * unqualified gamma(x) is mXparser's, while SpecialFunctions.gamma names this package's class.
 */
package c.g.a.k.c.special;

import static org.junit.Assert.assertEquals;
// The reference: mXparser's own special functions, called unqualified below.
import static org.mariuszgromada.math.mxparser.mathcollection.SpecialFunctions.*;

import java.util.function.DoubleUnaryOperator;

import org.junit.Test;

public class SpecialFunctionsTest {

    private static final double EPS = 1e-10;

    @Test
    public void knownValues() {
        // Γ(5) = 4! = 24 exactly.
        assertEquals(24.0, SpecialFunctions.gamma(5), 0.0);
        assertEquals(0.8427007929, SpecialFunctions.erf(1), EPS);
        // W0(1) is the x with x·e^x = 1.
        assertEquals(0.5671432904, SpecialFunctions.lambertW(1, 0), EPS);
    }

    /** Large arguments, checked against known math: ln Γ(n) = ln 1 + ... + ln(n - 1). */
    @Test
    public void largeArguments() {
        // The loop sums ln k for k = 2..179, so lnGamma180 = ln 179! = ln Γ(180). lnGamma90 copies
        // the running sum while k < 90, ending at ln 89! = ln Γ(90).
        double lnGamma90 = 0, lnGamma180 = 0;
        for (int k = 2; k < 180; k++) {
            lnGamma180 += Math.log(k);
            if (k < 90) lnGamma90 = lnGamma180;
        }
        assertEquals(lnGamma180, SpecialFunctions.logGamma(180), 1e-9);
        // B(90,90) = Γ(90)²/Γ(180), worked in logarithms because 179! is near 1e325, beyond the
        // double range. The tolerance is relative to the result.
        final double beta = Math.exp(2 * lnGamma90 - lnGamma180);
        assertEquals(beta, SpecialFunctions.betaFunction(90, 90), beta * 1e-9);
        // x^a e^-x / Γ(a) underflows here, and x far below a puts all the mass in Q
        assertEquals(0.0, SpecialFunctions.regularizedGammaP(200.5, 1), 0.0);
        assertEquals(1.0, SpecialFunctions.regularizedGammaQ(200.5, 1), 0.0);
        // At −100000 the expected result is exactly 0.
        assertEquals(0.0, SpecialFunctions.gamma(-100000), 0.0);
    }

    /**
     * Each row: name, this class's function, mXparser 4.4.2's, then points that reach each branch
     * and coefficient table. Same algorithms and tables, so the results agree to the last bit.
     */
    @Test
    public void matchesMxparser() {
        final Object[][] cases = {
            {"gamma", f(SpecialFunctions::gamma), f(x -> gamma(x)), new double[] {5, 4.5, 0.3, -2.5, 20.2}},
            {"logGamma", f(SpecialFunctions::logGamma), f(x -> logGamma(x)), new double[] {0.5, 5.5, 13.5, 1500.5, -40.5, 7}},
            {"digamma", f(SpecialFunctions::digamma), f(x -> diGamma(x)), new double[] {1e-7, 0.5, 10.5, -1.5, -2}},
            {"erf", f(SpecialFunctions::erf), f(x -> erf(x)), new double[] {1e-11, 0.3, 0.6, 1, 2, 3, 4.5, -0.7}},
            {"erfc", f(SpecialFunctions::erfc), f(x -> erfc(x)), new double[] {0.3, 1, 6, 9, 13, 20, 25, -0.3, -2}},
            {"erfInv", f(SpecialFunctions::erfInv), f(x -> erfInv(x)), new double[] {0.3, 0.6, -0.9}},
            {"erfcInv", f(SpecialFunctions::erfcInv), f(x -> erfcInv(x)), new double[] {1e-2, 1e-5, 1e-20, 1e-300, 1.5}},
            {"Ei", f(SpecialFunctions::expIntegralEi), f(x -> exponentialIntegralEi(x)), new double[] {-7, 1, 6.9, 20, 49.7, 60}},
            {"li", f(SpecialFunctions::logIntegral), f(x -> logarithmicIntegralLi(x)), new double[] {0.5, 3, 1e4}},
            {"Li", f(SpecialFunctions::logIntegralOffset), f(x -> offsetLogarithmicIntegralLi(x)), new double[] {3, 100}},
            {"P(2.5,x)", f(x -> SpecialFunctions.regularizedGammaP(2.5, x)), f(x -> regularizedGammaLowerP(2.5, x)), new double[] {0.5, 4}},
            {"Q(2.5,x)", f(x -> SpecialFunctions.regularizedGammaQ(2.5, x)), f(x -> regularizedGammaUpperQ(2.5, x)), new double[] {0.5, 4}},
            {"B(a,3)", f(a -> SpecialFunctions.betaFunction(a, 3)), f(a -> beta(a, 3)), new double[] {0.5, 150}},
            {"I(2,3,x)", f(x -> SpecialFunctions.regularizedBeta(2, 3, x)), f(x -> regularizedBeta(2, 3, x)), new double[] {1e-16, 0.2, 0.7}},
            {"B(0.4;a,3)", f(a -> SpecialFunctions.incompleteBeta(a, 3, 0.4)), f(a -> incompleteBeta(a, 3, 0.4)), new double[] {1e-15, 2.5}},
            {"W0", f(x -> SpecialFunctions.lambertW(x, 0)), f(x -> lambertW(x, 0)), new double[] {-0.3675, -0.34657359027997264, -0.2, 0.5, 10}},
            {"W-1", f(x -> SpecialFunctions.lambertW(x, -1)), f(x -> lambertW(x, -1)), new double[] {-0.3, -0.01}},
        };
        // Tolerance 0.0 means any difference, even in the last bit, fails. The message names the
        // function and the point.
        for (Object[] c : cases) {
            for (double x : (double[]) c[3]) {
                final double expected = ((DoubleUnaryOperator) c[2]).applyAsDouble(x);
                final double actual = ((DoubleUnaryOperator) c[1]).applyAsDouble(x);
                assertEquals(c[0] + "(" + x + ")", expected, actual, 0.0);
            }
        }
    }

    /**
     * Gives each lambda or method reference the DoubleUnaryOperator target type. In an Object[]
     * initializer a bare lambda has no functional type and does not compile.
     */
    private static DoubleUnaryOperator f(DoubleUnaryOperator op) {
        return op;
    }
}
