package c.g.a.k.c.special;

import org.mariuszgromada.math.mxparser.mathcollection.Evaluate;
import calc.engine.math.core.common.LoopGuard;

/** Special mathematical functions: gamma, digamma, error functions, exponential and logarithmic integrals, beta and Lambert W. */
public abstract class SpecialFunctions {

    private static final double LAMBERT_W_THRESHOLD = -0.36787944117144233; // -1/e
    private static final double EULER_MASCHERONI = 0.5772156649015329;
    /**
     * At this x, Ei switches from the power series to the expansion around the nearest integer.
     */
    private static final double EI_CONVERGENCE_THRESHOLD = 6.8;
    /**
     * Above this x, the expansion around integers gives way to the continued fraction.
     */
    private static final double EI_ASYMPTOTIC_THRESHOLD = 50.0;

    /**
     * ulp(1.0) is 2^-52, and tolerance is ten of those, used as the relative stopping test in the
     * Ei routines. unitRoundoff, 2^-53, is the Lentz stopping test in regularizedBeta.
     */
    public static final double machineEpsilon = Math.ulp(1.0);
    public static final double tolerance = machineEpsilon * 10.0;
    public static final double unitRoundoff = Math.pow(2.0, -53.0);

    /**
     * Computes the exponential integral by continued fraction
     * @param z The argument
     * @return is the value of the exponential integral at z
     */
    public static double expIntegralCf(double z) {
        // The starting convergent is e^z / (1 - z), and the final -num / den negates it.
        // expIntegralEi uses this for x < -5 and x >= 50.
        double ep = Math.exp(z);
        double b = 1.0 - z;

        double partialNumerator;
        double numOld = 0.0;
        double num = ep * 1.0 + b * 0.0;
        double den = ep * 0.0 + b * 1.0;
        double denOld = 1.0;

        int i = 1;
        while (true) {
            double cross = numOld * den;
            // Successive convergents num/den and numOld/denOld are compared by cross-multiplying
            // instead of dividing. The negated test also ends the loop when either side is NaN.
            if (!(Math.abs(num * denOld - cross) > Math.abs(cross) * tolerance)) {
                return -num / den;
            }
            LoopGuard.tick();

            double prevNum;
            double prevDen;
            // Once den passes 1, both stored convergents are divided by it and denOld becomes 1.
            // The ratios are unchanged while the terms stay bounded.
            if (Math.abs(den) > 1.0) {
                prevNum = numOld / den;
                numOld = num / den;
                prevDen = denOld / den;
                denOld = 1.0;
            } else {
                prevDen = denOld;
                denOld = den;
                prevNum = numOld;
                numOld = num;
            }

            // Partial numerators are -i² and partial denominators are 1 - z, 3 - z, 5 - z, ...;
            // the first pass uses -1 and 3 - z.
            partialNumerator = -i * i;
            b += 2.0;
            i++;
            den = partialNumerator * prevDen + b * denOld;
            num = prevNum * partialNumerator + b * numOld;
        }
    }

    /**
     * Computes the digamma function of z
     * @param z The argument
     * @return is the value of the digamma function at z
     */
    public static double digamma(double z) {
        double digamma = 0.0;
        if (Double.isNaN(z)) {
            digamma = Double.NaN;
        } else if (z == Double.NEGATIVE_INFINITY) {
            digamma = Double.NaN;
        } else if (z <= 0.0 && RealMath.isInteger(z)) {
            digamma = Double.NaN;
        } else if (z < 0.0) {
            digamma = digamma(1.0 - z) + Math.PI / Math.tan(z * -Math.PI);
        } else if (z <= 1.0E-6) {
            // Near zero the pole term -1/z dominates, and only the first terms of the expansion
            // around 0 are kept.
            digamma = -EULER_MASCHERONI - 1.0 / z + 1.6449340668482264 * z;
        } else {
            double x0;
            // Each step applies ψ(x+1) = ψ(x) + 1/x to raise the argument to at least 12. For z =
            // 10.5 this subtracts 1/10.5 and 1/11.5 and ends at 12.5. +∞ skips the loop and yields
            // +∞.
            for(x0 = z; x0 < 12.0; ++x0) {
                LoopGuard.tick();
                digamma -= 1.0 / x0;
            }
            if(x0 >= 12.0) {
                double a = 1.0 / x0;
                digamma += Math.log(x0) - 0.5 * a;
                a *= a;
                // This is the asymptotic correction in powers of 1/x0², evaluated innermost first.
                digamma -= (0.08333333333333333 - (0.008333333333333333 - (0.003968253968253968 - (0.004166666666666667 - 0.007575757575757576 * a) * a) * a) * a) * a;
            }
        }

        return digamma;
    }

    /**
     * Computes the error function of x
     * @param x The argument
     * @return is the value of the error function at x
     */
    public static double erf(double x) {
        if (Double.isNaN(x)) {
            return Double.NaN;
        } else if (x == 0.0) {
            return 0.0;
        } else if (x == Double.POSITIVE_INFINITY) {
            return 1.0;
        } else {
            // NaN, zero and the infinities are answered here, so erfCore only sees finite nonzero
            // values from this path.
            return x == Double.NEGATIVE_INFINITY ? -1.0 : erfCore(x, false);
        }
    }

    /**
     * Computes the inverse error function of x
     * @param x The argument
     * @return is the value of the inverse error function at x
     */
    public static double erfInv(double x) {
        double erfInv = 0.0;
        if (x == 0.0) {
            erfInv = 0.0;
        } else if (x >= 1.0) {
            erfInv = Double.POSITIVE_INFINITY;
        } else if (x <= -1.0) {
            erfInv = Double.NEGATIVE_INFINITY;
        } else {
            double sign;
            double w;
            // Only |x| reaches erfInvCore, with w = 1 - |x| as its complement; the sign is
            // reapplied there.
            if (x < 0.0) {
                sign = -1.0;
                x = -x;
                w = 1.0 - x;
            } else {
                sign = 1.0;
                w = 1.0 - x;
            }

            erfInv = erfInvCore(x, w, sign);
        }

        return erfInv;
    }

    /**
     * Computes the complementary error function of x
     * @param x The argument
     * @return is the value of the complementary error function at x
     */
    public static double erfc(double x) {
        if (Double.isNaN(x)) {
            return Double.NaN;
        } else if (x == 0.0) {
            return 1.0;
        } else if (x == Double.POSITIVE_INFINITY) {
            return 0.0;
        } else {
            return x == Double.NEGATIVE_INFINITY ? 2.0 : erfCore(x, true);
        }
    }

