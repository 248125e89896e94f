/*
 * Uppercases the first character and every character that follows a whitespace, a period or an
 * apostrophe, leaving the rest as typed; the unit spinner is hidden.
 */
package com.alnezo.fastentools.tabs.text;

import android.text.TextUtils;
import android.view.View;

import app.ui.texttonum.TextToNumActivity;
import app.calc.util.CalcUtils;

import com.alnezo.fastentools.R;

public class CapitalizeWords extends TextToNumActivity {
    @Override
    public void calculate() {
        boolean inWord = false;
        CalcUtils.clearText(outputView);
        // Check if input is not empty
        if (!TextUtils.isEmpty(inputField.getText())) {
            char[] charArray = inputField.getText().toString().toCharArray();
            for (int i = 0; i < charArray.length; i++) {
                if (!inWord) {
                    charArray[i] = Character.toUpperCase(charArray[i]);
                    inWord = true;
                } else if (Character.isWhitespace(charArray[i]) || charArray[i] == '.' || charArray[i] == '\'') {
                    inWord = false;
                }
            }
            String result = String.valueOf(charArray);
            outputView.setText(result);
        }
    }

    @Override
    public void setupUnits() {
        titleId = R.string.capitalize;
        findViewById(R.id.spinner).setVisibility(View.GONE);
    }
}
