/*
 * Shows a fixed density table. It applies the app theme, inflates the layout, colors six text
 * views with the input color and three with the output color from settings, and titles the action
 * bar; the up arrow acts like Back.
 */
package com.alnezo.fastentools.tabs.converters;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.calc.util.CalcUtils;

import com.alnezo.fastentools.R;

public class DensityTable extends AppCompatActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    CalcUtils calcUtils = new CalcUtils(this);

    calcUtils.applyTheme();

    // The theme is applied before this inflation. The findViewById calls below return views only
    // once the layout has been set.
    setContentView(R.layout.density_table);

    TextView t1 = findViewById(R.id.t1);
    TextView t2 = findViewById(R.id.t2);
    TextView t3 = findViewById(R.id.t3);
    TextView t4 = findViewById(R.id.t4);
    TextView t5 = findViewById(R.id.t5);
    TextView t6 = findViewById(R.id.t6);
    TextView b1 = findViewById(R.id.b1);
    TextView b2 = findViewById(R.id.b2);
    TextView b3 = findViewById(R.id.b3);

    CalcUtils.applyAprilOrientation(this);

    CalcUtils.setTextColors(calcUtils.settings.getInputColor(),
        new TextView[] {t1, t2, t3, t4, t5, t6});
    CalcUtils.setTextColors(calcUtils.settings.getOutputColor(),
        new TextView[] {b1, b2, b3});

    CalcUtils.setupActionBar(getSupportActionBar(), getString(R.string.den_t));
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    // android.R.id.home is the action bar's up button. Any other item goes to the superclass.
    if (item.getItemId() == android.R.id.home) {
      getOnBackPressedDispatcher().onBackPressed();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }
}
