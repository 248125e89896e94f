/*
 * Converts the trimmed input into outputView on each calculate, in the direction given by
 * selectedIndex. SYMBOLS and CODES are parallel: the character at index i in SYMBOLS has the code
 * at index i in CODES, so a lookup in either one gives the index for the other.
 */
package com.alnezo.fastentools.tabs.text;

import android.text.TextUtils;

import app.ui.texttonum.TextToNumActivity;
import app.calc.util.CalcUtils;

import com.alnezo.fastentools.R;

import java.util.Arrays;
import java.util.List;

/**
 * Text to Morse and back. Letters are separated by spaces and words by " / "; characters without
 * a code are skipped.
 */
public class MorseCode extends TextToNumActivity {
    public static final String SYMBOLS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    public static final List<String> CODES = Arrays.asList(".-", "-...", "-.-.", "-..", ".", "..-.",
            "--.", "....", "..", ".---", "-.-", ".-..", "--", "-.", "---", ".--.", "--.-", ".-.", "...",
            "-", "..-", "...-", ".--", "-..-", "-.--", "--..", "-----", ".----", "..---", "...--",
            "....-", ".....", "-....", "--...", "---..", "----.");

    @Override
    public void calculate() {
        CalcUtils.clearText(outputView);
        if (!TextUtils.isEmpty(inputField.getText())) {
            StringBuilder result = new StringBuilder();
            String text = inputField.getText().toString().trim();
            // Index 0 encodes text; any other index decodes Morse.
            if (selectedIndex == 0) {
                // Upper-casing lets lower-case letters match, so sos becomes ... --- ...
                for (char c : text.toUpperCase().toCharArray()) {
                    int index = SYMBOLS.indexOf(c);
                    // A space adds "/ " after the previous code's trailing space, so A B becomes
                    // .- / -...; repeated spaces give repeated slashes.
                    if (c == ' ') {
                        result.append("/ ");
                    } else if (index >= 0) {
                        result.append(CODES.get(index)).append(' ');
                    }
                }
            } else {
                // Codes are split on runs of whitespace, and each "/" becomes a space: ... --- ...
                // gives SOS.
                for (String code : text.split("\\s+")) {
                    int index = CODES.indexOf(code);
                    if ("/".equals(code)) {
                        result.append(' ');
                    } else if (index >= 0) {
                        result.append(SYMBOLS.charAt(index));
                    }
                }
            }
            // trim removes the trailing space left after the last code.
            outputView.setText(result.toString().trim());
        }
        // Runs on every call, including when the input is empty.
        validateInput();
    }

    @Override
    public void setupUnits() {
        titleId = R.string.morsecode;
        unitArrayRes = R.array.morselist;
    }
}
