// Stand-in for the chart library's line chart view (the library is not served): holds the data sets and draws each visible one as a line in its colour within the viewport, with axis labels, legend, pinch zoom, drag and tap highlight.
package com.alnezo.fastentools.libs.mpchart.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.alnezo.fastentools.libs.mpchart.components.Description;
import com.alnezo.fastentools.libs.mpchart.components.IMarker;
import com.alnezo.fastentools.libs.mpchart.components.Legend;
import com.alnezo.fastentools.libs.mpchart.components.XAxis;
import com.alnezo.fastentools.libs.mpchart.components.YAxis;
import com.alnezo.fastentools.libs.mpchart.data.Entry;
import com.alnezo.fastentools.libs.mpchart.data.LineData;
import com.alnezo.fastentools.libs.mpchart.data.LineDataSet;
import com.alnezo.fastentools.libs.mpchart.listener.OnChartGestureListener;
import com.alnezo.fastentools.libs.mpchart.utils.MPPointD;
import com.alnezo.fastentools.libs.mpchart.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp = getResources().getDisplayMetrics().density;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private LineData data;
    private IMarker marker;
    private OnChartGestureListener gestureListener;
    private Entry highlighted;
    private LineDataSet highlightedSet;
    private MotionEvent currentEvent;
    private boolean zoomX, zoomY;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(10 * dp);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector d) {
                // A pinch much wider than tall zooms x only, one much taller than wide y only.
                zoomX = d.getCurrentSpanX() * 2 > d.getCurrentSpanY();
                zoomY = d.getCurrentSpanY() * 2 > d.getCurrentSpanX();
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float scaleX = zoomX ? d.getScaleFactor() : 1f;
                float scaleY = zoomY ? d.getScaleFactor() : 1f;
                zoom(scaleX, scaleY, d.getFocusX(), d.getFocusY());
                if (gestureListener != null)
                    gestureListener.onChartScale(currentEvent, scaleX, scaleY);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!scaleDetector.isInProgress()) {
                    viewPortHandler.transX -= distanceX;
                    viewPortHandler.transY -= distanceY;
                    viewPortHandler.limitTransAndScale();
                    invalidate();
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                highlight(e.getX(), e.getY());
                return true;
            }
        });
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    public void setHardwareAccelerationEnabled(boolean enabled) {
        setLayerType(enabled ? LAYER_TYPE_HARDWARE : LAYER_TYPE_SOFTWARE, null);
    }

    /** Double taps never zoom this chart. */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setData(LineData data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public LineData getLineData() {
        return data;
    }

    public float getYMax() {
        return data == null ? 0 : data.getYMax();
    }

    public float getYMin() {
        return data == null ? 0 : data.getYMin();
    }

    /** The height of the y axis in values: the data's y range with a tenth added above and below. */
    public float getAxisRange(YAxis.AxisDependency axis) {
        // The axis argument is ignored in this stub: both y axes share the range of the data. In
        // the library each y axis keeps its own range.
        return hasData() ? bounds()[3] - bounds()[2] : 0;
    }

    /** Moves the viewport so that its centre shows (x, y), as far as the data reaches. */
    public void centerViewTo(float x, float y, YAxis.AxisDependency axis) {
        RectF c = viewPortHandler.contentRect;
        // This stub also ignores the axis argument here and positions by the shared range. The
        // library positions by the range of the axis it is given.
        if (!hasData() || c.isEmpty())
            return;
        float[] b = bounds();
        viewPortHandler.transX = (float) (c.centerX() - c.left - (x - b[0]) / (b[1] - b[0]) * c.width() * viewPortHandler.scaleX);
        viewPortHandler.transY = (float) (c.centerY() - c.bottom + (y - b[2]) / (b[3] - b[2]) * c.height() * viewPortHandler.scaleY);
        viewPortHandler.limitTransAndScale();
        invalidate();
    }

    public void centerViewTo(MPPointD point) {
        centerViewTo((float) point.x, (float) point.y, YAxis.AxisDependency.LEFT);
    }

    /** The values at the centre of the viewport. */
    public MPPointD getCenterOfViewPort() {
        RectF c = viewPortHandler.contentRect;
        return hasData() && !c.isEmpty() ? valuesAt(c.centerX(), c.centerY()) : new MPPointD(0, 0);
    }

    private boolean hasData() {
        return data != null && data.getYMin() <= data.getYMax();
    }

    /** x min, x max, y min, y max of the axes. */
    private float[] bounds() {
        float space = data.getYMax() > data.getYMin() ? (data.getYMax() - data.getYMin()) / 10 : 1;
        float xSpace = data.getXMax() > data.getXMin() ? 0 : 1;
        return new float[]{data.getXMin() - xSpace, data.getXMax() + xSpace, data.getYMin() - space, data.getYMax() + space};
    }

    private float pixelX(double x, float[] b) {
        RectF c = viewPortHandler.contentRect;
        return (float) (c.left + (x - b[0]) / (b[1] - b[0]) * c.width() * viewPortHandler.scaleX + viewPortHandler.transX);
    }

    private float pixelY(double y, float[] b) {
        RectF c = viewPortHandler.contentRect;
        return (float) (c.bottom + viewPortHandler.transY - (y - b[2]) / (b[3] - b[2]) * c.height() * viewPortHandler.scaleY);
    }

    private MPPointD valuesAt(float px, float py) {
        RectF c = viewPortHandler.contentRect;
        float[] b = bounds();
        return new MPPointD(b[0] + (px - c.left - viewPortHandler.transX) / (c.width() * viewPortHandler.scaleX) * (b[1] - b[0]),
                b[2] + (c.bottom + viewPortHandler.transY - py) / (c.height() * viewPortHandler.scaleY) * (b[3] - b[2]));
    }

    /** Zooms by the factors, keeping the pixel (px, py) on the same values. */
    private void zoom(float scaleX, float scaleY, float px, float py) {
        ViewPortHandler v = viewPortHandler;
        RectF c = v.contentRect;
        float offsetX = (px - c.left - v.transX) / v.scaleX;
        float offsetY = (c.bottom + v.transY - py) / v.scaleY;
        v.scaleX *= scaleX;
        v.scaleY *= scaleY;
        v.limitTransAndScale();
        v.transX = px - c.left - offsetX * v.scaleX;
        v.transY = py - c.bottom + offsetY * v.scaleY;
        v.limitTransAndScale();
        invalidate();
    }

    /** Highlights the visible point nearest to the pixel and hands it to the marker. */
    private void highlight(float px, float py) {
        if (!hasData())
            return;
        float[] b = bounds();
        float best = Float.MAX_VALUE;
        highlighted = null;
        for (LineDataSet set : data.getDataSets()) {
            if (!set.isVisible())
                continue;
            for (Entry e : set.getValues()) {
                float dx = pixelX(e.getX(), b) - px, dy = pixelY(e.getY(), b) - py;
                if (dx * dx + dy * dy < best) {
                    best = dx * dx + dy * dy;
                    highlighted = e;
                    highlightedSet = set;
                }
            }
        }
        if (highlighted != null && marker != null)
            marker.refreshContent(highlighted);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        currentEvent = event;
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && gestureListener != null)
            gestureListener.onChartGestureEnd();
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The content area is inset by fixed dp margins in this stub. The library computes these
        // offsets from the size of the axis labels and the legend.
        viewPortHandler.contentRect.set(40 * dp, 8 * dp, w - 8 * dp, h - 34 * dp);
        viewPortHandler.limitTransAndScale();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!hasData())
            return;
        float[] b = bounds();
        RectF c = viewPortHandler.contentRect;
        MPPointD low = valuesAt(c.left, c.bottom), high = valuesAt(c.right, c.top);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(dp / 2);

        // Grid lines with their labels, x below the content and y to its left
        paint.setTextAlign(Paint.Align.CENTER);
        float step = labelStep(high.x - low.x, xAxis.getGranularity());
        for (double x = Math.ceil(low.x / step) * step; step > 0 && x <= high.x; x += step) {
            float px = pixelX(x, b);
            paint.setColor(0x40808080);
            canvas.drawLine(px, c.top, px, c.bottom, paint);
            paint.setColor(xAxis.getTextColor());
            canvas.drawText(label(x, step), px, c.bottom + 12 * dp, paint);
        }
        // Only left-axis labels are drawn in this stub; axisRight is kept but never drawn. In the
        // library the right axis is enabled by default and draws its own labels.
        paint.setTextAlign(Paint.Align.RIGHT);
        step = labelStep(high.y - low.y, 0);
        for (double y = Math.ceil(low.y / step) * step; step > 0 && y <= high.y; y += step) {
            float py = pixelY(y, b);
            paint.setColor(0x40808080);
            canvas.drawLine(c.left, py, c.right, py, paint);
            paint.setColor(axisLeft.getTextColor());
            canvas.drawText(label(y, step), c.left - 4 * dp, py + 4 * dp, paint);
        }

        // Legend: a square in each data set's colour, then its label
        paint.setTextAlign(Paint.Align.LEFT);
        float legendX = c.left;
        for (LineDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            canvas.drawRect(legendX, getHeight() - 12 * dp, legendX + 8 * dp, getHeight() - 4 * dp, paint);
            paint.setColor(legend.getTextColor());
            canvas.drawText(set.getLabel(), legendX + 12 * dp, getHeight() - 4 * dp, paint);
            legendX += 24 * dp + paint.measureText(set.getLabel());
        }

        // The lines, cut to the content area
        canvas.save();
        canvas.clipRect(c);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp);
        for (LineDataSet set : data.getDataSets()) {
            if (!set.isVisible() || set.getValues().isEmpty())
                continue;
            Path path = new Path();
            path.moveTo(pixelX(set.getValues().get(0).getX(), b), pixelY(set.getValues().get(0).getY(), b));
            for (Entry e : set.getValues())
                path.lineTo(pixelX(e.getX(), b), pixelY(e.getY(), b));
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);
        }
        boolean showHighlight = highlighted != null && highlightedSet.isVisible() && data.getDataSets().contains(highlightedSet);
        float hx = showHighlight ? pixelX(highlighted.getX(), b) : 0, hy = showHighlight ? pixelY(highlighted.getY(), b) : 0;
        if (showHighlight) {
            paint.setColor(highlightedSet.getHighLightColor());
            canvas.drawLine(hx, c.top, hx, c.bottom, paint);
            canvas.drawLine(c.left, hy, c.right, hy, paint);
        }
        canvas.restore();
        if (showHighlight && marker != null && c.contains(hx, hy))
            marker.draw(canvas, hx, hy);
    }

    /** A step of 1, 2 or 5 times a power of ten giving about five labels, at least granularity. */
    private static float labelStep(double range, float granularity) {
        if (!(range > 0) || Double.isInfinite(range))
            return 0;
        double magnitude = Math.pow(10, Math.floor(Math.log10(range / 5)));
        double n = range / 5 / magnitude;
        return (float) Math.max((n < 1.5 ? 1 : n < 3.5 ? 2 : n < 7.5 ? 5 : 10) * magnitude, granularity);
    }

    private static String label(double value, float step) {
        return new DecimalFormat("#.####").format(Math.round(value / step) * (double) step + 0.0);
    }
}