    /**
     * Computes the inverse complementary error function of x
     * @param x The argument
     * @return is the value of the inverse complementary error function at x
     */
    public static double erfcInv(double x) {
        double erfcInv;
        // Outside (0, 2) the result clamps: +∞ at or below 0 and -∞ at or above 2.
        if (x <= 0.0) {
            erfcInv = Double.POSITIVE_INFINITY;
        } else if (x >= 2.0) {
            erfcInv = Double.NEGATIVE_INFINITY;
        } else {
            double sign;
            double y;
            // This uses erfc(-t) = 2 - erfc(t). For example, x = 1.5 becomes 0.5 with sign -1, so
            // the result is -erfcInv(0.5).
            if (x > 1.0) {
                sign = -1.0;
                x = 2.0 - x;
                y = 1.0 - x;
            } else {
                sign = 1.0;
                y = 1.0 - x;
            }

            // erfInvCore takes the erf argument first and its complement second; here those are 1
            // - x and x.
            erfcInv = erfInvCore(y, x, sign);
        }

        return erfcInv;
    }

    /**
     * Computes the exponential integral Ei(x)
     * @param x The argument
     * @return is the value of Ei(x)
     */
    public static double expIntegralEi(double x) {
        double result = 0.0;
        int i;
        if (Double.isNaN(x)) {
            result = Double.NaN;
        } else if(x < -5.0) {
            result = expIntegralCf(x);
        } else if(x == 0.0) {
            // Ei has a logarithmic singularity at 0, so the most negative finite double is
            // returned instead of -∞.
            result = -(Double.MAX_VALUE);
        } else if(x < EI_CONVERGENCE_THRESHOLD) {
            double z = -x;
            if (x == 0.0) {
                result = -(Double.MAX_VALUE);
            } else {
                double xcn = -x;
                // The series is Ei(x) = ln|x| + γ - e^x Σ H_k (-x)^k / k!, with H_k the harmonic
                // numbers. seriesSum starts at the k = 1 term, -x.
                double seriesSum = z;
                double k_f = 1.0;
                double k_factorial = 1.0;
                double harmonic_h_k = 1.0;
                double previousSum = 0.0;

                // On the first pass previousSum is 0, so the loop always runs at least once. It
                // stops when the latest term changes the sum by no more than tolerance, relative
                // to the sum.
                while (Math.abs(seriesSum - previousSum) > tolerance * Math.abs(previousSum)) {
                    LoopGuard.tick();
                    k_f += 1.0;
                    xcn *= z;
                    k_factorial *= k_f;
                    harmonic_h_k += 1.0 / k_f;
                    previousSum = seriesSum;
                    seriesSum += harmonic_h_k * xcn / k_factorial;
                }

                result = Math.log(Math.abs(x)) + EULER_MASCHERONI - Math.exp(x) * seriesSum;
            }
        } else if (x < EI_ASYMPTOTIC_THRESHOLD) {
            // Adding 0.5 before the int cast rounds the positive x to its nearest integer n, so |x
            // - n| stays at most 0.5 for the expansion below.
            i = (int) (0.5 + x);
            double n = i;
            double xmn = x - n;
            double exn = Math.exp(xmn);
            // result starts as the k = 0 term, (e^(x-n) - 1)/n. The loop adds higher terms built
            // from the running power (n-x)^k / k! and n^(k+1).
            result = (exn - 1.0) / n;

            // Taylor expansion around the nearest integer n
            double previousTerm = Double.MAX_VALUE;
            double z = 1.0;
            double xmnPower = 1.0;
            double nToTheN = n;
            double k = 0.0;
            double kFactorial = 1.0;

            // previousTerm starts at Double.MAX_VALUE, so at least one term is always added.
            while (Math.abs(previousTerm) > tolerance * Math.abs(result)) {
                LoopGuard.tick();
                k += 1.0;
                kFactorial *= k;
                nToTheN *= n;
                xmnPower *= -xmn;
                z += xmnPower / kFactorial;
                previousTerm = kFactorial * (exn * z - 1.0) / nToTheN;
                result += previousTerm;
            }


            // The table is indexed from i = 7, the nearest integer at the bottom of this range. x
            // = 6.8 gives i = 7 and index 0, and x = 49.9 gives i = 50 and index 43, so
            // EI_CORRECTION_COEFFS needs at least 44 entries.
            result = Math.exp(n) * result + SpecialCoefficients.EI_CORRECTION_COEFFS[i - 7];
        } else {
            result = expIntegralCf(x);
        }

        return result;
    }

    /**
     * Computes the gamma function of x
     * @param x The argument
     * @return is the value of the gamma function at x
     */
    public static double gamma(double x) {
        if (Double.isNaN(x)) {
            return Double.NaN;
        }
        if (x == Double.POSITIVE_INFINITY) {
            return Double.POSITIVE_INFINITY;
        }
        if (x == Double.NEGATIVE_INFINITY) {
            return Double.NaN;
        }

        double absX = RealMath.abs(x);
        double roundX = Math.round(absX);

        // Arguments within 1e-14 of an integer use the integer routine and keep their sign;
        // 4.000000000000001 gives n = 4 and 6.0. Any double with magnitude at least 2^52 is an
        // integer, so large arguments always take this path.
        if (RealMath.abs(absX - roundX) <= 1e-14) {
            long n = (long) roundX;
            long signedN = (x < 0) ? -n : n;  // Preserve sign for negative integers
            return integerGammaSeries(signedN);
        }
        return gammaLanczos(x);
    }

    /**
     * Computes the gamma function of x using a Lanczos approximation for the gamma function.
     * @param x The argument
     * @return is the value of the gamma function at x
     */
    public static double gammaLanczos(double x) {
        if (Double.isNaN(x)) {
            return Double.NaN;
        }
        double g = 7.0; // Lanczos constant
        double sqrt2pi = RealMath.sqrt(6.283185307179586);

        double closeToInteger = Math.round(RealMath.abs(x));
        // Unlike gamma(), this path returns NaN for near-zero and negative near-integer arguments.
        // Positive near-integers use the factorial directly.
        if (x > 1.0e-14) {
            if (RealMath.abs(RealMath.abs(x) - closeToInteger) <= 1.0e-14) {
                return RealMath.factorial(closeToInteger - 1.0);
            }
        } else if (x < -1.0e-14) {
            if (RealMath.abs(RealMath.abs(x) - closeToInteger) <= 1.0e-14) {
                return Double.NaN;
            }
        } else {
            return Double.NaN;
        }

        // Use the reflection formula
        if (x < 0.5) {
            double sinPiX = RealMath.sin(x * Math.PI);
            return Math.PI / (gammaLanczos(1.0 - x) * sinPiX);
        }

        // The series evaluates Γ(x+1), hence the shift by one. g = 7 and LANCZOS_COEFFS belong
        // together; changing either requires the other to match.
        x -= 1.0;
        double a = SpecialCoefficients.LANCZOS_COEFFS[0];
        double t = x + g + 0.5;

        for (int i = 1; i < SpecialCoefficients.LANCZOS_COEFFS.length; i++) {
            a += SpecialCoefficients.LANCZOS_COEFFS[i] / (x + i);
        }

        return sqrt2pi * RealMath.pow(t, x + 0.5) * RealMath.exp(-t) * a;
    }

