package com.alnezo.fastentools.rip;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.calc.util.CalcUtils;
import app.calc.util.ColorPalette;
import app.calc.util.SettingsManager;

import com.alnezo.fastentools.R;

import java.util.ArrayList;

/**
 * Implements OnLongClickListener so that a long press on the delete button clears everything.
 */
public class KPD extends AppCompatActivity implements View.OnLongClickListener {
    public final CalcUtils activityHelper = new CalcUtils(this);
    public TextView screenView, countView, ratingView, percentView, minView, levelView;
    /**
     * The grades in the order they were entered; only the b0 to b10 handlers add to this list.
     */
    public final ArrayList<Integer> digits = new ArrayList<>();
    /**
     * Display text made of " n " tokens, one for each entry in digits.
     */
    public String expression = "";
    /**
     * The number of entries, kept equal to digits.size() by the button handlers, delete and reset.
     */
    public int quantity;
    public ScrollView scrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityHelper.applyTheme();
        SettingsManager appSettings = activityHelper.settings;
        setContentView(R.layout.k3);
        screenView = findViewById(R.id.screen);
        ratingView = findViewById(R.id.sred);
        minView = findViewById(R.id.min);
        levelView = findViewById(R.id.lev);
        percentView = findViewById(R.id.kpd);
        countView = findViewById(R.id.kolvo);

        // One drawable instance is set as the background of all five result views.
        LayerDrawable drawable = (LayerDrawable) getResources().getDrawable(R.drawable.big_card, null);
        // In light mode the card is lightened towards a light grey.
        if (!activityHelper.settings.isDarkMode())
            drawable.setColorFilter(Color.parseColor("#EFEFEF"), PorterDuff.Mode.LIGHTEN);

        ratingView.setBackground(drawable);
        minView.setBackground(drawable);
        levelView.setBackground(drawable);
        percentView.setBackground(drawable);
        countView.setBackground(drawable);

        ColorPalette palette = activityHelper.settings.getThemeHelper();
        // The screen text colour comes from the "input" setting, which defaults to "Pink".
        String colorScheme = appSettings.getSetting("input", "Pink");
        screenView.setTextColor(palette.getColor(colorScheme));

        TextView[] allText = {ratingView, percentView, countView, levelView, minView};
        CalcUtils.setTextColors(activityHelper.settings.getOutputColor(), allText);

