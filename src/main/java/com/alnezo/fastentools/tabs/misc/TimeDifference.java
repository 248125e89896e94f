/*
 * Computes the span between two user-picked moments and shows it two ways: as a mixed breakdown
 * from years down to seconds, and as a list of the whole span expressed in each unit. Picking a
 * moment starts with a time picker, whose listener zeroes seconds and opens a date picker; the
 * date listener then marks that side as set and calls refreshView. refreshView clears earlier
 * results, shows the chosen dates, and runs calculate only when both sides are set and differ. The
 * two calendars are static, so every instance of the screen shares them until reset replaces them.
 */
package com.alnezo.fastentools.tabs.misc;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import app.listeners.BaseActivity;
import app.tools.core.helpers.common.toast.ToastHelper;
import app.calc.util.CalcUtils;

import com.alnezo.fastentools.R;

import java.util.ArrayList;
import java.util.Calendar;

public class TimeDifference extends BaseActivity {
    /**
     * Static, and reset assigns new instances; until a side is picked it holds the moment the
     * class was loaded or last reset.
     */
    public static Calendar startCalendar = Calendar.getInstance();
    public static Calendar endCalendar = Calendar.getInstance();
    /**
     * These become true only in the date listeners, which run after the time listener, so a side
     * that is set always has zeroed seconds and milliseconds.
     */
    public boolean startSet;
    public boolean endSet;
    public TextView startDateView;
    public TextView endDateView;
    public ListView resultList;
    public CardView resultCard;
    public CheckBox wholeUnitsCheck;
    public TextView resultText;
    /**
     * Millisecond sizes of the units, indexed 0 to 6 as second, minute, hour, day, week, month,
     * year, in the same order as the labels in formatValue; the last two are fixed counts, not
     * calendar-aware.
     */
    public final long unitDivisors[] = {DateUtils.SECOND_IN_MILLIS, DateUtils.MINUTE_IN_MILLIS, DateUtils.HOUR_IN_MILLIS, DateUtils.DAY_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, 2628000000L, 31536000000L};

