/*
 * Converts between text and hexadecimal, in the direction set by selectedUnit, which defaults to
 * text-to-hex when nothing is chosen. A check box adds a space between encoded characters.
 */
package com.alnezo.fastentools.tabs.text;

import android.text.TextUtils;
import android.view.View;

import app.ui.texttonum.TextToNumActivity;
import app.calc.util.CalcUtils;

import com.alnezo.fastentools.R;

public class HexCode extends TextToNumActivity {
    @Override
    public void calculate() {
        CalcUtils.clearText(outputView);
        if (!TextUtils.isEmpty(inputField.getText())) {
            try {
                if (selectedUnit == null) {
                    selectedUnit = getString(R.string.texttohex);
                }
                if (selectedUnit.equals(getString(R.string.texttohex))) {
                    String phrase = inputField.getText().toString();
                    StringBuilder sb = new StringBuilder(200);
                    for (char c : phrase.toCharArray()) {


                        // Checking the builder length keeps a separator off the front, so spaces
                        // go only between characters.
                        if (sb.length() > 0 && toggleBox.isChecked())
                            sb.append(' ');

                        // Each UTF-16 char prints in lowercase with at least two digits: 'A' gives
                        // 41, and a char above 0xFF gives three or four digits.
                        sb.append(String.format("%02x", (int) c));
                    }
                    String result = sb.toString();
                    outputView.setText(result);
                } else {
                    try {
                        String text = inputField.getText().toString();


                        StringBuilder normal = new StringBuilder();

                        text = text.replace(" ","");

                        // Reads two hex digits per char and updates the output after each pair. If
                        // a later pair fails to parse, or an odd length leaves one digit alone,
                        // the exception is swallowed and the chars decoded so far stay shown.
                        for (int i = 0; i < text.length(); i += 2) {
                            normal.append((char) Integer.parseInt(text.substring(i, i + 2), 16));
                            String decoded = normal.toString();
                            outputView.setText(decoded);
                        }

                    } catch (Exception e) {

                    }
                }
            } catch (NumberFormatException ignored) {

            }
        }
        validateInput();
    }

    @Override
    public void setupUnits() {
        titleId = R.string.texttohex;
        unitArrayRes = R.array.texthexlist;
        modeListener = unitListener;
        toggleBox.setVisibility(View.VISIBLE);
    }
}
