/*
 * Reverses the letters of each space-separated word but keeps the words in their original order,
 * on the inherited single-field screen with its spinner hidden.
 */
package com.alnezo.fastentools.tabs.text;

import android.text.TextUtils;
import android.view.View;

import app.ui.texttonum.TextToNumActivity;
import app.calc.util.CalcUtils;

import com.alnezo.fastentools.R;

public class ReverseWord extends TextToNumActivity {

    @Override
    public void calculate() {
        CalcUtils.clearText(outputView);
        if (!TextUtils.isEmpty(inputField.getText())) {
            // Splitting on single spaces turns runs of spaces into empty words, which keeps the
            // gaps. Each word is followed by one space, so "ab cd" becomes "ba dc " with a
            // trailing space.
            String[] words = inputField.getText().toString().split(" ");
            StringBuilder sBuilder = new StringBuilder();
            for (String s : words) {
                sBuilder.append(new StringBuilder(s).reverse().toString());
                sBuilder.append(" ");
            }
            outputView.setText(sBuilder.toString());
        }
    }

    @Override
    public void setupUnits() {
        titleId = R.string.reversew;
        findViewById(R.id.spinner).setVisibility(View.GONE);
    }
}
