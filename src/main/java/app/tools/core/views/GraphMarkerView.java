package app.tools.core.views;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnezo.fastentools.R;
import com.alnezo.fastentools.libs.mpchart.components.IMarker;
import com.alnezo.fastentools.libs.mpchart.data.Entry;

/**
 * Shows the x and y of the point the chart highlights, but only when a short tap (tapped, set by
 * the chart's touch listener) led to the highlight.
 */
public class GraphMarkerView extends FrameLayout implements IMarker {
    public static boolean tapped;
    public final TextView text;
    public boolean shown;

    public GraphMarkerView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.graph_marker, this);
        text = findViewById(R.id.markerText);
    }

    @Override
    public void refreshContent(Entry e) {
        shown = tapped;
        tapped = false;
        text.setText("x: " + e.getX() + "\ny: " + e.getY());
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        if (!shown)
            return;
        // Above and right of the point, kept inside the chart
        int save = canvas.save();
        canvas.translate(Math.min(posX, canvas.getClipBounds().right - getWidth()), posY < getHeight() ? posY : posY - getHeight());
        draw(canvas);
        canvas.restoreToCount(save);
    }
}
