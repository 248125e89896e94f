/*
 * Plots user-entered functions on a line chart over the range typed into two inputs. Each function
 * label is rewritten by toDisplayExpression. A probe thread then checks that some sampled value is
 * not "NaN". Four SeriesWorker threads then sample the function at offsets 0, 0.1, 0.2 and 0.3
 * with a step of 0.4, and merge their points into seriesPoints through the synchronized addPoints.
 * The worker that brings the function's done count to 4 builds the chart data on the UI thread,
 * but only if the range inputs still match its range. The lists functions, seriesPoints and the
 * chart's data sets are all indexed by the same function position.
 */
package com.alnezo.fastentools.tabs.geometry;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.FuncListAdapter;
import app.calc.core.math.plot.curve.CurvePoint;
import app.graph.info.ColorChoiceDialog;
import app.graph.info.GraphInfoDialog;
import app.util.parse.EvalContext;
import app.util.parse.ExpressionException;
import app.model.GraphInfo;
import app.tabs.graphics.GraphicsRefreshTask;
import app.tabs.graphics.GraphicsTextWatcher;
import app.tabs.graphics.GraphicsTouchListener;
import app.calculator.ui.CalculatorBaseActivity;
import app.calc.util.CalcUtils;
import app.calc.util.ColorPalette;
import app.calc.util.SettingsManager;
import app.calc.util.SoftKeyboardHelper;
import app.tools.core.views.GraphMarkerView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.wang.avi.AVLoadingIndicatorView;
import com.alnezo.fastentools.R;
import com.alnezo.fastentools.libs.mpchart.charts.LineChart;
import com.alnezo.fastentools.libs.mpchart.components.XAxis;
import com.alnezo.fastentools.libs.mpchart.components.YAxis;
import com.alnezo.fastentools.libs.mpchart.data.LineData;
import com.alnezo.fastentools.libs.mpchart.data.LineDataSet;
import com.alnezo.fastentools.libs.mpchart.listener.OnChartGestureListener;
import com.alnezo.fastentools.libs.mpchart.utils.MPPointD;
import com.alnezo.fastentools.libs.mpchart.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class Graphics extends CalculatorBaseActivity {
    public SettingsManager settings;
    public ColorPalette colorHash;
    /**
     * One point list per function, at the same index as in functions; the four workers of a
     * function append to the same inner list.
     */
    public final List<List<CurvePoint>> seriesPoints = new ArrayList<>();
    public final List<GraphInfo> functions = new ArrayList<>();
    /**
     * Iterating this synchronized list still needs a synchronized (workers) block, as stopWorkers,
     * calculate, reset and onBackPressed use.
     */
    public final List<SeriesWorker> workers = Collections.synchronizedList(new ArrayList<>());
    /**
     * Handed out as the id of each function row in the order rows attach; refreshAdapter sets it
     * back to 0.
     */
    public int childCounter;
    public AVLoadingIndicatorView loadingIndicator;
    /**
     * 25000 while the Y-limit switch is on and -1 while it is off; updateYAxis recomputes it for
     * any value other than 100 or 25000.
     */
    public float yLimit = 25000f;
    public LineChart chart;
    public RecyclerView funcsList;
    public EditText fromInput;
    public EditText toInput;
    // Viewport centre the chart is moved back to after gestures
    public MPPointD centerViewport = new MPPointD(0, 0);
    /**
     * When true, the end of every chart gesture recentres the view on centerViewport.
     */
    public boolean restoreViewport;
    // Receives "set_color" broadcasts carrying a series index and its new colour
    public final BroadcastReceiver colorReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "set_color" action is handled; with no functions there is nothing to
            // recolour.
            if (!"set_color".equals(intent.getAction()))
                return;
            if (functions.size() == 0)
                return;
            // A missing "ID" extra means index 0, and an index outside functions drops the
            // broadcast.
            int index = intent.getIntExtra("ID", 0);
            if (index < 0 || index >= functions.size())
                return;
            functions.get(index).color = intent.getIntExtra("color", 0);
            // The data set is replaced by a new one with the same values and the new colour; the
            // data set itself is not recoloured.
            if (chart.getData().getDataSetByIndex(index) != null) {
                LineDataSet set = new LineDataSet(chart.getData().getDataSetByIndex(index).getValues(), functions.get(index).label);
                set.setColor(functions.get(index).color);
                set.setCircleColor(functions.get(index).color);
                set.setValueTextColor(calcUtils.settings.getPrimaryTextColor());
                set.setHighLightColor(functions.get(index).color);
                set.setAxisDependency(YAxis.AxisDependency.LEFT);

                /* Exchange line */

                LineData ld = chart.getLineData();
                // The old set is removed and the new one is inserted at the same index, so chart
                // data sets stay aligned with functions.
                if (index < ld.getDataSets().size() && index >= 0) {
                    LineDataSet old = ld.getDataSets().get(index);
                    if (old != null && ld.getDataSets().remove(old))
                        ld.notifyDataChanged();
                }

                // The bounds of the line data are widened with the new set before it is inserted.
                ld.calcMinMax(set);
                ld.getDataSets().add(index, set);

                /* Set line data */

                chart.setData(ld);
                chart.invalidate();
            }
            // The row is looked up by child position, and its colour swatch is tinted to match.
            View child = funcsList.getChildAt(index);
            if (child != null)
                ((ImageView) child.findViewById(R.id.Color)).setColorFilter(functions.get(index).color);
        }

    };
    /**
     * Shared by both range inputs; each finished edit either clamps the range or replots every
     * function.
     */
    public final TextWatcher rangeWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            try {
                float from = parseInput(fromInput);
                float to = parseInput(toInput);
                // Keeps the range at most 10000 wide. For example, with from "0" and to typed as
                // "20000", s matches the to text, so to becomes "10000.0". That setText fires this
                // watcher again, the width is now 10000, and that pass calls calculate. The
                // clamping pass itself returns without calculating.
                if (Math.abs(from - to) > 10000) {
                    if (s.toString().equals(fromInput.getText().toString()))
                        fromInput.setText(String.valueOf(to - 10000));
                    else if (s.toString().equals(toInput.getText().toString()))
                        toInput.setText(String.valueOf(from + 10000));
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                calculate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

    };

    public static void resetWorkers(Graphics graphics, int id) {
        graphics.stopWorkers(id);
    }

    /**
     * The first function added is sin(x) in the primary colour; every later one is cos(x) with the
     * next colour of the palette that matches the dark-mode setting.
     */
    public void addGraph(View v) {
        if (functions.size() >= 1) {
            ColorPalette palette = colorHash;
            boolean dark = palette.resolver.isDarkMode();
            int index = 0;
            int color;
            // Take the next colour of the active palette and advance its cursor
            pick:
            {
                // Walks the palette values in iteration order until the position equals
                // selectedPosition, takes that colour, and advances the cursor modulo the palette
                // size. With 5 colours and the cursor at 4, the fifth colour is taken and the
                // cursor wraps to 0. If no position matches, the colour is -1.
                if (dark) {
                    for (Integer value : palette.nameToColorAlt.values()) {
                        int next = palette.selectedPosition;
                        if (next == index) {
                            palette.selectedPosition = (next + 1) % palette.nameToColorAlt.size();
                            color = value;
                            break pick;
                        }
                        index++;
                    }
                } else {
                    for (Integer value : palette.nameToColor.values()) {
                        int next = palette.selectedPosition;
                        if (next == index) {
                            palette.selectedPosition = (next + 1) % palette.nameToColor.size();
                            color = value;
                            break pick;
                        }
                        index++;
                    }
                }
                Log.d("ColorHash", "ColorHash: Return -1");
                color = -1;
            }
            functions.add(new GraphInfo("cos(x)", color, true));
        } else {
            functions.add(new GraphInfo("sin(x)", calcUtils.settings.getColorPrimary(), true));
        }

        // Only the new function is plotted; refreshAdapter then rebinds the rows.
        plotFunction(functions.size() - 1);
        refreshAdapter();
    }

    /**
     * Replots the single function at id in single-series mode, leaving the other data sets in
     * place.
     */
    public void plotFunction(final int id) {
        // Non-numeric range text ends the call; an empty field falls back to its hint through
        // parseInput.
        if ((!TextUtils.isEmpty(fromInput.getText()) && !CalcUtils.isNumberString(fromInput.getText().toString()))
                || (!TextUtils.isEmpty(toInput.getText()) && !CalcUtils.isNumberString(toInput.getText().toString())))
            return;

        float from = parseInput(fromInput);
        float to = parseInput(toInput);
        // Swaps the bounds so from <= to, e.g. 5 and -5 become -5 and 5.
        if (from > to) {
            float tmp = to;
            to = from;
            from = tmp;
        }

        final float start = from;
        final float end = to;

        Thread testFunction = new Thread(() -> {
            String expression = toDisplayExpression(functions.get(id).label);

            boolean allNaN = true;

            // Probes whole numbers from the start truncated toward zero (-2.5 gives -2). It stops
            // at the first value that is not "NaN". An ExpressionException also stops it and
            // leaves allNaN true, so nothing is plotted.
            for (int x = (int) start; x < end; x++) {
                try {
                    if (!"NaN".equals(CalcUtils.evaluateAt(expression, x))) {
                        allNaN = false;
                        break;
                    }
                } catch (ExpressionException e) {
                    e.printStackTrace();
                    break;
                }
            }
            if (allNaN) {
                return;
            }

            // Clears the done count and stops earlier workers of this function before new ones are
            // added.
            functions.get(id).doneCount = 0;
            if (!workers.isEmpty())
                stopWorkers(id);

            // A new list is appended when id is at or past the end of seriesPoints; otherwise the
            // list at id is replaced by an empty one.
            if (seriesPoints.size() <= id) {
                seriesPoints.add(new ArrayList<>());
            } else {
                seriesPoints.get(id).clear();
                seriesPoints.set(id, new ArrayList<>());
            }

            try {
                // Four workers start at offsets 0, 0.1, 0.2 and 0.3, each stepping 0.4, so their
                // merged points form a 0.1 grid. Each SeriesWorker starts itself in its
                // constructor.
                for (int i = 0; i < 4; i++)
                    workers.add(new SeriesWorker(id, i, expression, start + 0.1f * i, end, functions.size(), true));
                // This runs on the probe thread, so the spinner is shown through the UI thread.
                runOnUiThread(loadingIndicator::smoothToShow);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        testFunction.start();

    }

    /**
     * Removes workers of any function that are already interrupted, and interrupts and removes
     * every worker of this function. i-- keeps the index on the element that moved into the
     * removed slot.
     */
    public final void stopWorkers(int id) {
        synchronized (workers) {
            for (int i = 0; i < workers.size(); i++) {
                if (workers.get(i).isInterrupted()) {
                    workers.remove(i--);
                } else if (workers.get(i).id == id) {
                    workers.get(i).interrupt();
                    workers.remove(i--);
                }
            }
        }
    }

    /**
     * Synchronized on the activity, the same monitor as addPoints and sortedPoints, so counts and
     * point lists are not updated concurrently.
     */
    public final synchronized void incrementDone(int id) {
        functions.get(id).doneCount++;
    }

    /**
     * Workers append their points in offset blocks, so the list is sorted by x in place. A copy is
     * returned, so later appends do not reach the chart's data set.
     */
    public synchronized List<CurvePoint> sortedPoints(int id) {
        Collections.sort(seriesPoints.get(id), (p1, p2) -> Float.compare(p1.getX(), p2.getX()));
        return new ArrayList<>(seriesPoints.get(id));
    }

    @Override
    public void calculate() {
        if ((!TextUtils.isEmpty(fromInput.getText()) && !CalcUtils.isNumberString(fromInput.getText().toString()))
                || (!TextUtils.isEmpty(toInput.getText()) && !CalcUtils.isNumberString(toInput.getText().toString())))
            return;

        float from = parseInput(fromInput);
        float to = parseInput(toInput);
        if (from > to) {
            float tmp = to;
            to = from;
            from = tmp;
        }

        final float start = from;
        final float end = to;
        final float step = 0.1f;

        synchronized (workers) {
            for (Thread worker : workers)
                worker.interrupt();

            workers.clear();
        }
        // One empty list per function, sized for the 0.1 grid; a range of -10 to 10 gives 20 / 0.1
        // + 1 = 201.
        seriesPoints.clear();

        for (GraphInfo info : functions)
            info.doneCount = 0;

        for (int i = 0; i < functions.size(); i++) {
            seriesPoints.add(new ArrayList<>((int) ((end - start) / step) + 1));
        }

        try {
            // count is captured here, so the worker that finishes last builds data sets for
            // exactly this many functions.
            final int count = functions.size();

            for (int i = 0; i < count; i++) {
                final int id = i;
                Thread testFunction = new Thread(() -> {
                    String expression = toDisplayExpression(functions.get(id).label);

                    boolean allNaN = true;
                    // Probes x in steps of 1 from start. Unlike plotFunction, an
                    // ExpressionException here is logged and the probe goes on to the next x.
                    for (float x = start; x < end; x++) {
                        try {
                            if (!"NaN".equals(CalcUtils.evaluateAt(expression, x))) {
                                allNaN = false;
                                break;
                            }
                        } catch (ExpressionException e) {
                            e.printStackTrace();
                        }
                    }
                    // Workers start if any probed value was not "NaN", or if the range is at most
                    // 2 wide. For example, 0 to 1.5 is probed only at x = 0, so narrow ranges are
                    // sampled anyway.
                    if (!allNaN || Math.abs(end - start) <= 2) {
                        for (int part = 0; part < 4; part++)
                            workers.add(new SeriesWorker(id, part, expression, start + step * part, end, count, false));
                    }
                });
                testFunction.start();
            }
            // Called on the calling thread, right after the probe threads start.
            loadingIndicator.smoothToShow();
        } catch (Exception e) {
            System.out.println("-------------CalculateGraph " + e);
            e.printStackTrace();
        }
    }

    @Override
    public void reset() {
        synchronized (workers) {
            for (Thread t : workers)
                t.interrupt();

            functions.clear();
            seriesPoints.clear();
            workers.clear();
        }

        if (chart.getLineData() != null && chart.getLineData().getDataSets() != null)
            chart.getLineData().getDataSets().clear();
        chart.invalidate();

        CalcUtils.clearTexts(new TextView[]{fromInput, toInput});

        panelController.clearIfEnabled();
        functions.add(new GraphInfo("sin(x)", calcUtils.settings.getColorPrimary(), true));
        refreshAdapter();
        plotFunction(functions.size() - 1);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initViews() {
        // Builds the whole screen and then plots. The colour receiver is registered first and is
        // unregistered in onDestroy.
        settings = calcUtils.settings;
        colorHash = settings.getThemeHelper();

        // From Android 14 a receiver of the app's own broadcasts must be registered as not exported;
        // the flag for that exists from Android 13
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(colorReceiver, new IntentFilter("set_color"), RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(colorReceiver, new IntentFilter("set_color"));

        /* Basic */

        fromInput = findViewById(R.id.editTextFrom);
        toInput = findViewById(R.id.editTextTo);
        funcsList = findViewById(R.id.funcsList);
        LinearLayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        funcsList.setLayoutManager(lm);
        funcsList.setHasFixedSize(true);
        funcsList.setNestedScrollingEnabled(true);
        ImageView imageCollapse = findViewById(R.id.buttonCollapse);
        SlidingUpPanelLayout slide = findViewById(R.id.sliding_layout);

        // When the panel leaves the collapsed state it overlays the chart without a shadow. In
        // every other state it stops overlaying, gets a 4 dp shadow, and the chart is redrawn.
        slide.addPanelSlideListener(new SlidingUpPanelLayout.SimplePanelSlideListener() {
            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState prevState, SlidingUpPanelLayout.PanelState nextState) {
                if (nextState == SlidingUpPanelLayout.PanelState.DRAGGING || nextState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    if (prevState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                        ((SlidingUpPanelLayout) panel).setOverlayed(true);
                        ((SlidingUpPanelLayout) panel).setShadowHeight(0);
                        // Hiding and showing the chart again forces it to lay out and draw again.
                        chart.setVisibility(View.GONE);
                        chart.setVisibility(View.VISIBLE);
                    }
                } else {
                    ((SlidingUpPanelLayout) panel).setOverlayed(false);
                    ((SlidingUpPanelLayout) panel).setShadowHeight(CalcUtils.dpToPx(4));
                    // Redraw the chart while keeping its viewport centre
                    Runnable redraw = () -> {
                        chart.setVisibility(View.GONE);
                        chart.setVisibility(View.VISIBLE);
                    };
                    // The viewport centre is read before the redraw and restored after it, so the
                    // visible region does not jump.
                    MPPointD center = chart.getCenterOfViewPort();
                    redraw.run();
                    chart.invalidate();
                    chart.centerViewTo(center);
                }
                // A panel collapse also collapses the keyboard helper while it is active.
                if (getHelper(Graphics.this).isActive()) {
                    if (nextState == SlidingUpPanelLayout.PanelState.COLLAPSED)
                        panelController.collapse();
                }
            }

        });

        /* Chart config */

        chart = findViewById(R.id.chart);

        // Axis labels and the legend use the primary text colour from settings.
        int color = calcUtils.settings.getPrimaryTextColor();
        chart.getXAxis().setTextColor(color);
        chart.getAxisLeft().setTextColor(color);
        chart.getAxisRight().setTextColor(color);
        chart.getLegend().setTextColor(color);

        updateYAxis();

        chart.getDescription().setEnabled(false);
        chart.setMarker(new GraphMarkerView(this));
        chart.setOnTouchListener(GraphicsTouchListener.INSTANCE);

        CompoundButton switchButton = findViewById(R.id.S_limitY);
        // Switching on sets yLimit to 25000; switching off sets -1, so updateYAxis derives a limit
        // from the data. GraphicsRefreshTask runs synchronously here, between saving and restoring
        // the centre.
        switchButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            yLimit = isChecked ? 25000 : -1;
            Runnable r = new GraphicsRefreshTask(this);
            MPPointD center = chart.getCenterOfViewPort();
            r.run();
            chart.invalidate();
            chart.centerViewTo(center);
        });

        chart.setOnChartGestureListener(new OnChartGestureListener() {

            @Override
            public void onChartGestureEnd() {
                if (restoreViewport)
                    chart.centerViewTo(centerViewport);
            }

            @Override
            public void onChartScale(MotionEvent evt, float scaleX, float scaleY) {
                // Vertical-only gestures (scaleX of 1) keep the stored vertical centre. Only its
                // x part is taken from the current view.
                if (scaleX == 1f) {
                    centerViewport.x = chart.getCenterOfViewPort().x;
                    chart.centerViewTo(centerViewport);
                }
            }

        });

        chart.setHardwareAccelerationEnabled(true);
        chart.setDoubleTapToZoomEnabled(false);

        /* Functions list */

        fromInput.addTextChangedListener(rangeWatcher);
        toInput.addTextChangedListener(rangeWatcher);

        // Both range inputs use the input colour, and tapping either one collapses the keyboard
        // panel.
        CalcUtils.setTextColors(calcUtils.settings.getInputColor(), new TextView[]{toInput, fromInput});
        fromInput.setOnClickListener(view -> panelController.collapse());
        toInput.setOnClickListener(view -> panelController.collapse());

        // The first function takes its colour from the palette entry named in settings, not from
        // the palette cursor.
        functions.add(new GraphInfo("sin(x)", colorHash.getColor(calcUtils.settings.getColorName()), true));

        funcsList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }

            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Each row captures the next counter value as its function index. All row
                // listeners act on functions, seriesPoints and data sets at that index.
                final int id = childCounter++;
                final EditText input = view.findViewById(R.id.editTextFunc);
                TextView[] views = {input};
                CalcUtils.setTextColors(calcUtils.settings.getInputColor(), views);
                panelController.attachViews(input);
                input.addTextChangedListener(new GraphicsTextWatcher(Graphics.this, id));
                // The colour dialog gets the current colour and this index; the result comes back
                // through the "set_color" broadcast.
                view.findViewById(R.id.Color).setOnClickListener(v -> new ColorChoiceDialog(Graphics.this, functions.get(id).color, id).show());
                CompoundButton isActive = view.findViewById(R.id.checkBoxisActive);
                isActive.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    // Flips the stored flag instead of using isChecked, and needs a chart data set
                    // at the same index.
                    functions.get(id).visible = !functions.get(id).visible;
                    chart.getLineData().getDataSets().get(id).setVisible(functions.get(id).visible);
                    chart.invalidate();
                });

                // Clearing stops this function's workers and empties its data set's values. The
                // label becomes "" and minY and maxY become NaN, while the function keeps its
                // slot.
                view.findViewById(R.id.buttonClear).setOnClickListener(v -> {
                    resetWorkers(Graphics.this, id);
                    if (chart.getLineData() != null && chart.getLineData().getDataSets().size() > id) {
                        LineDataSet set = chart.getLineData().getDataSets().get(id);
                        set.getValues().clear();
                        set.calcMinMax();
                    }
                    chart.invalidate();
                    functions.get(id).label = "";

                    functions.get(id).minY = Float.NaN;
                    functions.get(id).maxY = Float.NaN;
                    CalcUtils.clearView(input);
                });

                // Deleting removes the index from chart data sets, functions and seriesPoints.
                // refreshAdapter then rebinds every row, so indices are reassigned from 0.
                view.findViewById(R.id.delete).setOnClickListener(v -> {
                    resetWorkers(Graphics.this, id);

                    if (chart.getLineData() != null && chart.getLineData().getDataSets().size() > id) {
                        chart.getLineData().getDataSets().remove(id);
                    }
                    chart.invalidate();

                    functions.remove(id);
                    seriesPoints.remove(id);
                    refreshAdapter();

                });
            }
        });

        // The row list is bound before the first calculate, so the initial sin(x) has a row when
        // plotting starts.
        refreshAdapter();
        calculate();

        boolean calcEnabled = calcUtils.settings.isCalcEnabled();

        // The keyboard helper is created only at the end; callers reach it later through
        // panelController or getHelper.
        panelController = new SoftKeyboardHelper(calcEnabled, this, findViewById(R.id.MainChartLayout), true, new TextView[0]);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(colorReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an open keyboard panel. Only a second back stops all workers and
        // leaves.
        if (panelController.isActive())
            panelController.collapse();
        else {
            synchronized (workers) {
                for (Thread t : workers)
                    t.interrupt();
                workers.clear();
            }
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The info dialog opens only when functions exist, but the item is consumed either way.
        if (item.getItemId() == R.id.info) {
            if (!functions.isEmpty())
                new GraphInfoDialog(this).show();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    /**
     * Called by each worker when it finishes. An index with no point list, e.g. after the lists
     * were cleared, throws, and the exception is only logged.
     */
    public synchronized void addPoints(int id, Collection<? extends CurvePoint> cp) {
        try {
            seriesPoints.get(id).addAll(cp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updateYAxis() {
        // For any limit other than 100 or 25000, e.g. -1 with the switch off, the limit becomes
        // 1.25 × (|yMax| + |yMin|); yMax 40 and yMin -20 give 75.
        if (yLimit != 100 && yLimit != 25000)
            yLimit = (Math.abs(chart.getYMax()) + Math.abs(chart.getYMin())) * 1.25f;

        float axisHeight = chart.getAxisRange(chart.getAxisLeft().getAxisDependency());
        // The minimum vertical scale is axis range / limit, but never below 1. An axis range of
        // 50000 with limit 25000 gives 2, so at most 25000 units are visible vertically.
        float scaleY = axisHeight / yLimit;
        ViewPortHandler viewPort = chart.getViewPortHandler();
        if (viewPort == null)
            throw new NullPointerException();
        viewPort.setMinimumScaleY(Math.max(scaleY, 1f));
    }

    public final void refreshAdapter() {
        // The counter is reset before the new adapter attaches its rows, so row ids start again at
        // 0.
        childCounter = 0;
        FuncListAdapter adapter = new FuncListAdapter(functions);
        funcsList.setAdapter(adapter);
    }

    /* Domain utils */

    public static float roundToThousandth(double value) {
        return Math.round(value * 1000) / 1000f;
    }

    /**
     * Rewrites a label into the string the evaluator reads. x becomes the #{x} placeholder, a
     * standalone e becomes Math.E, and π becomes Math.PI. Given "x*e" after formatting, the result
     * is "#{x}*2.718281828459045". The x inside #{x} sits between braces, so the e pass leaves it
     * alone.
     */
    public static String toDisplayExpression(String input_arg) {
        // The replacements run in order, so every "x" becomes a placeholder first. Any "e" is
        // replaced next; a letter inside a function name such as exp or max is left alone.
        return CalcUtils.formatExpression(CalcUtils.insertImplicitMultiply(input_arg)).replaceAll("(?<![a-z])x(?![a-z])", "#{x}")
                .replaceAll("(?<![a-z])e(?![a-z])", String.valueOf(Math.E))
                .replaceAll("\u03C0", String.valueOf(Math.PI));
    }

    /**
     * An empty field is parsed from its hint; other non-number text makes Float.parseFloat throw
     * NumberFormatException.
     */
    public static float parseInput(EditText text) {
        String src = text.getText().toString();
        return Float.parseFloat(src.isEmpty() ? text.getHint().toString() : src);
    }

    /**
     * A release within 100 ms of the press sets the static tap flag on GraphMarkerView. It returns
     * false so the chart still handles the event.
     */
    public static boolean detectTap(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            try {
                long time = event.getEventTime() - event.getDownTime();
                if (time <= 100)
                    GraphMarkerView.tapped = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void createOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.info, menu);
        inflater.inflate(R.menu.loading_indicator, menu);
        FrameLayout layoutView = (FrameLayout) menu.findItem(R.id.loading_indicator_menu).getActionView();
        loadingIndicator = layoutView.findViewById(R.id.loading);
    }

    @Override
    public int getTitleId() {
        return R.string.graphs;
    }

    @Override
    public int getLayoutId() {
        return R.layout.graphics;
    }

    public static SoftKeyboardHelper getHelper(Graphics graphics) {
        return graphics.panelController;
    }

    /**
     * Samples one quarter of a function's points on its own thread. It starts itself from its
     * constructor.
     */
    public final class SeriesWorker extends Thread {
        public final int id;
        public final int stepIndex;
        public final float start;
        public final float end;
        public final String expression;
        public final int count;
        public final boolean singleSeries;
        /**
         * Each worker has its own evaluation context, so workers do not share one between threads.
         */
        public final EvalContext evaluator = new EvalContext();

        public final List<CurvePoint> curvePoints;

        public SeriesWorker(int id, int stepIndex, String expression, float startOff, float endOff, int count, boolean singleSeries) {
            super();
            this.id = id;
            this.stepIndex = stepIndex;
            this.start = startOff;
            this.end = endOff;
            this.expression = expression;
            this.count = count;
            this.singleSeries = singleSeries;
            // Capacity for range / 0.4 + 1 points; 0 to 10 gives 26.
            this.curvePoints = new ArrayList<>((int) ((endOff - startOff) / 0.4f) + 1);
            start();
        }

        @Override
        public void interrupt() {
            super.interrupt();
            try {
                functions.get(id).doneCount = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            // Samples from start up to and including end, checking for interruption at each step.
            // Starting at 0.1 gives 0.1, 0.5, 0.9 and so on. A point whose evaluation throws is
            // skipped.
            for (float i = start; i <= end && !isInterrupted(); i = roundToThousandth(i + 0.4f)) {
                try {
                    String result = CalcUtils.evaluateInContext(evaluator, expression, i);
                    curvePoints.add(new CurvePoint(i, roundToThousandth(Double.parseDouble(result))));
                } catch (ExpressionException e) {
                    e.printStackTrace();
                }
            }

            // An interrupted worker discards its points and is not counted.
            if (isInterrupted())
                return;

            // Points are merged before the count is raised, so the worker that reaches 4 sees all
            // four quarters in seriesPoints.
            addPoints(id, curvePoints);
            incrementDone(id);

            curvePoints.clear();

            // Plot once all series points have been calculated
            if (functions.get(id).doneCount != 4 || isInterrupted())
                return;

            // Cleared before posting, so a later round of workers counts up from 0 again.
            functions.get(id).doneCount = 0;
            runOnUiThread(() -> {

                float from = parseInput(fromInput);
                float to = parseInput(toInput);

                // Only plot if the range inputs still match the range this worker was started
                // with. Adding stepIndex * 0.1 gives the start exactly as it was computed, e.g.
                // worker 2 started at from + 0.2. The range may also be entered reversed.
                if ((from + stepIndex * 0.1f == start && end == to) || (to + stepIndex * 0.1f == start && end == from)) {
                    try {
                        List<LineDataSet> dataSets;

                        // Multi-series mode builds a data set for each of the first count
                        // functions from its sorted points. Single-series mode replaces only the
                        // set at id in the current chart data, or appends one when the chart has
                        // fewer sets.
                        if (!singleSeries) {
                            dataSets = new ArrayList<LineDataSet>();
                            for (int i = 0; i < count; i++) {
                                LineDataSet set = new LineDataSet(sortedPoints(i), functions.get(i).label);
                                set.setColor(functions.get(i).color);
                                set.setCircleColor(functions.get(i).color);
                                set.setValueTextColor(calcUtils.settings.getPrimaryTextColor());
                                set.setHighLightColor(functions.get(i).color);
                                set.setAxisDependency(YAxis.AxisDependency.LEFT);

                                dataSets.add(set);
                            }
                        } else {
                            dataSets = chart.getLineData() != null ? chart.getLineData().getDataSets() : new ArrayList<>();
                            LineDataSet set = new LineDataSet(sortedPoints(id), functions.get(id).label);
                            set.setColor(functions.get(id).color);
                            set.setCircleColor(functions.get(id).color);
                            set.setValueTextColor(calcUtils.settings.getPrimaryTextColor());
                            set.setHighLightColor(functions.get(id).color);
                            set.setVisible(functions.get(id).visible);
                            set.setAxisDependency(YAxis.AxisDependency.LEFT);

                            if (dataSets.size() > id) {
                                LineDataSet oldSet = dataSets.get(id);
                                // The outgoing set's values are cleared and its bounds recomputed
                                // before it is swapped out.
                                oldSet.getValues().clear();
                                oldSet.calcMinMax();
                                dataSets.set(id, set);
                            } else {
                                dataSets.add(set);
                            }

                        }
                        LineData data = new LineData(dataSets);

                        chart.setData(data);

                        // Runs after setData, so a derived limit reads the new data's Y range.
                        updateYAxis();

                        // The view is recentred on the origin after each plot, with x labels at
                        // least 1 apart.
                        chart.centerViewTo(0, 0, chart.getAxisLeft().getAxisDependency());
                        XAxis xAxis = chart.getXAxis();
                        xAxis.setGranularity(1f);

                        // Functions whose count is 0 take their Y range from the chart set at the
                        // same index. Any function with a nonzero count keeps the spinner showing.
                        boolean isWorking = false;
                        for (int i = 0; i < functions.size(); i++) {
                            if (functions.get(i).doneCount == 0) {
                                functions.get(i).minY = chart.getLineData().getDataSets().get(i).getYMin();
                                functions.get(i).maxY = chart.getLineData().getDataSets().get(i).getYMax();
                            } else {
                                isWorking = true;
                            }
                        }
                        if (!isWorking) {
                            loadingIndicator.smoothToHide();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