    /**
     * Same values as unitDivisors; calculate reads only its length and its first entry.
     */
    public final long baseDivisor[] = {DateUtils.SECOND_IN_MILLIS, DateUtils.MINUTE_IN_MILLIS, DateUtils.HOUR_IN_MILLIS, DateUtils.DAY_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, 2628000000L, 31536000000L};
    /**
     * Runs second in the start-picking chain: it keeps the hour and minute already set and
     * replaces only the date.
     */
    public final DatePickerDialog.OnDateSetListener startDateListener = (view, year, monthOfYear, dayOfMonth) -> {

        startCalendar.set(Calendar.YEAR, year);
        startCalendar.set(Calendar.MONTH, monthOfYear);
        startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        startSet = true;
        refreshView();
    };
    /**
     * Runs first; the date picker it opens is seeded from the calendar's current date, so a
     * reopened picker shows the last chosen date.
     */
    public final TimePickerDialog.OnTimeSetListener startTimeListener = (picker, hourOfDay, minute) -> {
        startCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        startCalendar.set(Calendar.MINUTE, minute);
        // A picked moment starts on the whole minute, not at the seconds of when the screen opened.
        startCalendar.set(Calendar.SECOND, 0);
        startCalendar.set(Calendar.MILLISECOND, 0);
        new DatePickerDialog(this, startDateListener, startCalendar.get(Calendar.YEAR),
                startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH)).show();
    };
    /**
     * Mirror of startDateListener for the end side.
     */
    public final DatePickerDialog.OnDateSetListener endDateListener = (view, year, monthOfYear, dayOfMonth) -> {

        endCalendar.set(Calendar.YEAR, year);
        endCalendar.set(Calendar.MONTH, monthOfYear);
        endCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        endSet = true;
        refreshView();
    };
    public final TimePickerDialog.OnTimeSetListener endTimeListener = (picker, hourOfDay, minute) -> {
        endCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        endCalendar.set(Calendar.MINUTE, minute);
        // A picked moment starts on the whole minute, not at the seconds of when the screen opened.
        endCalendar.set(Calendar.SECOND, 0);
        endCalendar.set(Calendar.MILLISECOND, 0);
        new DatePickerDialog(this, endDateListener, endCalendar.get(Calendar.YEAR),
                endCalendar.get(Calendar.MONTH), endCalendar.get(Calendar.DAY_OF_MONTH)).show();
    };

    /**
     * Clears the shown results and the list, then refreshView recomputes them if both sides are
     * already set.
     */
    public void Clk1(View view) {
        CalcUtils.setVisibilities(View.INVISIBLE, resultList, resultCard);
        resultText.setText("");
        // A one-item list holding an empty string serves as the blank state instead of having no
        // adapter.
        String[] nullArray = {""};
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.item_list_out, nullArray);
        resultList.setAdapter(arrayAdapter);
        refreshView();
    }

    public void aaa_111(View view) {
        Toast.makeText(getApplicationContext(), getString(R.string.help), Toast.LENGTH_LONG).show();
    }

    @Override
    public void calculate() {
        CalcUtils.clearText(resultText);
        // Absolute value, so the order of the two moments does not matter.
        long millis = Math.abs(endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis());
        double millisAsDouble = Math.abs(endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis());

        long[] normalizedValues = new long[baseDivisor.length];

        normalizedValues[0] = millis / baseDivisor[0];
        StringBuilder normalizedString = new StringBuilder();

        ArrayList<String> additionalValues = new ArrayList<>();

        // Unchecked, each unit gets the span as a decimal fraction; checked, each unit gets the
        // integer quotient, and only units where it is nonzero are listed. Both run from year down
        // to second: a span of 90,061,000 ms, checked, gives 1 day, 25 hours, 1501 minutes and
        // 90061 seconds.
        if (!wholeUnitsCheck.isChecked()) {
            for (int i = unitDivisors.length - 1; i >= 0; i--) {
                if (millisAsDouble / unitDivisors[i] != 0) {
                    additionalValues.add(formatValue(millisAsDouble / unitDivisors[i], i));
                }
            }
        } else {
            for (int i = unitDivisors.length - 1; i >= 0; i--) {
                if (millis / unitDivisors[i] != 0) {
                    additionalValues.add(formatValue((double) (millis / unitDivisors[i]), i));

                }
            }
        }

        // Greedy breakdown from the largest unit: take the quotient, keep the remainder. For
        // 90,061,000 ms, years, months and weeks are 0; days 1, rest 3,661,000; hours 1, rest
        // 61,000; minutes 1, rest 1,000; seconds 1. Any sub-second rest is dropped, and the
        // pickers zero milliseconds, so picked moments leave none.
        for (int j = unitDivisors.length - 1; j >= 0; j--) {
            normalizedValues[j] = millis / unitDivisors[j];
            millis %= unitDivisors[j];
        }

        // Zero units are skipped, so the text shows only the nonzero parts, largest first, each
        // followed by a space.
        for (int k = unitDivisors.length - 1; k >= 0; k--) {
            if (normalizedValues[k] != 0) {
                normalizedString.append(formatValue((double) normalizedValues[k], k)).append(" ");
            }
        }

        resultText.setText(normalizedString);


        // Each row is coloured in two parts: the whole row in the plain text colour, then from the
        // first space to the end, the unit label, in the theme's primary colour.
        int textColor = calcUtils.settings.isDarkMode() ? Color.WHITE : Color.BLACK;
        TypedValue typedValue = new TypedValue();
        this.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        int primaryColor = typedValue.data;
        SpannableString[] spannableStrings = new SpannableString[additionalValues.size()];
        for (int i = 0; i < additionalValues.size(); i++) {
            SpannableString spannableString = new SpannableString(additionalValues.get(i));

            spannableString.setSpan(new ForegroundColorSpan(textColor), 0, spannableString.length(), 0);
            if (additionalValues.get(i).indexOf(' ') != -1) {
                spannableString.setSpan(new ForegroundColorSpan(primaryColor),
                        additionalValues.get(i).indexOf(' '), spannableString.length(), 0);
            }
            spannableStrings[i] = spannableString;
        }

        ArrayAdapter<SpannableString> arrayAdapter = new ArrayAdapter<>(this, R.layout.item_list_out, spannableStrings);
        resultList.setAdapter(arrayAdapter);
        resultList.setVisibility(View.VISIBLE);
        resultCard.setVisibility(View.VISIBLE);
    }

    @Override
    public void reset() {
        // Fresh calendars put both sides back to now, and the cleared flags keep refreshView from
        // computing until both sides are picked again.
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        CalcUtils.clearTexts(startDateView, endDateView, resultText);
        String[] nullArray = {""};
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.item_list_out, nullArray);
        resultList.setAdapter(arrayAdapter);
        startSet = false;
        endSet = false;
        resultCard.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initViews() {
        resultCard = findViewById(R.id.out);
        resultCard.setVisibility(View.INVISIBLE);
        startDateView = findViewById(R.id.e1);
        endDateView = findViewById(R.id.e2);
        wholeUnitsCheck = findViewById(R.id.cb_cyrilic);
        resultText = findViewById(R.id.normalized);
        resultList = findViewById(R.id.list);
        // Copies only the characters before a row's first space, the number without its unit
        // label, while the toast shows the full row.
        resultList.setOnItemClickListener((parent, view, position, id) -> {
            StringBuilder in = new StringBuilder(parent.getItemAtPosition(position) + "");
            char[] characters = in.toString().toCharArray();
            StringBuilder output = new StringBuilder();
            for (int i = 0; characters[i] != ' '; i++) {
                output.append(characters[i]);
            }
            calcUtils.copyToClipboard(output.toString());
            ToastHelper.show(getApplicationContext(), getString(R.string.skopirovano) + ": " + ((TextView) view).getText().toString());
        });
        CalcUtils.setTextColors(calcUtils.settings.getInputColor(), new TextView[]{startDateView, endDateView});
        CalcUtils.setTextColors(calcUtils.settings.getOutputColor(), new TextView[]{resultText});
        // With hints on, both hints show date-times taken from the start calendar; with hints off
        // they are removed.
        if (!calcUtils.settings.isHintsEnabled()) {
            calcUtils.clearHints(new TextView[]{startDateView, endDateView});
        } else {
            startDateView.setHint(DateUtils.formatDateTime(this, startCalendar.getTimeInMillis(),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME));
            endDateView.setHint(DateUtils.formatDateTime(this, startCalendar.getTimeInMillis() + 90000000,
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME));
        }
        refreshView();
    }

    /**
     * Every call first clears the old results, so no stale result stays visible after either side
     * changes.
     */
    public final void refreshView() {
        resultList.setVisibility(View.INVISIBLE);
        resultCard.setVisibility(View.INVISIBLE);
        CalcUtils.clearText(resultText);
        String[] nullArray = {""};
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.item_list_out, nullArray);
        resultList.setAdapter(arrayAdapter);
        if (startSet) {
            startDateView.setText(DateUtils.formatDateTime(this, startCalendar.getTimeInMillis(),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME));
        }
        if (endSet) {
            endDateView.setText(DateUtils.formatDateTime(this, endCalendar.getTimeInMillis(),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME));
        }
        if (startSet && endSet) {
            // A zero span writes 0 directly, because calculate would list no units for it.
            if ((endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis()) == 0) {
                resultText.setText("0");
            } else {
                calculate();
            }

        }
    }

    /**
     * Starts the start-picking chain with a 24-hour time picker seeded from the current start
     * time.
     */
    public void setFirstDate(View view) {
        new TimePickerDialog(this, startTimeListener, startCalendar.get(Calendar.HOUR_OF_DAY), startCalendar.get(Calendar.MINUTE), true).show();

    }

    public void setSecondDate(View view) {
        new TimePickerDialog(this, endTimeListener, endCalendar.get(Calendar.HOUR_OF_DAY), endCalendar.get(Calendar.MINUTE), true).show();

    }

    /**
     * Joins the number from CalcUtils.toNumber with a unit label, where scale indexes the unit
     * order of unitDivisors. The Russian branch picks among three plural forms by last digit (1,
     * then 2 to 4, then all others): 21 takes the form for 1 and 23 the form for 2 to 4. The
     * English branch splits only into 1 and other.
     */
    public final String formatValue(Double value, int scale) {
        // Last digit of the number picks the plural form
        int multiplier = Integer.parseInt(String.valueOf(CalcUtils.toNumber(value).toString().charAt(CalcUtils.toNumber(value).toString().length() - 1)));
        if (calcUtils.settings.isRussian()) {
            final String[] durationsRu = {"", "", "", "", "", "", ""};
            if (scale == 0 || scale == 1) {
                if (multiplier == 1) {
                    return CalcUtils.toNumber(value) + " " + durationsRu[scale] + "";
                } else if (multiplier >= 2 && multiplier <= 4) {
                    return CalcUtils.toNumber(value) + " " + durationsRu[scale] + "";
                } else {
                    return CalcUtils.toNumber(value) + " " + durationsRu[scale];
                }
            } else if (scale == 2) {
                if (multiplier == 1) {
                    return CalcUtils.toNumber(value) + " " + durationsRu[scale];
                } else if ((multiplier >= 2) && (multiplier <= 4)) {
                    return CalcUtils.toNumber(value) + " " + durationsRu[scale] + "";
                } else {
                    return CalcUtils.toNumber(value) + " " + durationsRu[scale] + "";
                }
            } else if (scale == 3) {
                if (multiplier == 1) {
                    return CalcUtils.toNumber(value) + "";
                } else if (multiplier >= 2 && multiplier <= 4) {
                    return CalcUtils.toNumber(value) + "";
                } else {
                    return CalcUtils.toNumber(value) + "";
                }
            } else if (scale == 4) {
                if (multiplier == 1) {
                    return CalcUtils.toNumber(value) + " \u041d\u0435\u0434\u0435\u043b\u044f";

                } else if (multiplier >= 2 && multiplier <= 4) {
                    return CalcUtils.toNumber(value) + " \u041d\u0435\u0434\u0435\u043b\u0438";
                } else {
                    return CalcUtils.toNumber(value) + " \u041d\u0435\u0434\u0435\u043b\u044c";
                }
            } else if (scale == 5) {
                if (multiplier == 1) {
                    return CalcUtils.toNumber(value) + " " + durationsRu[scale];
                } else if (multiplier >= 2 && multiplier <= 4) {
                    return CalcUtils.toNumber(value) + " " + durationsRu[scale] + "";
                } else {
                    return CalcUtils.toNumber(value) + " " + durationsRu[scale] + "";
                }
            } else if (scale == 6) {
                if (multiplier == 1) {
                    return CalcUtils.toNumber(value) + " " + durationsRu[scale];
                } else if (multiplier >= 2 && multiplier <= 4) {
                    return CalcUtils.toNumber(value) + " " + durationsRu[scale] + "";
                } else {
                    return CalcUtils.toNumber(value) + "";
                }
            }

        } else {
            final String[] durationsEn = {"Second", "Minute", "Hour", "Day", "Week", "Month", "Year"};
            if (multiplier == 1) {
                return CalcUtils.toNumber(value) + " " + durationsEn[scale];
            } else {
                return CalcUtils.toNumber(value) + " " + durationsEn[scale] + "";
            }
        }
        // Reached only when the Russian branch gets a scale outside 0 to 6.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.time_difference;
    }


    @Override
    public int getTitleId() {
        return R.string.time_diff;
    }

}