    /**
     * Compute the natural logarithm of the gamma function
     *
     * @param x The argument
     * @return is the natural logarithm of the gamma function at x
     */
    public static double logGamma(double x) {
        if (Double.isNaN(x)) {
            return Double.NaN;
        }
        if (x == Double.POSITIVE_INFINITY) {
            return Double.POSITIVE_INFINITY;
        }
        if (x == Double.NEGATIVE_INFINITY) {
            return Double.NaN;
        }

        // Integers below 172, whose gamma still fits a double, take the integer routine, and the
        // log of its absolute value is returned; larger ones go to Stirling's series below.
        if (RealMath.isInteger(x) && x < 172.0) {
            if (x >= 0) {
                long n = Math.round(x);
                return RealMath.ln(Math.abs(integerGammaSeries(n)));
            } else {
                long a = Math.round(-x);
                long n = -a;
                return RealMath.ln(Math.abs(integerGammaSeries(n)));
            }
        }

        // Reflection for large negative x: ln|Γ(x)| = ln π - ln|y·sin(πy)| - lnΓ(y), with y = -x.
        if (x < -34.0) {
            double y = -x;
            double w = logGamma(y);
            double z = Math.floor(y);

            if (Math.abs(z - y) <= 1e-14) {
                return Double.NaN;
            }

            double fracZ = y - z;
            // The fractional part is folded into [0, 0.5] using sin(π(1 - f)) = sin(πf).
            double reflectionValue = (fracZ > 0.5) ? (z + 1.0 - y) : fracZ;
            double sinPiZ = Math.sin(Math.PI * reflectionValue);
            double sPx = y * sinPiZ;

            if (Math.abs(sPx) <= 1e-14) {
                return Double.NaN;
            }

            double lPx = Math.log(sPx);
            return MathConstants.LOG_PI - lPx - w;

        } else if (x < 13.0) {
            double y = x;
            double n = 0.0;
            double d = 1.0;

            // The recurrence Γ(y+1) = yΓ(y) moves y into [2, 3) and collects the factors in d. For
            // x = 5.5 this gives d = 4.5·3.5·2.5 = 39.375 and y = 2.5.
            while (y >= 3.0) {
                y -= 1.0;
                d *= y;
            }

            while (y < 2.0) {
                if (Math.abs(y) <= 1e-14) {
                    return Double.NaN;
                }
                d /= y;
                ++y;
            }

            // For negative x the divisors can make d negative; only |Γ| is logged.
            if (d < 0) {
                d = -d;
            }

            if (y == 2.0) {
                return Math.log(d);
            } else {
                // The numerator gets a trailing factor of y, so the correction is 0 at y = 2,
                // where ln Γ is 0.
                y -= 2.0;

                n = SpecialCoefficients.LOG_GAMMA_NUM[0];
                for (int i = 1; i <= 5; ++i) {
                    n *= y;
                    n += SpecialCoefficients.LOG_GAMMA_NUM[i];
                }
                n *= y;

                double t = SpecialCoefficients.LOG_GAMMA_DEN[0] + y;
                for (int i = 1; i < 6; ++i) {
                    t *= y;
                    t += SpecialCoefficients.LOG_GAMMA_DEN[i];
                }

                return Math.log(d) + n / t;
            }

        } else if (x > 2.556348e305) {
            return Double.NaN;
        } else {

            // These are Stirling's leading terms. At x = 1e8 the next term, about 1/(12x), is
            // under 1e-9 against q near 1.7e9, so it is dropped.
            double q = (x - 0.5) * Math.log(x) - x + 0.9189385332046728;

            if (x > 1.0e8) {
                return q;
            }

            double p = 1.0 / (x * x);

            // From 1000 on, three correction terms in p = 1/x² are used; below that, the five
            // STIRLING_COEFFS are used.
            if (x >= 1000.0) {
                q += ((7.936507936507937e-4 * p - 0.002777777777777778) * p + 0.08333333333333333) / x;
            } else {
                double a = SpecialCoefficients.STIRLING_COEFFS[0];
                for (int i = 1; i <= 4; ++i) {
                    a *= p;
                    a += SpecialCoefficients.STIRLING_COEFFS[i];
                }

                q += a / x;
            }

            return q;
        }
    }

    /**
     * Computes the logarithmic integral of x (lim e->0 PV [0, 1 - e] + [1 + e, x]).
     * <p>
     * This is implemented using exponential integral of the natural logarithm of x.
     * @param x The argument
     * @return is the value of the logarithmic integral at x
     */
    public static double logIntegral(double x) {
        if (Double.isNaN(x)) {
            return Double.NaN;
        } else if (x < 0.0) {
            return Double.NaN;
        } else if (x == 0.0) {
            return 0.0;
        } else if (x == 2.0) {
            // x = 2 returns the stored value directly, so logIntegralOffset(2) is exactly 0.
            return 1.045163780117493;
        } else {
            // li(x) = Ei(ln x). x = 1 gives Ei(0), the most negative finite double, and x below
            // e^-5 reaches the continued fraction.
            double lnX = RealMath.ln(x);
            return expIntegralEi(lnX);
        }
    }

    /**
     * Computes the offset logarithmic integral of x, li(x) - 1.045163780117493.
     * <p>
     * This is implemented as the logarithmic integral of x minus 1.045163780117493.
     * @param x The argument
     * @return is the value of the logarithmic integral with an offset of -1.045163780117493 at x
     */
    public static double logIntegralOffset(double x) {
        if (Double.isNaN(x)) {
            return Double.NaN;
        } else if (x < 0.0) {
            return Double.NaN;
        } else {
            return x == 0.0 ? -1.045163780117493 : logIntegral(x) - 1.045163780117493;
        }
    }

