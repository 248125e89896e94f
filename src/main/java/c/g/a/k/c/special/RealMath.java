package c.g.a.k.c.special;

import org.mariuszgromada.math.mxparser.mathcollection.MathFunctions;

/** Elementary real functions used by SpecialFunctions; each is mXparser's MathFunctions one. */
public abstract class RealMath {

    /** True when a and b differ by at most mXparser's epsilon (see MathFunctions.almostEqual). */
    public static boolean approxEqual(double a, double b) {
        return MathFunctions.almostEqual(a, b);
    }

    public static boolean isInteger(double x) {
        return MathFunctions.isInteger(x);
    }

    public static double abs(double x) {
        return MathFunctions.abs(x);
    }

    public static double ln(double x) {
        return MathFunctions.ln(x);
    }

    public static double sqrt(double x) {
        return MathFunctions.sqrt(x);
    }

    public static double exp(double x) {
        return MathFunctions.exp(x);
    }

    /** Note: MathFunctions.sin reads its argument in degrees while mXparser's degrees mode is on. */
    public static double sin(double x) {
        return MathFunctions.sin(x);
    }

    public static double pow(double a, double b) {
        return MathFunctions.power(a, b);
    }

    /** n! for the rounded n; also takes long arguments, which widen to double. */
    public static double factorial(double n) {
        return MathFunctions.factorial(n);
    }

    /** The integer part of x, truncated toward zero. */
    public static double integerValue(double x) {
        return MathFunctions.integerPart(x);
    }

    /** The binomial coefficient n over k. */
    public static double binomial(double n, long k) {
        return MathFunctions.binomCoeff(n, k);
    }
}
