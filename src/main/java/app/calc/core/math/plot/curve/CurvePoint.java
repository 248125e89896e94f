package app.calc.core.math.plot.curve;

import com.alnezo.fastentools.libs.mpchart.data.Entry;

/**
 * A plotted point of a curve, as the chart takes it; an intersection point also carries the label
 * of its pair of curves.
 */
public class CurvePoint extends Entry {
    public final float x;
    public final float y;
    public final CharSequence label;

    public CurvePoint(float x, float y) {
        this(x, y, null);
    }

    public CurvePoint(float x, float y, CharSequence label) {
        super(x, y);
        this.x = x;
        this.y = y;
        this.label = label;
    }
}
