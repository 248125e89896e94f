/*
 * Uppercases the first character of the text and the character right after each whitespace that
 * follows a period, leaving every other character as typed.
 */
package com.alnezo.fastentools.tabs.text;

import android.text.TextUtils;
import android.view.View;

import app.ui.texttonum.TextToNumActivity;
import app.calc.util.CalcUtils;

import com.alnezo.fastentools.R;

public class CapitalizeSentences extends TextToNumActivity {

    @Override
    public void calculate() {
        boolean inSentence = false;
        CalcUtils.clearText(outputView);
        if (!TextUtils.isEmpty(inputField.getText())) {
            char[] charArray = inputField.getText().toString().toCharArray();
            for (int i = 0; i < charArray.length; i++) {
                if (!inSentence) {
                    charArray[i] = Character.toUpperCase(charArray[i]);
                    inSentence = true;

                } else {
                    try {
                        // Only the position right after this whitespace is raised: "hi. there"
                        // becomes "Hi. There", but with two spaces the second space takes the
                        // uppercase and the letter stays as typed.
                        if ((Character.isWhitespace(charArray[i])) && charArray[i - 1] == '.') {
                            inSentence = false;
                        }

                    } catch (Exception e) {
                    }
                }

            }
            String result = String.valueOf(charArray);
            outputView.setText(result);

        }
    }

    @Override
    public void setupUnits() {

        titleId = R.string.capitalizesent;
        CalcUtils.setVisibilities(View.GONE, findViewById(R.id.spinner));
    }
}
