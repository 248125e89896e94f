/*
 * Screen with a back arrow, a reset menu item and handlers for finishing and copying text. On
 * creation it applies the theme and orientation and loads the layout. It then converts the cod
 * number table into a string by replacing some numbers with letters.
 */
package com.alnezo.fastentools.rip;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.calc.util.CalcUtils;

import com.alnezo.fastentools.R;

public class BackactivityTest extends AppCompatActivity {
    public final CalcUtils activityHelper = new CalcUtils(this);
    /**
     * Fixed number sequence that onCreate turns into text; each entry is a two-digit number.
     */
    public final int[] cod = new int[]{41, 35, 28, 38, 15, 35, 42, 22, 15, 43, 27, 29, 15, 44, 11, 39, 32, 17, 44, 22, 43, 45, 39, 22, 42, 15, 27, 36, 15, 37, 15, 27, 17, 27, 29, 15, 35, 34, 31, 39, 15, 46, 15, 28, 33, 26, 27, 32, 15, 33, 25, 33, 34, 47, 26, 15, 44, 11, 43, 48, 39, 15, 28, 39, 22, 37, 15, 27, 44, 15, 30, 28, 15, 36, 34, 31, 39, 15, 30};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityHelper.applyTheme();
        setContentView(R.layout.test);
        CalcUtils.applyAprilOrientation(this);
        // Each number is padded with a space on both sides, so every token looks like " 41 ".
        StringBuilder strin = new StringBuilder();
        for (int i : cod) {
            strin.append(" ").append(i).append(" ");
        }
        // Each replace runs on the previous result. The replacement letters contain no digits, so
        // the order of these steps does not change the outcome. Numbers without a mapping stay as
        // digits.
        StringBuilder un = new StringBuilder(strin.toString().replace("15", "а"));
        un = new StringBuilder(un.toString().replace("17", "р"));
        un = new StringBuilder(un.toString().replace("11", "х"));
        un = new StringBuilder(un.toString().replace("22", "э"));
        un = new StringBuilder(un.toString().replace("27", "и"));
        un = new StringBuilder(un.toString().replace("26", "м"));
        un = new StringBuilder(un.toString().replace("29", "ь"));
        un = new StringBuilder(un.toString().replace("30", "б"));
        un = new StringBuilder(un.toString().replace("28", "т"));
         // The up arrow is only enabled when the activity has an action bar.
         ActionBar actionBar = getSupportActionBar();
         if (actionBar != null) {
             actionBar.setDisplayHomeAsUpEnabled(true);
             actionBar.setDisplayShowHomeEnabled(true);
        }
        // Sets the title through a second getSupportActionBar call.
        getSupportActionBar().setTitle("Код Купалы");


    }

        @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) item goes through the back dispatcher, so back handling is the same as the
        // system back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                getOnBackPressedDispatcher().onBackPressed();
                return true;
            // Item id 1 is the reset item added in onCreateOptionsMenu; it is passed on to the
            // default handling.
            case 1:
                return super.onOptionsItemSelected(item);
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //add reset button
        menu.add(0, 1, 0, getString(R.string.reset));
        // Index 0 is the item just added, since this method adds nothing before it.
        MenuItem itemBack = menu.getItem(0);
        SpannableString spanString = new SpannableString(getString(R.string.reset));
        // The title is replaced with a span that colours the whole text black.
        spanString.setSpan(new ForegroundColorSpan(Color.BLACK), 0,     spanString.length(), 0);
        itemBack.setTitle(spanString);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Layout click handler that closes the screen.
     */
    public void Back(View view) {
        finish();
    }

    /**
     * Layout click handler that copies the text of the clicked view.
     */
    public void copy(View view) {
        activityHelper.copyViewText(view);
    }
}
