/*
 * Checks the unit converter screens through the shared fields of ConverterActivity: a unit
 * spinner, an input field, a result list and its card. The open helper builds a screen, idles the
 * looper, picks a unit position, idles again and then types the value; rows reads each adapter
 * item as text. A unit position is an index into that screen's own unit list, so each test's
 * expected rows show which unit the index picks. Later tests cover error rows, clipboard copies,
 * label aliases, the number-base screen and the density table.
 */
package com.alnezo.fastentools.tabs.converters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import app.tabs.converter.ConverterActivity;

import com.alnezo.fastentools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConvertersTest {

    /** Opens the converter, picks the unit at unitPos, types value; returns the activity. */
    private static <T extends ConverterActivity> T open(Class<T> screen, int unitPos, String value) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        // Idling after setup and again after the selection lets work posted by each step run
        // before the next step starts.
        ShadowLooper.idleMainLooper();
        activity.unitSpinner.setSelection(unitPos);
        ShadowLooper.idleMainLooper();
        activity.inputField.setText(value);
        return activity;
    }

    private static List<String> rows(ConverterActivity activity) {
        ListAdapter adapter = activity.resultList.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(adapter.getItem(i).toString());
        }
        return rows;
    }

    private static List<String> convert(Class<? extends ConverterActivity> screen, int unitPos, String value) {
        return rows(open(screen, unitPos, value));
    }

    @Test
    public void length() {
        List<String> rows = convert(Length.class, 6, "1");
        // Position 6 with 1 gives 1000 m, so that position is the kilometre; 1 km =
        // 0.621371192237334 mi.
        assertTrue(rows.toString(), rows.containsAll(List.of("1000 m", "100000 cm", "0.621371192237334 mi")));
    }

    @Test
    public void area() {
        // 0.1 ha = 1000 m², so position 8 is the decare.
        assertTrue(convert(Area.class, 8, "1").contains("0.1 ha"));
    }

    @Test
    public void volume() {
        assertTrue(convert(Volume.class, 7, "1").contains("1000 ml"));
    }

    @Test
    public void weightNewtonIsTheWeightOfAbout102Grams() {
        // Position 4 is the kilogram, whose weight is 9.80665 N, so one newton is the weight of
        // 1/9.80665 kg, about 102 g.
        assertTrue(convert(Weight.class, 4, "1").contains("9.80665 N"));
    }

    @Test
    public void speed() {
        // 36 km/h = 36000 m / 3600 s = 10 m/s.
        assertTrue(convert(Speed.class, 8, "36").contains("10 m/s"));
    }

    @Test
    public void pressure() {
        assertTrue(convert(Pressure.class, 10, "1").contains("101325 Pa"));
    }

    @Test
    public void forceDyneIsTenMicronewtons() {
        // 1 N = 10⁵ dyn, so one dyne is 10 µN.
        assertTrue(convert(Force.class, 2, "1").contains("100000 dyn"));
    }

    @Test
    public void work() {
        // 1 kWh = 1000 W · 3600 s = 3600 kJ.
        assertTrue(convert(Work.class, 11, "1").contains("3600 kJ"));
    }

    @Test
    public void power() {
        assertTrue(convert(Power.class, 1, "1").contains("1000 W"));
    }

    @Test
    public void data() {
        List<String> rows = convert(Data.class, 12, "1");
        // The rows use binary prefixes: 1 GB = 1024 MB = 1024² KB = 1048576 KB.
        assertTrue(rows.toString(), rows.containsAll(List.of("1024 MB", "1048576 KB")));
    }

    @Test
    public void time() {
        List<String> rows = convert(Time.class, 2, "1");
        assertTrue(rows.toString(), rows.containsAll(List.of("60 min", "3600 s")));
    }

    @Test
    public void angle() {
        List<String> rows = convert(Angle.class, 0, "180");
        // 180° = π rad = 200 grad.
        assertTrue(rows.toString(), rows.containsAll(List.of("3.141592653589793 rad", "200 grad")));
    }

    @Test
    public void temperatureGoesThroughCelsiusAndDropsTheSourceScale() {
        List<String> rows = convert(Temperature.class, 0, "100");
        // 100 °C is 212 °F, 373.15 K and 80 Ré, and these first three rows are checked in order.
        assertEquals(List.of("212 °F", "373.15 K", "80 Ré"), rows.subList(0, 3));
        rows = convert(Temperature.class, 2, "0");
        assertEquals("-273.15 °C", rows.get(0));
        // Position 2 is the kelvin: 0 K = −273.15 °C, and no row uses the source scale.
        assertFalse(rows.toString(), rows.toString().contains(" K"));
    }

    @Test
    public void densityPerCubicKilometreAndMenuOpensTheTable() {
        Density activity = open(Density.class, 1, "1");
        // 1 g/cm³ = 1000 kg/m³. A cubic kilometre holds 10¹⁵ cm³, so Double.toString prints
        // 1.0E15.
        assertTrue(rows(activity).containsAll(List.of("1000 kg/m³", "1.0E15 g/km³", "62.427961 lb/ft³")));
        MenuItem table = new RoboMenuItem(1);
        activity.onOptionsItemSelected(table);
        assertEquals(DensityTable.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unitLabelsCarryTheirAliases() {
        Area area = Robolectric.buildActivity(Area.class).setup().get();
        // unitKeys holds the spinner labels with their aliases in parentheses. unitNames maps each
        // label to the suffix used in the rows, such as "a (sotka)" for the are.
        assertTrue(area.unitKeys.containsAll(List.of("Are (a) (sotka)", "Decare", "Square metre (m²)")));
        assertEquals("a (sotka)", area.unitNames.get("Are (a) (sotka)"));
        Length length = Robolectric.buildActivity(Length.class).setup().get();
        assertEquals("hand", length.unitNames.get("Hand"));
    }

    @Test
    public void nonNumberShowsTheErrorRowAndEmptyInputHidesResults() {
        Length activity = open(Length.class, 0, "1x");
        // "1x" is not a number, so the list holds only the error string while the card stays
        // visible. Clicking that row must not fail.
        assertEquals(List.of(activity.getString(R.string.error)), rows(activity));
        assertEquals(View.VISIBLE, activity.outCard.getVisibility());
        activity.resultList.performItemClick(null, 0, 0);
        activity.inputField.setText("");
        // Empty input makes the card INVISIBLE, not GONE, so the card keeps its place in the
        // layout.
        assertEquals(View.INVISIBLE, activity.outCard.getVisibility());
    }

    @Test
    public void tappingAResultCopiesItsNumber() {
        Time activity = open(Time.class, 2, "2");
        // 2 h = 120 min, and tapping a row copies just the number, without its unit.
        activity.resultList.performItemClick(null, 1, 1);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("120", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void numberSystemConvertsDecimalToHexAndBinaryAndFlagsBadDigits() {
        NumberSystem activity = Robolectric.buildActivity(NumberSystem.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The source base starts at spinner position 2. With 255 typed, target position 3 gives ff
        // and position 0 gives 11111111.
        assertEquals(2, activity.fromSpinner.getSelectedItemPosition());
        activity.inputEdit.setText("255");
        activity.toSpinner.setSelection(3);
        ShadowLooper.idleMainLooper();
        assertEquals("ff", activity.resultView.getText().toString());
        activity.toSpinner.setSelection(0);
        ShadowLooper.idleMainLooper();
        assertEquals("11111111", activity.resultView.getText().toString());

        activity.inputEdit.setText("12z");
        // z is not a digit of the source base, so the layout shows the error, and a valid 7 clears
        // it back to null.
        assertEquals(activity.getString(R.string.error), activity.inputLayout.getError().toString());
        activity.inputEdit.setText("7");
        assertNull(activity.inputLayout.getError());
    }

    @Test
    public void densityTableShowsItsTableAndGoesBackOnUp() {
        DensityTable table = Robolectric.buildActivity(DensityTable.class).setup().get();
        // The table screen is titled den_t, fills t1, and finishes when the home item is selected.
        assertEquals(table.getString(R.string.den_t), table.getSupportActionBar().getTitle().toString());
        assertTrue(((TextView) table.findViewById(R.id.t1)).getText().length() > 0);
        table.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(table.isFinishing());
    }
}
