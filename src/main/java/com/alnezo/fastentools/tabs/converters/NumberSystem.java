/*
 * Converts a whole number typed in one base into another. The first spinner picks the input radix
 * and the second picks the output radix; calculate parses with Long.parseLong and prints with the
 * Long string methods. Each spinner stores its selected label in fromBase or toBase, and calculate
 * maps those labels back to radixes by comparing them with string resources. Every selection
 * change, including the swap button, reruns the conversion, and unparsable input shows an error on
 * the input layout instead of a result.
 */
package com.alnezo.fastentools.tabs.converters;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.listeners.BaseActivity;
import app.calc.util.ArrowRotator;
import app.calc.util.CalcUtils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.alnezo.fastentools.R;

public class NumberSystem extends BaseActivity {
  public TextView resultView;
  public Spinner fromSpinner;
  public Spinner toSpinner;

  public TextInputLayout inputLayout;
  public TextInputEditText inputEdit;

  /**
   * Holds the label at the selected position of R.array.transportoizm_list, not an index, and
   * calculate matches it against the Binary, Octall, Decimal and Hexadecimal strings.
   */
  public String fromBase;
  public String toBase;

  /**
   * Stays false until the first from-spinner callback, which uses it to move the selection to
   * position 2 exactly once.
   */
  public boolean spinnerPrimed;
  /**
   * Starts at 1 so the first from-spinner callback leaves the "15..." hint from initViews alone.
   * That callback sets it to 0, so later selections update the hint.
   */
  public int inputHintMode = 1;

  /**
   * aaa_111 takes a View and shows a long toast explaining that the E in 123E5 means times 10^5.
   */
  public void aaa_111(View v) {
    Toast.makeText(getApplicationContext(), "123E5 = 123*10^5",
        Toast.LENGTH_LONG).show();
  }

  @Override
  public void calculate() {
    CalcUtils.clearText(resultView);
    inputLayout.setErrorEnabled(false);
    long input;
    if (TextUtils.isEmpty(inputEdit.getText()) != true) {
      String text = inputEdit.getText().toString();
      try {
        if (this.fromBase.equals(getString(R.string.Binary))) {
          // parseLong accepts a leading minus sign. It throws for digits outside the radix or
          // values beyond the long range, such as "102" in binary, and the catch below turns that
          // into the error text.
          input = Long.parseLong(text, 2);
        } else if (this.fromBase.equals(getString(R.string.Octall))) {
          input = Long.parseLong(text, 8);
        } else if (this.fromBase.equals(getString(R.string.Decimal))) {
          input = Long.parseLong(text, 10);
        } else if (this.fromBase.equals(getString(R.string.Hexadecimal))) {
          input = Long.parseLong(text, 16);
        } else {
          // A fromBase matching none of the four labels converts as 0, and an unmatched toBase
          // gives an empty result.
          input = 0;
        }
        String result;
        if (this.toBase.equals(getString(R.string.Binary))) {
          // Negative values print as 64-bit two's complement here and in the octal and hex
          // branches; decimal "-1" becomes "ffffffffffffffff" in hex, while the decimal branch
          // keeps the sign.
          result = Long.toBinaryString(input);
        } else if (this.toBase.equals(getString(R.string.Octall))) {
          result = Long.toOctalString(input);
        } else if (this.toBase.equals(getString(R.string.Decimal))) {
          result = String.valueOf(input);
        } else if (this.toBase.equals(getString(R.string.Hexadecimal))) {
          result = Long.toHexString(input);
        } else {
          result = "";
        }
        resultView.setText(result);
      } catch (Exception e) {
        inputLayout.setErrorEnabled(true);
        inputLayout.setError(getString(R.string.error));
      }
    }
  }

  @Override
  public void reset() {
    CalcUtils.clearTexts(new TextView[] {inputEdit, resultView});
  }

  @Override
  public void initViews() {
    resultView = findViewById(R.id.Resp);
    fromSpinner = findViewById(R.id.spinner1);
    toSpinner = findViewById(R.id.spinner2);

    spinnerPrimed = false;

    inputLayout = findViewById(R.id.DV);

    inputEdit = findViewById(R.id.DVInput);
    inputEdit.addTextChangedListener(textWatcher);

    inputEdit.setHint("15...");

    calcUtils.clearHints(new TextView[] {inputEdit});

    CalcUtils.setTextColors(calcUtils.settings.getInputColor(),
        new TextView[] {inputEdit});
    CalcUtils.setTextColors(calcUtils.settings.getOutputColor(),
        new TextView[] {resultView});

    // From
    fromSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      public void onItemSelected(AdapterView<?> parent, View view, int pos,
          long id) {
        if (!spinnerPrimed) {
          // This selection change fires a further callback for position 2, whose hint is "15...".
          fromSpinner.setSelection(2);
          spinnerPrimed = true;
        }
        String[] choiceArr = getResources().getStringArray(
            R.array.transportoizm_list);
        fromBase = choiceArr[pos];
        calculate();
        if (inputHintMode == 0) {
          switch (pos) {
            case 0:
              inputEdit.setHint("10101...");
              break;
            case 1:
              inputEdit.setHint("105...");
              break;
            case 2:
              inputEdit.setHint("15...");
              break;
            case 3:
              inputEdit.setHint("3fc...");
          }
        }
        // Position 3, with hint "3fc...", needs letters, so it gets a text keyboard; the other
        // positions get a numeric one.
        if (pos != 3) {
          inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
          inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        inputHintMode = 0;
      }

      public void onNothingSelected(AdapterView<?> parent) {

      }
    });
    ArrayAdapter<CharSequence> adapterFrom = ArrayAdapter.createFromResource(
        this, R.array.transportoizm_list, R.layout.spinner_item);
    adapterFrom.setDropDownViewResource(R.layout.spinner_dropdown_item);
    fromSpinner.setAdapter(adapterFrom);
    // To
    toSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      public void onItemSelected(AdapterView<?> parent, View view, int pos,
          long id) {
        String[] choiceArr = getResources().getStringArray(
            R.array.transportoizm_list);
        toBase = choiceArr[pos];
        calculate();
      }

      public void onNothingSelected(AdapterView<?> parent) {

      }
    });
    ArrayAdapter<CharSequence> adapterTo = ArrayAdapter.createFromResource(
        this, R.array.transportoizm_list, R.layout.spinner_item);
    adapterTo.setDropDownViewResource(R.layout.spinner_dropdown_item);
    toSpinner.setAdapter(adapterTo);
    ArrowRotator arrowRotator = new ArrowRotator(this);
    ImageView swapButton = findViewById(R.id.IB_Swap);
    // The from position is saved before it is overwritten. Each setSelection that changes a
    // position fires that spinner's listener, which recalculates.
    swapButton.setOnClickListener(v -> {
      arrowRotator.animateRotation(swapButton, 0, -180);
      int temp = fromSpinner.getSelectedItemPosition();
      fromSpinner.setSelection(toSpinner.getSelectedItemPosition());
      toSpinner.setSelection(temp);
    });
  }

  @Override
  public int getLayoutId() {
    return R.layout.number_system_converter;
  }

  @Override
  public int getTitleId() {
    return R.string.number_system_title;
  }
}