    /**
     * Computes the sign of the gamma function for a given real number x
     * The sign of the gamma function for positive real numbers is always 1
     * <p>
     * For x on the negative real axis, the sign alternates as:
     * -1 for (-1, 0), 1 for (-2, -1), -1 for (-3, -2), and so on
     * @param x The argument
     * @return is the sign (+/-1) of the gamma function at x
     */
    public static double gammaSign(double x) {
        if (Double.isNaN(x)) {
            return Double.NaN;
        }
        // Infinity cases
        if (x == Double.POSITIVE_INFINITY) {
            return +1.0;
        }
        if (x == Double.NEGATIVE_INFINITY) {
            return Double.NaN;
        }

        // Positive numbers always have positive gamma
        if (x > 0.0) {
            return +1.0;
        }

        // Integer arguments take the sign of the integer routine's value.
        if (RealMath.isInteger(x)) {
            long n = Math.round(-x);
            double gammaValue = integerGammaSeries(-n);
            return !Double.isNaN(gammaValue) ? Math.signum(gammaValue) : Double.NaN;
        } else {
            // For non-integer negative numbers
            double intervalPart = Math.floor(-x);          // Part that determines the sign
            // An even floor(-x) gives -1: x = -0.5 has floor 0 and gives -1, and x = -1.5 has
            // floor 1 and gives +1.
            double signInterval = Math.floor(intervalPart % 2.0);
            // Sign is -1 if interval is even, +1 if odd
            return (signInterval == 0.0) ? -1.0 : +1.0;
        }
    }

    /**
     * Computes the regularized incomplete gamma function (lower)
     * @param a The argument (real)
     * @param x The argument (real)
     * @return is the regularized incomplete gamma function (lower)
     */
    public static double regularizedGammaP(double a, double x) {
        if (Double.isNaN(x)) {
            return Double.NaN;
        }
        if (Double.isNaN(a)) {
            return Double.NaN;
        }
        // These checks run before the x < 0 test. A negative x within approxEqual of 0, or any x
        // with a near 0 or 1, still gets a value.
        if (RealMath.approxEqual(x, 0.0)) {
            return 0.0;
        }
        if (RealMath.approxEqual(a, 0.0)) {
            return 1.0 + expIntegralEi(-x) / EULER_MASCHERONI;
        }
        if (RealMath.approxEqual(a, 1.0)) {
            return 1.0 - Math.exp(-x);
        }

        if (x < 0) {
            return Double.NaN;
        }

        // The recurrence P(a, x) = P(a+1, x) + x^a e^-x / (a Γ(a)) raises a by one per call until
        // it is non-negative, so recursion depth grows with |a|.
        if (a < 0.0) {
            double P1 = regularizedGammaP(a + 1.0, x);
            double nx = Math.pow(x, a);
            double Ex = Math.exp(-x);
            double G = gamma(a);
            return P1 + nx * Ex / (G * a);
        }

        // sF is the log of the common prefactor x^a e^-x / Γ(a). Below the bound the result is
        // taken as 1 for x above a and as 0 otherwise, without running either expansion.
        final double sF = a * Math.log(x) - x - logGamma(a);
        if (sF < -709.782712893384) {
            return a < x ? 1.0 : 0.0;
        }

        // For x > 1 and x > a, the continued fraction for Q is used and P = 1 - Q. Otherwise the
        // power series is summed.
        if (x > 1.0 && x > a) {
            double a1 = 1.0 - a;
            double b1 = x + a1 + 1.0;
            double pkm2 = 1.0;
            double pkm1 = x + 1.0;
            double qkm2 = x;
            double qkm1 = b1 * x;
            double jj = 0.0;
            double relChange;
            double rpn = pkm1 / qkm1;
            do {
                LoopGuard.tick();
                jj += 1.0;
                a1 += 1.0;
                b1 += 2.0;
                double j1 = a1 * jj;

                double pk = b1 * pkm1 - pkm2 * j1;
                double qk = b1 * qkm1 - qkm2 * j1;

                // A zero denominator skips the ratio and forces another pass with relChange = 1.
                if (qk != 0) {
                    double next = pk / qk;
                    relChange = Math.abs((rpn - next) / next);
                    rpn = next;
                } else {
                    relChange = 1.0;
                }

                pkm2 = pkm1;
                pkm1 = pk;
                qkm2 = qkm1;
                qkm1 = qk;

                // All four recurrence terms are scaled by the same factor. This leaves pk/qk
                // unchanged and keeps the terms from overflowing.
                if (Math.abs(pk) > 4.503599627370496E15) {
                    pkm2 *= 2.220446049250313E-16;
                    pkm1 *= 2.220446049250313E-16;
                    qkm2 *= 2.220446049250313E-16;
                    qkm1 *= 2.220446049250313E-16;
                }
            } while (relChange > 1e-15);
            return 1.0 - Math.exp(sF) * rpn;
        } else {
            // Terms are c_k = x^k / ((a+1)...(a+k)). Summing stops when the latest term is below
            // 1e-15 of the sum.
            double r = a;
            double c = 1.0;
            double pg = 1.0;
            do {
                r += 1.0;
                c = c * x / r;
                pg += c;
            } while (c / pg > 1e-15);
            return Math.exp(sF) * pg / a;
        }
    }

    /**
     * Computes the natural logarithm of the beta function ln B(a, b).
     * @param a The first argument
     * @param b The second argument
     * @return is the value of the log beta function at (a, b)
     */
    public static double logBeta(double a, double b) {
        if (Double.isNaN(a)) {
            return Double.NaN;
        }
        if (Double.isNaN(b)) {
            return Double.NaN;
        }
        if (a <= 0 || b <= 0) {
            return Double.NaN;
        }

        // If logGamma gives NaN, the log of |gamma| is tried instead.
        double lgA = logGamma(a);
        if (Double.isNaN(lgA)) {
            lgA = Math.log(Math.abs(gamma(a)));
        }

        double lgB = logGamma(b);
        if (Double.isNaN(lgB)) {
            lgB = Math.log(Math.abs(gamma(b)));
        }

        double abSum = a + b;
        double lgAbSum = logGamma(abSum);
        if (Double.isNaN(lgAbSum)) {
            lgAbSum = Math.log(Math.abs(gamma(abSum)));
        }

        if (Double.isNaN(lgA) || Double.isNaN(lgB) || Double.isNaN(lgAbSum)) {
            return Double.NaN;
        }
        return lgA + lgB - lgAbSum;
    }