        Button delete = findViewById(R.id.delete);
        delete.setOnLongClickListener(this);
        CalcUtils.applyAprilOrientation(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle("Качество знаний");
        }

    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                getOnBackPressedDispatcher().onBackPressed();
                return true;
            // Item id 0 is the reset item. It clears the expression, the grade list, the counter
            // and all five result views.
            case 0:
                expression = "";
                screenView.setText(expression);
                digits.clear();
                quantity = 0;
                countView.setText("");
                ratingView.setText("");
                minView.setText("");
                levelView.setText("");
                percentView.setText("");
                return super.onOptionsItemSelected(item);
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        //add reset button
        CalcUtils.addMenuItem(menu, "Сброс");
        return super.onCreateOptionsMenu(menu);
    }

    public void Back(View view) {
        finish();
    }

    /**
     * Each bN handler works the same way: it appends " N " to the display, adds N to digits and
     * increments quantity.
     */
    public void b0(View view) {
        expression += " 0 ";
        screenView.setText(expression);
        digits.add(0);
        quantity++;
    }

    public void b1(View view) {
        expression += " 1 ";
        screenView.setText(expression);
        digits.add(1);
        quantity++;
    }

    public void b2(View view) {
        expression += " 2 ";
        screenView.setText(expression);
        digits.add(2);
        quantity++;
    }

    public void b3(View view) {
        expression += " 3 ";
        screenView.setText(expression);
        digits.add(3);
        quantity++;
    }

    public void b4(View view) {
        expression += " 4 ";
        screenView.setText(expression);
        digits.add(4);
        quantity++;
    }

    public void b5(View view) {
        expression += " 5 ";
        screenView.setText(expression);
        digits.add(5);
        quantity++;
    }

    public void b6(View view) {
        expression += " 6 ";
        screenView.setText(expression);
        digits.add(6);
        quantity++;
    }

    public void b7(View view) {
        expression += " 7 ";
        screenView.setText(expression);
        digits.add(7);
        quantity++;
    }

    public void b8(View view) {
        expression += " 8 ";
        screenView.setText(expression);
        digits.add(8);
        quantity++;
    }

    public void b9(View view) {
        expression += " 9 ";
        screenView.setText(expression);
        digits.add(9);
        quantity++;
    }

    public void b10(View view) {
        expression += " 10 ";
        screenView.setText(expression);
        digits.add(10);
        quantity++;
    }

    /**
     * Removes the last grade and its display token. Nothing happens when the list is empty.
     */
    public void delete(View view) {
        if (quantity != 0) {
            char[] chars;
            chars = expression.toCharArray();
            digits.remove(digits.size() - 1);
            quantity--;
            // The last char is the trailing space of the final token and is marked for removal.
            chars[chars.length - 1] = '?';
            expression = "";
            // Scanning backwards marks the grade's digits and then stops at its leading space,
            // which is marked too. For example, " 3  10 " loses " 10 " and becomes " 3 ".
            for (int u = chars.length - 1; u > -1; u--) {
                if (chars[u] == ' ') {
                    chars[u] = '?';
                    break;
                } else {
                    chars[u] = '?';
                }
            }
            // The marked chars are dropped when the expression is rebuilt.
            for (char here : chars) {

                if (here != '?') {
                    expression += here;
                } else {
                    continue;
                }
            }
        } else {
            return;
        }
        screenView.setText(expression);
    }

    @SuppressLint("SetTextI18n")
    public void start(View view) {
        // The counts are floats, so the average and the percentage below use float division.
        float nulls = 0, ones = 0, twos = 0, threes = 0, fours = 0, fives = 0, sixes = 0, sevens = 0, eights = 0, nines = 0, tens = 0,
                result = 0, weightedPercent = 0;
        // This local variable hides the quantity field; it is recomputed from the tally.
        float quantity = 0;
        // min starts at 10, the highest grade possible, so any entered grade can only lower it.
        int min = 10, digit;
        String level = "I";
        for (int c = 0; c < digits.size(); c++) {
            digit = digits.get(c);
            switch (digit) {
                case 0:
                    nulls++;
                    break;
                case 1:
                    ones++;
                    break;
                case 2:
                    twos++;
                    break;
                case 3:
                    threes++;
                    break;
                case 4:
                    fours++;
                    break;
                case 5:
                    fives++;
                    break;
                case 6:
                    sixes++;
                    break;
                case 7:
                    sevens++;
                    break;
                case 8:
                    eights++;
                    break;
                case 9:
                    nines++;
                    break;
                case 10:
                    tens++;
                    break;
            }
        }
        quantity = nulls + ones + twos + threes + fours + fives + sixes + sevens + eights + nines + tens;
        // With no grades entered, the result views are left unchanged and nothing is divided by
        // zero.
        if (quantity != 0) {
            for (int i = 0; i < digits.size(); i++) {
                if (digits.get(i) < min)
                    min = digits.get(i);
            }
            if (nulls != 0)
                min = 0;
            // Plain average of the grades. For example, grades 5 and 4 give (5+4)/2 = 4.5.
            result = (1 * ones + 2 * twos + 3 * threes + 4 * fours + 5 * fives + 6 * sixes + 7 * sevens + 8 * eights + 9 * nines + 10 * tens + 0 * nulls) / quantity;
            // Each grade maps to a fixed percentage: 0→0, 1→12, 2→20, 3→32, 4→40, 5→45, 6→55,
            // 7→74, 8→90, 9→96, 10→100. The mean of these is taken. Grades 5 and 4 give (45+40)/2
            // = 42.5.
            weightedPercent = (20 * twos + 12 * ones + 32 * threes + 40 * fours + 45 * fives + 55 * sixes + 74 * sevens + 90 * eights + 96 * nines + 100 * tens + 0 * nulls) / quantity;
            // level by the weighted percentage
            if (weightedPercent >= 32) {
                // Below 32 the level stays "I". Then 32–44.x gives II, 45–73.x gives III, 74–95.x
                // gives IV and 96–100 gives V. So 42.5 gives II.
                if (weightedPercent < 45) {
                    level = "II";
                } else if (weightedPercent < 74) {
                    level = "III";
                } else if (weightedPercent < 96) {
                    level = "IV";
                } else if (weightedPercent < 101) {
                    level = "V";
                }
            }
            float perc;
            // The percentage is rounded to one decimal place and the average to two, using
            // half-even rounding.
            perc = (float) Math.rint(weightedPercent * 10) / 10;
            result = (float) Math.rint(result * 100) / 100;
            ratingView.setText(result + "");
            percentView.setText(perc + "%");
            countView.setText((int) quantity + "");
            minView.setText(min + "");
            levelView.setText(level);
            scrollView = findViewById(R.id.scroll2);
            // Posting the scroll makes it run after the new texts are laid out, so the view
            // scrolls to the real bottom.
            scrollView.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));
        }
    }

    @Override
    public boolean onLongClick(View view) {
        expression = "";
        screenView.setText(expression);
        digits.clear();
        quantity = 0;
        countView.setText("");
        ratingView.setText("");
        minView.setText("");
        levelView.setText("");
        percentView.setText("");
        // Returns false, so the long press is not reported as consumed.
        return false;
    }
}
