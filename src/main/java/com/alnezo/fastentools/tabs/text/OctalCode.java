/*
 * Converts between text and 4-digit octal groups, in the direction set by selectedUnit, which
 * defaults to text-to-octal when nothing is chosen. The input error is switched on before
 * converting and off only after a successful conversion or on empty input, so a failed decode
 * leaves the error shown.
 */
package com.alnezo.fastentools.tabs.text;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import app.ui.texttonum.TextToNumActivity;
import app.calc.util.CalcUtils;

import com.alnezo.fastentools.R;

import java.util.ArrayList;

public class OctalCode extends TextToNumActivity {
    @SuppressLint("DefaultLocale")
    @Override
    public void calculate() {
        if (!inputLayout.isErrorEnabled()) {
            inputLayout.setErrorEnabled(true);
            inputLayout.setError(getString(R.string.inputerror));
        }
        CalcUtils.clearText(outputView);
        if (!TextUtils.isEmpty(inputField.getText())) {
            StringBuilder normal;
            try {
                if (selectedUnit == null) {
                    selectedUnit = getString(R.string.texttooct);
                }
                if (selectedUnit.equals(getString(R.string.texttooct))) {
                    StringBuilder sb = new StringBuilder();

                    for (char c : inputField.getText().toString().toCharArray()) {
                        // The octal digits are parsed again as a decimal int only so that %04d can
                        // zero-pad them: 'A' is 65, octal "101", printed as 0101.
                        String oct = Integer.toString(c, 8);
                        int octal = Integer.parseInt(oct);
                        sb.append(String.format("%04d", octal));
                        // With the toggle on, a space follows every group, the last one included.
                        sb.append(toggleBox.isChecked() ? " " : "");
                    }
                    outputView.setText(sb.toString());
                    inputLayout.setErrorEnabled(false);
                } else {
                    normal = new StringBuilder();
                    try {
                        String ints = inputField.getText().toString().replace(" ", "");

                        ArrayList<String> arr = new ArrayList<>();
                        // With spaces removed, the digits are cut into 4-character chunks, the
                        // last possibly shorter, and each is parsed in base 8, so 0101 gives 65,
                        // 'A'. A non-octal digit throws and is swallowed.
                        for (int i = 0; i < ints.length(); i += 4) {
                            arr.add(ints.substring(i, Math.min(i + 4, ints.length())));
                        }

                        for (String digit : arr) {
                            normal.append((char) Integer.parseInt(digit, 8));
                        }
                        outputView.setText(normal.toString());
                        inputLayout.setErrorEnabled(false);

                    } catch (Exception e) {

                    }
                }
            } catch (NumberFormatException ignored) {


            }
        } else {
            inputLayout.setErrorEnabled(false);
        }

    }

    @Override
    public void setupUnits() {
        titleId = R.string.texttooct;
        unitArrayRes = R.array.textoctlist;
        modeListener = unitListener;
    }
}
