/*
 * Builds a random string from a character pool chosen by check boxes: Latin or Cyrillic letters,
 * digits, and custom characters typed by the user. The length comes from a text field, 10 when it
 * is empty, and each position draws a uniform index into the pool with SecureRandom. reset raises
 * suppressRefresh so that the one calculate call following the cleared fields is skipped; the
 * button handler clears the flag and generates directly.
 */
package com.alnezo.fastentools.tabs.text;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.listeners.BaseActivity;
import app.calc.util.CalcUtils;

import com.alnezo.fastentools.R;

import java.security.SecureRandom;
import java.util.Random;

public class RandomString extends BaseActivity {
    /**
     * A value of 1 means the next calculate call is skipped once; reset sets it, and that skip or
     * ClkB1 clears it.
     */
    public int suppressRefresh;
    public EditText lengthInput;
    public CheckBox cyrillicBox;
    public CheckBox lettersBox;
    public CheckBox numbersBox;
    public CheckBox customBox;
    public EditText customInput;
    public TextView resultView;

    public void ClkB1(View view) {
        suppressRefresh = 0;
        calculate();
    }


    public void enableCustomChars(View view) {
        customInput.setVisibility(customBox.isChecked() ? View.VISIBLE : View.GONE);
    }

    /**
     * The Cyrillic option can be toggled only while letters are included.
     */
    public void enableCyrillic(View view) {
        cyrillicBox.setEnabled(lettersBox.isChecked());
    }

    @Override
    public void calculate() {
        if (suppressRefresh == 1) {        // Skip the refresh caused by clearing the fields
            suppressRefresh = 0;
            return;
        }
        long lengthValue = TextUtils.isEmpty(lengthInput.getText()) ? 10 : Long.parseLong(lengthInput.getText().toString());

        // The cast keeps the low 32 bits of the parsed value; a zero or negative result runs the
        // loop below zero times and gives an empty string.
        int length = (int) lengthValue;
        StringBuilder result = new StringBuilder();
        String available = "";

        if (lettersBox.isChecked()) {
            String letters = cyrillicBox.isChecked() ? ("АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯабвгдеёжзийклмнопрстуфхцчшщъыьэюя") : "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
            available = available + letters;
        }

        if (numbersBox.isChecked()) {
            available = available + "0123456789";
        }

        if (customBox.isChecked()) {
            String customChars = customInput.getText().toString();
            // Custom characters are appended as typed, so a repeated character is drawn
            // proportionally more often.
            available = available + customChars;
        }

        // An empty pool falls back to a single space, so the result is all spaces and is made
        // non-clickable.
        if (available.isEmpty()) {
            resultView.setClickable(false);
            available = " ";
        } else {
            resultView.setClickable(true);
        }

        Random rand = new SecureRandom();

        for (int i = 0; i < length; i++) {
            char charElem = available.charAt(rand.nextInt(available.length()));
            result.append(charElem);
        }
        resultView.setText(result.toString());
    }

    @Override
    public void reset() {
        suppressRefresh = 1;
        CalcUtils.clearTexts(resultView, lengthInput, customInput);
    }

    @Override
    public void initViews() {
        lengthInput = findViewById(R.id.e2);
        cyrillicBox = findViewById(R.id.cb_cyrilic);
        lettersBox = findViewById(R.id.cb_letters);
        numbersBox = findViewById(R.id.cb_numbers);
        customBox = findViewById(R.id.cb_custom);
        lengthInput.addTextChangedListener(textWatcher);

        // The Cyrillic option is shown only when the Russian setting is on.
        if (!calcUtils.settings.isRussian()) {
            cyrillicBox.setVisibility(View.GONE);
        }

        resultView = findViewById(R.id.Randult);
        customInput = findViewById(R.id.cust);

        calcUtils.clearHints(new TextView[]{lengthInput});
        CalcUtils.setTextColors(calcUtils.settings.getInputColor(), new TextView[]{lengthInput, customInput});
        CalcUtils.setTextColors(calcUtils.settings.getOutputColor(), new TextView[]{resultView});
    }

    @Override
    public int getLayoutId() {
        return R.layout.randomstring;
    }


    @Override
    public int getTitleId() {
        return R.string.randomstring;
    }


}
