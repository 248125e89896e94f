/*
 * Shows a fixed sine and cosine table screen, coloured from the user's input and output colour
 * settings, with a titled action bar. onCreate stores whether the settings report Russian, and the
 * options handler later reads that flag to pick the table image. Menu id 0 opens a dialog with
 * that image and a close button, and the home id goes back.
 */
package com.alnezo.fastentools.tabs.algebra;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.calc.util.CalcUtils;

import com.alnezo.fastentools.R;

public class SinCosTable extends AppCompatActivity {
    /**
     * Set once in onCreate; it chooses the Russian table drawable when the dialog is built.
     */
    public boolean cyrillic;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CalcUtils calcUtils = new CalcUtils(this);
        calcUtils.applyTheme();
        setContentView(R.layout.sin_cos);
        CalcUtils.applyAprilOrientation(this);

        TextView t1 = findViewById(R.id.t1);
        TextView t2 = findViewById(R.id.t2);
        TextView t3 = findViewById(R.id.t3);
        TextView t4 = findViewById(R.id.t4);
        TextView t5 = findViewById(R.id.t5);
        TextView trigSign = findViewById(R.id.tt);

        cyrillic = calcUtils.settings.isRussian();

        // trigonometric signs
        CalcUtils.setTextColors(calcUtils.settings.getInputColor(), new TextView[]{trigSign});

        // trigonometric values
        CalcUtils.setTextColors(calcUtils.settings.getOutputColor(), new TextView[]{t1, t2, t3, t4, t5});

        CalcUtils.setupActionBar(getSupportActionBar(), getString(R.string.brad_table));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu myMenu) {
	/*
	* introducing the menu button for table
	* */
        CalcUtils.addMenuItem(myMenu, getString(R.string.tablitsa));
        return super.onCreateOptionsMenu(myMenu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Id 0 opens the table dialog. After showing it, the code still falls through to the base
        // class handler.
        if (id == 0) {
	    /*
	    * making a dialog appear to check degree values for Sine and Cosine
	    * */
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            // Inflated with no parent because the view is handed to the dialog builder, which
            // attaches it.
            @SuppressLint("InflateParams")
            View layout2 = getLayoutInflater().inflate(R.layout.sin_cos_table, null);
            builder.setView(layout2);
            Button close = layout2.findViewById(R.id.close_btn);
            if (cyrillic) {
                TextView imageView = layout2.findViewById(R.id.imageView);
                // Only the Russian setting changes the image; otherwise the layout's own
                // background stays.
                imageView.setBackground(getResources().getDrawable(R.drawable.p1_russian));
            }
            final AlertDialog dialog = builder.create();

            // The lambda captures the final dialog so the close button can dismiss it.
            close.setOnClickListener(view -> dialog.dismiss());
            dialog.show();
        } else if (id == android.R.id.home) {
            // Home goes through the back dispatcher and returns true, so the base class handler is
            // skipped.
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Click handler that closes this screen.
     */
    public void Back(View v) {
        finish();
    }
}
