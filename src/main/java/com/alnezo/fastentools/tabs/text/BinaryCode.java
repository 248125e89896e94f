/*
 * Converts between text and a binary string of 8-bit groups, in the direction set by selectedUnit,
 * which defaults to text-to-binary when nothing is chosen. Encoding writes each byte of the text
 * in the default charset; decoding reads the bits back into bytes and interprets them as UTF-8.
 */
package com.alnezo.fastentools.tabs.text;

import android.text.TextUtils;

import app.ui.texttonum.TextToNumActivity;
import app.calc.util.CalcUtils;

import com.alnezo.fastentools.R;

import java.nio.charset.StandardCharsets;

public class BinaryCode extends TextToNumActivity {
    @Override
    public void calculate() {
        CalcUtils.clearText(outputView);
        if (!TextUtils.isEmpty(inputField.getText().toString())) {
            try {
                if (selectedUnit == null) {
                    selectedUnit = getString(R.string.text_to_binary);
                }
                if (selectedUnit.equals(getString(R.string.text_to_binary))) { // Version for normal text
                    byte[] bytes = inputField.getText().toString().getBytes();
                    StringBuilder binary = new StringBuilder();
                    // Tests bit 7 and shifts left eight times, so each byte prints most
                    // significant bit first regardless of sign extension: 'A' (65) gives 01000001.
                    for (int b : bytes) {
                        for (int i = 0; i < 8; i++) {
                            binary.append((b & 128) == 0 ? 0 : 1);
                            b <<= 1;
                        }
                        if (toggleBox.isChecked()) {
                            binary.append(' ');
                        }
                    }

                    outputView.setText(binary);
                } else {
                    try {
                        String input = inputField.getText().toString().replace(" ", "");
                        StringBuilder output = new StringBuilder();
                        // Only full 8-digit groups are read, and fewer than eight trailing digits
                        // are ignored. A non-binary digit throws and is swallowed, leaving the
                        // output empty.
                        for (int j = 0; j <= input.length() - 8; j += 8) {
                            output.append((char) Integer.parseInt(input.substring(j, j + 8), 2));
                        }

                        String raw = output.toString();
                        // Each char is in 0 to 255, so ISO-8859-1 turns it back into the same
                        // byte, and the UTF-8 decode then rebuilds multi-byte characters.
                        String decoded = new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);

                        outputView.setText(decoded);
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
        titleId = R.string.text_to_binary;
        unitArrayRes = R.array.textbinlist;
        inputLayout.setErrorEnabled(false);
        modeListener = unitListener;

    }
}
