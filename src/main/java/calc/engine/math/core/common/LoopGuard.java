package calc.engine.math.core.common;

/**
 * Shared calculation state: the calculator's degree flag, and the point in every long loop of
 * the special functions where a calculation may be cancelled.
 */
public final class LoopGuard {

    /** Set by the calculator keyboard when angles are entered in degrees. */
    public static boolean degreeMode;

    /**
     * Called once per iteration of each iterative loop. It does nothing: mXparser, whose
     * cancellation flag (mXparser.isCurrentCalculationCancelled()) belongs at these points,
     * answers a cancelled call with NaN from the function itself, which a void call inside the
     * loop cannot do.
     */
    public static void tick() {
    }
}
