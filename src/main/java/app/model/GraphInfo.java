/*
 * Per-curve holder: the constructor sets label, color and visibility, and
 * IntegralThread.publishResult later fills the title, rising and falling range texts, scales and
 * the two area texts.
 */
package app.model;

import android.text.SpannableString;

public class GraphInfo {

    public String label;
    public String title = "";
    public String positiveRanges;
    public String negativeRanges;
    public float minY, maxY;
    public float scaleX, scaleY;
    public SpannableString squareText;
    public SpannableString squareAbsText;
    public int color;
    public int doneCount;
    public boolean visible;

    public GraphInfo(final String label, final int color, final boolean visible) {
        this.label = label;
        this.color = color;
        this.visible = visible;
    }
}
