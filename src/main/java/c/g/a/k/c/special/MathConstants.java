package c.g.a.k.c.special;

/** Constants used by SpecialFunctions, taken from mXparser's MathConstants. */
public abstract class MathConstants {

    /** ln(π). */
    public static final double LOG_PI = org.mariuszgromada.math.mxparser.mathcollection.MathConstants.LNPI;

    /** ln(√2): W(-ln√2) = -ln 2 = -2·ln√2 is answered exactly by lambertW. */
    public static final double LAMBERT_SPECIAL = org.mariuszgromada.math.mxparser.mathcollection.MathConstants.LN_SQRT2;
}
