package com.alnezo.fastentools.tabs.converters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MenuItem;
import android.widget.TextView;

import com.alnezo.fastentools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ConvertersTest {

    @Test
    public void convertsDecimalToHexAndBinaryAndFlagsBadDigits() {
        NumberSystem activity = Robolectric.buildActivity(NumberSystem.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(2, activity.fromSpinner.getSelectedItemPosition());
        activity.inputEdit.setText("255");
        activity.toSpinner.setSelection(3);
        ShadowLooper.idleMainLooper();
        assertEquals("ff", activity.resultView.getText().toString());
        activity.toSpinner.setSelection(0);
        ShadowLooper.idleMainLooper();
        assertEquals("11111111", activity.resultView.getText().toString());

        activity.inputEdit.setText("12z");
        assertEquals(activity.getString(R.string.error), activity.inputLayout.getError().toString());
        activity.inputEdit.setText("7");
        assertNull(activity.inputLayout.getError());
    }

    @Test
    public void densityTableShowsItsTableAndGoesBackOnUp() {
        DensityTable table = Robolectric.buildActivity(DensityTable.class).setup().get();
        assertEquals(table.getString(R.string.den_t), table.getSupportActionBar().getTitle().toString());
        assertTrue(((TextView) table.findViewById(R.id.t1)).getText().length() > 0);
        MenuItem up = new RoboMenuItem(android.R.id.home);
        table.onOptionsItemSelected(up);
        assertTrue(table.isFinishing());
    }
}