    /**
     * Computes the regularized incomplete gamma function (upper)
     * @param a The argument (real)
     * @param x The argument (real)
     * @return is the regularized incomplete gamma function (upper)
     */
    public static double regularizedGammaQ(double a, double x) {
        if (Double.isNaN(x)) {
            return Double.NaN;
        }
        if (Double.isNaN(a)) {
            return Double.NaN;
        }
        if (RealMath.approxEqual(x, 0.0)) {
            return 1.0;
        }
        if (RealMath.approxEqual(a, 0.0)) {
            return -expIntegralEi(-x) / EULER_MASCHERONI;
        }
        if (RealMath.approxEqual(a, 1.0)) {
            return Math.exp(-x);
        }

        if (x < 0) {
            return Double.NaN;
        }

        // This is the downward form of the same recurrence: Q(a, x) = Q(a+1, x) - x^a e^-x / (a
        // Γ(a)).
        if (a < 0.0) {
            double Q1 = regularizedGammaQ(a + 1.0, x);
            double nx = Math.pow(x, a);
            double Ex = Math.exp(-x);
            double G = gamma(a);
            return Q1 - nx * Ex / (G * a);
        } else {
            // For a >= 0 the continued fraction is used for every x, with no series fallback.
            final double sF = a * Math.log(x) - x - logGamma(a);
            if (sF < -709.782712893384) {
                return a < x ? 0.0 : 1.0;
            }
            final double expSF = Math.exp(sF);

            double a1 = 1.0 - a;
            double b1 = x + a1 + 1.0;
            double pkm2 = 1.0;
            double pkm1 = x + 1.0;
            double qkm2 = x;
            double qkm1 = b1 * x;
            double jj = 0.0;
            double rpn = pkm1 / qkm1;
            do {
                LoopGuard.tick();
                jj += 1.0;
                a1 += 1.0;
                b1 += 2.0;
                double j1 = a1 * jj;
                double pk = b1 * pkm1 - pkm2 * j1;
                double qk = b1 * qkm1 - qkm2 * j1;
                double next;
                double relChange;
                if (qk != 0.0) {
                    next = pk / qk;
                    relChange = Math.abs((rpn - next) / next);
                } else {
                    next = rpn;
                    relChange = 1.0;
                }

                // Scaling happens before the shift below, so the scaled pair becomes pkm2 and pkm1
                // on the next pass. qkm2 takes the scaled qkm1 only after the convergence test.
                if (Math.abs(pk) > 4.503599627370496E15) {
                    pkm1 *= 2.220446049250313E-16;
                    pk *= 2.220446049250313E-16;
                    qkm1 *= 2.220446049250313E-16;
                    qk *= 2.220446049250313E-16;
                }

                pkm2 = pkm1;
                pkm1 = pk;

                if (!(relChange > 1e-15)) {
                    return next * expSF;
                }

                rpn = next;
                qkm2 = qkm1;
                qkm1 = qk;
            } while (true);
        }
    }

    /**
     * Computes the erf function of x
     * @param x The argument
     * @param invert Get complementary error function instead
     * @return is the value of the erf function at x
     */
    public static double erfCore(double x, boolean invert) {
        double y = 0.0;
        // Negative x is folded onto the positive axis: erf is odd, erfc(x) = 2 - erfc(-x) for x <
        // -0.5, and erfc(x) = 1 + erf(-x) otherwise.
        if (x < 0.0) {
            if (!invert) {
                return -erfCore(-x, false);
            }
            if (x < -0.5) {
                return 2.0 - erfCore(-x, true);
            }
            return erfCore(-x, false) + 1.0;
        }
        // Below 0.5, erf is x times 1.125 plus a polynomial ratio term. If the complement is wanted, it
        // is taken as 1 - y at the end.
        if (x < 0.5) {
            // Under 1e-10 the polynomial ratio is replaced by a fixed slope.
            if (x < 1.0E-10) {
                y = x * 0.0033791670955125737 + 1.125 * x;
            } else {
                y = Evaluate.polynomial(x, SpecialCoefficients.ERF_R0_NUM) * x / Evaluate.polynomial(x, SpecialCoefficients.ERF_R0_DEN) + 1.125 * x;
            }
        } else if (!(x < 110.0) && (!(x < 110.0) || !invert)) {
            // The tail term is zero here, only the complement flag changes
            invert ^= true;
        } else {
            // The tail formulas yield erfc, so the complement flag is flipped
            invert ^= true;
            // Each interval subtracts its left end before the ratio and pairs it with its own leading
            // constant s. The boundaries must stay increasing and contiguous up to 110.
            double shifted;
            double u;
            double s;
            if (x < 0.75) {
                shifted = x - 0.5;
                u = Evaluate.polynomial(shifted, SpecialCoefficients.ERF_R1_NUM) / Evaluate.polynomial(shifted, SpecialCoefficients.ERF_R1_DEN);
                s = 0.3440242111682892;
            } else if (x < 1.25) {
                shifted = x - 0.75;
                u = Evaluate.polynomial(shifted, SpecialCoefficients.ERF_R2_NUM) / Evaluate.polynomial(shifted, SpecialCoefficients.ERF_R2_DEN);
                s = 0.4199909269809723;
            } else if (x < 2.25) {
                shifted = x - 1.25;
                u = Evaluate.polynomial(shifted, SpecialCoefficients.ERF_R3_NUM) / Evaluate.polynomial(shifted, SpecialCoefficients.ERF_R3_DEN);
                s = 0.48986250162124634;
            } else if (x < 3.5) {
                shifted = x - 2.25;
                u = Evaluate.polynomial(shifted, SpecialCoefficients.ERF_R4_NUM) / Evaluate.polynomial(shifted, SpecialCoefficients.ERF_R4_DEN);
                s = 0.5317370891571045;
            } else if (x < 5.25) {
                shifted = x - 3.5;
                u = Evaluate.polynomial(shifted, SpecialCoefficients.ERF_R5_NUM) / Evaluate.polynomial(shifted, SpecialCoefficients.ERF_R5_DEN);
                s = 0.5489973425865173;
            } else if (x < 8.0) {
                shifted = x - 5.25;
                u = Evaluate.polynomial(shifted, SpecialCoefficients.ERF_R6_NUM) / Evaluate.polynomial(shifted, SpecialCoefficients.ERF_R6_DEN);
                s = 0.5571740865707397;
            } else if (x < 11.5) {
                shifted = x - 8.0;
                u = Evaluate.polynomial(shifted, SpecialCoefficients.ERF_R7_NUM) / Evaluate.polynomial(shifted, SpecialCoefficients.ERF_R7_DEN);
                s = 0.5609807968139648;
            } else if (x < 17.0) {
                shifted = x - 11.5;
                u = Evaluate.polynomial(shifted, SpecialCoefficients.ERF_R8_NUM) / Evaluate.polynomial(shifted, SpecialCoefficients.ERF_R8_DEN);
                s = 0.5626493692398071;
            } else if (x < 24.0) {
                shifted = x - 17.0;
                u = Evaluate.polynomial(shifted, SpecialCoefficients.ERF_R9_NUM) / Evaluate.polynomial(shifted, SpecialCoefficients.ERF_R9_DEN);
                s = 0.5634598135948181;
            } else if (x < 38.0) {
                shifted = x - 24.0;
                u = Evaluate.polynomial(shifted, SpecialCoefficients.ERF_R10_NUM) / Evaluate.polynomial(shifted, SpecialCoefficients.ERF_R10_DEN);
                s = 0.5638477802276611;
            } else if (x < 60.0) {
                shifted = x - 38.0;
                u = Evaluate.polynomial(shifted, SpecialCoefficients.ERF_R11_NUM) / Evaluate.polynomial(shifted, SpecialCoefficients.ERF_R11_DEN);
                s = 0.5640528202056885;
            } else if (x < 85.0) {
                shifted = x - 60.0;
                u = Evaluate.polynomial(shifted, SpecialCoefficients.ERF_R12_NUM) / Evaluate.polynomial(shifted, SpecialCoefficients.ERF_R12_DEN);
                s = 0.5641309022903442;
            } else {
                shifted = x - 85.0;
                u = Evaluate.polynomial(shifted, SpecialCoefficients.ERF_R13_NUM) / Evaluate.polynomial(shifted, SpecialCoefficients.ERF_R13_DEN);
                s = 0.5641584396362305;
            }

            // The tail has the form e^(-x²)/x · (s + u) and yields erfc. With the flag flipped,
            // erf callers get 1 - y.
            double y2 = RealMath.exp(-x * x) / x;
            y = s * y2 + y2 * u;
        }

        return invert ? 1.0 - y : y;
    }

