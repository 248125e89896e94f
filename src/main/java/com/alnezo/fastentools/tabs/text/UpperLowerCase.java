/*
 * Converts the input to upper or lower case depending on the spinner option, whose labels come
 * from the textouplowlist array.
 */
package com.alnezo.fastentools.tabs.text;

import android.text.TextUtils;

import app.ui.texttonum.TextToNumActivity;
import app.calc.util.CalcUtils;

import com.alnezo.fastentools.R;

public class UpperLowerCase extends TextToNumActivity {

    @Override
    public void calculate() {
        CalcUtils.clearText(outputView);
        if (!TextUtils.isEmpty(inputField.getText())) {
            // Option 0 converts to upper case and every other index converts to lower case, both
            // using the device's default locale.
            if (selectedIndex == 0) {
                outputView.setText(inputField.getText().toString().toUpperCase());
            } else {
                outputView.setText(inputField.getText().toString().toLowerCase());
            }
        }
    }

    @Override
    public void setupUnits() {
        titleId = R.string.upper_lower_case;
        unitArrayRes = R.array.textouplowlist;
    }
}
