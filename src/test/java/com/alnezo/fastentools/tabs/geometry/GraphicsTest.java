/*
 * Robolectric tests for the Graphics plotting screen and its info dialog. Plotting and the info
 * statistics are computed off the UI thread, so every check first goes through waitFor, which
 * sleeps and drains the main looper until a condition holds. Before each test the screen opens
 * with its default function sin(x) plotted over −10..10 in steps of 0.1. The tests then add rows,
 * edit the range or the function, or recolour a row, and read the chart's LineDataSets or the
 * dialog's text views.
 */
package com.alnezo.fastentools.tabs.geometry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.alnezo.fastentools.R;
import com.alnezo.fastentools.libs.mpchart.data.Entry;
import com.alnezo.fastentools.libs.mpchart.data.LineDataSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GraphicsTest {
    /**
     * Set in open() before each test; every helper reads the chart and function list through it.
     */
    private Graphics graphics;

    @Before
    public void open() throws InterruptedException {
        graphics = Robolectric.buildActivity(Graphics.class).setup().get();
        // No test starts until the first function has points, so the later checks never see an
        // empty chart.
        waitFor(() -> plotted(0));
    }

    /** Lets the plotting and info threads work and runs what they hand to the UI thread. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 20 ms, about 10 seconds. The final assert makes the test fail if
        // the condition never became true.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    private LineDataSet set(int i) {
        // The chart has no line data until the first plot arrives, so this returns null rather
        // than failing.
        return graphics.chart.getLineData() == null ? null : graphics.chart.getLineData().getDataSetByIndex(i);
    }

    private boolean plotted(int i) {
        return set(i) != null && !set(i).getValues().isEmpty();
    }

    private void type(int row, int id, String text) {
        // A negative row means a field on the screen itself, such as the range bounds. Otherwise
        // the view is looked up inside that row of funcsList.
        View view = row < 0 ? graphics.findViewById(id) : graphics.funcsList.getChildAt(row).findViewById(id);
        ((TextView) view).setText(text);
    }

    private void addRow() throws InterruptedException {
        graphics.findViewById(R.id.buttonAdd).performClick();
        // Waits for both the second dataset's points and the second row, since the two are updated
        // separately.
        waitFor(() -> plotted(1) && graphics.funcsList.getChildCount() == 2);
    }

    private Dialog openInfo() {
        graphics.onOptionsItemSelected(new RoboMenuItem(R.id.info));
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void plotsSinThenAddedCosInNextColour() throws InterruptedException {
        List<Entry> points = set(0).getValues();
        // From −10 to 10 in steps of 0.1 gives 201 points. Index 110 is x = 1, where sin 1 ≈
        // 0.841.
        assertEquals(201, points.size());
        assertEquals(-10f, points.get(0).getX(), 0);
        assertEquals(10f, points.get(200).getX(), 0);
        assertEquals(0.841f, points.get(110).getY(), 0);

        addRow();
        // The added row holds cos(x), and index 100 is x = 0, where cos 0 = 1.
        assertEquals("cos(x)", set(1).getLabel());
        assertEquals(1f, set(1).getValues().get(100).getY(), 0);
        assertNotEquals(set(0).getColor(), set(1).getColor());
        assertTrue(graphics.colorHash.nameToColor.containsValue(set(1).getColor()));
    }

    @Test
    public void infoGivesExtremesIntervalsAndAreas() throws InterruptedException {
        Dialog info = openInfo();
        waitFor(() -> text(info, R.id.tvSquareAbs).matches(".*\\d"));
        assertEquals("Min Y: -1.0", text(info, R.id.tvMin));
        assertEquals("Max Y: 1.0", text(info, R.id.tvMax));
        // Turning points of sin rounded to one decimal: π/2 ≈ 1.6, 3π/2 ≈ 4.7 and 5π/2 ≈ 7.9. The
        // range ends at ±10 close the outer intervals.
        assertEquals("(-7.9,-4.7); (-1.6,1.6); (4.7,7.9); ", text(info, R.id.tvIncList));
        assertEquals("(-10.0,-7.9); (-4.7,-1.6); (1.6,4.7); (7.9,10.0); ", text(info, R.id.tvDecList));
        // sin is odd and the range is symmetric, so the signed area cancels to 0 while the
        // absolute area does not.
        assertEquals("Area: 0.0", text(info, R.id.tvSquare));
        assertEquals("Absolute area: 12.3221494", text(info, R.id.tvSquareAbs));
    }

    @Test
    public void infoListsIntersectionsOfTwoFunctions() throws InterruptedException {
        addRow();
        Dialog info = openInfo();
        waitFor(() -> info.findViewById(R.id.tvInterList) != null);
        String list = text(info, R.id.tvInterList);
        // sin x = cos x near −3π/4 ≈ −2.356 and π/4 ≈ 0.785. contains is used, and either order is
        // accepted, so the order of the list is not pinned down.
        assertTrue(list, list.contains("(-2.3563,-0.706); ") && list.contains("(0.7858,0.7066); "));
        assertTrue(text(info, R.id.tvInterceptors).matches("(sin|cos)\\(x\\) with (sin|cos)\\(x\\)"));
    }

    @Test
    public void colourChoiceRecoloursRow() throws InterruptedException {
        graphics.funcsList.getChildAt(0).findViewById(R.id.Color).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rd1).performClick();
        dialog.findViewById(R.id.ok).performClick();
        ShadowLooper.idleMainLooper();
        int red = graphics.colorHash.getColor("Red");
        assertEquals(red, graphics.functions.get(0).color);
        assertEquals(red, set(0).getColor());
        // Recolouring keeps the same 201 points.
        assertEquals(201, set(0).getValues().size());
    }

    @Test
    public void unfinishedFunctionPlotsNothingAndOthersStay() throws InterruptedException {
        addRow();
        // "sin(" cannot be parsed, so the second dataset stays empty while the first is replotted.
        type(1, R.id.editTextFunc, "sin(");
        type(-1, R.id.editTextFrom, "-5");
        // (10 − (−5))/0.1 + 1 = 151 points.
        waitFor(() -> plotted(0) && set(0).getValues().size() == 151);
        assertTrue(set(1).getValues().isEmpty());
    }

    /** Simpson areas, signed and absolute, and a function that only rises (no decreasing part). */
    @Test
    public void integralAndIntervalsOfRisingLine() throws InterruptedException {
        type(-1, R.id.editTextFrom, "-1");
        // The range −1..10 gives 111 points, and −1..2 gives 31 points.
        waitFor(() -> plotted(0) && set(0).getValues().size() == 111);
        type(-1, R.id.editTextTo, "2");
        waitFor(() -> plotted(0) && set(0).getValues().size() == 31);
        type(0, R.id.editTextFunc, "x");
        waitFor(() -> plotted(0) && set(0).getLabel().equals("x"));
        Dialog info = openInfo();
        waitFor(() -> text(info, R.id.tvSquareAbs).matches(".*\\d"));
        // The integral of x from −1 to 2 is (4 − 1)/2 = 1.5. With absolute values it is 0.5 + 2 =
        // 2.5.
        assertEquals("Area: 1.5", text(info, R.id.tvSquare));
        assertEquals("Absolute area: 2.5", text(info, R.id.tvSquareAbs));
        assertEquals("(-1.0,2.0); ", text(info, R.id.tvIncList));
        assertEquals(graphics.getString(R.string.no_periods), text(info, R.id.tvDecList));
    }

    /** Letters of a function name (exp holds both e and x) stay apart from the variable x. */
    @Test
    public void functionNameWithEAndXPlotsAndIntegrates() throws InterruptedException {
        type(0, R.id.editTextFunc, "EXP(X)");
        waitFor(() -> plotted(0) && set(0).getLabel().equals("EXP(X)"));
        // Index 110 is x = 1 here too, so exp gives e ≈ 2.718.
        assertEquals(2.718f, set(0).getValues().get(110).getY(), 0);
        Dialog info = openInfo();
        waitFor(() -> text(info, R.id.tvSquareAbs).matches(".*\\d"));
        // e^10 − e^−10 ≈ 22026.47 over −10..10.
        assertTrue(text(info, R.id.tvSquare), text(info, R.id.tvSquare).startsWith("Area: 22026.4"));
    }
}