    /**
     * Computes the regularized incomplete Beta function Ix(a, b) using continued fraction expansion.
     *
     * @param a the first parameter (must be > 0)
     * @param b the second parameter (must be > 0)
     * @param x the upper limit of integration, 0 <= x <= 1
     * @return the regularized incomplete Beta function value, or NaN for invalid inputs
     */
    public static double regularizedBeta(double a, double b, double x) {
        if (Double.isNaN(a)) {
            return Double.NaN;
        }
        if (Double.isNaN(b)) {
            return Double.NaN;
        }
        if (Double.isNaN(x)) {
            return Double.NaN;
        }
        if (a <= 0 || b <= 0) {
            return Double.NaN;
        }

        // x may overshoot [0, 1] by 1e-14 on either side; values near the ends return exactly 0 or
        // 1.
        if (x < -1e-14 || x > 1.00000000000001) {
            return Double.NaN;
        }
        if (RealMath.approxEqual(x, 0.0)) {
            return 0.0;
        }
        if (RealMath.approxEqual(x, 1.0)) {
            return 1.0;
        }

        double bt = 0.0;

        // bt = x^a (1-x)^b / B(a, b), formed in logs. It is unchanged by swapping a with b and x
        // with 1 - x, so it stays valid after the swap below.
        if (x != 0.0 && x != 1.0) {
            double lgAB = logGamma(a + b);
            double lgA = logGamma(a);
            double lgB = logGamma(b);
            double lnB = lgAB - lgA - lgB;
            double ln1MinusX = Math.log(1.0 - x);
            double expm = lnB + a * Math.log(x) + b * ln1MinusX;
            bt = Math.exp(expm);
        }

        // Past the mean, evaluate the symmetric case Ix(a, b) = 1 - I(1-x)(b, a)
        boolean symm = (x >= (a + 1.0) / (a + b + 2.0));
        double rEps = unitRoundoff;
        // rMin is the smallest subnormal divided by 2^-53, which is 2^-1021. It replaces any
        // near-zero denominator in the Lentz steps.
        double rMin = Math.nextUp(0.0) / rEps;
        // With a = 2 and b = 3, the swap happens from x = 3/7 on.
        if (symm) {
            double temp = a;
            a = b;
            b = temp;
            x = 1.0 - x;
        }
        double ab = a + b;
        double ap1 = a + 1.0;
        double am1 = a - 1.0;

        double c0 = 1.0 - ab * x / ap1;
        double h = 1.0 / (Math.abs(c0) < rMin ? rMin : c0);
        double c = 1.0;
        double d = h;
        int maxIter = 50000;
        for (int m = 1, m2 = 2; m <= maxIter; m++, m2 += 2) {
            LoopGuard.tick();
            // This is the even step d_2m = m(b - m)x / ((a + 2m - 1)(a + 2m)).
            double cd = m * (b - m) * x / ((am1 + m2) * (a + m2));
            double d1 = cd * d + 1.0;

            if (Math.abs(d1) < rMin) {
                d1 = rMin;
            }
            double c1 = 1.0 + cd / c;
            if (Math.abs(c1) < rMin) {
                c1 = rMin;
            }
            d = 1.0 / d1;
            double hc = d * c1;
            h *= hc;

            // This is the odd step d_2m+1 = -(a + m)(a + b + m)x / ((a + 2m)(a + 2m + 1)).
            double cd2 = -(a + m) * (ab + m) * x / ((a + m2) * (ap1 + m2));
            double d2 = cd2 * d + 1.0;
            if (Math.abs(d2) < rMin) {
                d2 = rMin;
            }
            c = 1.0 + cd2 / c1;
            if (Math.abs(c) < rMin) {
                c = rMin;
            }
            d = 1.0 / d2;
            double del = c * d;
            h *= del;

            // The loop stops when a full pair of steps changes h by no more than 2^-53, relative.
            // After 50000 pairs the current estimate is returned as it stands.
            if (Math.abs(del - 1.0) <= rEps) {
                if (symm) {
                    return 1.0 - (bt * h) / a;
                } else {
                    return (bt * h) / a;
                }
            }
        }
        if (symm) {
            return 1.0 - (bt * h) / a;
        } else {
            return (bt * h) / a;
        }
    }

