/*
 * Screen that replaces every occurrence of a search string in a text with a replacement and shows
 * the result. initViews binds the three inputs and the output, turns off error display on their
 * layouts, sets hints and colours, and attaches the shared textWatcher. calculate reads the fields
 * afresh on each run, and reset empties all four views.
 */
package com.alnezo.fastentools.tabs.text;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.listeners.BaseActivity;
import app.calc.util.CalcUtils;

import com.google.android.material.textfield.TextInputLayout;
import com.alnezo.fastentools.R;

public class ReplaceText extends BaseActivity {

    public EditText input;
    public EditText input2;
    public EditText input3;
    public TextView out;

    @Override
    public int getLayoutId() {
        return R.layout.replace_text;
    }

    @Override
    public void initViews() {
        out = findViewById(R.id.zz);
        input = findViewById(R.id.input);
        input2 = findViewById(R.id.input2);
        input3 = findViewById(R.id.input3);

        TextInputLayout textInput = findViewById(R.id.input_lay);
        textInput.setErrorEnabled(false);
        TextInputLayout textInput2 = findViewById(R.id.input_lay2);
        textInput2.setErrorEnabled(false);
        TextInputLayout textInput3 = findViewById(R.id.input_lay3);
        textInput3.setErrorEnabled(false);

        textInput.setHint(getString(R.string.yourtext));
        textInput2.setHint(getString(R.string.findtext));
        textInput3.setHint(getString(R.string.replacewith));
        CalcUtils.addWatcher(textWatcher, input, input2, input3);

        out.setText("");
        calcUtils.clearHints(input, input2, input3);
        CalcUtils.setTextColors(calcUtils.settings.getInputColor(), input, input2, input3);
        CalcUtils.setTextColors(calcUtils.settings.getOutputColor(), out);
    }

    @Override
    public int getTitleId() {
        return R.string.replacetext;
    }

    @Override
    public void calculate() {
        CalcUtils.clearText(out);
        // Both the text and the search string must be non-empty, because an empty search would
        // make String.replace insert the replacement between every character; with either field
        // empty the output stays cleared.
        if (!TextUtils.isEmpty(input.getText()) && !TextUtils.isEmpty(input2.getText())) {
            // An empty third field deletes the matches: text "a-b-c" with search "-" gives "abc".
            String replacement = TextUtils.isEmpty(input3.getText()) ? "" : input3.getText().toString();
            String text = input.getText().toString();
            String search = input2.getText().toString();
            // String.replace treats the search as a literal rather than a regex and replaces every
            // non-overlapping match from left to right.
            out.setText(text.replace(search, replacement));
        }
    }

    public void ClkB1(View v) {
        calculate();
    }

    @Override
    public void reset() {
        CalcUtils.clearTexts(out, input, input2, input3);
    }
}
