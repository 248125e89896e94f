/*
 * Shows the input with its characters in reverse order, on the inherited single-field
 * TextToNumActivity screen with its option spinner hidden.
 */
package com.alnezo.fastentools.tabs.text;

import android.text.TextUtils;
import android.view.View;

import app.ui.texttonum.TextToNumActivity;
import app.calc.util.CalcUtils;

import com.alnezo.fastentools.R;

public class ReverseText extends TextToNumActivity {

    @Override
    public void calculate() {
        CalcUtils.clearText(outputView);
        if (!TextUtils.isEmpty(inputField.getText())) {
            String text = inputField.getText().toString();
            // StringBuilder.reverse keeps surrogate pairs together, so "abc" becomes "cba".
            outputView.setText(new StringBuilder(text).reverse().toString());
        }
    }

    @Override
    public void setupUnits() {
        titleId = R.string.reverse;
        findViewById(R.id.spinner).setVisibility(View.GONE);
    }
}
