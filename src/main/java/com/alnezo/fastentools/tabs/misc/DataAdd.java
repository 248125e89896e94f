/*
 * Shifts a chosen start date and time forward or backward by the amounts typed into six unit
 * fields, from years down to minutes, and shows the shifted moment. setFirstDate resets the start
 * to now and opens a time picker. The time listener then opens a date picker, and the date
 * listener shows the chosen start and calls calculate. calculate reads startCalendar and the
 * add/subtract radio button, and writes resultCalendar and resultView. The six input fields and
 * unitTimes are paired in reverse order.
 */
package com.alnezo.fastentools.tabs.misc;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import app.listeners.BaseActivity;
import app.calc.util.CalcUtils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.alnezo.fastentools.R;

import java.util.Calendar;

public class DataAdd extends BaseActivity {

	public TextView dateView;
	public TextView resultView;
	public Calendar startCalendar = Calendar.getInstance();
	public Calendar resultCalendar = Calendar.getInstance();
	public final TextInputLayout[] inputLayouts = new TextInputLayout[6];
	public final TextInputEditText[] inputEdits = new TextInputEditText[6];
	/**
	 * Ordered from minute up to year, the reverse of the input fields. A month counts as a fixed
	 * 30 days and a year as 365 days, so shifts ignore calendar month lengths and leap days.
	 */
	public final long[] unitTimes = new long[]{
			DateUtils.MINUTE_IN_MILLIS,
			DateUtils.HOUR_IN_MILLIS,
			DateUtils.DAY_IN_MILLIS,
			DateUtils.WEEK_IN_MILLIS,
			30 * DateUtils.DAY_IN_MILLIS,
			365 * DateUtils.DAY_IN_MILLIS
	};
	public RadioButton addRadioButton;