    /**
     * Computes the inverse error function (erfInv) core
     * @param x The argument of the inverse error function
     * @param y One minus x
     * @param s Sign applied to the result
     * @return is the inverse error function value at x, multiplied by s
     */
    public static double erfInvCore(double x, double y, double s) {
        double z = 0.0;
        double u;
        double v;
        // Precondition: 0 < x < 1 and y = 1 - x. Small x uses a polynomial ratio in x. Otherwise y
        // decides: y >= 0.25 uses sqrt(-2 ln y), and smaller y uses v = sqrt(-ln y), split at 3,
        // 6, 18 and 44.
        if (x <= 0.5) {
            z = (10.0 + x) * x;
            z = z * (Evaluate.polynomial(x, SpecialCoefficients.ERF_INV_SMALL_NUM) / Evaluate.polynomial(x, SpecialCoefficients.ERF_INV_SMALL_DEN)) + 0.08913147449493408 * z;
        } else if (y >= 0.25) {
            z = RealMath.sqrt(-RealMath.ln(y) * 2.0);
            v = y - 0.25;
            z = z / (2.249481201171875 + Evaluate.polynomial(v, SpecialCoefficients.ERF_INV_Q1_NUM) / Evaluate.polynomial(v, SpecialCoefficients.ERF_INV_Q1_DEN));
        } else {
            v = RealMath.sqrt(-RealMath.ln(y));
            double w;
            double scale;
            if (v < 3.0) {
                w = v - 1.125;
                u = Evaluate.polynomial(w, SpecialCoefficients.ERF_INV_J1_NUM) / Evaluate.polynomial(w, SpecialCoefficients.ERF_INV_J1_DEN);
                scale = 0.807220458984375;
            } else if (v < 6.0) {
                w = v - 3.0;
                u = Evaluate.polynomial(w, SpecialCoefficients.ERF_INV_J2_NUM) / Evaluate.polynomial(w, SpecialCoefficients.ERF_INV_J2_DEN);
                scale = 0.9399557113647461;
            } else if (v < 18.0) {
                w = v - 6.0;
                u = Evaluate.polynomial(w, SpecialCoefficients.ERF_INV_J3_NUM) / Evaluate.polynomial(w, SpecialCoefficients.ERF_INV_J3_DEN);
                scale = 0.9836282730102539;
            } else if (v < 44.0) {
                w = v - 18.0;
                u = Evaluate.polynomial(w, SpecialCoefficients.ERF_INV_J4_NUM) / Evaluate.polynomial(w, SpecialCoefficients.ERF_INV_J4_DEN);
                scale = 0.9971456527709961;
            } else {
                w = v - 44.0;
                u = Evaluate.polynomial(w, SpecialCoefficients.ERF_INV_J5_NUM) / Evaluate.polynomial(w, SpecialCoefficients.ERF_INV_J5_DEN);
                scale = 0.9994134902954102;
            }
            z = scale * v + u * v;
        }

        return s * z;
    }

    /**
     * Lambert W function: computes the value of the Lambert W function at x.
     * @param x The argument (real)
     * @param k The branch index (integer)
     * @return is the value of the Lambert W function at x
     */
    public static double lambertW(double x, double k) {
        if (Double.isNaN(x)) {
            return Double.NaN;
        }
        if (Double.isNaN(k)) {
            return Double.NaN;
        }

        double result;


        // The branch index must be within 1e-14 of 0 or -1; any other k gives NaN.
        if (Math.abs(k - 0.0) <= 1e-14) {
            if (Math.abs(x - 0.0) <= 1e-14) return 0.0;
            double shifted = x + 0.36787944117144233;
            if (Math.abs(shifted) <= 1e-14) return -1.0;
            if (Math.abs(x - 1.0) <= 1e-14) return 0.5671432904097838; // the omega constant
            if (Math.abs(x - Math.E) <= 1e-14) return 1.0;
            if (Math.abs(MathConstants.LAMBERT_SPECIAL + x) <= 1e-14) return MathConstants.LAMBERT_SPECIAL * -2.0;

            if (x < LAMBERT_W_THRESHOLD) return Double.NaN; // Value less than -1/e isn't supported
            // Within 0.001 of the branch point, the twelve LAMBERT_W_COEFFS give the result
            // directly from p = sqrt(x + 1/e), without iteration.
            if (shifted < 0.001) {
                // Series around the branch point -1/e
                double p = Math.sqrt(shifted);
                double[] coeffs = SpecialCoefficients.LAMBERT_W_COEFFS;
                double high = ((coeffs[11] * p + coeffs[10]) * p + coeffs[9]) * p + coeffs[8];
                double mid = ((high * p + coeffs[7]) * p + coeffs[6]) * p + coeffs[5];
                result = p * ((((mid * p + coeffs[4]) * p + coeffs[3]) * p + coeffs[2]) * p + coeffs[1]) + coeffs[0];

                return result;
            }

            // Initial guess based on the input value
            if (x < 1.0) {
                double p = Math.sqrt(shifted * 5.43656365691809);
                result = ((11.0 * p / 72.0 + -0.3333333333333333) * p + 1.0) * p + -1.0;
            } else {
                result = Math.log(x);

                if (x > 3.0) {
                    result -= Math.log(result);
                }
            }

            int maxIterations = 100;
            // This local tolerance shadows the class field and is one ulp of 1.0 rather than ten.
            double tolerance = machineEpsilon;
            int i = 0;
            while (i < maxIterations) {
                LoopGuard.tick();
                double expW = Math.exp(result);
                double wPlus1 = result + 1.0;
                double wExpW = result * expW;
                double residual = wExpW - x;
                double delta;

                // Positive w takes a Newton step; otherwise a Halley step is taken.
                if (result > 0.0) {
                    delta = residual / wPlus1 / expW;
                } else {
                    delta = residual / (expW * wPlus1 - (wPlus1 + 1.0) * 0.5 * residual / wPlus1);
                }

                result -= delta;

                // This is a relative test on delta, with 1/(|w+1|e^w) as the floor when w is near
                // 0. After 100 unconverged steps the result is NaN.
                if (Math.abs(delta) < Math.max(Math.abs(result), 1.0 / (Math.abs(wPlus1) * expW)) * tolerance) {
                    return result; // Return early if converged
                }
                ++i;
            }
            return Double.NaN;
        } else if (Math.abs(k + 1.0) <= 1e-14) {
            // The -1 branch is real only on [-1/e, 0). x near 0 or below -1/e gives NaN.
            if (x >= -1e-14 || x < LAMBERT_W_THRESHOLD) return Double.NaN;
            if (Math.abs(x + 0.36787944117144233) <= 1e-14) return -1.0;

            double L1 = -1.0 - RealMath.ln(-x);

            // This is a closed-form estimate from L1 = -1 - ln(-x), with no refinement; x = -0.1
            // gives L1 ≈ 1.3026.
            double correction = (1.0 - 1.0 / (Math.sqrt(L1 / 2.0) * 0.3361 / (Math.exp(Math.sqrt(L1) * -0.0201) * (-0.0042 * L1) + 1.0) + 1.0)) * 5.950609937518595;

            return -1.0 - L1 - correction;
        } else {
            return Double.NaN;
        }
    }

