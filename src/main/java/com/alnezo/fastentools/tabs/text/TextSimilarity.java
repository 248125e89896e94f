/*
 * Compares two texts and shows their similarity as a percentage. It reuses the replace-text layout
 * and hides the third field and its layout, yet still passes that hidden field to the watcher,
 * hint, colour and reset helpers along with the two visible ones. calculate takes a score from
 * CalcUtils.similarity and formats it, using a whole-number form when the score has no fractional
 * part.
 */
package com.alnezo.fastentools.tabs.text;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.listeners.BaseActivity;
import app.calc.util.CalcUtils;

import com.google.android.material.textfield.TextInputLayout;
import com.alnezo.fastentools.R;

public class TextSimilarity extends BaseActivity {

    public EditText firstInput;
    public EditText secondInput;
    public EditText thirdInput;
    public TextView result;

    @Override
    public int getLayoutId() {
        return R.layout.replace_text;
    }

    @Override
    public void initViews() {
        result = findViewById(R.id.zz);
        firstInput = findViewById(R.id.input);
        secondInput = findViewById(R.id.input2);
        thirdInput = findViewById(R.id.input3);
        thirdInput.setVisibility(View.GONE);
        TextInputLayout textInput = findViewById(R.id.input_lay);
        TextInputLayout textInput2 = findViewById(R.id.input_lay2);
        TextInputLayout textInput3 = findViewById(R.id.input_lay3);
        textInput3.setVisibility(View.GONE);
        textInput.setErrorEnabled(false);
        textInput2.setErrorEnabled(false);

        textInput.setHint(getString(R.string.firsttext));
        textInput2.setHint(getString(R.string.secondtext));

        CalcUtils.clearText(result);
        CalcUtils.addWatcher(textWatcher, firstInput, secondInput, thirdInput);

        calcUtils.clearHints(firstInput, secondInput, thirdInput);
        CalcUtils.setTextColors(calcUtils.settings.getInputColor(), firstInput, secondInput, thirdInput);
        CalcUtils.setTextColors(calcUtils.settings.getOutputColor(), result);
    }

    @Override
    public int getTitleId() {
        return R.string.textsimilarity;
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void calculate() {
        // Clearing first keeps the previous result from showing when either text is empty.
        CalcUtils.clearText(result);
        if (!TextUtils.isEmpty(firstInput.getText()) && !TextUtils.isEmpty(secondInput.getText())) {
            String text1 = firstInput.getText().toString();
            String text2 = secondInput.getText().toString();
            double similarity = CalcUtils.similarity(text1, text2);
            // A score equal to its long cast is whole, such as 1.0 or 0.0, so it prints as "100%"
            // or "0%" with no decimal part.
            if (similarity == (long) similarity) {
                // The cast is applied before the multiplication, and this is exact only because
                // the value is already whole.
                result.setText((long)similarity * 100 + "%");
            } else {
                // Fractional scores are printed unrounded in Java's double format, so 0.25 becomes
                // "25.0%".
                result.setText(similarity * 100 + "%");
            }
        }
    }

    public void ClkB1(View v) {
        calculate();
    }

    @Override
    public void reset() {
        CalcUtils.clearTexts(result, firstInput, secondInput, thirdInput);
    }
}
