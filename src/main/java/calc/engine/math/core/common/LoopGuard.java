package calc.engine.math.core.common;

/**
 * The point in every long loop of the special functions where a calculation may be cancelled.
 * (The calculator's RAD/DEG key switches mXparser's own angle mode.)
 */
public final class LoopGuard {

    /**
     * Called once per iteration of each iterative loop. It does nothing: mXparser, whose
     * cancellation flag (mXparser.isCurrentCalculationCancelled()) belongs at these points,
     * answers a cancelled call with NaN from the function itself, which a void call inside the
     * loop cannot do.
     */
    public static void tick() {
    }
}