    /**
     * Computes the gamma function for integer n
     * @param n The argument (integer)
     * @return is the value of the gamma function at n
     */
    public static double integerGammaSeries(long n) {
        // n = 0 returns EULER_MASCHERONI, and 1 through 10 return (n-1)! from the table.
        if (n == 0L) {
            return EULER_MASCHERONI;
        } else if (n == 1L) {
            return 1.0;
        } else if (n == 2L) {
            return 1.0;
        } else if (n == 3L) {
            return 2.0;
        } else if (n == 4L) {
            return 6.0;
        } else if (n == 5L) {
            return 24.0;
        } else if (n == 6L) {
            return 120.0;
        } else if (n == 7L) {
            return 720.0;
        } else if (n == 8L) {
            return 5040.0;
        } else if (n == 9L) {
            return 40320.0;
        } else if (n == 10L) {
            return 362880.0;
        } else {
            if (n >= 11L) {
                return RealMath.factorial(n - 1L);
            } else {
                long k = -n;
                // From k = 178 on every term underflows and the value is 0, so larger k return 0
                // at once instead of recursing once per step.
                if (k > 200L) {
                    return 0.0;
                }
                double kFactorial = RealMath.factorial(k);
                long l = k % 2L;
                double g = l == 0L ? 1.0 : -1.0;
                double reciprocalK = 1.0 / k;

                // Negative n recurse upward one step per call until n = 0, so the depth is |n|, at
                // most 200.
                // For example, n = -1 gives -1.0 - EULER_MASCHERONI.
                return g / (kFactorial * k) - integerGammaSeries(n + 1L) * reciprocalK;
            }
        }
    }

    /**
     * Computes the (non-regularized) incomplete beta function B(x; a, b)
     * @param a The first parameter
     * @param b The second parameter
     * @param x The upper limit of integration
     * @return is the value of the incomplete beta function at (a, b, x)
     */
    public static double incompleteBeta(double a, double b, double x) {
        if (Double.isNaN(a)) {
            return Double.NaN;
        }
        if (Double.isNaN(b)) {
            return Double.NaN;
        }
        if (Double.isNaN(x)) {
            return Double.NaN;
        }

        if (x < -1e-14 || x > 1.00000000000001) {
            return Double.NaN;
        }
        if (a <= 0 || b <= 0) {
            return Double.NaN;
        }
        if (RealMath.approxEqual(x, 0.0)) {
            return 0.0;
        }
        // At x = 1 the integral is the full beta function.
        if (RealMath.approxEqual(x, 1.0)) {
            return betaFunction(a, b);
        }

        boolean aIsZero = RealMath.approxEqual(a, 0.0);
        boolean bIsZero = RealMath.approxEqual(b, 0.0);
        boolean aIsInteger = RealMath.isInteger(a);
        boolean bIsInteger = RealMath.isInteger(b);

        long m = 0;
        long n = 0;
        if (aIsInteger) {
            m = (long) RealMath.integerValue(a);
        }
        if (bIsInteger) {
            n = (long) RealMath.integerValue(b);
        }

        if (aIsZero && bIsZero) {
            return Math.log(x / (1.0 - x));
        }

        if (aIsZero && bIsInteger) {
            if (n >= 1) {
                if (n == 1) {
                    return Math.log(x);
                } else if (n == 2) {
                    return Math.log(x) + x;
                } else {
                    double f = Math.log(x);
                    for (long k = 1; k <= n - 1; ++k) {
                        double comb = RealMath.binomial(n - 1, k);
                        double sign = Math.pow(-1.0, k);
                        f = f - (Math.pow(x, k) / k) * (sign * comb);
                    }
                    return f;
                }
            } else if (n <= -1) {
                if (n == -1) {
                    double oneMinus = 1.0 - x;
                    return (1.0 / oneMinus) + Math.log(x / oneMinus) - 1.0;
                } else if (n == -2) {
                    return Math.log(x / (1.0 - x)) - (1.0 / x) - (1.0 / (2.0 * x * x));
                } else {
                    double fSeries = -Math.log(x / (1.0 - x));
                    for (long k = 1; k <= -n - 1; ++k) {
                        fSeries -= Math.pow(x, -k) / k;
                    }
                    return fSeries;
                }
            }
        }

        if (aIsInteger && bIsZero) {
            if (m >= 1) {
                if (m == 1) {
                    return -Math.log(1.0 - x);
                } else if (m == 2) {
                    return (-Math.log(1.0 - x) - x);
                } else {
                    double fSeries = -Math.log(1.0 - x);
                    for (long k = 1; k <= m - 1; ++k) {
                        fSeries -= Math.pow(x, k) / k;
                    }
                    return fSeries;
                }
            } else if (m <= -1) {
                if (m == -1) {
                    return (Math.log(x / (1.0 - x)) - (1.0 / x));
                } else {
                    double oneMinusX = 1.0 - x;
                    double f = -Math.log(x / oneMinusX);

                    for (long k = 1; k <= -m; ++k) {
                        f += Math.pow(oneMinusX, -k) / k;
                    }
                    for (long k = 1; k <= -m; ++k) {
                        f -= Math.pow(RealMath.factorial(k - 1), 2.0) / k;
                    }
                    return f;
                }
            }
        }

        if (aIsInteger && RealMath.approxEqual(b, 1.0) && m <= -1) {
            double denominator = -(1L / -m);
            double value = Math.pow(x, m) * denominator;
            return value;
        }

        // The general case is B(a, b) times the regularized value.
        double Ix = regularizedBeta(a, b, x);
        return betaFunction(a, b) * Ix;
    }

    /**
     * Computes the Beta function B(a, b).
     * @param a The first argument (real)
     * @param b The second argument (real)
     * @return is the value of the Beta function at (a, b)
     */
    public static double betaFunction(double a, double b) {
        if (Double.isNaN(a)) {
            return Double.NaN;
        }
        if (Double.isNaN(b)) {
            return Double.NaN;
        }
        if ((a <= 0) || (b <= 0)) {
            return Double.NaN;
        }

        // Arguments above 99, or a sum above 171, go through logBeta and exp, since gamma
        // overflows a double past about 171.
        if (a > 99 || b > 99 || a + b > 171) {
            return Math.exp(logBeta(a, b));
        }

        double gammaA = gamma(a);
        double gammaB = gamma(b);
        double gammaSum = gamma(a + b);
        return (gammaA * gammaB) / gammaSum;
    }
}