	public final DatePickerDialog.OnDateSetListener dateSetListener = (view, year, monthOfYear, dayOfMonth) -> {
		startCalendar.set(Calendar.YEAR, year);
		startCalendar.set(Calendar.MONTH, monthOfYear);
		startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

		dateView.setText(DateUtils.formatDateTime(this, startCalendar.getTimeInMillis(),
				DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME));
		calculate();
	};
	public final TimePickerDialog.OnTimeSetListener timeSetListener = (view, hourOfDay, minute) -> {
		startCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		startCalendar.set(Calendar.MINUTE, minute);
		// The date picker opens only after a time is set, and it starts on the date already in
		// startCalendar.
		DatePickerDialog dialog = new DatePickerDialog(this, dateSetListener,
				startCalendar.get(Calendar.YEAR),
				startCalendar.get(Calendar.MONTH),
				startCalendar.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	};

	@Override
	public int getTitleId() {
		return R.string.time_add;
	}

	@Override
	public int getLayoutId() {
		return R.layout.data_add;
	}

	public void calculate(View view) {
		calculate();
	}

	@Override
	public void calculate() {
		// Each run starts again from the start moment, so repeated calls from typing do not stack
		// earlier shifts.
		resultCalendar.setTimeInMillis(startCalendar.getTimeInMillis());
		for (int s = 0; s < unitTimes.length; s++) {
			try {
				// A lone "-" is skipped without an error, so a negative number can be typed one
				// character at a time.
				if (TextUtils.isEmpty(inputEdits[s].getText()) || "-".equals(inputEdits[s].getText().toString())) {
					inputLayouts[s].setErrorEnabled(false);
					continue;
				}
				// Field s pairs with unitTimes from the other end, so years (s=0) use
				// unitTimes[5]. Fractions are allowed: "1.5" in Hours (s=4) gives 1.5 × 3,600,000
				// = 5,400,000 ms.
				double millis = unitTimes[(unitTimes.length - 1) - s] *
						Double.parseDouble(String.valueOf(inputEdits[s].getText()));
				// The sign is applied before the cast to long, which drops any fractional
				// millisecond.
				long shift = (long) (addRadioButton.isChecked()
						? millis
						: -millis);
				// Shifts from all valid fields add up on the running result.
				resultCalendar.setTimeInMillis(shift + resultCalendar.getTimeInMillis());
				inputLayouts[s].setErrorEnabled(false);
			} catch (Exception e) {
				// Only the field that fails to parse is marked. The loop goes on, so the other
				// fields still shift the result.
				inputLayouts[s].setError(getResources().getString(R.string.error));
			}
		}
		// If every field is empty or invalid, the result equals the start and the output is
		// cleared instead of repeating the start.
		if (startCalendar.getTimeInMillis() != resultCalendar.getTimeInMillis())
			resultView.setText(DateUtils.formatDateTime(this, resultCalendar.getTimeInMillis(),
					DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_SHOW_WEEKDAY
							| DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_YEAR));
		else CalcUtils.clearText(resultView);
	}

	@Override
	public void reset() {
		// Fresh instances are needed because calculate writes into resultCalendar and would
		// otherwise keep the old shift.
		startCalendar = Calendar.getInstance();
		resultCalendar = Calendar.getInstance();
		CalcUtils.clearTexts(inputEdits);
		CalcUtils.clearTexts(dateView, resultView);
	}

	@Override
	public void initViews() {
		// Index order here, years first and minutes last, must stay the reverse of unitTimes for
		// calculate and the hint loop to pair units correctly.
		inputLayouts[0] = findViewById(R.id.Years);
		inputEdits[0] = findViewById(R.id.YearsInput);
		inputLayouts[1] = findViewById(R.id.Months);
		inputEdits[1] = findViewById(R.id.MonthsInput);
		inputLayouts[2] = findViewById(R.id.Weeks);
		inputEdits[2] = findViewById(R.id.WeeksInput);
		inputLayouts[3] = findViewById(R.id.Days);
		inputEdits[3] = findViewById(R.id.DaysInput);
		inputLayouts[4] = findViewById(R.id.Hours);
		inputEdits[4] = findViewById(R.id.HoursInput);
		inputLayouts[5] = findViewById(R.id.Minutes);
		inputEdits[5] = findViewById(R.id.MinutesInput);
		dateView = findViewById(R.id.Date);
		resultView = findViewById(R.id.ResultView);

		CalcUtils.addWatcher(textWatcher, inputEdits);
		calcUtils.clearHints(inputEdits);

		dateView.setHint(DateUtils.formatDateTime(this, startCalendar.getTimeInMillis(),
				DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME));
		// time passed since a fixed reference moment, expressed in each unit
		for (int r = 0; r < inputEdits.length; r++)
			inputEdits[r].setHint((startCalendar.getTimeInMillis()
					- 1464115519387L)
					/ unitTimes[unitTimes.length - 1 - r]
					+ "...");
		addRadioButton = findViewById(R.id.radioAdd);
		calcUtils.clearHints(inputEdits);
		calcUtils.clearHints(new TextView[]{dateView});
		calcUtils.applyAccentColor(inputEdits);
		CalcUtils.setTextColors(calcUtils.settings.getInputColor(), new TextView[]{dateView});
		CalcUtils.setTextColors(calcUtils.settings.getOutputColor(), new TextView[]{resultView});
		((TextView) findViewById(R.id.YearsView)).setText(getResources().getStringArray(R.array.timelist)[6]);
		((TextView) findViewById(R.id.MonthsView)).setText(getResources().getStringArray(R.array.timelist)[5]);
		((TextView) findViewById(R.id.WeeksView)).setText(getResources().getStringArray(R.array.timelist)[4]);
		((TextView) findViewById(R.id.DaysView)).setText(getResources().getStringArray(R.array.timelist)[3]);
		((TextView) findViewById(R.id.HoursView)).setText(getResources().getStringArray(R.array.timelist)[2]);
		((TextView) findViewById(R.id.MinutesView)).setText(getResources().getStringArray(R.array.timelist)[1]);
	}

	public void setFirstDate(View view) {
		// Any earlier pick is dropped, so the time picker opens at the current hour and minute.
		startCalendar = Calendar.getInstance();
		new TimePickerDialog(this, timeSetListener, startCalendar.get(Calendar.HOUR_OF_DAY),
				startCalendar.get(Calendar.MINUTE), true).show();
	}
}
